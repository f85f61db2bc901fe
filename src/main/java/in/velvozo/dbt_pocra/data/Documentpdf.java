/*
 * Holds one document record whose file is referenced by the string in pdfFile rather than held as
 * an image. A single constructor fills the identifying, descriptive and coordinate fields.
 * workCompletionID, documentUploaded, requestNumber and regId start null and are filled only
 * through their setters. Every field has a public getter and setter, so any value can be replaced
 * after construction.
 */
package in.velvozo.dbt_pocra.data;

public class Documentpdf {

    private String workCompletionID;
    private String id;
    private String docTypes;
    private String docLevels;
    private String documentDetails;
    private String completionDate;
    private String documentUploaded;
    /**
     * Latitude and longitude are plain strings; no parsing or range checks happen here.
     */
    private String latitudeMap;
    private String longitudeMap;
    private String applicationID;
    private String requestNumber;
    /**
     * Stored exactly as given; the class neither opens, reads nor checks the value behind it.
     */
    private String pdfFile;
    private String regId;

    /**
     * Takes applicationID but not workCompletionID, so a caller that needs the latter must call
     * setWorkCompletionID afterwards. documentUploaded likewise stays null unless it is set.
     */
    public Documentpdf(String id, String applicationID, String docTypes, String docLevels, String documentDetails, String completionDate, String pdfFile, String latitudeMap, String longitudeMap) {
        this.id = id;
        this.applicationID = applicationID;
        this.docTypes = docTypes;
        this.docLevels = docLevels;
        this.documentDetails = documentDetails;
        this.completionDate = completionDate;
        this.pdfFile = pdfFile;
        this.latitudeMap = latitudeMap;
        this.longitudeMap = longitudeMap;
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

    public void setWorkCompletionID(String workCompletionID) {
        this.workCompletionID = workCompletionID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getDocTypes() {
        return docTypes;
    }

    public void setDocTypes(String docTypes) {
        this.docTypes = docTypes;
    }

    public String getDocLevels() {
        return docLevels;
    }

    public void setDocLevels(String docLevels) {
        this.docLevels = docLevels;
    }

    public String getDocumentDetails() {
        return documentDetails;
    }

    public void setDocumentDetails(String documentDetails) {
        this.documentDetails = documentDetails;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public String getDocumentUploaded() {
        return documentUploaded;
    }

    public void setDocumentUploaded(String documentUploaded) {
        this.documentUploaded = documentUploaded;
    }

    public String getLatitudeMap() {
        return latitudeMap;
    }

    public void setLatitudeMap(String latitudeMap) {
        this.latitudeMap = latitudeMap;
    }

    public String getLongitudeMap() {
        return longitudeMap;
    }

    public void setLongitudeMap(String longitudeMap) {
        this.longitudeMap = longitudeMap;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
    }
}
