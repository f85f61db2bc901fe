/*
 * Holds one document record as plain strings, plus an optional in-memory Bitmap for an inspection
 * photo. Five constructors fill different subsets of the fields, and anything a constructor does
 * not take stays null until a setter supplies it. Only id, workCompletionID, regId, requestNumber
 * and inspectionImage have setters, so the type, level, details, date, upload and coordinate
 * values are fixed once the object is built. The class does not implement Serializable.
 */
package in.velvozo.dbt_pocra.data;

import android.graphics.Bitmap;

public class Document {

    /**
     * Set by the constructors whose first parameter is id, or by setId; the two constructors that
     * start with workCompletionID leave it null.
     */
    private String id;
    /**
     * regId and requestNumber take no constructor argument, so they are null until setRegId or
     * setRequestNumber is called.
     */
    private String regId;
    private String requestNumber;
    private String applicationID;
    private String workCompletionID;
    private String docTypes;
    private String docLevels;
    private String documentDetails;
    private String completionDate;
    private String documentUploaded;
    /**
     * Coordinates are kept as the strings passed in; nothing in this class parses or range-checks
     * them.
     */
    private String latitudeMap;
    private String longitudeMap;

    /**
     * Filled only by the constructor that takes a Bitmap or by setInspectionImage; every other
     * constructor leaves it null, so callers of getInspectionImage must handle null.
     */
    private Bitmap inspectionImage;

    public Document(String workCompletionID, String docTypes, String docLevels, String documentDetails, String completionDate, String documentUploaded) {
        this.workCompletionID = workCompletionID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.documentUploaded = documentUploaded;
    }
    public Document(String workCompletionID, String docTypes, String docLevels, String documentDetails, String completionDate, String documentUploaded, String latitudeMap, String longitudeMap) {
        this.workCompletionID = workCompletionID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.documentUploaded = documentUploaded;
        this.latitudeMap = latitudeMap;
        this.longitudeMap = longitudeMap;
    }

    /**
     * The only constructor that takes an image. It stores applicationID instead of
     * workCompletionID and sets no documentUploaded, so both of those stay null on objects built
     * this way.
     */
    public Document(String id, String applicationID, String docTypes, String docLevels, String documentDetails, String completionDate, Bitmap imageBitmap, String latitudeMap, String longitudeMap) {
        this.id = id;
        this.applicationID = applicationID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.latitudeMap = latitudeMap;
        this.longitudeMap = longitudeMap;
        this.inspectionImage = imageBitmap;
    }

    /**
     * Takes the same values as the constructor that follows except the coordinates, which stay
     * null here.
     */
    public Document(String id, String workCompletionID, String docTypes, String docLevels, String documentDetails, String completionDate, String documentUploaded) {
        this.id = id;
        this.workCompletionID = workCompletionID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.documentUploaded = documentUploaded;
    }

    public Document(String id, String workCompletionID, String docTypes, String docLevels, String documentDetails, String completionDate, String documentUploaded, String latitudeMap, String longitudeMap) {
        this.id = id;
        this.workCompletionID = workCompletionID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.documentUploaded = documentUploaded;
        this.latitudeMap = latitudeMap;
        this.longitudeMap = longitudeMap;
    }

    public Bitmap getInspectionImage() {
        return inspectionImage;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getLatitudeMap() {
        return latitudeMap;
    }

    public String getLongitudeMap() {
        return longitudeMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkCompletionID() {
        return workCompletionID;
    }

    public String getDocTypes() {
        return docTypes;
    }

    public String getDocLevels() {
        return docLevels;
    }

    public String getDocumentDetails() {
        return documentDetails;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public String getDocumentUploaded() {
        return documentUploaded;
    }

    public void setWorkCompletionID(String workCompletionID) {
        this.workCompletionID = workCompletionID;
    }

    public void setInspectionImage(Bitmap inspectionImage) {
        this.inspectionImage = inspectionImage;
    }
}
