/*
 * Holds one post-payment application entry: the application ID, farmer name, mobile number,
 * activity, village, taluka and payment date, all as strings. It has only the implicit default
 * constructor, so every field is null until its setter runs. Nothing here checks any format,
 * including the mobile number and the date.
 */
package in.velvozo.dbt_pocra.data;

public class PostPaymentApplication {
    private String applicationID;
    private String nameOfFarmer;
    private String mobileNo;
    private String activityName;
    private String village;
    private String taluka;
    private String dateOfPayment;

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getNameOfFarmer() {
        return nameOfFarmer;
    }

    public void setNameOfFarmer(String nameOfFarmer) {
        this.nameOfFarmer = nameOfFarmer;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getDateOfPayment() {
        return dateOfPayment;
    }

    public void setDateOfPayment(String dateOfPayment) {
        this.dateOfPayment = dateOfPayment;
    }
}
