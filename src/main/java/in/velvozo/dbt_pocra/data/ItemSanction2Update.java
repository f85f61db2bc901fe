/*
 * Bundles the values for one application status update: application and status IDs, two
 * comma-separated ID strings, a remark and an assignee ID. Every field starts as an empty string,
 * so a getter returns an empty string rather than null unless null is passed in through the
 * constructor or a setter.
 */
package in.velvozo.dbt_pocra.data;

public class ItemSanction2Update {
    private String id = "";
    private String applicationId = "";
    private String applicationStatusId = "";
    /**
     * Each list is held as one string. The class never splits, trims or checks the values, so a
     * value such as "3,7" is stored and returned exactly as "3,7", and the caller must build and
     * parse the list.
     */
    private String reasonidCommaSeparated = "";
    private String feasibilityRepotsidCommaSeparated = "";
    private String etRemark = "";
    private String assignToid = "";

    public ItemSanction2Update() {

    }

    /**
     * Sets every field except id, which keeps its empty-string default until setId is called.
     */
    public ItemSanction2Update(String applicationId, String applicationStatusId, String reasonidCommaSeparated, String feasibilityRepotsidCommaSeparated, String etRemark, String assignToid) {
        this.applicationId = applicationId;
        this.applicationStatusId = applicationStatusId;
        this.reasonidCommaSeparated = reasonidCommaSeparated;
        this.feasibilityRepotsidCommaSeparated = feasibilityRepotsidCommaSeparated;
        this.etRemark = etRemark;
        this.assignToid = assignToid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationStatusId() {
        return applicationStatusId;
    }

    public void setApplicationStatusId(String applicationStatusId) {
        this.applicationStatusId = applicationStatusId;
    }

    public String getReasonidCommaSeparated() {
        return reasonidCommaSeparated;
    }

    public void setReasonidCommaSeparated(String reasonidCommaSeparated) {
        this.reasonidCommaSeparated = reasonidCommaSeparated;
    }

    public String getFeasibilityRepotsidCommaSeparated() {
        return feasibilityRepotsidCommaSeparated;
    }

    public void setFeasibilityRepotsidCommaSeparated(String feasibilityRepotsidCommaSeparated) {
        this.feasibilityRepotsidCommaSeparated = feasibilityRepotsidCommaSeparated;
    }

    public String getEtRemark() {
        return etRemark;
    }

    public void setEtRemark(String etRemark) {
        this.etRemark = etRemark;
    }

    public String getAssignToid() {
        return assignToid;
    }

    public void setAssignToid(String assignToid) {
        this.assignToid = assignToid;
    }
}
