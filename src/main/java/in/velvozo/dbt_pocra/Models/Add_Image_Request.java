/*
 * Gathers the values of one request into an object that Gson turns into JSON under the key in each
 * @SerializedName. The values are a key, user and FPO identifiers, an approval stage, a coordinate
 * pair with its address, an image, a remark and a document reference with its type name. All
 * twelve fields are public Strings, so the constructor, the setters and direct assignment all
 * write the same fields, none with validation. Under Gson's default settings a field left null is
 * left out of the JSON rather than sent as null.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Add_Image_Request {
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    @SerializedName("UserID")
    @Expose
    public String UserID;
    @SerializedName("FPOApplicationID")
    @Expose
    public String FPOApplicationID;
    @SerializedName("FPORegistrationID")
    @Expose
    public String FPORegistrationID;
    @SerializedName("ApprovalStageID")
    @Expose
    public String ApprovalStageID;
    /**
     * These two keys are lower-case, unlike the others. The JSON names come only from the
     * annotations, so renaming the fields would not change what is sent.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;
    /**
     * Coordinates travel as JSON strings: setting "18.5" produces "longitude":"18.5", quoted, not
     * as a bare number.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("CoordinateAddress")
    @Expose
    public String CoordinateAddress;
    /**
     * Being a String, this field can only hold text, so any binary image content must be encoded
     * before it is set; Gson writes the value as a single JSON string.
     */
    @SerializedName("CoordinateImage")
    @Expose
    public String CoordinateImage;
    @SerializedName("Remark")
    @Expose
    public String Remark;
    @SerializedName("DeskWiseDocumentID")
    @Expose
    public String DeskWiseDocumentID;
    @SerializedName("DocumentTypeName")
    @Expose
    public String DocumentTypeName;

    /**
     * All twelve parameters are Strings, so swapping two arguments still compiles and silently
     * sends values under the wrong keys; follow the field declaration order.
     */
    public Add_Image_Request(String securityKey, String userID, String FPOApplicationID,
                             String FPORegistrationID, String approvalStageID, String latitude,
                             String longitude, String coordinateAddress, String coordinateImage,
                             String remark, String deskWiseDocumentID, String documentTypeName) {
        SecurityKey = securityKey;
        UserID = userID;
        // this. is required on this line and the next because each parameter has the field's exact
        // name; without it the assignment sets the parameter to itself and leaves the field null.
        this.FPOApplicationID = FPOApplicationID;
        this.FPORegistrationID = FPORegistrationID;
        ApprovalStageID = approvalStageID;
        // Same reason as above: the parameters latitude and longitude share their fields' names.
        this.latitude = latitude;
        this.longitude = longitude;
        CoordinateAddress = coordinateAddress;
        CoordinateImage = coordinateImage;
        Remark = remark;
        DeskWiseDocumentID = deskWiseDocumentID;
        DocumentTypeName = documentTypeName;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFPOApplicationID() {
        return FPOApplicationID;
    }

    public void setFPOApplicationID(String FPOApplicationID) {
        this.FPOApplicationID = FPOApplicationID;
    }

    public String getFPORegistrationID() {
        return FPORegistrationID;
    }

    public void setFPORegistrationID(String FPORegistrationID) {
        this.FPORegistrationID = FPORegistrationID;
    }

    public String getApprovalStageID() {
        return ApprovalStageID;
    }

    public void setApprovalStageID(String approvalStageID) {
        ApprovalStageID = approvalStageID;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCoordinateAddress() {
        return CoordinateAddress;
    }

    public void setCoordinateAddress(String coordinateAddress) {
        CoordinateAddress = coordinateAddress;
    }

    public String getCoordinateImage() {
        return CoordinateImage;
    }

    public void setCoordinateImage(String coordinateImage) {
        CoordinateImage = coordinateImage;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getDeskWiseDocumentID() {
        return DeskWiseDocumentID;
    }

    public void setDeskWiseDocumentID(String deskWiseDocumentID) {
        DeskWiseDocumentID = deskWiseDocumentID;
    }

    public String getDocumentTypeName() {
        return DocumentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        DocumentTypeName = documentTypeName;
    }
}
