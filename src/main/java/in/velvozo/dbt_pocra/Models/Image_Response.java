/*
 * Holds one inspection image entry: an image string, the application and community IDs it belongs
 * to, a date, and a latitude and longitude. Gson takes each from the key in its @SerializedName.
 * Coordinates and date stay text, so any distance or map work needs them parsed first.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image_Response {
    @SerializedName("CommunityID")
    @Expose
    public String CommunityID;
    /**
     * Longitude is declared before latitude here and in the constructor. A caller passing latitude
     * first by habit would swap the two without a compile error.
     */
    @SerializedName("LongitudeMap")
    @Expose
    public String LongitudeMap;
    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;
    /**
     * LatitudeMap and LongitudeMap are separate strings with no range check. A value such as
     * "200.5" is accepted even though it lies outside -90 to 90.
     */
    @SerializedName("LatitudeMap")
    @Expose
    public String LatitudeMap;
    @SerializedName("InspectionImage")
    @Expose
    public String InspectionImage;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    /**
     * Unlike the other keys, date is lowercase in both the JSON and the field. The constructor and
     * setter therefore assign through this.date, which tells the field apart from the parameter of
     * the same name.
     */
    @SerializedName("date")
    @Expose
    public String date;

    public Image_Response(String communityID, String longitudeMap, String documentDetails, String latitudeMap, String inspectionImage, String applicationID, String date) {
        CommunityID = communityID;
        LongitudeMap = longitudeMap;
        DocumentDetails = documentDetails;
        LatitudeMap = latitudeMap;
        InspectionImage = inspectionImage;
        ApplicationID = applicationID;
        this.date = date;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getLongitudeMap() {
        return LongitudeMap;
    }

    public void setLongitudeMap(String longitudeMap) {
        LongitudeMap = longitudeMap;
    }

    public String getDocumentDetails() {
        return DocumentDetails;
    }

    public void setDocumentDetails(String documentDetails) {
        DocumentDetails = documentDetails;
    }

    public String getLatitudeMap() {
        return LatitudeMap;
    }

    public void setLatitudeMap(String latitudeMap) {
        LatitudeMap = latitudeMap;
    }

    public String getInspectionImage() {
        return InspectionImage;
    }

    public void setInspectionImage(String inspectionImage) {
        InspectionImage = inspectionImage;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
