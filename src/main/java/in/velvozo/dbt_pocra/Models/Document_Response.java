/*
 * Describes one document type from a reply, with its name, a desk-wise ID string and an Error
 * string. Gson maps each to the key shown, and each is exposed through a getter and setter.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Response
{
    @SerializedName("DocumentTypeName")
    @Expose
    public String DocumentTypeName;
    @SerializedName("DeskWiseDocumentID")
    @Expose
    public String DeskWiseDocumentID;
    /**
     * Error sits beside the data fields in the same object, so one entry can carry both a name and
     * an error. The caller decides which one governs.
     */
    @SerializedName("Error")
    @Expose
    public String Error;

    public Document_Response(String documentTypeName, String deskWiseDocumentID, String error) {
        DocumentTypeName = documentTypeName;
        DeskWiseDocumentID = deskWiseDocumentID;
        Error = error;
    }

    public String getDocumentTypeName() {
        return DocumentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        DocumentTypeName = documentTypeName;
    }

    public String getDeskWiseDocumentID() {
        return DeskWiseDocumentID;
    }

    public void setDeskWiseDocumentID(String deskWiseDocumentID) {
        DeskWiseDocumentID = deskWiseDocumentID;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }


}
