/*
 * Receives the server's reply to a request, with Gson filling the eight String fields from their
 * annotated keys. Any key absent from a given reply leaves its field null, so a reader must
 * null-check each field it uses.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update_Response {

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;
    /**
     * This class does not interpret MessageType. A check such as comparing it with a fixed value
     * happens in the caller, and equals must match the server's text exactly, case included.
     */
    @SerializedName("MessageType")
    @Expose
    public String MessageType;
    @SerializedName("Message")
    @Expose
    public String Message;

    @SerializedName("WorkReportID")
    @Expose
    public String WorkReportID;
    @SerializedName("WorkCompletionID")
    @Expose
    public String WorkCompletionID;
    /**
     * DocumentUploaded is text, not a boolean, so a caller tests it by comparing strings.
     */
    @SerializedName("DocumentUploaded")
    @Expose
    public String DocumentUploaded;
    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;
    /**
     * Kept as the server's text with no date parsing, so its format is whatever the reply
     * contains.
     */
    @SerializedName("RequestDate")
    @Expose
    public String RequestDate;

    /**
     * Takes the eight Strings in field order. Gson does not use it when parsing, so it matters
     * only for code that builds a reply by hand.
     */
    public Update_Response(String registrationID, String messageType, String message, String workReportID, String workCompletionID, String documentUploaded, String requestNo, String requestDate) {
        RegistrationID = registrationID;
        MessageType = messageType;
        Message = message;
        WorkReportID = workReportID;
        WorkCompletionID = workCompletionID;
        DocumentUploaded = documentUploaded;
        RequestNo = requestNo;
        RequestDate = requestDate;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getWorkReportID() {
        return WorkReportID;
    }

    public void setWorkReportID(String workReportID) {
        WorkReportID = workReportID;
    }

    public String getWorkCompletionID() {
        return WorkCompletionID;
    }

    public void setWorkCompletionID(String workCompletionID) {
        WorkCompletionID = workCompletionID;
    }

    public String getDocumentUploaded() {
        return DocumentUploaded;
    }

    public void setDocumentUploaded(String documentUploaded) {
        DocumentUploaded = documentUploaded;
    }

    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }
}
