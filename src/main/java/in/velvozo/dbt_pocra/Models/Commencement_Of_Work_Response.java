/*
 * Holds one work-commencement record of 28 string fields. Gson fills each field from the JSON key
 * named in its @SerializedName. Every field can be read directly as a public field or through its
 * getter and setter pair. No method does more than read or assign a single field, so nothing here
 * validates, parses or keeps fields consistent with one another. Amounts, dates, areas and
 * coordinates all arrive as text, and callers must parse them before any arithmetic or comparison.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No no-argument constructor is declared, so when Gson builds this type it allocates the object
 * without running the constructor below. Any key missing from the JSON leaves its field null
 * rather than empty.
 */
public class Commencement_Of_Work_Response {

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    /**
     * The type ID and its display text are separate fields and nothing here ties one to the other,
     * so updating one with its setter leaves the other unchanged.
     */
    @SerializedName("BeneficiaryTypesID")
    @Expose
    public String BeneficiaryTypesID;
    @SerializedName("BeneficiaryTypes")
    @Expose
    public String BeneficiaryTypes;
    @SerializedName("RegisterName")
    @Expose
    public String RegisterName;
    @SerializedName("Activity")
    @Expose
    public String Activity;
    @SerializedName("ActivityCode")
    @Expose
    public String ActivityCode;
    @SerializedName("ComponentName")
    @Expose
    public String ComponentName;
    @SerializedName("SubComponentName")
    @Expose
    public String SubComponentName;
    /**
     * Dates are kept as whatever text the reply holds and no format is enforced. A caller
     * comparing two dates must parse them first, because string order matches date order only for
     * some formats.
     */
    @SerializedName("ApplicationDate")
    @Expose
    public String ApplicationDate;
    @SerializedName("ApplicationStatus")
    @Expose
    public String ApplicationStatus;
    @SerializedName("RequestNumber")
    @Expose
    public String RequestNumber;
    @SerializedName("RequestDate")
    @Expose
    public String RequestDate;
    /**
     * RequestAmount, InspectorAmount and ProposedAmount are strings, so a value such as "1500.50"
     * must go through a parse call before summing. A null or empty string from the reply would
     * make that parse throw in the caller, not here.
     */
    @SerializedName("RequestAmount")
    @Expose
    public String RequestAmount;
    @SerializedName("WorkReportID")
    @Expose
    public String WorkReportID;
    @SerializedName("ApprovalStages")
    @Expose
    public String ApprovalStages;
    @SerializedName("InspectorAmount")
    @Expose
    public String InspectorAmount;
    /**
     * Message lives in the same record as the data fields. A reply carrying only a message still
     * yields an object, with its other fields null.
     */
    @SerializedName("Message")
    @Expose
    public String Message;
    /**
     * The coordinate difference arrives as finished text; nothing here derives it from any
     * latitude or longitude.
     */
    @SerializedName("CoordinatesDifference")
    @Expose
    public String CoordinatesDifference;
    /**
     * The key InsPectionDoc keeps its mixed capitals, and changing the case of this annotation
     * string would stop Gson from filling the field.
     */
    @SerializedName("InsPectionDoc")
    @Expose
    public String InsPectionDoc;
    @SerializedName("ActivityImagePath")
    @Expose
    public String ActivityImagePath;
    /**
     * Hectare and Acre are stored independently and neither setter updates the other. A caller
     * that changes one area must set the other itself if both are shown.
     */
    @SerializedName("Hectare")
    @Expose
    public String Hectare;
    @SerializedName("Acre")
    @Expose
    public String Acre;

    @SerializedName("SurveyNo")
    @Expose
    public String SurveyNo;
    @SerializedName("EstimateNo")
    @Expose
    public String EstimateNo;
    @SerializedName("ProposedAmount")
    @Expose
    public String ProposedAmount;
    @SerializedName("UploadDoc")
    @Expose
    public String UploadDoc;
    /**
     * This is the last mapped field, fed by the constructor's final parameter, so parameter order
     * stays equal to field order.
     */
    @SerializedName("AadharlinkStatus")
    @Expose
    public String AadharlinkStatus;

    /**
     * All 28 parameters are String, so passing two arguments in swapped order still compiles and
     * stores values in the wrong fields without any error. Callers must follow this exact order.
     */
    public Commencement_Of_Work_Response(String registrationID,
                                         String applicationID,
                                         String beneficiaryTypesID,
                                         String beneficiaryTypes,
                                         String registerName,
                                         String activity,
                                         String activityCode,
                                         String componentName,
                                         String subComponentName,
                                         String applicationDate,
                                         String applicationStatus,
                                         String requestNumber,
                                         String requestDate,
                                         String requestAmount,
                                         String workReportID,
                                         String approvalStages,
                                         String inspectorAmount,
                                         String message,
                                         String coordinatesDifference,
                                         String insPectionDoc,
                                         String activityImagePath,
                                         String hectare,
                                         String acre,
                                         String surveyNo,
                                         String estimateNo,
                                         String proposedAmount,
                                         String uploadDoc,
                                         String aadharlinkStatus) {
        // These are plain assignments with no null checks, so a null argument simply becomes a
        // null field.
        RegistrationID = registrationID;
        ApplicationID = applicationID;
        BeneficiaryTypesID = beneficiaryTypesID;
        BeneficiaryTypes = beneficiaryTypes;
        RegisterName = registerName;
        Activity = activity;
        ActivityCode = activityCode;
        ComponentName = componentName;
        SubComponentName = subComponentName;
        ApplicationDate = applicationDate;
        ApplicationStatus = applicationStatus;
        RequestNumber = requestNumber;
        RequestDate = requestDate;
        RequestAmount = requestAmount;
        WorkReportID = workReportID;
        ApprovalStages = approvalStages;
        InspectorAmount = inspectorAmount;
        Message = message;
        CoordinatesDifference = coordinatesDifference;
        InsPectionDoc = insPectionDoc;
        ActivityImagePath = activityImagePath;
        Hectare = hectare;
        Acre = acre;
        SurveyNo = surveyNo;
        EstimateNo = estimateNo;
        ProposedAmount = proposedAmount;
        UploadDoc = uploadDoc;
        AadharlinkStatus = aadharlinkStatus;
    }

    /**
     * Getters and setters only read or assign the matching public field. They and direct field
     * access are interchangeable and always see the same state.
     */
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

    public String getBeneficiaryTypesID() {
        return BeneficiaryTypesID;
    }

    public void setBeneficiaryTypesID(String beneficiaryTypesID) {
        BeneficiaryTypesID = beneficiaryTypesID;
    }

    public String getBeneficiaryTypes() {
        return BeneficiaryTypes;
    }

    public void setBeneficiaryTypes(String beneficiaryTypes) {
        BeneficiaryTypes = beneficiaryTypes;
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

    public String getComponentName() {
        return ComponentName;
    }

    public void setComponentName(String componentName) {
        ComponentName = componentName;
    }

    public String getSubComponentName() {
        return SubComponentName;
    }

    public void setSubComponentName(String subComponentName) {
        SubComponentName = subComponentName;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        ApplicationDate = applicationDate;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getRequestNumber() {
        return RequestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        RequestNumber = requestNumber;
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

    public String getApprovalStages() {
        return ApprovalStages;
    }

    public void setApprovalStages(String approvalStages) {
        ApprovalStages = approvalStages;
    }

    public String getInspectorAmount() {
        return InspectorAmount;
    }

    public void setInspectorAmount(String inspectorAmount) {
        InspectorAmount = inspectorAmount;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCoordinatesDifference() {
        return CoordinatesDifference;
    }

    public void setCoordinatesDifference(String coordinatesDifference) {
        CoordinatesDifference = coordinatesDifference;
    }

    /**
     * The accessor names follow the field's capitalisation, as in getInsPectionDoc, so a text
     * search for them needs that same casing.
     */
    public String getInsPectionDoc() {
        return InsPectionDoc;
    }

    public void setInsPectionDoc(String insPectionDoc) {
        InsPectionDoc = insPectionDoc;
    }

    public String getActivityImagePath() {
        return ActivityImagePath;
    }

    public void setActivityImagePath(String activityImagePath) {
        ActivityImagePath = activityImagePath;
    }

    public String getHectare() {
        return Hectare;
    }

    public void setHectare(String hectare) {
        Hectare = hectare;
    }

    public String getAcre() {
        return Acre;
    }

    public void setAcre(String acre) {
        Acre = acre;
    }

    public String getSurveyNo() {
        return SurveyNo;
    }

    public void setSurveyNo(String surveyNo) {
        SurveyNo = surveyNo;
    }

    public String getEstimateNo() {
        return EstimateNo;
    }

    public void setEstimateNo(String estimateNo) {
        EstimateNo = estimateNo;
    }

    public String getProposedAmount() {
        return ProposedAmount;
    }

    public void setProposedAmount(String proposedAmount) {
        ProposedAmount = proposedAmount;
    }

    public String getUploadDoc() {
        return UploadDoc;
    }

    public void setUploadDoc(String uploadDoc) {
        UploadDoc = uploadDoc;
    }

    /**
     * Like the other string fields, this status is kept exactly as received; no mapping to a
     * boolean or enum happens here.
     */
    public String getAadharlinkStatus() {
        return AadharlinkStatus;
    }

    public void setAadharlinkStatus(String aadharlinkStatus) {
        AadharlinkStatus = aadharlinkStatus;
    }

}
