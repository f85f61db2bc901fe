/*
 * Carries one queued sanction update as seven strings: application, work report, updating
 * registration id, status, reason, amount and log text. DatabaseHandler4 writes it to its
 * updateSanctionDesk4 table and rebuilds it from a row through the constructor.
 */
package in.velvozo.dbt_pocra.data;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object works with default Java serialization.
 */
public class UpdateSanction implements Serializable {
    
    private String applicationid;
    private String workreport_id;
    private String updatebyregid;
    private String application_status_id;
    private String reasonid;
    /**
     * Amount is held as text, the same as in the TotalAmountByVCRMC column it is stored in, so a
     * caller must parse it before doing arithmetic.
     */
    private String total_amount_by_vcrmc;
    private String logDetails;
    
    /**
     * This is the only constructor, so all seven values are needed up front.
     * getAllUpdatedSanctionDesk4 passes cursor columns 0 to 6 in exactly this parameter order.
     * Because all parameters are Strings, reordering them still compiles but mixes up the stored
     * values.
     */
    public UpdateSanction(String applicationid, String workreport_id, String updatebyregid, String application_status_id, String reasonid, String total_amount_by_vcrmc, String logDetails) {
        this.applicationid = applicationid;
        this.workreport_id = workreport_id;
        this.updatebyregid = updatebyregid;
        this.application_status_id = application_status_id;
        this.reasonid = reasonid;
        this.total_amount_by_vcrmc = total_amount_by_vcrmc;
        this.logDetails = logDetails;

    }

    public String getApplicationid() {
        return applicationid;
    }

    public void setApplicationid(String applicationid) {
        this.applicationid = applicationid;
    }

    public String getWorkreport_id() {
        return workreport_id;
    }

    public void setWorkreport_id(String workreport_id) {
        this.workreport_id = workreport_id;
    }

    public String getUpdatebyregid() {
        return updatebyregid;
    }

    public void setUpdatebyregid(String updatebyregid) {
        this.updatebyregid = updatebyregid;
    }

    public String getApplication_status_id() {
        return application_status_id;
    }

    public void setApplication_status_id(String application_status_id) {
        this.application_status_id = application_status_id;
    }

    public String getReasonid() {
        return reasonid;
    }

    public void setReasonid(String reasonid) {
        this.reasonid = reasonid;
    }

    public String getTotal_amount_by_vcrmc() {
        return total_amount_by_vcrmc;
    }

    public void setTotal_amount_by_vcrmc(String total_amount_by_vcrmc) {
        this.total_amount_by_vcrmc = total_amount_by_vcrmc;
    }

    public String getLogDetails() {
        return logDetails;
    }

    public void setLogDetails(String logDetails) {
        this.logDetails = logDetails;
    }
}
