/*
 * Holds the server's reply to a document upload after Gson parses the JSON, each field read from
 * the key named in its @SerializedName. Every value arrives as a string, so IDs, the upload flag
 * and the request date keep whatever text format the server sends. Any key missing from the reply
 * leaves its field null. The class only stores and returns values; nothing here interprets
 * MessageType or Message.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload_Document_Response {

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;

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
     * DocumentUploaded is kept as text, not a boolean, so callers compare its string value
     * themselves.
     */
    @SerializedName("DocumentUploaded")
    @Expose
    public String DocumentUploaded;

    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;


    @SerializedName("RequestDate")
    @Expose
    public String RequestDate;

    /**
     * The class has no no-argument constructor, so Gson can create the object without calling this
     * one. A parsed reply then gets its values straight from the JSON fields, not through these
     * assignments.
     */
    public Upload_Document_Response(String registrationID, String messageType, String message, String workReportID, String workCompletionID, String documentUploaded, String requestNo, String requestDate) {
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
