/*
 * Holds one approval-log entry as Gson reads it from JSON. It carries IDs for the application and
 * the log row, an order number, a date, a remark, the updater's registration ID, full name and
 * designation, and a status, report number, stages and reason. It also holds two file references
 * and a back-to-previous value. Gson fills each field by the exact key in its @SerializedName, and
 * a key missing from the reply leaves the field null. All fifteen fields are public Strings, even
 * those whose names suggest numbers, dates or flags. Any comparison or sort on them works on text
 * unless the caller converts it.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Approval_Log_Response {
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    @SerializedName("ApplicationLogID")
    @Expose
    public String ApplicationLogID;
    /**
     * OrderNo is text, so sorting entries on it as strings puts "10" before "9"; parse it to a
     * number first when the order matters.
     */
    @SerializedName("OrderNo")
    @Expose
    public String OrderNo;
    /**
     * Kept as the raw text from the reply; no date format is enforced or parsed here.
     */
    @SerializedName("Date")
    @Expose
    public String Date;
    @SerializedName("Remark")
    @Expose
    public String Remark;
    @SerializedName("UpdateByRegID")
    @Expose
    public String UpdateByRegID;
    @SerializedName("FullName")
    @Expose
    public String FullName;
    @SerializedName("Desig_Name")
    @Expose
    public String Desig_Name;
    @SerializedName("ApplicationStatus")
    @Expose
    public String ApplicationStatus;
    /**
     * Like OrderNo, RptNo is held as text, so a numeric value in the JSON arrives as its digits in
     * a String.
     */
    @SerializedName("RptNo")
    @Expose
    public String RptNo;
    @SerializedName("ApprovalStages")
    @Expose
    public String ApprovalStages;
    @SerializedName("Reason")
    @Expose
    public String Reason;
    /**
     * These two fields hold whatever text the reply sends under their keys; nothing in this class
     * opens, checks or resolves them.
     */
    @SerializedName("FileLocationMap")
    @Expose
    public String FileLocationMap;
    @SerializedName("FileFeasibilityRpt")
    @Expose
    public String FileFeasibilityRpt;
    /**
     * A String, not a boolean. Gson's String adapter still accepts a JSON true or false here and
     * stores "true" or "false", so callers must compare the text. A missing key or a JSON null
     * gives null.
     */
    @SerializedName("IsBackToPrevious")
    @Expose
    public String IsBackToPrevious;

    /**
     * For building entries by hand, storing each argument as given. Gson finds no no-arg
     * constructor here and normally creates parsed instances without calling any constructor, so
     * code added here would not run for replies.
     */
    public Approval_Log_Response(String applicationID, String applicationLogID, String orderNo,
                                 String date, String remark, String updateByRegID,
                                 String fullName, String desig_Name, String applicationStatus,
                                 String rptNo, String approvalStages, String reason,
                                 String fileLocationMap, String fileFeasibilityRpt, String isBackToPrevious) {
        ApplicationID = applicationID;
        ApplicationLogID = applicationLogID;
        OrderNo = orderNo;
        Date = date;
        Remark = remark;
        UpdateByRegID = updateByRegID;
        FullName = fullName;
        Desig_Name = desig_Name;
        ApplicationStatus = applicationStatus;
        RptNo = rptNo;
        ApprovalStages = approvalStages;
        Reason = reason;
        FileLocationMap = fileLocationMap;
        FileFeasibilityRpt = fileFeasibilityRpt;
        IsBackToPrevious = isBackToPrevious;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getApplicationLogID() {
        return ApplicationLogID;
    }

    public void setApplicationLogID(String applicationLogID) {
        ApplicationLogID = applicationLogID;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getUpdateByRegID() {
        return UpdateByRegID;
    }

    public void setUpdateByRegID(String updateByRegID) {
        UpdateByRegID = updateByRegID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getDesig_Name() {
        return Desig_Name;
    }

    public void setDesig_Name(String desig_Name) {
        Desig_Name = desig_Name;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getRptNo() {
        return RptNo;
    }

    public void setRptNo(String rptNo) {
        RptNo = rptNo;
    }

    public String getApprovalStages() {
        return ApprovalStages;
    }

    public void setApprovalStages(String approvalStages) {
        ApprovalStages = approvalStages;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getFileLocationMap() {
        return FileLocationMap;
    }

    public void setFileLocationMap(String fileLocationMap) {
        FileLocationMap = fileLocationMap;
    }

    public String getFileFeasibilityRpt() {
        return FileFeasibilityRpt;
    }

    public void setFileFeasibilityRpt(String fileFeasibilityRpt) {
        FileFeasibilityRpt = fileFeasibilityRpt;
    }

    public String getIsBackToPrevious() {
        return IsBackToPrevious;
    }

    public void setIsBackToPrevious(String isBackToPrevious) {
        IsBackToPrevious = isBackToPrevious;
    }
}
