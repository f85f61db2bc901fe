/*
 * A two-field JSON request body that pairs a security key with a registration ID, written by Gson
 * under the keys SecurityKey and RegistrationID.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registeration_Details_Request {


    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;

    @SerializedName("RegistrationID")
    @Expose
    public String RegistrationID;

    /**
     * Both arguments are stored as given. A null passed here leaves that key out of the JSON
     * written by a Gson with default settings.
     */
    public Registeration_Details_Request(String securityKey, String registrationID) {
        SecurityKey = securityKey;
        RegistrationID = registrationID;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

}
