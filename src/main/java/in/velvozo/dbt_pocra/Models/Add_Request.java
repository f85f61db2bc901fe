/*
 * Bundles the values of one submission, which Gson writes as JSON under the key in each
 * @SerializedName. The values are a key, a request number, an application ID, a creation date,
 * document details, an inspection image and a map coordinate pair. All eight fields are public
 * Strings with plain getters and setters and no checks. Dates, coordinates and details must
 * therefore already be in the form the receiver expects, since nothing here parses or converts
 * them.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Add_Request {

    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    @SerializedName("CreateDate")
    @Expose
    public String CreateDate;
    /**
     * A single String, so structured details must be turned into text first. Gson then sends that
     * text as one quoted JSON value, not a nested object: setting [{"id":1}] sends
     * "DocumentDetails":"[{\"id\":1}]" with the inner quotes escaped.
     */
    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;
    @SerializedName("InspectionImage")
    @Expose
    public String InspectionImage;
    @SerializedName("LatitudeMap")
    @Expose
    public String LatitudeMap;
    @SerializedName("LongitudeMap")
    @Expose
    public String LongitudeMap;

    /**
     * Eight String parameters in the same order as the field declarations; swapping two still
     * compiles, so a wrong order only shows up in the values sent.
     */
    public Add_Request(String securityKey, String requestNo, String applicationID, String createDate, String documentDetails, String inspectionImage, String latitudeMap, String longitudeMap) {
        SecurityKey = securityKey;
        RequestNo = requestNo;
        ApplicationID = applicationID;
        CreateDate = createDate;
        DocumentDetails = documentDetails;
        InspectionImage = inspectionImage;
        LatitudeMap = latitudeMap;
        LongitudeMap = longitudeMap;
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
}
