/*
 * Holds one record of a search result that Gson reads from JSON, filling each public String field
 * from the key named in its @SerializedName annotation. All 44 values are kept as text, including
 * dates, land areas, amounts and IDs, so any parsing or arithmetic falls to the caller. The fields
 * are public and the getters and setters only read and write them, so either path has the same
 * effect. Nothing here validates, trims or cross-checks values.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class declares no no-argument constructor, so Gson does not run the 44-argument one when
 * parsing. Any key absent from the JSON therefore leaves its field null rather than an empty
 * string, and readers must allow for null on every getter.
 */
public class Search_Response {

    @SerializedName("DeskTwoApprovalBy")
    @Expose
    public String DeskTwoApprovalBy;
    /**
     * Gson matches the annotated key exactly and case-sensitively. The Java field can be renamed
     * freely, but the string must keep the server's spelling. ApplicationID and ApplicationCode
     * further down are separate keys, stored independently.
     */
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    /**
     * ApprovalStageID and ApprovalStages arrive under separate keys. Nothing in this class derives
     * one from the other, so changing one through its setter leaves the other unchanged.
     */
    @SerializedName("ApprovalStageID")
    @Expose
    public String ApprovalStageID;
    /**
     * As with the approval stage, the ID and the text of BeneficiaryTypes are held apart, and
     * nothing here keeps the pair consistent.
     */
    @SerializedName("BeneficiaryTypesID")
    @Expose
    public String BeneficiaryTypesID;
    /**
     * The date stays as the server's text and no format is fixed here. Code that sorts or compares
     * these values must parse them first: plain string order is date order only for zero-padded,
     * year-first text, where "2021-03-09" sorts before "2021-10-01".
     */
    @SerializedName("ApplicationDate")
    @Expose
    public String ApplicationDate;
    @SerializedName("BeneficiaryTypes")
    @Expose
    public String BeneficiaryTypes;
    /**
     * Kept as a String so the value passes through exactly as received, with no numeric rounding
     * or loss of leading zeros. The key keeps its unusual capitalisation, and it must match the
     * JSON as written.
     */
    @SerializedName("AaDharNumber")
    @Expose
    public String AaDharNumber;
    @SerializedName("GramPanchayatCode")
    @Expose
    public String GramPanchayatCode;
    @SerializedName("RegisterName")
    @Expose
    public String RegisterName;
    /**
     * The field name keeps the key's leading capitals and equals the constructor and setter
     * parameter name. Those two methods therefore assign through this., since a bare name would
     * assign the parameter to itself.
     */
    @SerializedName("FPORegistrationNo")
    @Expose
    public String FPORegistrationNo;
    @SerializedName("ActivityName")
    @Expose
    public String ActivityName;
    /**
     * ActivityCode and ActivityName are independent strings, and so are ActivityAppliedFor and
     * ActivityCategoryID below; none is looked up from another here.
     */
    @SerializedName("ActivityCode")
    @Expose
    public String ActivityCode;
    @SerializedName("ComponentName")
    @Expose
    public String ComponentName;
    @SerializedName("SubComponentName")
    @Expose
    public String SubComponentName;
    @SerializedName("ApplicantName")
    @Expose
    public String ApplicantName;
    /**
     * As a String, the number keeps a leading plus sign or zero that a numeric type would drop.
     */
    @SerializedName("MobileNo")
    @Expose
    public String MobileNo;
    @SerializedName("Gender")
    @Expose
    public String Gender;
    @SerializedName("Category")
    @Expose
    public String Category;
    @SerializedName("PersonWithDisability")
    @Expose
    public String PersonWithDisability;
    @SerializedName("ActivityAppliedFor")
    @Expose
    public String ActivityAppliedFor;
    /**
     * Holds whatever path text the server sends; this class neither resolves nor loads it.
     */
    @SerializedName("ActivityImagePath")
    @Expose
    public String ActivityImagePath;
    /**
     * RegistrationID, RegistrationNo and FPORegistrationNo are three distinct keys, each stored as
     * received with no link between them.
     */
    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;
    /**
     * The status ID and the status text are stored independently, the same split as for the
     * component and sub-component ID and name pairs.
     */
    @SerializedName("ApplicationStatusID")
    @Expose
    public String ApplicationStatusID;
    @SerializedName("ApplicationStatus")
    @Expose
    public String ApplicationStatus;
    @SerializedName("ComponentID")
    @Expose
    public String ComponentID;
    @SerializedName("SubComponentID")
    @Expose
    public String SubComponentID;
    @SerializedName("ActivityCategoryID")
    @Expose
    public String ActivityCategoryID;
    @SerializedName("AssignTo")
    @Expose
    public String AssignTo;
    /**
     * The keys lnk, btnFarmer and RAppStatus are read exactly as spelled, and the Java fields
     * share those spellings.
     */
    @SerializedName("lnk")
    @Expose
    public String lnk;
    @SerializedName("ApprovalStages")
    @Expose
    public String ApprovalStages;
    @SerializedName("btnFarmer")
    @Expose
    public String btnFarmer;
    @SerializedName("RAppStatus")
    @Expose
    public String RAppStatus;
    @SerializedName("Pay")
    @Expose
    public String Pay;
    @SerializedName("VillageCode")
    @Expose
    public String VillageCode;
    /**
     * TotalLand, Hectare and Acre are three independent strings, with no conversion between them
     * here. To get a number a caller must parse, as in Double.parseDouble("2.5") giving 2.5, and
     * must handle null or empty text. Those throw NullPointerException and NumberFormatException
     * respectively.
     */
    @SerializedName("TotalLand")
    @Expose
    public String TotalLand;
    @SerializedName("FarmerType")
    @Expose
    public String FarmerType;
    @SerializedName("RegistrationNo")
    @Expose
    public String RegistrationNo;
    @SerializedName("ApplicationCode")
    @Expose
    public String ApplicationCode;
    @SerializedName("AdStatus")
    @Expose
    public String AdStatus;
    @SerializedName("Hectare")
    @Expose
    public String Hectare;
    @SerializedName("Acre")
    @Expose
    public String Acre;
    @SerializedName("SurveyNo")
    @Expose
    public String SurveyNo;
    /**
     * An absent key leaves this null, so new BigDecimal(getProposedAmount()) needs a null check
     * first. Text such as "12,500" with a comma also fails to parse.
     */
    @SerializedName("ProposedAmount")
    @Expose
    public String ProposedAmount;
    /**
     * Stored as plain text like every other field; this class attaches no meaning to its content.
     */
    @SerializedName("UploadDoc")
    @Expose
    public String UploadDoc;

    /**
     * Assigns all 44 arguments to the fields in declaration order, with no checks. Every parameter
     * is a String, so two arguments passed in swapped positions still compile, and callers must
     * follow this exact order. Four fields share their parameter's exact name (FPORegistrationNo,
     * lnk, btnFarmer and RAppStatus) and are assigned through this.; the rest differ in case and
     * are assigned bare.
     */
    public Search_Response(String deskTwoApprovalBy, String applicationID, String approvalStageID, String beneficiaryTypesID, String applicationDate, String beneficiaryTypes, String aaDharNumber, String gramPanchayatCode, String registerName, String FPORegistrationNo, String activityName, String activityCode, String componentName, String subComponentName, String applicantName, String mobileNo, String gender, String category, String personWithDisability, String activityAppliedFor, String activityImagePath, String registrationID, String applicationStatusID, String applicationStatus, String componentID, String subComponentID, String activityCategoryID, String assignTo, String lnk, String approvalStages, String btnFarmer, String RAppStatus, String pay, String villageCode, String totalLand, String farmerType, String registrationNo, String applicationCode, String adStatus, String hectare, String acre, String surveyNo, String proposedAmount, String uploadDoc) {
        DeskTwoApprovalBy = deskTwoApprovalBy;
        ApplicationID = applicationID;
        ApprovalStageID = approvalStageID;
        BeneficiaryTypesID = beneficiaryTypesID;
        ApplicationDate = applicationDate;
        BeneficiaryTypes = beneficiaryTypes;
        AaDharNumber = aaDharNumber;
        GramPanchayatCode = gramPanchayatCode;
        RegisterName = registerName;
        this.FPORegistrationNo = FPORegistrationNo;
        ActivityName = activityName;
        ActivityCode = activityCode;
        ComponentName = componentName;
        SubComponentName = subComponentName;
        ApplicantName = applicantName;
        MobileNo = mobileNo;
        Gender = gender;
        Category = category;
        PersonWithDisability = personWithDisability;
        ActivityAppliedFor = activityAppliedFor;
        ActivityImagePath = activityImagePath;
        RegistrationID = registrationID;
        ApplicationStatusID = applicationStatusID;
        ApplicationStatus = applicationStatus;
        ComponentID = componentID;
        SubComponentID = subComponentID;
        ActivityCategoryID = activityCategoryID;
        AssignTo = assignTo;
        this.lnk = lnk;
        ApprovalStages = approvalStages;
        this.btnFarmer = btnFarmer;
        this.RAppStatus = RAppStatus;
        Pay = pay;
        VillageCode = villageCode;
        TotalLand = totalLand;
        FarmerType = farmerType;
        RegistrationNo = registrationNo;
        ApplicationCode = applicationCode;
        AdStatus = adStatus;
        Hectare = hectare;
        Acre = acre;
        SurveyNo = surveyNo;
        ProposedAmount = proposedAmount;
        UploadDoc = uploadDoc;
    }

    /**
     * Accessors pass values straight through. Because the fields are public, a direct write
     * bypasses the setter, so no check added to a setter would be sure to run.
     */
    public String getDeskTwoApprovalBy() {
        return DeskTwoApprovalBy;
    }

    public void setDeskTwoApprovalBy(String deskTwoApprovalBy) {
        DeskTwoApprovalBy = deskTwoApprovalBy;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getApprovalStageID() {
        return ApprovalStageID;
    }

    public void setApprovalStageID(String approvalStageID) {
        ApprovalStageID = approvalStageID;
    }

    public String getBeneficiaryTypesID() {
        return BeneficiaryTypesID;
    }

    public void setBeneficiaryTypesID(String beneficiaryTypesID) {
        BeneficiaryTypesID = beneficiaryTypesID;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        ApplicationDate = applicationDate;
    }

    public String getBeneficiaryTypes() {
        return BeneficiaryTypes;
    }

    public void setBeneficiaryTypes(String beneficiaryTypes) {
        BeneficiaryTypes = beneficiaryTypes;
    }

    public String getAaDharNumber() {
        return AaDharNumber;
    }

    public void setAaDharNumber(String aaDharNumber) {
        AaDharNumber = aaDharNumber;
    }

    public String getGramPanchayatCode() {
        return GramPanchayatCode;
    }

    public void setGramPanchayatCode(String gramPanchayatCode) {
        GramPanchayatCode = gramPanchayatCode;
    }

    public String getRegisterName() {
        return RegisterName;
    }

    public void setRegisterName(String registerName) {
        RegisterName = registerName;
    }

    public String getFPORegistrationNo() {
        return FPORegistrationNo;
    }

    /**
     * this. is required here for the same reason as in the constructor: the parameter shadows the
     * field.
     */
    public void setFPORegistrationNo(String FPORegistrationNo) {
        this.FPORegistrationNo = FPORegistrationNo;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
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

    public String getApplicantName() {
        return ApplicantName;
    }

    public void setApplicantName(String applicantName) {
        ApplicantName = applicantName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getPersonWithDisability() {
        return PersonWithDisability;
    }

    public void setPersonWithDisability(String personWithDisability) {
        PersonWithDisability = personWithDisability;
    }

    public String getActivityAppliedFor() {
        return ActivityAppliedFor;
    }

    public void setActivityAppliedFor(String activityAppliedFor) {
        ActivityAppliedFor = activityAppliedFor;
    }

    public String getActivityImagePath() {
        return ActivityImagePath;
    }

    public void setActivityImagePath(String activityImagePath) {
        ActivityImagePath = activityImagePath;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getApplicationStatusID() {
        return ApplicationStatusID;
    }

    public void setApplicationStatusID(String applicationStatusID) {
        ApplicationStatusID = applicationStatusID;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getComponentID() {
        return ComponentID;
    }

    public void setComponentID(String componentID) {
        ComponentID = componentID;
    }

    public String getSubComponentID() {
        return SubComponentID;
    }

    public void setSubComponentID(String subComponentID) {
        SubComponentID = subComponentID;
    }

    public String getActivityCategoryID() {
        return ActivityCategoryID;
    }

    public void setActivityCategoryID(String activityCategoryID) {
        ActivityCategoryID = activityCategoryID;
    }

    public String getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(String assignTo) {
        AssignTo = assignTo;
    }

    /**
     * Accessor names follow the field names, so lnk gives getLnk and RAppStatus gives
     * getRAppStatus. Gson ignores the accessors and reads the fields directly, so renaming an
     * accessor does not change the JSON.
     */
    public String getLnk() {
        return lnk;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public String getApprovalStages() {
        return ApprovalStages;
    }

    public void setApprovalStages(String approvalStages) {
        ApprovalStages = approvalStages;
    }

    public String getBtnFarmer() {
        return btnFarmer;
    }

    public void setBtnFarmer(String btnFarmer) {
        this.btnFarmer = btnFarmer;
    }

    public String getRAppStatus() {
        return RAppStatus;
    }

    public void setRAppStatus(String RAppStatus) {
        this.RAppStatus = RAppStatus;
    }

    /**
     * Returns the raw text, or null when the reply had no Pay key.
     */
    public String getPay() {
        return Pay;
    }

    public void setPay(String pay) {
        Pay = pay;
    }

    public String getVillageCode() {
        return VillageCode;
    }

    public void setVillageCode(String villageCode) {
        VillageCode = villageCode;
    }

    public String getTotalLand() {
        return TotalLand;
    }

    public void setTotalLand(String totalLand) {
        TotalLand = totalLand;
    }

    public String getFarmerType() {
        return FarmerType;
    }

    public void setFarmerType(String farmerType) {
        FarmerType = farmerType;
    }

    public String getRegistrationNo() {
        return RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public String getAdStatus() {
        return AdStatus;
    }

    public void setAdStatus(String adStatus) {
        AdStatus = adStatus;
    }

    /**
     * Returns the hectare text unconverted. It does not change when setAcre or setTotalLand is
     * called.
     */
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

    /**
     * The value comes back exactly as set or parsed, including any spaces or separators.
     */
    public String getProposedAmount() {
        return ProposedAmount;
    }

    public void setProposedAmount(String proposedAmount) {
        ProposedAmount = proposedAmount;
    }

    public String getUploadDoc() {
        return UploadDoc;
    }

    /**
     * Accepts null or empty text without complaint; the value is sent or read as-is.
     */
    public void setUploadDoc(String uploadDoc) {
        UploadDoc = uploadDoc;
    }
}
