/*
 * Describes one uploaded document with its type, details, completion date, stored path,
 * coordinates, address text and an error text. All are Strings that Gson maps to the keys in
 * @SerializedName. The full constructor sets all nine fields; the second sets only the two
 * coordinates and leaves the other seven null.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload_Document {
    @SerializedName("FPOGeofencingID")
    @Expose
    public String FPOGeofencingID;

    @SerializedName("DocumentType")
    @Expose
    public String DocumentType;
    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;

    @SerializedName("CompletionDate")
    @Expose
    public String CompletionDate;
    @SerializedName("DocumentUploadedPath")
    @Expose
    public String DocumentUploadedPath;

    /**
     * This key is lower-case "latitude" while the next is "Longitude" with a capital. Gson matches
     * keys case-sensitively, so both must stay as written, and the Java field names carry the same
     * difference.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("Longitude")
    @Expose
    public String Longitude;
    @SerializedName("CoordinateAddress")
    @Expose
    public String CoordinateAddress;
    /**
     * The field named Error is a String. Inside this class, Error in an expression means this
     * field, while in a type position it still names java.lang.Error.
     */
    @SerializedName("Error")
    @Expose
    public String Error;

    /**
     * Arguments follow field order. FPOGeofencingID and latitude share their parameter's exact
     * name, so they need this.; the other fields differ from their parameters in case and are
     * assigned bare.
     */
    public Upload_Document(String FPOGeofencingID, String documentType, String documentDetails, String completionDate, String documentUploadedPath, String latitude, String longitude, String coordinateAddress,String error) {
        this.FPOGeofencingID = FPOGeofencingID;
        DocumentType = documentType;
        DocumentDetails = documentDetails;
        CompletionDate = completionDate;
        DocumentUploadedPath=documentUploadedPath;
        this.latitude = latitude;
        Longitude = longitude;
        CoordinateAddress = coordinateAddress;
        Error = error;
    }

    /**
     * Builds a coordinates-only instance, leaving the seven other fields null. With default Gson
     * settings it serialises to just the two coordinate keys. Here the parameter is named
     * Longitude, the same as the field, so both lines need this.
     */
    public Upload_Document(String latitude,String Longitude) {
        this.latitude = latitude;
        this.Longitude = Longitude;

    }

    public String getFPOGeofencingID() {
        return FPOGeofencingID;
    }

    public void setFPOGeofencingID(String FPOGeofencingID) {
        this.FPOGeofencingID = FPOGeofencingID;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public String getDocumentDetails() {
        return DocumentDetails;
    }

    public void setDocumentDetails(String documentDetails) {
        DocumentDetails = documentDetails;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getDocumentUploadedPath() {
        return DocumentUploadedPath;
    }

    public void setDocumentUploadedPath(String documentUploadedPath) {
        DocumentUploadedPath = documentUploadedPath;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The accessors use the capitalised field; accessor names have no effect on the JSON keys.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getCoordinateAddress() {
        return CoordinateAddress;
    }

    public void setCoordinateAddress(String coordinateAddress) {
        CoordinateAddress = coordinateAddress;
    }

    /**
     * Returns null unless the full constructor, setError or the parsed JSON supplied a value.
     */
    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
