/*
 * Carries one inspection image record as JSON fields for Gson to read or write. It pairs the image
 * and document text with map coordinates, the IDs the record belongs to and a date. All seven
 * values are Strings kept exactly as given, with no parsing of the coordinates or the date.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inspection_Image_Desk_5 {

    @SerializedName("CommunityID")
    @Expose
    public String CommunityID;
    /**
     * Longitude and latitude are separate string keys, so a point such as 19.07, 72.87 has to be
     * split across LatitudeMap and LongitudeMap. The constructor takes longitude second and
     * latitude fourth.
     */
    @SerializedName("LongitudeMap")
    @Expose
    public String LongitudeMap;
    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;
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
     * The key date is lowercase, unlike the other keys here, and Gson matches it by exact case.
     */
    @SerializedName("date")
    @Expose
    public String date;

    public Inspection_Image_Desk_5(String communityID, String longitudeMap, String documentDetails, String latitudeMap, String inspectionImage, String applicationID, String date) {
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
