/*
 * Carries the server's answer to a photo upload as three strings that Gson fills by field
 * annotation; the class has no logic beyond its constructor and accessors.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one element of the answer to an inspection photo upload (SharedAPI):
 * JSON keys MessageType, Message and Error.
 */
public class Add_Image_Response {

    /**
     * Public and also behind accessors, so callers may use either; a key missing from the reply
     * leaves its field null.
     */
    @SerializedName("MessageType")
    @Expose
    public String MessageType;
    @SerializedName("Message")
    @Expose
    public String Message;
    @SerializedName("Error")
    @Expose
    public String Error;

    /**
     * Gson does not call this constructor when it parses a reply; it sets the fields directly.
     */
    public Add_Image_Response(String messageType, String message, String error) {
        MessageType = messageType;
        Message = message;
        Error = error;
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

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
