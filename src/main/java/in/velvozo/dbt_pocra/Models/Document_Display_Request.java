/*
 * Builds the request body for fetching displayed documents. It bundles a security key with
 * application and registration identifiers, which Gson writes under the keys shown; no value is
 * checked before sending.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Display_Request {

    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    @SerializedName("ApplicationID")
    @Expose
    public String ApplicationID;
    /**
     * This key is RegistrationId with a lowercase d, unlike the RegistrationID used in the
     * response classes. Gson is case-sensitive, so the two spellings are not interchangeable.
     */
    @SerializedName("RegistrationId")
    @Expose
    public String RegistrationId;

    public Document_Display_Request(String securityKey, String applicationID, String registrationId) {
        SecurityKey = securityKey;
        ApplicationID = applicationID;
        RegistrationId = registrationId;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getRegistrationId() {
        return RegistrationId;
    }

    public void setRegistrationId(String registrationId) {
        RegistrationId = registrationId;
    }
}
