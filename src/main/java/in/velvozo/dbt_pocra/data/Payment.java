/*
 * Holds one payment request as strings: request number and date, beneficiary and approved amounts,
 * activity data, the application ID and the approval stages. Two constructors fill different
 * subsets, one with request and activity details and one with amounts and approval stages. Fields
 * that a constructor skips stay null until their setters run, and ActivityImage and
 * ApplicationDate have no constructor argument at all. The class is Serializable and every field
 * is a String, so the whole object can go through Java serialization.
 */
package in.velvozo.dbt_pocra.data;

import java.io.Serializable;

    public class Payment implements Serializable {
        private String requestNumber;
        private String requestDate;
        /**
         * Amounts are kept as text, and nothing here parses or sums them. Any arithmetic on
         * totalAmtByBen or finalAmtApproved needs a conversion by the caller, which must handle
         * blank or non-numeric strings.
         */
        private String totalAmtByBen;
        private String finalAmtApproved;
        private String btnFarmer;
        private String workReportID;
        private String activity;
        private String activityCode;
        private String ActivityImage;
        private String applicationID;
        /**
         * These capitalised fields are assigned in their setters without this., which works only
         * because the parameter names start lower-case and so do not shadow them.
         */
        private String ApprovalStagesFarmer;
        private String ApprovalStage;
        private String ApplicationDate;

        /**
         * Leaves ApprovalStagesFarmer, ApprovalStage, ActivityImage and ApplicationDate null.
         */
        public Payment(String requestNumber, String requestDate, String totalAmtByBen, String finalAmtApproved, String btnFarmer, String workReportID, String activity, String activityCode, String applicationID) {
            this.requestNumber = requestNumber;
            this.requestDate = requestDate;
            this.totalAmtByBen = totalAmtByBen;
            this.finalAmtApproved = finalAmtApproved;
            this.btnFarmer = btnFarmer;
            this.workReportID = workReportID;
            this.activity = activity;
            this.activityCode = activityCode;
            this.applicationID = applicationID;

        }

        /**
         * Leaves requestDate, btnFarmer, workReportID, activity, activityCode and applicationID
         * null, so getApplicationID returns null on payments built this way until setApplicationID
         * is called.
         */
        public Payment(String requestNumber, String totalAmtByBen, String finalAmtApproved, String ApprovalStagesFarmer, String ApprovalStage) {
            this.requestNumber = requestNumber;
            this.totalAmtByBen = totalAmtByBen;
            this.finalAmtApproved = finalAmtApproved;
            this.ApprovalStagesFarmer = ApprovalStagesFarmer;
            this.ApprovalStage = ApprovalStage;

        }

        public void setRequestNumber(String requestNumber) {
            this.requestNumber = requestNumber;
        }

        public void setRequestDate(String requestDate) {
            this.requestDate = requestDate;
        }


        public void setFinalAmtApproved(String finalAmtApproved) {
            this.finalAmtApproved = finalAmtApproved;
        }


        public void setBtnFarmer(String btnFarmer) {
            this.btnFarmer = btnFarmer;
        }

        public void setWorkReportID(String workReportID) {
            this.workReportID = workReportID;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setActivityCode(String activityCode) {
            this.activityCode = activityCode;
        }

        public void setApplicationID(String applicationID) {
            this.applicationID = applicationID;
        }

        public void setApprovalStagesFarmer(String approvalStagesFarmer) {
            ApprovalStagesFarmer = approvalStagesFarmer;
        }

        public void setApprovalStage(String approvalStage) {
            ApprovalStage = approvalStage;
        }

        public String getApplicationDate() {
            return ApplicationDate;
        }

        public void setApplicationDate(String applicationDate) {
            ApplicationDate = applicationDate;
        }

        public String getApprovalStagesFarmer() {
            return ApprovalStagesFarmer;
        }

        public String getApprovalStage() {
            return ApprovalStage;
        }

        public void setTotalAmtByBen(String totalAmtByBen) {
            this.totalAmtByBen = totalAmtByBen;
        }

        public String getApplicationID() {
            return applicationID;
        }

        public String getRequestNumber() {
            return requestNumber;
        }

        public String getRequestDate() {
            return requestDate;
        }

        public String getTotalAmtByBen() {
            return totalAmtByBen;
        }

        public String getFinalAmtApproved() {
            return finalAmtApproved;
        }

        public String getBtnFarmer() {
            return btnFarmer;
        }

        public String getWorkReportID() {
            return workReportID;
        }

        public String getActivity() {
            return activity;
        }

        public String getActivityCode() {
            return activityCode;
        }

        public String getActivityImage() {
            return ActivityImage;
        }

        public void setActivityImage(String activityImage) {
            ActivityImage = activityImage;
        }
}
