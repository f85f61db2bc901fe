/*
 * Carries one row of summary data in one of three shapes, chosen by constructor: a key/value pair,
 * a single application ID, or an empty object filled through setters. The setters cover
 * applications, district and the float percentage.
 */
package in.velvozo.dbt_pocra.data;

public class Data {
    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This form sets only key and value. applicationid, applications and district stay null and
     * per stays 0.
     */
    public Data(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private String applicationid;

    public String getApplicationid() {
        return applicationid;
    }

    public void setApplicationid(String applicationid) {
        this.applicationid = applicationid;
    }

    /**
     * This form sets only applicationid. key and value stay null, so getKey and getValue return
     * null.
     */
    public Data(String applicationid) {
        this.applicationid = applicationid;
    }

    public Data() {
    }

    private String key;
    private String value;
    private String applications;
    private String district;
    /**
     * Being a primitive float, per reads 0.0f until it is set, while the unset String fields read
     * null.
     */
    private float per;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getApplications() {
        return applications;
    }

    public void setApplications(String applications) {
        this.applications = applications;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public float getPer() {
        return per;
    }

    public void setPer(float per) {
        this.per = per;
    }
}
