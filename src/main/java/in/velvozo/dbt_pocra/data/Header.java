/*
 * Carries one land-holding entry: an account, an area split into hectare and are, and the
 * district, taluka and village names, all set by the one constructor. The matching IDs, the update
 * link, the FileFORM8A value and LandID have no constructor argument and stay null until their
 * setters run. All values are strings, and nothing here converts or validates them.
 */
package in.velvozo.dbt_pocra.data;

/**
 * The class for {@link Header} data model.
 *
 */

public class Header {

    private String account;
    private String hectare;
    private String are;
    private String district;
    private String taluka;
    private String village;
    /**
     * The ID fields are separate from the name fields, so a name and its ID can be set
     * independently. Nothing in this class keeps them in step.
     */
    private String City_ID;
    private String TalukaID;
    private String VillageID;
    private String UpDateLink;
    private String FileFORM8A;
    private String LandID;

    /**
     * hectare and are arrive as separate strings. The class never combines or converts them, so
     * any total area is for the caller to compute.
     */
    public Header(String account, String hectare, String are, String district, String taluka, String village) {
        this.account = account;
        this.hectare = hectare;
        this.are = are;
        this.district = district;
        this.taluka = taluka;
        this.village = village;
    }

    public String getUpDateLink() {
        return UpDateLink;
    }

    public void setUpDateLink(String upDateLink) {
        UpDateLink = upDateLink;
    }

    public String getLandID() {
        return LandID;
    }

    public void setLandID(String landID) {
        LandID = landID;
    }

    public String getFileFORM8A() {
        return FileFORM8A;
    }

    public void setFileFORM8A(String fileFORM8A) {
        FileFORM8A = fileFORM8A;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getCity_ID() {
        return City_ID;
    }

    public void setCity_ID(String city_ID) {
        City_ID = city_ID;
    }

    public String getTalukaID() {
        return TalukaID;
    }

    public void setTalukaID(String talukaID) {
        TalukaID = talukaID;
    }

    public String getVillageID() {
        return VillageID;
    }

    public void setVillageID(String villageID) {
        VillageID = villageID;
    }
}
