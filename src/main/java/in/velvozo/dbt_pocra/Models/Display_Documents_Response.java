/*
 * Carries one document entry from a reply: an ID, a details string and an upload path. Gson fills
 * each from the key in its @SerializedName, and each can be read directly or through its getter
 * and setter.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Display_Documents_Response
{
    @SerializedName("CommunityID")
    @Expose
    public String CommunityID;

    @SerializedName("DocumentDetails")
    @Expose
    public String DocumentDetails;
    /**
     * The key DocumentUplodadpath must stay spelled exactly as it is here, because Gson matches it
     * character for character. The path is stored as text and is not checked or resolved.
     */
    @SerializedName("DocumentUplodadpath")
    @Expose
    public String DocumentUplodadpath;

    public Display_Documents_Response(String communityID, String documentDetails, String documentUplodadpath) {
        CommunityID = communityID;
        DocumentDetails = documentDetails;
        DocumentUplodadpath = documentUplodadpath;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getDocumentDetails() {
        return DocumentDetails;
    }

    public void setDocumentDetails(String documentDetails) {
        DocumentDetails = documentDetails;
    }

    public String getDocumentUplodadpath() {
        return DocumentUplodadpath;
    }

    public void setDocumentUplodadpath(String documentUplodadpath) {
        DocumentUplodadpath = documentUplodadpath;
    }
}
