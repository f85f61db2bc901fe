/*
 * Holds the values Gson reads from a JSON reply, one public String per key. Gson matches each key
 * exactly as written in its @SerializedName. A key missing from a given reply leaves its field
 * null, so one object can come back with any subset of these values filled. The getters and
 * setters only read or overwrite the same public fields, with no checks, so direct access and
 * accessors see identical state.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Add_Data_Response {
    /**
     * Key matching is case-sensitive: a reply that sends "registrationID" instead of
     * "RegistrationID" would leave this field null.
     */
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
     * Kept as a String, yet Gson's String adapter still reads a JSON number or boolean under this
     * key into its text, so a reply value of true arrives as "true".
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
     * For building an instance by hand; arguments are stored exactly as given, null included. When
     * parsing, Gson finds no no-arg constructor and normally creates the object without running
     * any constructor, so logic placed here would not run for parsed replies.
     */
    public Add_Data_Response(String registrationID, String messageType, String message, String workReportID, String workCompletionID, String documentUploaded, String requestNo, String requestDate) {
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
