/*
 * Has the same four string fields and keys as Document_Level_Response (KeyID, Value, Message and
 * Error), so one JSON reply could fill either class.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Type_Response {
    @SerializedName("KeyID")
    @Expose
    public String KeyID;
    @SerializedName("Value")
    @Expose
    public String Value;
    @SerializedName("Message")
    @Expose
    public String Message;
    @SerializedName("Error")
    @Expose
    public String Error;

    /**
     * The constructor order is key, value, message, error. Because all four are strings, a swapped
     * argument compiles without any warning.
     */
    public Document_Type_Response(String keyID, String value, String message, String error) {
        KeyID = keyID;
        Value = value;
        Message = message;
        Error = error;
    }

    public String getKeyID() {
        return KeyID;
    }

    public void setKeyID(String keyID) {
        KeyID = keyID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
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
