/*
 * Collects the filters and paging values of a query, which Gson serializes under the key in each
 * @SerializedName. Besides a key and user ID, it carries approval status, a registration-date
 * range, component and sub-component, activity category and activity, beneficiary type, GPCode,
 * beneficiary name, page size, page number and language. Fourteen fields are Strings and
 * PageNumber is an int. PageNumber is therefore always written, while a String left null is
 * dropped under Gson's default settings. Nothing is validated or defaulted here, so every value
 * goes out exactly as set.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commencement_Of_Work_Request {
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    /**
     * The key is "UserId" with a lower-case d, unlike "UserID" in Add_Image_Request. Keys are
     * matched exactly, so the two spellings are not interchangeable.
     */
    @SerializedName("UserId")
    @Expose
    public String UserId;
    @SerializedName("ApprovalStatus")
    @Expose
    public String ApprovalStatus;
    /**
     * The date range is sent as free text; nothing here checks the format or that the From date is
     * not after the To date.
     */
    @SerializedName("FromRegistrationDate")
    @Expose
    public String FromRegistrationDate;
    @SerializedName("ToRegistrationDate")
    @Expose
    public String ToRegistrationDate;
    @SerializedName("ComponentID")
    @Expose
    public String ComponentID;
    @SerializedName("SubComponentID")
    @Expose
    public String SubComponentID;
    @SerializedName("ActivityCategoryID")
    @Expose
    public String ActivityCategoryID;
    @SerializedName("ActivityID")
    @Expose
    public String ActivityID;
    @SerializedName("BeneficiaryTypesID")
    @Expose
    public String BeneficiaryTypesID;
    @SerializedName("GPCode")
    @Expose
    public String GPCode;
    @SerializedName("BeneficiaryName")
    @Expose
    public String BeneficiaryName;
    /**
     * PageSize is a String but PageNumber is an int, so they serialize differently: PageSize "20"
     * with PageNumber 2 yields "PageSize":"20","PageNumber":2, the size quoted and the number
     * bare.
     */
    @SerializedName("PageSize")
    @Expose
    public String PageSize;
    /**
     * As a primitive, PageNumber is never null. An object Gson builds from JSON lacking this key
     * holds 0, and serializing always writes the value, 0 included.
     */
    @SerializedName("PageNumber")
    @Expose
    public int PageNumber;
    @SerializedName("Lang")
    @Expose
    public String Lang;

    /**
     * Fifteen parameters, all Strings except pageNumber; swapping two String arguments still
     * compiles, so keep the declaration order.
     */
    public Commencement_Of_Work_Request(String securityKey, String userId, String approvalStatus,
                                       String fromRegistrationDate, String toRegistrationDate,
                                       String componentID, String subComponentID, String activityCategoryID,
                                       String activityID, String beneficiaryTypesID, String GPCode,
                                       String beneficiaryName, String pageSize, int pageNumber, String lang) {
        SecurityKey = securityKey;
        UserId = userId;
        ApprovalStatus = approvalStatus;
        FromRegistrationDate = fromRegistrationDate;
        ToRegistrationDate = toRegistrationDate;
        ComponentID = componentID;
        SubComponentID = subComponentID;
        ActivityCategoryID = activityCategoryID;
        ActivityID = activityID;
        BeneficiaryTypesID = beneficiaryTypesID;
        // this. is needed because the parameter GPCode has the field's exact name; a bare GPCode =
        // GPCode would assign the parameter to itself and leave the field null.
        this.GPCode = GPCode;
        BeneficiaryName = beneficiaryName;
        PageSize = pageSize;
        PageNumber = pageNumber;
        Lang = lang;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getFromRegistrationDate() {
        return FromRegistrationDate;
    }

    public void setFromRegistrationDate(String fromRegistrationDate) {
        FromRegistrationDate = fromRegistrationDate;
    }

    public String getToRegistrationDate() {
        return ToRegistrationDate;
    }

    public void setToRegistrationDate(String toRegistrationDate) {
        ToRegistrationDate = toRegistrationDate;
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

    public String getActivityID() {
        return ActivityID;
    }

    public void setActivityID(String activityID) {
        ActivityID = activityID;
    }

    public String getBeneficiaryTypesID() {
        return BeneficiaryTypesID;
    }

    public void setBeneficiaryTypesID(String beneficiaryTypesID) {
        BeneficiaryTypesID = beneficiaryTypesID;
    }

    public String getGPCode() {
        return GPCode;
    }

    public void setGPCode(String GPCode) {
        this.GPCode = GPCode;
    }

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public int getPageNumber() {
        return PageNumber;
    }

    /**
     * Accepts any int, zero and negatives included; no bound is applied before the value is sent.
     */
    public void setPageNumber(int pageNumber) {
        PageNumber = pageNumber;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }
}
