/*
 * Carries the reply after a record is inserted: a registration ID, a message and its type, work
 * report and work completion IDs, a DocumentUploaded string, and a request number and date. All
 * eight are strings that Gson fills from the keys shown, reached either directly or through a
 * getter and setter. Nothing here interprets MessageType, so the caller decides success or failure
 * from it.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Insert_Community_Response
{

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;
    /**
     * MessageType and Message are kept apart from the IDs. A reply that only reports an outcome
     * leaves the ID fields null after deserialization.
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
    @SerializedName("DocumentUploaded")
    @Expose
    public String DocumentUploaded;
    /**
     * The key here is RequestNo, while the work-commencement reply uses RequestNumber. Gson
     * matches keys exactly, so the two classes cannot read each other's request number.
     */
    @SerializedName("RequestNo")
    @Expose
    public String RequestNo;
    @SerializedName("RequestDate")
    @Expose
    public String RequestDate;
    /**
     * The eight String parameters follow field order, and swapping two IDs compiles without any
     * warning.
     */
    public Insert_Community_Response(String registrationID, String messageType, String message, String workReportID, String workCompletionID, String documentUploaded, String requestNo, String requestDate)
    {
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
