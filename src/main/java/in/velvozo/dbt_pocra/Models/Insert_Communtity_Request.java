/*
 * Holds the values for one JSON request body, built through the constructor and written out by
 * Gson. Each field's @SerializedName fixes the key it travels under, so renaming a Java field does
 * not change the payload. Every value is a String, so amounts, counts, dates and IDs go out as
 * text, and nothing here checks or converts their format.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Insert_Communtity_Request {

    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;

    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    @SerializedName("CreateDate")
    @Expose
    public String CreateDate;
    @SerializedName("ApprovalDesksevID")
    @Expose
    public String ApprovalDesksevID;
    @SerializedName("RegistrationId")
    @Expose
    public String RegistrationId;
    /**
     * Both amount fields are plain text. A value such as 1500.50 is written exactly as the caller
     * passed it, so any rounding or formatting has to happen before construction.
     */
    @SerializedName("AmtProposedestimate")
    @Expose
    public String AmtProposedestimate;
    @SerializedName("AmtproposedMB")
    @Expose
    public String AmtproposedMB;
    /**
     * The keys benificiaries and serveyNo start lowercase, unlike most keys here. Gson matches
     * keys by exact case, so these spellings must stay as they are to line up with the JSON on the
     * other side.
     */
    @SerializedName("benificiaries")
    @Expose
    public String benificiaries;

    @SerializedName("serveyNo")
    @Expose
    public String serveyNo;

    /**
     * Male, Female and SpecialCategorise are Strings, so a count of 3 is written as the JSON
     * string "3" rather than as a JSON number.
     */
    @SerializedName("Male")
    @Expose
    public String Male;
    @SerializedName("Female")
    @Expose
    public String Female;
    @SerializedName("SpecialCategorise")
    @Expose
    public String SpecialCategorise;

    /**
     * All thirteen arguments are Strings assigned by position. Swapping two of them still compiles
     * but sends each value under the other's key. A null argument leaves that field null, and a
     * Gson with default settings omits it from the output.
     */
    public Insert_Communtity_Request(String securityKey, String requestNo, String applicationID, String createDate, String approvalDesksevID, String registrationId, String amtProposedestimate, String amtproposedMB, String benificiaries, String serveyNo, String male, String female, String specialCategorise) {
        SecurityKey = securityKey;
        RequestNo = requestNo;
        ApplicationID = applicationID;
        CreateDate = createDate;
        ApprovalDesksevID = approvalDesksevID;
        RegistrationId = registrationId;
        AmtProposedestimate = amtProposedestimate;
        AmtproposedMB = amtproposedMB;
        this.benificiaries = benificiaries;
        this.serveyNo = serveyNo;
        Male = male;
        Female = female;
        SpecialCategorise = specialCategorise;
    }

    /**
     * The getters and setters read and write the same public fields, so direct field access and
     * the accessors always see the same state.
     */
    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getApprovalDesksevID() {
        return ApprovalDesksevID;
    }

    public void setApprovalDesksevID(String approvalDesksevID) {
        ApprovalDesksevID = approvalDesksevID;
    }

    public String getRegistrationId() {
        return RegistrationId;
    }

    public void setRegistrationId(String registrationId) {
        RegistrationId = registrationId;
    }

    public String getAmtProposedestimate() {
        return AmtProposedestimate;
    }

    public void setAmtProposedestimate(String amtProposedestimate) {
        AmtProposedestimate = amtProposedestimate;
    }

    public String getAmtproposedMB() {
        return AmtproposedMB;
    }

    public void setAmtproposedMB(String amtproposedMB) {
        AmtproposedMB = amtproposedMB;
    }

    public String getBenificiaries() {
        return benificiaries;
    }

    public void setBenificiaries(String benificiaries) {
        this.benificiaries = benificiaries;
    }

    public String getServeyNo() {
        return serveyNo;
    }

    public void setServeyNo(String serveyNo) {
        this.serveyNo = serveyNo;
    }

    public String getMale() {
        return Male;
    }

    public void setMale(String male) {
        Male = male;
    }

    public String getFemale() {
        return Female;
    }

    public void setFemale(String female) {
        Female = female;
    }

    public String getSpecialCategorise() {
        return SpecialCategorise;
    }

    public void setSpecialCategorise(String specialCategorise) {
        SpecialCategorise = specialCategorise;
    }
}
