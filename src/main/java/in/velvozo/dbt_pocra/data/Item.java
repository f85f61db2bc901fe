/*
 * Holds one item of captured or listed data: titles, a remark, file and URL paths, coordinates,
 * registration and application IDs, an address, a PDF URL and an optional Bitmap. Four
 * constructors serve different uses, and each sets only its own subset; every other field stays
 * null until a setter runs. No constructor sets id or address, so they are reachable only through
 * setId and setAddress.
 */
package in.velvozo.dbt_pocra.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable; the Bitmap field is transient, so it is not carried through Java serialization
 * and is null on a deserialized Item.
 */
public class Item implements Serializable {

    private String id;
    private String titleId;
    private String title;
    private String location;
    private String remark;

    private String filePath;
    private String urlPath;
    /**
     * These coordinate fields start with a capital letter. Their setters assign them without
     * this., which works only because the setter parameters start lower-case and so do not shadow
     * them.
     */
    private String LatitudeMap;
    private String LongitudeMap;
    private String registrationID;
    private String applicationID;
    private String address;
    private transient Bitmap bitmap;
    private String pdfUrl;
    private String paymentStatusId;
    private String paymentStatusName;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Item() {

    }

    /**
     * Sets the display title and location with the paths and coordinates. titleId, registrationID,
     * applicationID and pdfUrl stay null.
     */
    public Item(Bitmap bitmap, String title, String location, String remark, String filePath, String urlPath, String LatitudeMap, String LongitudeMap) {
        this.bitmap = bitmap;
        this.title = title;
        this.location = location;
        this.remark = remark;
        this.filePath = filePath;
        this.urlPath = urlPath;
        this.LatitudeMap = LatitudeMap;
        this.LongitudeMap = LongitudeMap;
    }

    /**
     * Sets the same fields as the Bitmap constructor above but leaves bitmap null.
     */
    public Item(String title, String location, String remark, String filePath, String urlPath, String LatitudeMap, String LongitudeMap) {
        this.title = title;
        this.location = location;
        this.remark = remark;
        this.filePath = filePath;
        this.urlPath = urlPath;
        this.LatitudeMap = LatitudeMap;
        this.LongitudeMap = LongitudeMap;
    }

    /**
     * Sets titleId rather than title and adds registrationID, applicationID and pdfUrl. title,
     * location and filePath stay null, so getTitle returns null on items built this way.
     */
    public Item(Bitmap bitmap, String titleId, String remark, String LatitudeMap, String LongitudeMap, String registrationID, String applicationID, String urlPath, String pdfUrl) {
        this.bitmap = bitmap;
        this.titleId = titleId;
        this.remark = remark;
        this.LatitudeMap = LatitudeMap;
        this.LongitudeMap = LongitudeMap;
        this.registrationID = registrationID;
        this.applicationID = applicationID;
        this.urlPath = urlPath;
        this.pdfUrl = pdfUrl;
    }

    /**
     * Sets only the id and title pair. All paths, coordinates, IDs and the bitmap stay null.
     */
    public Item(String titleId, String title) {
        this.titleId = titleId;
        this.title = title;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public void setLatitudeMap(String latitudeMap) {
        LatitudeMap = latitudeMap;
    }

    public void setLongitudeMap(String longitudeMap) {
        LongitudeMap = longitudeMap;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getRemark() {
        return remark;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLatitudeMap() {
        return LatitudeMap;
    }

    public String getLongitudeMap() {
        return LongitudeMap;
    }
}
