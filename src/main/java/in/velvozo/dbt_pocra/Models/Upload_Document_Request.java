/*
 * Carries the fields of a document upload request as a plain data holder that Gson turns into
 * JSON. Each field is written under the key in its @SerializedName, which here matches the field
 * name. All ten values are strings, so the class does no parsing, formatting or checking. Callers
 * fill it either through the constructor or through the setters, and both paths write the same
 * public fields. @Expose only has an effect when the Gson instance is built to exclude fields that
 * lack it.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload_Document_Request {
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;

    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;

    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;

    @SerializedName("CreateDate")
    @Expose
    public String CreateDate;

    /**
     * DocumentDetails and InspectionImage are sent exactly as the caller set them; no encoding or
     * size limit is applied here.
     */
    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;

    @SerializedName("InspectionImage")
    @Expose
    public String InspectionImage;

    /**
     * Coordinates travel as text, so number format and precision are decided by whoever fills
     * these fields.
     */
    @SerializedName("LatitudeMap")
    @Expose
    public String LatitudeMap;

    @SerializedName("LongitudeMap")
    @Expose
    public String LongitudeMap;
    @SerializedName("Desk_No")
    @Expose
    public String Desk_No;


    /**
     * Takes all ten values by position. Because every parameter is a String, passing two in the
     * wrong order still compiles and sends them under each other's keys.
     */
    public Upload_Document_Request(String securityKey, String requestNo, String registrationID, String applicationID, String createDate, String documentDetails, String inspectionImage, String latitudeMap, String longitudeMap, String desk_No) {
        SecurityKey = securityKey;
        RequestNo = requestNo;
        RegistrationID = registrationID;
        ApplicationID = applicationID;
        CreateDate = createDate;
        DocumentDetails = documentDetails;
        InspectionImage = inspectionImage;
        LatitudeMap = latitudeMap;
        LongitudeMap = longitudeMap;
        Desk_No = desk_No;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getDocumentDetails() {
        return DocumentDetails;
    }

    public void setDocumentDetails(String documentDetails) {
        DocumentDetails = documentDetails;
    }

    public String getInspectionImage() {
        return InspectionImage;
    }

    public void setInspectionImage(String inspectionImage) {
        InspectionImage = inspectionImage;
    }

    public String getLatitudeMap() {
        return LatitudeMap;
    }

    public void setLatitudeMap(String latitudeMap) {
        LatitudeMap = latitudeMap;
    }

    public String getLongitudeMap() {
        return LongitudeMap;
    }

    public void setLongitudeMap(String longitudeMap) {
        LongitudeMap = longitudeMap;
    }

    public String getDesk_No() {
        return Desk_No;
    }

    public void setDesk_No(String desk_No) {
        Desk_No = desk_No;
    }
}
