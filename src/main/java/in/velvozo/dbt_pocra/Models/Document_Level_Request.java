/*
 * Wraps a single security key as the whole request body, serialized by Gson under the key
 * SecurityKey; the constructor and setter accept null without checks.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Level_Request {
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;

    public Document_Level_Request(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }
}
