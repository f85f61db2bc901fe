/*
 * Holds one activity record as text: activity, component, sub-component and beneficiary-type IDs,
 * display names, an image path, a land-required value and subsidy figures. It implements
 * Serializable, so a whole instance can go into an Intent extra or Bundle. Every field is a String
 * with a plain getter and setter and no checks.
 */
package in.velvozo.dbt_pocra.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming members changes it, and instances serialized before the change can no longer be read
 * back.
 */
public class Activities implements Serializable {
    private String ActivityName;
    private String ComponentID;
    private String SubComponentID;
    private String ActivityID;
    private String BeneficiaryTypesID;
    /**
     * This is kept as given, with no format enforced, so callers decide what counts as required.
     */
    private String LandRequired;
    private String ActivityCode;
    private String ActivityImagePath;
    private String ComponentName;
    private String SubComponentName;
    /**
     * SubsidyAmt, MaxSubsidyAmt and SubsidyPer are stored as text, so callers must parse them
     * before any arithmetic and must handle null or non-numeric values.
     */
    private String SubsidyAmt;
    private String MaxSubsidyAmt;
    private String SubsidyPer;

    /**
     * There is no constructor, so every getter returns null until its setter has been called.
     */
    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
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

    public String getLandRequired() {
        return LandRequired;
    }

    public void setLandRequired(String landRequired) {
        LandRequired = landRequired;
    }

    public String getActivityCode() {
        return ActivityCode;
    }

    public void setActivityCode(String activityCode) {
        ActivityCode = activityCode;
    }

    public String getActivityImagePath() {
        return ActivityImagePath;
    }

    public void setActivityImagePath(String activityImagePath) {
        ActivityImagePath = activityImagePath;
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

    public String getSubsidyAmt() {
        return SubsidyAmt;
    }

    public void setSubsidyAmt(String subsidyAmt) {
        SubsidyAmt = subsidyAmt;
    }

    public String getMaxSubsidyAmt() {
        return MaxSubsidyAmt;
    }

    public void setMaxSubsidyAmt(String maxSubsidyAmt) {
        MaxSubsidyAmt = maxSubsidyAmt;
    }

    public String getSubsidyPer() {
        return SubsidyPer;
    }

    public void setSubsidyPer(String subsidyPer) {
        SubsidyPer = subsidyPer;
    }
}
