/*
 * Describes one item of a JSON response; Gson fills it by matching each @SerializedName key to its
 * field. This class has no no-argument constructor, so Gson does not run the constructor when it
 * builds an instance from JSON, and any key missing from the payload leaves its field null. Error
 * is one more string key inside the same object, not a separate wrapper.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inspection_Response {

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
     * Total_Estimated_Amount stays text. A caller that sums or compares amounts must parse it and
     * deal with null or non-numeric values itself.
     */
    @SerializedName("Total_Estimated_Amount")
    @Expose
    public String Total_Estimated_Amount;

    @SerializedName("ApplicationStatus")
    @Expose
    public String ApplicationStatus;

    @SerializedName("ApplicationDate")
    @Expose
    public String ApplicationDate;

    /**
     * The key FpoApplicationID is cased differently from FPORegistrationID and from the
     * FPOApplicationID key in the image upload request. Gson matches case exactly, so each
     * spelling has to match the JSON it reads.
     */
    @SerializedName("FpoApplicationID")
    @Expose
    public String FpoApplicationID;

    @SerializedName("FPORegistrationID")
    @Expose
    public String FPORegistrationID;

    /**
     * Error is read like any other key, and a reply without it leaves this field null.
     */
    @SerializedName("Error")
    @Expose
    public String Error;

    /**
     * The constructor is for building an instance by hand. Its nine String parameters are assigned
     * by position in field order.
     */
    public Inspection_Response(String name, String activityCodes, String district, String total_Estimated_Amount, String applicationStatus, String applicationDate, String fpoApplicationID, String FPORegistrationID, String error) {
        Name = name;
        ActivityCodes = activityCodes;
        District = district;
        Total_Estimated_Amount = total_Estimated_Amount;
        ApplicationStatus = applicationStatus;
        ApplicationDate = applicationDate;
        FpoApplicationID = fpoApplicationID;
        this.FPORegistrationID = FPORegistrationID;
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

    public String getTotal_Estimated_Amount() {
        return Total_Estimated_Amount;
    }

    public void setTotal_Estimated_Amount(String total_Estimated_Amount) {
        Total_Estimated_Amount = total_Estimated_Amount;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        ApplicationDate = applicationDate;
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

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
