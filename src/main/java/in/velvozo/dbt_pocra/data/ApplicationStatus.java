/*
 * Plain holder for one application or log row as the screens receive it. Every field but the
 * payment flag is a String, stored exactly as given, with no parsing, checking or defaults. A
 * String field read before its setter has run is therefore null. The class does no work beyond its
 * accessors, so whatever fills it decides what each String means.
 */
package in.velvozo.dbt_pocra.data;

/**
 * One application of the beneficiary dashboard, or one row of an approval / verification log.
 */
public class ApplicationStatus {

    /**
     * Dates, ids, codes and stage values all stay text here, so comparing or sorting them as dates
     * or numbers needs parsing by the caller.
     */
    private String activity;
    private String date;
    private String applicationID;
    private String activityCode;
    private String applicationCode;
    private String component;
    private String approvalStageID;
    private String stages;
    private String status;
    private String activityImage;
    private String preArvDate;
    private String updatedBy;
    private String level;
    private String preStage;
    private String preStatus;
    private String remark;
    private String reason;
    /**
     * A primitive, so a row whose setter was never called reads false, never null, from
     * getShowPaymentBtn.
     */
    private boolean showPaymentBtn;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * Returns the text unchanged, in whatever format the setter was given.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setApprovalStageID(String approvalStageID) {
        this.approvalStageID = approvalStageID;
    }

    public String getStages() {
        return stages;
    }

    public void setStages(String stages) {
        this.stages = stages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getPreArvDate() {
        return preArvDate;
    }

    public void setPreArvDate(String preArvDate) {
        this.preArvDate = preArvDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPreStage() {
        return preStage;
    }

    public void setPreStage(String preStage) {
        this.preStage = preStage;
    }

    public String getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(String preStatus) {
        this.preStatus = preStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean getShowPaymentBtn() {
        return showPaymentBtn;
    }

    /**
     * Takes a primitive boolean, so a caller passing a Boolean that is null fails while unboxing
     * it, before this line runs.
     */
    public void setShowPaymentBtn(boolean showPaymentBtn) {
        this.showPaymentBtn = showPaymentBtn;
    }
}
