/*
 * Holds one land row: survey, hectare and are values with a LandID, all given to the constructor
 * as strings. UpDateLink and File712 are extra values that only their setters fill, and they are
 * null until then.
 */
package in.velvozo.dbt_pocra.data;

public class Child {

    /**
     * The values are stored exactly as passed, with no parsing, so hectare and are stay text and
     * may be null.
     */
    public Child(String survey, String hectare, String are,String LandID) {
        this.survey = survey;
        this.hectare = hectare;
        this.are = are;
        this.LandID = LandID;
    }

    public String getUpDateLink() {
        return UpDateLink;
    }

    public void setUpDateLink(String upDateLink) {
        UpDateLink = upDateLink;
    }

    /**
     * There is no constructor argument for this, so getUpDateLink returns null until setUpDateLink
     * is called.
     */
    private String UpDateLink;
    private String LandID;

    public String getLandID() {
        return LandID;
    }

    public void setLandID(String landID) {
        LandID = landID;
    }

    private String survey;

    public String getFile712() {
        return File712;
    }

    public void setFile712(String file712) {
        File712 = file712;
    }

    private String File712;
    private String hectare;
    private String are;

    public String getSurvey() {
        return survey;
    }

    public void setSurvey(String survey) {
        this.survey = survey;
    }

    public String getHectare() {
        return hectare;
    }

    public void setHectare(String hectare) {
        this.hectare = hectare;
    }

    public String getAre() {
        return are;
    }

    public void setAre(String are) {
        this.are = are;
    }
}
