/*
 * Holds one key-value entry from a reply, plus Message and Error strings. Gson fills all four from
 * the named keys, and nothing here interprets them.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Level_Response {
    /**
     * KeyID and Value are plain strings with no link enforced between them. Nothing checks Error
     * before the entry is used, so the caller must inspect Error and Message itself to tell a
     * failed reply from data.
     */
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

    public Document_Level_Response(String keyID, String value, String message, String error) {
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
