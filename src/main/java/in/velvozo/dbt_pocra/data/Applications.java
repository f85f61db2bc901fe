/*
 * Holds one scheme application and, optionally, a payment request made on it, as a mutable record.
 * Three constructors fill different subsets of fields, and the rest are set through setters. The
 * first takes component and both status values; the second takes request number, date, amount,
 * work report and inspector amount; the no-argument form leaves everything null. Nearly every
 * value is a String kept as given, and paymentTerm alone holds a raw JSONArray.
 */
package in.velvozo.dbt_pocra.data;

import org.json.JSONArray;

public class Applications {

    private String PMURemark;
    private String ApprovalStages;

    public void setApprovalStages(String approvalStages) {
        ApprovalStages = approvalStages;
    }

    public String getApprovalStages() {
        return ApprovalStages;
    }

    public void setSubComponentName(String subComponentName) {
        SubComponentName = subComponentName;
    }

    public String getSubComponentName() {
        return SubComponentName;
    }

    /**
     * This field is declared after the accessors that use it, which Java allows because field
     * order does not matter to methods.
     */
    private String SubComponentName;
    private String RegisterName;
    private String Activity;
    private String ActivityCode;
    private String RegistrationID;
    private String ApplicationID;
    private String Date;
    private String Component;
    private String APPStatus;
    private String RAppStatus;

    private String BeneficiaryTypes;
    private String BeneficiaryTypesID;

    /**
     * The four request fields are filled only by the second constructor or by their setters, so
     * for objects made by the first constructor they stay null.
     */
    private String requestNumber;
    private String RequestDate;
    private String RequestAmount;
    private String WorkReportID;

    private String Message;
    private String landHect;
    private String assignTo;
    private String coordinatesDifference;
    private String InsPectionDoc;
    private String gpCode;
    private String gpCodeId;
    private String inspectorAmount;
    private String btnStatus;
    private String linkStatus;

    /**
     * This is stored exactly as passed, and its getter returns null until it is set.
     */
    private String IsShoweThibak;

    public String getPMURemark() {
        return PMURemark;
    }

    public void setPMURemark(String PMURemark) {
        this.PMURemark = PMURemark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * note has no constructor argument, so only setNote fills it.
     */
    private String note;

    public String getIsShoweThibak() {
        return IsShoweThibak;
    }

    public void setIsShoweThibak(String isShoweThibak) {
        IsShoweThibak = isShoweThibak;
    }

    /**
     * This returns the stored JSONArray itself, so changes made through the returned array also
     * change this object's payment terms.
     */
    public JSONArray getPaymentTerm() {
        return paymentTerm;
    }

    public void setPaymentTerm(JSONArray paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    private JSONArray paymentTerm;

    /**
     * This is a string kept as given. Callers must interpret it, since no format is enforced.
     */
    private String CanCulateOnPercent;

    private String id;

    public String getCanCulateOnPercent() {
        return CanCulateOnPercent;
    }

    public void setCanCulateOnPercent(String canCulateOnPercent) {
        CanCulateOnPercent = canCulateOnPercent;
    }

    public String getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(String btnStatus) {
        this.btnStatus = btnStatus;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public String getInspectorAmount() {
        return inspectorAmount;
    }

    public void setInspectorAmount(String inspectorAmount) {
        this.inspectorAmount = inspectorAmount;
    }

    public String getPopupLink() {
        return PopupLink;
    }

    public void setPopupLink(String popupLink) {
        PopupLink = popupLink;
    }

    private String PopupLink;

    public String getGpCode() {
        return gpCode;
    }

    public void setGpCode(String gpCode) {
        this.gpCode = gpCode;
    }

    public String getGpCodeId() {
        return gpCodeId;
    }

    public void setGpCodeId(String gpCodeId) {
        this.gpCodeId = gpCodeId;
    }

    public String getInsPectionDoc() {
        return InsPectionDoc;
    }

    public void setInsPectionDoc(String insPectionDoc) {
        InsPectionDoc = insPectionDoc;
    }

    public String getCoordinatesDifference() {
        return coordinatesDifference;
    }

    public void setCoordinatesDifference(String coordinatesDifference) {
        this.coordinatesDifference = coordinatesDifference;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getLandHect() {
        return landHect;
    }

    public void setLandHect(String landHect) {
        this.landHect = landHect;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public String getRequestAmount() {
        return RequestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        RequestAmount = requestAmount;
    }

    public String getWorkReportID() {
        return WorkReportID;
    }

    public void setWorkReportID(String workReportID) {
        WorkReportID = workReportID;
    }

    public String getBeneficiaryTypes() {
        return BeneficiaryTypes;
    }

    public void setBeneficiaryTypes(String beneficiaryTypes) {
        BeneficiaryTypes = beneficiaryTypes;
    }

    public String getBeneficiaryTypesID() {
        return BeneficiaryTypesID;
    }

    public void setBeneficiaryTypesID(String beneficiaryTypesID) {
        BeneficiaryTypesID = beneficiaryTypesID;
    }

    /**
     * The eleven-argument form sets component, APPStatus and RAppStatus. It leaves the request
     * fields, inspectorAmount and every other field null.
     */
    public Applications(String registerName, String activity, String activityCode,
                        String registrationID, String applicationID, String date,
                        String component, String APPStatus, String RAppStatus, String beneficiaryTypes, String beneficiaryTypesID) {
        RegisterName = registerName;
        Activity = activity;
        ActivityCode = activityCode;
        RegistrationID = registrationID;
        ApplicationID = applicationID;
        Date = date;
        Component = component;
        this.APPStatus = APPStatus;
        this.RAppStatus = RAppStatus;
        BeneficiaryTypes = beneficiaryTypes;
        BeneficiaryTypesID = beneficiaryTypesID;
    }

    /**
     * The fourteen-argument form puts APPStatus right after date, where the other form expects
     * component. Component and RAppStatus stay null here. Java tells the two forms apart by
     * argument count (11 against 14), so passing the arguments in the wrong order still compiles
     * silently.
     */
    public Applications(String registerName, String activity, String activityCode,
                        String registrationID, String applicationID, String date,
                        String APPStatus, String beneficiaryTypes,
                        String beneficiaryTypesID, String requestNumber, String requestDate,
                        String requestAmount, String workReportID, String inspectorAmount) {
        RegisterName = registerName;
        Activity = activity;
        ActivityCode = activityCode;
        RegistrationID = registrationID;
        ApplicationID = applicationID;
        Date = date;
        this.APPStatus = APPStatus;
        BeneficiaryTypes = beneficiaryTypes;
        BeneficiaryTypesID = beneficiaryTypesID;
        this.requestNumber = requestNumber;
        RequestDate = requestDate;
        RequestAmount = requestAmount;
        WorkReportID = workReportID;
        this.inspectorAmount = inspectorAmount;
    }

    /**
     * Every field starts as null, so callers must fill whatever they later read through the
     * setters.
     */
    public Applications() {
    }

    public String getRegisterName() {
        return RegisterName;
    }

    public void setRegisterName(String registerName) {
        RegisterName = registerName;
    }

    public String getActivity() {
        return Activity;
    }

    public void setActivity(String activity) {
        Activity = activity;
    }

    public String getActivityCode() {
        return ActivityCode;
    }

    public void setActivityCode(String activityCode) {
        ActivityCode = activityCode;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getComponent() {
        return Component;
    }

    public void setComponent(String component) {
        Component = component;
    }

    /**
     * APPStatus and RAppStatus are independent fields. Only the first constructor sets both, and
     * the second sets only APPStatus.
     */
    public String getAPPStatus() {
        return APPStatus;
    }

    public void setAPPStatus(String APPStatus) {
        this.APPStatus = APPStatus;
    }

    public String getRAppStatus() {
        return RAppStatus;
    }

    public void setRAppStatus(String RAppStatus) {
        this.RAppStatus = RAppStatus;
    }
}
