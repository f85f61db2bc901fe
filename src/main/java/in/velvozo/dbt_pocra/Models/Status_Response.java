package in.velvozo.dbt_pocra.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one status of the status spinner (JSON keys "Id" and "Name"; the look-up keys "KeyID" and "Value" are read too).
 * The id is a numeric string.
 */
public class Status_Response {

    @SerializedName(value = "Id", alternate = {"KeyID"})
    @Expose
    public String Id;
    @SerializedName(value = "Name", alternate = {"Value"})
    @Expose
    public String Name;

    public Status_Response(String id, String name) {
        Id = id;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
