/*
 * Bundles one upload for Gson to write as a JSON body. The upload ties a captured image, its
 * coordinates and a remark to an application, a registration and a payment request. The caller
 * fills every value through the twelve-argument constructor or the setters before serialization,
 * and nothing here derives, trims or validates any of them. Each @SerializedName pins the JSON
 * key, so Java field names can change without altering the payload.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post_Inspection_Image_Request {

    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;

    @SerializedName("UserID")
    @Expose
    public String UserID;

    /**
     * FPOApplicationID is all capitals here, while the response classes read FpoApplicationID.
     * Gson treats these as two distinct keys.
     */
    @SerializedName("FPOApplicationID")
    @Expose
    public String FPOApplicationID;

    @SerializedName("FPORegistrationID")
    @Expose
    public String FPORegistrationID;

    @SerializedName("PaymentRequestID")
    @Expose
    public String PaymentRequestID;

    /**
     * latitude and longitude use lowercase keys while the neighbouring keys are capitalised. A
     * coordinate such as 18.52 is sent as the string "18.52", so the precision is whatever the
     * caller formatted.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("CoordinateAddress")
    @Expose
    public String CoordinateAddress;

    /**
     * CoordinateImage is a String, so the image must already be in text form when it is set. The
     * field stores whatever text it is given.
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
     * The twelve String parameters are assigned by position. Their order has to stay in step with
     * every call site, because a swapped pair compiles and sends the values under the wrong keys.
     */
    public Post_Inspection_Image_Request(String securityKey, String userID, String FPOApplicationID, String FPORegistrationID, String paymentRequestID, String latitude, String longitude, String coordinateAddress, String coordinateImage, String remark, String deskWiseDocumentID, String documentTypeName) {
        SecurityKey = securityKey;
        UserID = userID;
        this.FPOApplicationID = FPOApplicationID;
        this.FPORegistrationID = FPORegistrationID;
        PaymentRequestID = paymentRequestID;
        this.latitude = latitude;
        this.longitude = longitude;
        CoordinateAddress = coordinateAddress;
        CoordinateImage = coordinateImage;
        Remark = remark;
        DeskWiseDocumentID = deskWiseDocumentID;
        DocumentTypeName = documentTypeName;
    }

    /**
     * The accessors wrap public fields, so a value set through either path changes what Gson later
     * writes.
     */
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

    public String getPaymentRequestID() {
        return PaymentRequestID;
    }

    public void setPaymentRequestID(String paymentRequestID) {
        PaymentRequestID = paymentRequestID;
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
