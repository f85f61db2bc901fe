/*
 * One reason entry holding an ID, a code and two text variants under the keys Reasons and
 * ReasonsMr. Gson fills the fields by key and leaves any missing ones null.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reason_Response {

    @SerializedName("ReasonID")
    @Expose
    public String ReasonID;
    @SerializedName("Reasons")
    @Expose
    public String Reasons;
    @SerializedName("ReasonsMr")
    @Expose
    public String ReasonsMr;
    @SerializedName("ReasonsCode")
    @Expose
    public String ReasonsCode;

    /**
     * All four values are Strings assigned by position, so even a numeric ID or code is kept as
     * text, and 07 and 7 remain different values.
     */
    public Reason_Response(String reasonID, String reasons, String reasonsMr, String reasonsCode) {
        ReasonID = reasonID;
        Reasons = reasons;
        ReasonsMr = reasonsMr;
        ReasonsCode = reasonsCode;
    }

    public String getReasonID() {
        return ReasonID;
    }

    public void setReasonID(String reasonID) {
        ReasonID = reasonID;
    }

    public String getReasons() {
        return Reasons;
    }

    public void setReasons(String reasons) {
        Reasons = reasons;
    }

    public String getReasonsMr() {
        return ReasonsMr;
    }

    public void setReasonsMr(String reasonsMr) {
        ReasonsMr = reasonsMr;
    }

    public String getReasonsCode() {
        return ReasonsCode;
    }

    public void setReasonsCode(String reasonsCode) {
        ReasonsCode = reasonsCode;
    }
}
