/*
 * Holds one registration record in the shape the server's JSON uses, with Gson mapping each key
 * named in @SerializedName onto the public String field that carries it. Every value stays as raw
 * text, including dates, identifiers, totals and the Message text; nothing here parses, checks or
 * converts it. Objects come either from Gson, which writes fields directly from JSON keys, or from
 * the all-fields constructor. After that, the public fields and the get/set pairs read and write
 * the same storage, so a write through one path is seen through the other. Instances share no
 * state and need no particular call order.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registration_Details_Response {
    /**
     * Gson matches the JSON key to the annotation string, case-sensitively, not to the Java name.
     * Renaming the field keeps the wire key, but editing the string breaks the mapping; the same
     * holds for every field below.
     */
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    /**
     * Kept as text, so an identifier such as "0042" keeps its leading zeros and is not equal to
     * "42" under equals.
     */
    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;
    /**
     * Stored in whatever format the server sends; any sorting or comparison on it is a plain
     * string comparison unless the caller parses it first.
     */
    @SerializedName("RegistrationDate")
    @Expose
    public String RegistrationDate;
    @SerializedName("BeneficiaryTypesID")
    @Expose
    public String BeneficiaryTypesID;
    /**
     * The key must keep this exact mixed-case spelling; a key sent with any other casing does not
     * match, and the field stays null.
     */
    @SerializedName("AaDharNumber")
    @Expose
    public String AaDharNumber;
    /**
     * The code, mobile and email fields arrive under separate keys and are not linked here, so one
     * can be filled while the others are null.
     */
    @SerializedName("GramPanchayatCode")
    @Expose
    public String GramPanchayatCode;
    @SerializedName("GramPanchayatMobile")
    @Expose
    public String GramPanchayatMobile;
    @SerializedName("GramPanchayatEmail")
    @Expose
    public String GramPanchayatEmail;
    @SerializedName("RegisterName")
    @Expose
    public String RegisterName;
    /**
     * The From and To values are stored independently; nothing checks that both are present or
     * that one precedes the other.
     */
    @SerializedName("Com_PeriodofMicroplanningFrom")
    @Expose
    public String Com_PeriodofMicroplanningFrom;
    @SerializedName("Com_PeriodofMicroplanningTo")
    @Expose
    public String Com_PeriodofMicroplanningTo;
    @SerializedName("Com_ProjectReportDate")
    @Expose
    public String Com_ProjectReportDate;
    @SerializedName("Com_DCCApprovalDate")
    @Expose
    public String Com_DCCApprovalDate;
    @SerializedName("Com_For21ProjectReport")
    @Expose
    public String Com_For21ProjectReport;
    /**
     * Filled from its own key like the other fields; a payload that carries only this key produces
     * an object whose other fields are all null.
     */
    @SerializedName("Message")
    @Expose
    public String Message;
    @SerializedName("Com_UseOfWaterProjectReport")
    @Expose
    public String Com_UseOfWaterProjectReport;
    @SerializedName("Com_CFCReport")
    @Expose
    public String Com_CFCReport;
    @SerializedName("Com_VillageDevelopmentPlan")
    @Expose
    public String Com_VillageDevelopmentPlan;
    @SerializedName("Com_UpscaleTCM")
    @Expose
    public String Com_UpscaleTCM;
    @SerializedName("Com_PreventionTCM")
    @Expose
    public String Com_PreventionTCM;
    @SerializedName("Com_BalanceExclusionTCM")
    @Expose
    public String Com_BalanceExclusionTCM;
    @SerializedName("Com_Troubleshoot")
    @Expose
    public String Com_Troubleshoot;
    /**
     * Starts with a lowercase letter, unlike the fields around it, so its name matches the
     * constructor and setter parameters exactly, and those assignments need the this. prefix.
     */
    @SerializedName("eTerndingBy")
    @Expose
    public String eTerndingBy;
    /**
     * This field and those down to TotalSeedHubInfrastructure are strings; a caller treating them
     * as numbers must parse each one, handling null for a missing key and a parse failure for
     * non-numeric text.
     */
    @SerializedName("ForestrybasedfarmingPractices")
    @Expose
    public String ForestrybasedfarmingPractices;
    @SerializedName("TotalorchardPlanting")
    @Expose
    public String TotalorchardPlanting;
    @SerializedName("Totalalkalinelandmanagement")
    @Expose
    public String Totalalkalinelandmanagement;
    @SerializedName("Totalprotectedfarming")
    @Expose
    public String Totalprotectedfarming;
    @SerializedName("TotalIntegratedfarming")
    @Expose
    public String TotalIntegratedfarming;
    @SerializedName("ImprovingoverallSoilhealth")
    @Expose
    public String ImprovingoverallSoilhealth;
    @SerializedName("EfficientAndsustainableuseoftotalwater")
    @Expose
    public String EfficientAndsustainableuseoftotalwater;
    @SerializedName("WaterStorageAtthebase")
    @Expose
    public String WaterStorageAtthebase;
    @SerializedName("FineIrrigation")
    @Expose
    public String FineIrrigation;
    @SerializedName("CreatingInfrastructure")
    @Expose
    public String CreatingInfrastructure;
    @SerializedName("AvailabilitywaterForProtectedIrrigation")
    @Expose
    public String AvailabilitywaterForProtectedIrrigation;
    @SerializedName("AgriculturalEquipmentCenter")
    @Expose
    public String AgriculturalEquipmentCenter;
    @SerializedName("Climatefriendlyvarieties")
    @Expose
    public String Climatefriendlyvarieties;
    @SerializedName("TotalSeedHubInfrastructure")
    @Expose
    public String TotalSeedHubInfrastructure;
    /**
     * Stored as text only; any date parsing or age calculation is left to callers.
     */
    @SerializedName("DateOfBirth")
    @Expose
    public String DateOfBirth;
    @SerializedName("Gender")
    @Expose
    public String Gender;
    /**
     * Both identifiers are text, so values such as "07" and "7" stay distinct and compare unequal.
     */
    @SerializedName("RegisterUnderID")
    @Expose
    public String RegisterUnderID;
    @SerializedName("RegisteredThroughID")
    @Expose
    public String RegisteredThroughID;
    @SerializedName("RegistrationCertifecate")
    @Expose
    public String RegistrationCertifecate;
    @SerializedName("CategoryMasterID")
    @Expose
    public String CategoryMasterID;
    @SerializedName("CastCategoryDoc")
    @Expose
    public String CastCategoryDoc;
    /**
     * The Address1 fields together form one address; the city, taluka, post and village entries
     * hold identifiers as text, and each can be null on its own when its key is absent.
     */
    @SerializedName("Address1HouseNo")
    @Expose
    public String Address1HouseNo;
    @SerializedName("Address1StreetName")
    @Expose
    public String Address1StreetName;
    @SerializedName("Address1City_ID")
    @Expose
    public String Address1City_ID;
    @SerializedName("Address1TalukaID")
    @Expose
    public String Address1TalukaID;
    @SerializedName("Address1Post_ID")
    @Expose
    public String Address1Post_ID;
    @SerializedName("Address1VillageID")
    @Expose
    public String Address1VillageID;
    /**
     * Held as text so leading zeros survive; an integer field would turn "012345" into 12345.
     */
    @SerializedName("Address1PinCode")
    @Expose
    public String Address1PinCode;
    /**
     * MobileNumber, MobileNumber2 and LandLineNumber are separate keys with no fallback between
     * them, so a null MobileNumber2 says nothing about MobileNumber.
     */
    @SerializedName("MobileNumber")
    @Expose
    public String MobileNumber;
    @SerializedName("MobileNumber2")
    @Expose
    public String MobileNumber2;
    @SerializedName("LandLineNumber")
    @Expose
    public String LandLineNumber;
    @SerializedName("EmailID")
    @Expose
    public String EmailID;
    @SerializedName("PanNumber")
    @Expose
    public String PanNumber;

    /**
     * Parameters follow the field declaration order one for one, and all of them are String, so
     * the compiler cannot catch two swapped arguments. Passing registrationDate where
     * registrationID belongs yields a valid object with those two values crossed. Any argument may
     * be null, and nothing is checked or trimmed.
     */
    public Registration_Details_Response(String securityKey, String registrationID, String registrationDate, String beneficiaryTypesID, String aaDharNumber, String gramPanchayatCode, String gramPanchayatMobile, String gramPanchayatEmail, String registerName, String com_PeriodofMicroplanningFrom, String com_PeriodofMicroplanningTo, String com_ProjectReportDate, String com_DCCApprovalDate, String com_For21ProjectReport, String message, String com_UseOfWaterProjectReport, String com_CFCReport, String com_VillageDevelopmentPlan, String com_UpscaleTCM, String com_PreventionTCM, String com_BalanceExclusionTCM, String com_Troubleshoot, String eTerndingBy, String forestrybasedfarmingPractices, String totalorchardPlanting, String totalalkalinelandmanagement, String totalprotectedfarming, String totalIntegratedfarming, String improvingoverallSoilhealth, String efficientAndsustainableuseoftotalwater, String waterStorageAtthebase, String fineIrrigation, String creatingInfrastructure, String availabilitywaterForProtectedIrrigation, String agriculturalEquipmentCenter, String climatefriendlyvarieties, String totalSeedHubInfrastructure, String dateOfBirth, String gender, String registerUnderID, String registeredThroughID, String registrationCertifecate, String categoryMasterID, String castCategoryDoc, String address1HouseNo, String address1StreetName, String address1City_ID, String address1TalukaID, String address1Post_ID, String address1VillageID, String address1PinCode, String mobileNumber, String mobileNumber2, String landLineNumber, String emailID, String panNumber) {
        SecurityKey = securityKey;
        RegistrationID = registrationID;
        RegistrationDate = registrationDate;
        BeneficiaryTypesID = beneficiaryTypesID;
        AaDharNumber = aaDharNumber;
        GramPanchayatCode = gramPanchayatCode;
        GramPanchayatMobile = gramPanchayatMobile;
        GramPanchayatEmail = gramPanchayatEmail;
        RegisterName = registerName;
        Com_PeriodofMicroplanningFrom = com_PeriodofMicroplanningFrom;
        Com_PeriodofMicroplanningTo = com_PeriodofMicroplanningTo;
        Com_ProjectReportDate = com_ProjectReportDate;
        Com_DCCApprovalDate = com_DCCApprovalDate;
        Com_For21ProjectReport = com_For21ProjectReport;
        Message = message;
        Com_UseOfWaterProjectReport = com_UseOfWaterProjectReport;
        Com_CFCReport = com_CFCReport;
        Com_VillageDevelopmentPlan = com_VillageDevelopmentPlan;
        Com_UpscaleTCM = com_UpscaleTCM;
        Com_PreventionTCM = com_PreventionTCM;
        Com_BalanceExclusionTCM = com_BalanceExclusionTCM;
        Com_Troubleshoot = com_Troubleshoot;
        // The parameter has the same name as the field, so this. is what makes the write reach the
        // field; a bare eTerndingBy = eTerndingBy would only reassign the parameter and leave the
        // field null.
        this.eTerndingBy = eTerndingBy;
        ForestrybasedfarmingPractices = forestrybasedfarmingPractices;
        TotalorchardPlanting = totalorchardPlanting;
        Totalalkalinelandmanagement = totalalkalinelandmanagement;
        Totalprotectedfarming = totalprotectedfarming;
        TotalIntegratedfarming = totalIntegratedfarming;
        ImprovingoverallSoilhealth = improvingoverallSoilhealth;
        EfficientAndsustainableuseoftotalwater = efficientAndsustainableuseoftotalwater;
        WaterStorageAtthebase = waterStorageAtthebase;
        FineIrrigation = fineIrrigation;
        CreatingInfrastructure = creatingInfrastructure;
        AvailabilitywaterForProtectedIrrigation = availabilitywaterForProtectedIrrigation;
        AgriculturalEquipmentCenter = agriculturalEquipmentCenter;
        Climatefriendlyvarieties = climatefriendlyvarieties;
        TotalSeedHubInfrastructure = totalSeedHubInfrastructure;
        DateOfBirth = dateOfBirth;
        Gender = gender;
        RegisterUnderID = registerUnderID;
        RegisteredThroughID = registeredThroughID;
        RegistrationCertifecate = registrationCertifecate;
        CategoryMasterID = categoryMasterID;
        CastCategoryDoc = castCategoryDoc;
        Address1HouseNo = address1HouseNo;
        Address1StreetName = address1StreetName;
        Address1City_ID = address1City_ID;
        Address1TalukaID = address1TalukaID;
        Address1Post_ID = address1Post_ID;
        Address1VillageID = address1VillageID;
        Address1PinCode = address1PinCode;
        MobileNumber = mobileNumber;
        MobileNumber2 = mobileNumber2;
        LandLineNumber = landLineNumber;
        EmailID = emailID;
        PanNumber = panNumber;
    }


    /**
     * Getters return the stored reference as is; String is immutable, so handing it out cannot
     * change this object. Gson reads and writes the fields directly, so these accessors play no
     * part in JSON mapping.
     */
    public String getSecurityKey() {
        return SecurityKey;
    }

    /**
     * Setters overwrite without validation and accept null. Because the field is public, code can
     * also skip the setter entirely, so no setter is a single place where a rule could be
     * enforced.
     */
    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    /**
     * Returns null, not an empty string, when the parsed payload had no RegistrationID key, so
     * callers should null-check before using it as a lookup value.
     */
    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    public String getBeneficiaryTypesID() {
        return BeneficiaryTypesID;
    }

    public void setBeneficiaryTypesID(String beneficiaryTypesID) {
        BeneficiaryTypesID = beneficiaryTypesID;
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

    public String getGramPanchayatMobile() {
        return GramPanchayatMobile;
    }

    public void setGramPanchayatMobile(String gramPanchayatMobile) {
        GramPanchayatMobile = gramPanchayatMobile;
    }

    public String getGramPanchayatEmail() {
        return GramPanchayatEmail;
    }

    public void setGramPanchayatEmail(String gramPanchayatEmail) {
        GramPanchayatEmail = gramPanchayatEmail;
    }

    public String getRegisterName() {
        return RegisterName;
    }

    public void setRegisterName(String registerName) {
        RegisterName = registerName;
    }

    public String getCom_PeriodofMicroplanningFrom() {
        return Com_PeriodofMicroplanningFrom;
    }

    public void setCom_PeriodofMicroplanningFrom(String com_PeriodofMicroplanningFrom) {
        Com_PeriodofMicroplanningFrom = com_PeriodofMicroplanningFrom;
    }

    public String getCom_PeriodofMicroplanningTo() {
        return Com_PeriodofMicroplanningTo;
    }

    public void setCom_PeriodofMicroplanningTo(String com_PeriodofMicroplanningTo) {
        Com_PeriodofMicroplanningTo = com_PeriodofMicroplanningTo;
    }

    public String getCom_ProjectReportDate() {
        return Com_ProjectReportDate;
    }

    public void setCom_ProjectReportDate(String com_ProjectReportDate) {
        Com_ProjectReportDate = com_ProjectReportDate;
    }

    public String getCom_DCCApprovalDate() {
        return Com_DCCApprovalDate;
    }

    public void setCom_DCCApprovalDate(String com_DCCApprovalDate) {
        Com_DCCApprovalDate = com_DCCApprovalDate;
    }

    public String getCom_For21ProjectReport() {
        return Com_For21ProjectReport;
    }

    public void setCom_For21ProjectReport(String com_For21ProjectReport) {
        Com_For21ProjectReport = com_For21ProjectReport;
    }

    /**
     * Reads the same field Gson fills from the Message key. The class has no separate status flag,
     * so any success check has to be made by the caller on this text or on the other fields.
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCom_UseOfWaterProjectReport() {
        return Com_UseOfWaterProjectReport;
    }

    public void setCom_UseOfWaterProjectReport(String com_UseOfWaterProjectReport) {
        Com_UseOfWaterProjectReport = com_UseOfWaterProjectReport;
    }

    public String getCom_CFCReport() {
        return Com_CFCReport;
    }

    public void setCom_CFCReport(String com_CFCReport) {
        Com_CFCReport = com_CFCReport;
    }

    public String getCom_VillageDevelopmentPlan() {
        return Com_VillageDevelopmentPlan;
    }

    public void setCom_VillageDevelopmentPlan(String com_VillageDevelopmentPlan) {
        Com_VillageDevelopmentPlan = com_VillageDevelopmentPlan;
    }

    public String getCom_UpscaleTCM() {
        return Com_UpscaleTCM;
    }

    public void setCom_UpscaleTCM(String com_UpscaleTCM) {
        Com_UpscaleTCM = com_UpscaleTCM;
    }

    public String getCom_PreventionTCM() {
        return Com_PreventionTCM;
    }

    public void setCom_PreventionTCM(String com_PreventionTCM) {
        Com_PreventionTCM = com_PreventionTCM;
    }

    public String getCom_BalanceExclusionTCM() {
        return Com_BalanceExclusionTCM;
    }

    public void setCom_BalanceExclusionTCM(String com_BalanceExclusionTCM) {
        Com_BalanceExclusionTCM = com_BalanceExclusionTCM;
    }

    public String getCom_Troubleshoot() {
        return Com_Troubleshoot;
    }

    public void setCom_Troubleshoot(String com_Troubleshoot) {
        Com_Troubleshoot = com_Troubleshoot;
    }

    public String geteTerndingBy() {
        return eTerndingBy;
    }

    /**
     * Needs the this. prefix for the same shadowing reason as in the constructor.
     */
    public void seteTerndingBy(String eTerndingBy) {
        this.eTerndingBy = eTerndingBy;
    }

    public String getForestrybasedfarmingPractices() {
        return ForestrybasedfarmingPractices;
    }

    public void setForestrybasedfarmingPractices(String forestrybasedfarmingPractices) {
        ForestrybasedfarmingPractices = forestrybasedfarmingPractices;
    }

    public String getTotalorchardPlanting() {
        return TotalorchardPlanting;
    }

    public void setTotalorchardPlanting(String totalorchardPlanting) {
        TotalorchardPlanting = totalorchardPlanting;
    }

    public String getTotalalkalinelandmanagement() {
        return Totalalkalinelandmanagement;
    }

    public void setTotalalkalinelandmanagement(String totalalkalinelandmanagement) {
        Totalalkalinelandmanagement = totalalkalinelandmanagement;
    }

    public String getTotalprotectedfarming() {
        return Totalprotectedfarming;
    }

    public void setTotalprotectedfarming(String totalprotectedfarming) {
        Totalprotectedfarming = totalprotectedfarming;
    }

    public String getTotalIntegratedfarming() {
        return TotalIntegratedfarming;
    }

    public void setTotalIntegratedfarming(String totalIntegratedfarming) {
        TotalIntegratedfarming = totalIntegratedfarming;
    }

    public String getImprovingoverallSoilhealth() {
        return ImprovingoverallSoilhealth;
    }

    public void setImprovingoverallSoilhealth(String improvingoverallSoilhealth) {
        ImprovingoverallSoilhealth = improvingoverallSoilhealth;
    }

    public String getEfficientAndsustainableuseoftotalwater() {
        return EfficientAndsustainableuseoftotalwater;
    }

    public void setEfficientAndsustainableuseoftotalwater(String efficientAndsustainableuseoftotalwater) {
        EfficientAndsustainableuseoftotalwater = efficientAndsustainableuseoftotalwater;
    }

    public String getWaterStorageAtthebase() {
        return WaterStorageAtthebase;
    }

    public void setWaterStorageAtthebase(String waterStorageAtthebase) {
        WaterStorageAtthebase = waterStorageAtthebase;
    }

    public String getFineIrrigation() {
        return FineIrrigation;
    }

    public void setFineIrrigation(String fineIrrigation) {
        FineIrrigation = fineIrrigation;
    }

    public String getCreatingInfrastructure() {
        return CreatingInfrastructure;
    }

    public void setCreatingInfrastructure(String creatingInfrastructure) {
        CreatingInfrastructure = creatingInfrastructure;
    }

    public String getAvailabilitywaterForProtectedIrrigation() {
        return AvailabilitywaterForProtectedIrrigation;
    }

    public void setAvailabilitywaterForProtectedIrrigation(String availabilitywaterForProtectedIrrigation) {
        AvailabilitywaterForProtectedIrrigation = availabilitywaterForProtectedIrrigation;
    }

    public String getAgriculturalEquipmentCenter() {
        return AgriculturalEquipmentCenter;
    }

    public void setAgriculturalEquipmentCenter(String agriculturalEquipmentCenter) {
        AgriculturalEquipmentCenter = agriculturalEquipmentCenter;
    }

    public String getClimatefriendlyvarieties() {
        return Climatefriendlyvarieties;
    }

    public void setClimatefriendlyvarieties(String climatefriendlyvarieties) {
        Climatefriendlyvarieties = climatefriendlyvarieties;
    }

    public String getTotalSeedHubInfrastructure() {
        return TotalSeedHubInfrastructure;
    }

    public void setTotalSeedHubInfrastructure(String totalSeedHubInfrastructure) {
        TotalSeedHubInfrastructure = totalSeedHubInfrastructure;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getRegisterUnderID() {
        return RegisterUnderID;
    }

    public void setRegisterUnderID(String registerUnderID) {
        RegisterUnderID = registerUnderID;
    }

    public String getRegisteredThroughID() {
        return RegisteredThroughID;
    }

    public void setRegisteredThroughID(String registeredThroughID) {
        RegisteredThroughID = registeredThroughID;
    }

    public String getRegistrationCertifecate() {
        return RegistrationCertifecate;
    }

    public void setRegistrationCertifecate(String registrationCertifecate) {
        RegistrationCertifecate = registrationCertifecate;
    }

    public String getCategoryMasterID() {
        return CategoryMasterID;
    }

    public void setCategoryMasterID(String categoryMasterID) {
        CategoryMasterID = categoryMasterID;
    }

    public String getCastCategoryDoc() {
        return CastCategoryDoc;
    }

    public void setCastCategoryDoc(String castCategoryDoc) {
        CastCategoryDoc = castCategoryDoc;
    }

    public String getAddress1HouseNo() {
        return Address1HouseNo;
    }

    public void setAddress1HouseNo(String address1HouseNo) {
        Address1HouseNo = address1HouseNo;
    }

    public String getAddress1StreetName() {
        return Address1StreetName;
    }

    public void setAddress1StreetName(String address1StreetName) {
        Address1StreetName = address1StreetName;
    }

    public String getAddress1City_ID() {
        return Address1City_ID;
    }

    public void setAddress1City_ID(String address1City_ID) {
        Address1City_ID = address1City_ID;
    }

    public String getAddress1TalukaID() {
        return Address1TalukaID;
    }

    public void setAddress1TalukaID(String address1TalukaID) {
        Address1TalukaID = address1TalukaID;
    }

    public String getAddress1Post_ID() {
        return Address1Post_ID;
    }

    public void setAddress1Post_ID(String address1Post_ID) {
        Address1Post_ID = address1Post_ID;
    }

    public String getAddress1VillageID() {
        return Address1VillageID;
    }

    public void setAddress1VillageID(String address1VillageID) {
        Address1VillageID = address1VillageID;
    }

    public String getAddress1PinCode() {
        return Address1PinCode;
    }

    public void setAddress1PinCode(String address1PinCode) {
        Address1PinCode = address1PinCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getMobileNumber2() {
        return MobileNumber2;
    }

    public void setMobileNumber2(String mobileNumber2) {
        MobileNumber2 = mobileNumber2;
    }

    public String getLandLineNumber() {
        return LandLineNumber;
    }

    public void setLandLineNumber(String landLineNumber) {
        LandLineNumber = landLineNumber;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getPanNumber() {
        return PanNumber;
    }

    /**
     * Last accessor pair. A new field needs its annotations, a constructor parameter at the
     * matching position and, to stay consistent with the rest, a getter and setter; Gson itself
     * needs only the annotated field.
     */
    public void setPanNumber(String panNumber) {
        PanNumber = panNumber;
    }
}
