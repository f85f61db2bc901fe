/*
 * Holds one JSON response item that Gson fills key by key. It carries payment request details
 * along with the application and registration IDs they belong to. This class has no no-argument
 * constructor, so Gson does not run the constructor, and fields absent from the JSON stay null.
 * PaymentRequestID uses the same key as the field in the image upload request body.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post_Inspection_Response {

    @SerializedName("Name")
    @Expose
    public String Name;

    @SerializedName("ActivityCodes")
    @Expose
    public String ActivityCodes;

    @SerializedName("District")
    @Expose
    public String District;

    /**
     * RequestAmount and PaymentRequestDate arrive as text. Turning them into a number or a date is
     * left to the reader, which must also handle null when the key is missing.
     */
    @SerializedName("RequestAmount")
    @Expose
    public String RequestAmount;

    /**
     * PaymentRequestNo and PaymentRequestID are separate keys held in separate fields, and neither
     * is derived from the other here.
     */
    @SerializedName("PaymentRequestNo")
    @Expose
    public String PaymentRequestNo;

    @SerializedName("PaymentRequestDate")
    @Expose
    public String PaymentRequestDate;

    @SerializedName("FpoApplicationID")
    @Expose
    public String FpoApplicationID;

    @SerializedName("FPORegistrationID")
    @Expose
    public String FPORegistrationID;

    @SerializedName("PaymentRequestID")
    @Expose
    public String PaymentRequestID;

    /**
     * Error sits in the same object as the data fields and is null when the reply leaves it out.
     */
    @SerializedName("Error")
    @Expose
    public String Error;

    /**
     * Used when building an instance by hand, since Gson fills the fields directly. The ten String
     * parameters map by position onto the fields in declaration order.
     */
    public Post_Inspection_Response(String name, String activityCodes, String district, String requestAmount, String paymentRequestNo, String paymentRequestDate, String fpoApplicationID, String FPORegistrationID, String paymentRequestID, String error) {
        Name = name;
        ActivityCodes = activityCodes;
        District = district;
        RequestAmount = requestAmount;
        PaymentRequestNo = paymentRequestNo;
        PaymentRequestDate = paymentRequestDate;
        FpoApplicationID = fpoApplicationID;
        this.FPORegistrationID = FPORegistrationID;
        PaymentRequestID = paymentRequestID;
        Error = error;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getActivityCodes() {
        return ActivityCodes;
    }

    public void setActivityCodes(String activityCodes) {
        ActivityCodes = activityCodes;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getRequestAmount() {
        return RequestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        RequestAmount = requestAmount;
    }

    public String getPaymentRequestNo() {
        return PaymentRequestNo;
    }

    public void setPaymentRequestNo(String paymentRequestNo) {
        PaymentRequestNo = paymentRequestNo;
    }

    public String getPaymentRequestDate() {
        return PaymentRequestDate;
    }

    public void setPaymentRequestDate(String paymentRequestDate) {
        PaymentRequestDate = paymentRequestDate;
    }

    public String getFpoApplicationID() {
        return FpoApplicationID;
    }

    public void setFpoApplicationID(String fpoApplicationID) {
        FpoApplicationID = fpoApplicationID;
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

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
