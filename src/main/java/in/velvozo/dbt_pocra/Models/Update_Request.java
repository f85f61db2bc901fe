/*
 * Carries one status update for an application, which Gson writes as JSON from the seven String
 * fields under the exact keys in their @SerializedName annotations. The constructor sets every
 * field, and the setters allow changes before the object is serialised.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update_Request {
    /**
     * With default Gson settings a null field is left out of the JSON entirely. It is written as
     * null only when the builder has serializeNulls().
     */
    @SerializedName("ApplicationStatusID")
    @Expose
    public String ApplicationStatusID;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    @SerializedName("Remark")
    @Expose
    public String Remark;
    @SerializedName("ReasonID")
    @Expose
    public String ReasonID;
    @SerializedName("ApprovalStageID")
    @Expose
    public String ApprovalStageID;
    @SerializedName("UpdateByRegID")
    @Expose
    public String UpdateByRegID;
    /**
     * Only text fits here, so any document reference must already be a string when passed in.
     */
    @SerializedName("SupportingDoc")
    @Expose
    public String SupportingDoc;

    /**
     * The parameter order differs from the field order: updateByRegID is fifth and approvalStageID
     * sixth. A caller following the field list would swap these two IDs with no compile error,
     * since both are Strings.
     */
    public Update_Request(String applicationStatusID, String applicationID, String remark, String reasonID, String updateByRegID, String approvalStageID, String supportingDoc) {
        ApplicationStatusID = applicationStatusID;
        ApplicationID = applicationID;
        Remark = remark;
        ReasonID = reasonID;
        ApprovalStageID = approvalStageID;
        UpdateByRegID = updateByRegID;
        SupportingDoc = supportingDoc;
    }

    public String getApplicationStatusID() {
        return ApplicationStatusID;
    }

    public void setApplicationStatusID(String applicationStatusID) {
        ApplicationStatusID = applicationStatusID;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getReasonID() {
        return ReasonID;
    }

    public void setReasonID(String reasonID) {
        ReasonID = reasonID;
    }

    public String getApprovalStageID() {
        return ApprovalStageID;
    }

    public void setApprovalStageID(String approvalStageID) {
        ApprovalStageID = approvalStageID;
    }

  public String getUpdateByRegID() {
        return UpdateByRegID;
    }

    public void setUpdateByRegID(String updateByRegID) {
        UpdateByRegID = updateByRegID;
    }
   public String getSupportingDoc() {
        return SupportingDoc;
    }

    /**
     * Plain assignment with no check; null is accepted, and with default Gson settings the key is
     * then omitted.
     */
    public void setSupportingDoc(String supportingDoc) {
        SupportingDoc=supportingDoc;
    }
}
