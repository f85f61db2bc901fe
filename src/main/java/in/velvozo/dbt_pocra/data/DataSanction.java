/*
 * Holds one row of sanction summary data: a key/value pair from the constructor, or an empty
 * object whose applications, district and float percentage are filled through setters. Unset
 * strings read null.
 */
package in.velvozo.dbt_pocra.data;

public class DataSanction {
    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DataSanction(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public DataSanction() {
    }

    private String key;
    private String value;
    private String applications;
    private String district;
    /**
     * per is a primitive float and defaults to 0.0f when never set, so a 0 here cannot be told
     * apart from a missing value.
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
