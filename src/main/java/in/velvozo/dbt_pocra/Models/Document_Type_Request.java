/*
 * Forms a request body of a security key and a language string, which Gson writes as SecurityKey
 * and Lang. Neither value is checked here, so a null field is omitted by default Gson settings, or
 * sent as JSON null when serializeNulls is on.
 */
package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document_Type_Request {
    @SerializedName("SecurityKey")
    @Expose
    public String SecurityKey;
    @SerializedName("Lang")
    @Expose
    public String Lang;

    public Document_Type_Request(String securityKey, String lang) {
        SecurityKey = securityKey;
        Lang = lang;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }
}
