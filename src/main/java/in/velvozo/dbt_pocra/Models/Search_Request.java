/*
 * Gson turns an instance into the POST body of getSearchData and getSearchData6, writing each
 * field under its annotation name. The getters and setters only read or replace single fields and
 * check nothing, so any string, or null, goes out as it is.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body of the desk 5 and desk 6 searches: the filters of Search_Request1 after a leading
 * ApprovalStatusID. JSON keys ApprovalStatusID, FromRegistrationDate, ApprovalStatus, ActivityID, UserId,
 * RegisterName.
 */
public class Search_Request {
    /**
     * The default Gson does not write null fields, so a filter left null is missing from the body
     * rather than sent as null.
     */
    @SerializedName("ApprovalStatusID")
    @Expose
    public String ApprovalStatusID;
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
     * All six parameters are Strings in field order, so swapped arguments still compile; callers
     * must keep this order, ending with UserId and then RegisterName.
     */
    public Search_Request(String approvalStatusID, String fromRegistrationDate, String approvalStatus, String activityID, String userId, String registerName) {
        ApprovalStatusID = approvalStatusID;
        FromRegistrationDate = fromRegistrationDate;
        ApprovalStatus = approvalStatus;
        ActivityID = activityID;
        UserId = userId;
        RegisterName = registerName;
    }

    public String getApprovalStatusID() {
        return ApprovalStatusID;
    }

    public void setApprovalStatusID(String approvalStatusID) {
        ApprovalStatusID = approvalStatusID;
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
