/*
 * Carries five search criteria as public String fields that Gson maps to and from JSON under the
 * keys named in @SerializedName. Values are set through the constructor and can be changed later
 * through the setters or fields; nothing is validated or formatted here.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Search_Request1 {
    @SerializedName("FromRegistrationDate")
    @Expose
    public String FromRegistrationDate;
    @SerializedName("ApprovalStatus")
    @Expose
    public String ApprovalStatus;
    @SerializedName("ActivityID")
    @Expose
    public String ActivityID;
    @SerializedName("UserId")
    @Expose
    public String UserId;
    @SerializedName("RegisterName")
    @Expose
    public String RegisterName;

    /**
     * Arguments are positional and all String, so swapped values still compile. Under Gson's
     * default settings, a null argument leaves that key out of the JSON entirely rather than
     * writing it as null.
     */
    public Search_Request1(String fromRegistrationDate, String approvalStatus, String activityID, String userId, String registerName) {
        FromRegistrationDate = fromRegistrationDate;
        ApprovalStatus = approvalStatus;
        ActivityID = activityID;
        UserId = userId;
        RegisterName = registerName;
    }

    public String getFromRegistrationDate() {
        return FromRegistrationDate;
    }

    public void setFromRegistrationDate(String fromRegistrationDate) {
        FromRegistrationDate = fromRegistrationDate;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getActivityID() {
        return ActivityID;
    }

    public void setActivityID(String activityID) {
        ActivityID = activityID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRegisterName() {
        return RegisterName;
    }

    public void setRegisterName(String registerName) {
        RegisterName = registerName;
    }
}
