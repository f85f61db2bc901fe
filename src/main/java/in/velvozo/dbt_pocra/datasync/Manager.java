/*
 * Fills the offline tables from the server for ConfigurationSyncAdapter: each method asks the one
 * service its name says for the whole list (no paging) and replaces the local copy with the reply, so
 * the desk screens still have their lists, statuses, reasons and titles while there is no connection.
 */
package in.velvozo.dbt_pocra.datasync;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.DataSanction;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

public class Manager {

    /**
     * Each request posts to this base with the service path appended, e.g. URL +
     * "CommanAPI.asmx/GetImageTitle".
     */
    private static final String URL = "https://api.example/uat/APPData/";

    /**
     * Kept so that each reply callback can open its database handler long after the call started.
     */
    private final Context context;
    private final RequestQueue queue;
    /**
     * The "user_details" preferences supply the UserId that the desk-list calls send.
     */
    private final SharedPreferences sharedPreferences;

    public Manager(Context context) {
        this.context = context;
        // Each Manager makes and starts its own Volley queue, so requests from two instances do
        // not share one queue.
        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    /** Image titles of the site photos and inspection documents (CommanAPI GetImageTitle). */
    public void saveImageTitles() {
        post("CommanAPI.asmx/GetImageTitle", params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing comes first, so a reply that is not a JSON array throws before the
                // delete and the old table stays. A missing KeyID or Value in, say, the third
                // entry still leaves the first two stored and drops the rest.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler2 db = new DatabaseHandler2(context);
                    db.deleteAllItems();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        db.addItem(item(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /** Levels of the inspection documents (CommanAPI GetInspectionLevels). */
    public void saveDocLevels() {
        post("CommanAPI.asmx/GetInspectionLevels", params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Same replace-on-reply pattern as the image titles, writing to the levels
                    // table of DatabaseHandler3.
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler3 db = new DatabaseHandler3(context);
                    db.deleteAllLevels();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        db.addLevel(item(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /** Document types of the payment-request documents (CommanAPI GetDocumentType). */
    public void saveDocTypes() {
        post("CommanAPI.asmx/GetDocumentType", params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The document types go to their own table in DatabaseHandler3, cleared only
                    // when this reply parses.
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler3 db = new DatabaseHandler3(context);
                    db.deleteAllDocTypes();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        db.addDocType(item(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /**
     * The user's desk-4 payment requests, and for each one the beneficiary's documents and the
     * inspection documents.
     */
    public void getSanctionDesk4() {
        Map<String, String> params = listParams();
        params.put("UserId", sharedPreferences.getString("UserId", ""));
        // An empty BeneficiaryTypesID leaves the beneficiary type unfiltered, like the other list
        // filters.
        params.put("BeneficiaryTypesID", "");
        post("registration.asmx/GetDataSanctionDesk4_Paging", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler3 db = new DatabaseHandler3(context);
                    // Both tables are cleared once, here, before any document request is queued.
                    // The document replies arrive later and only add rows, so they do not wipe
                    // each other's results.
                    db.deleteAllApplications();
                    db.deleteAllDocuments();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        db.addApplication(jsonObject);
                        // Each application queues two more requests, so a list of n applications
                        // costs 1 + 2n calls. Their replies come back in no fixed order.
                        getDocuments("registration.asmx/GetWorkComlpetionUpdatedData", jsonObject, false);
                        getDocuments("registration.asmx/GetDataInspectionDetails", jsonObject, true);
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /**
     * One fetch serves both document kinds: method picks the service, and report picks the table
     * the rows go to.
     */
    private void getDocuments(String method, JSONObject application, final boolean report) {
        // Captured as final so that the reply callback can tag every row with the work report it
        // belongs to.
        final String workReportId = application.optString("WorkReportID");
        Map<String, String> params = params();
        params.put("ApplicationID", application.optString("ApplicationID"));
        params.put("WorkReportID", workReportId);
        post(method, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler3 db = new DatabaseHandler3(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws on a missing field, which drops the rest of that reply.
                        // The coordinates use optString and become "" when absent.
                        Document document = new Document(workReportId, jsonObject.getString("WorkCompletionID"),
                                jsonObject.getString("DocTypes"), jsonObject.getString("DocLevels"),
                                jsonObject.getString("DocumentDetails"), jsonObject.getString("CompletionDate"),
                                jsonObject.getString("DocumentUploaded"), jsonObject.optString("LatitudeMap"),
                                jsonObject.optString("LongitudeMap"));
                        if (report) {
                            db.addInspectionReport(document);
                        } else {
                            // The beneficiary's documents are stored under the work report id,
                            // next to the document itself.
                            db.addBenDocument(workReportId, document);
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /** The user's pre-sanction desk 2 (geofencing) applications. */
    public void getApplicationList() {
        Map<String, String> params = listParams();
        // This service takes the key "UserID", where the desk-4 list takes "UserId".
        params.put("UserID", sharedPreferences.getString("UserId", ""));
        post("registration.asmx/GetAPPLICATIONforGeofencing_Paging", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler2 db = new DatabaseHandler2(context);
                    db.deleteAllApplications();
                    // Each application is copied field by field, and getString makes every one of
                    // these keys required.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        Applications application = new Applications();
                        application.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                        application.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                        application.setRegistrationID(jsonObject.getString("RegistrationID"));
                        application.setApplicationID(jsonObject.getString("ApplicationID"));
                        application.setDate(jsonObject.getString("Date"));
                        application.setRegisterName(jsonObject.getString("RegisterName"));
                        application.setActivity(jsonObject.getString("Activity"));
                        application.setActivityCode(jsonObject.getString("ActivityCode"));
                        application.setComponent(jsonObject.getString("Component"));
                        application.setSubComponentName(jsonObject.getString("SubComponentName"));
                        application.setAPPStatus(jsonObject.getString("APPStatus"));
                        application.setRAppStatus(jsonObject.getString("RAppStatus"));
                        application.setApprovalStages(jsonObject.getString("ApprovalStages"));
                        application.setLandHect(jsonObject.getString("LandHect"));
                        application.setAssignTo(jsonObject.getString("AssignTo"));
                        // The server's AadharlinkStatus field is stored as the link status.
                        application.setLinkStatus(jsonObject.getString("AadharlinkStatus"));
                        application.setBtnStatus(jsonObject.getString("BtnStatus"));
                        db.addApplication(application);
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /** The desk-4 statuses (CommanAPI GetDesk4ApplicationStatus), read by Sanction4 when offline. */
    public void getApplicationStatus() {
        Map<String, String> params = params();
        // An empty ApplicationID asks for the statuses that are not tied to one application.
        params.put("ApplicationID", "");
        post("CommanAPI.asmx/GetDesk4ApplicationStatus", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The payment statuses live in DatabaseHandler4, the same handler that holds
                    // the reasons.
                    DatabaseHandler4 db = new DatabaseHandler4(context);
                    db.deleteAllPaymentStatus();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        db.addPaymentStatus(item(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /** The feasibility reports that a desk-2 decision names (CommanAPI GetFeasibilityReport). */
    public void getFeasibility() {
        post("CommanAPI.asmx/GetFeasibilityReport", params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler2 db = new DatabaseHandler2(context);
                    // Old feasibility reports are cleared only after a reply has parsed, so a
                    // failed call keeps the last copy.
                    db.deleteAllFeasibility();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        db.addFeasibility(item(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /**
     * The pre-sanction statuses (CommanAPI GetPreSanctionApplicationStatus) and, for the statuses that
     * have a CancelReason table (1, 2, 5, 6 and 8), their reasons at approval stage 3.
     */
    public void getPreSanctionApplicationStatus() {
        post("CommanAPI.asmx/GetPreSanctionApplicationStatus", params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler2 db = new DatabaseHandler2(context);
                    // Only this status table is cleared here. Each reasons table is cleared later,
                    // by its own reasons reply.
                    db.deleteAllApplicationStatus();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Item item = item(jsonArray.getJSONObject(i));
                        db.addApplicationStatus(item);
                        // matches tests the whole id, so only the one-character ids 1, 2, 5, 6 and
                        // 8 qualify. For example, "3" and "12" get no reasons call.
                        if (item.getTitleId().matches("[12568]")) {
                            getReasons(item.getTitleId());
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /**
     * Fired once for each qualifying status. Each reply refreshes only the reasons table of its
     * own status.
     */
    private void getReasons(final String statusId) {
        Map<String, String> params = params();
        params.put("ApprovalStageID", "3");
        params.put("ApplicationStatusID", statusId);
        post("CommanAPI.asmx/GetApplicationStatusWiseReason", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHandler4 db = new DatabaseHandler4(context);
                    // Only 1, 2, 5, 6 and 8 reach here, so the default branch handles "8".
                    switch (statusId) {
                        case "1": db.deleteAllReasons1(); break;
                        case "2": db.deleteAllReasons2(); break;
                        case "5": db.deleteAllReasons5(); break;
                        case "6": db.deleteAllReasons6(); break;
                        default: db.deleteAllReasons8(); break;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Reasons keep the KeyID/Value pair, as DataSanction rather than Item.
                        DataSanction reason = new DataSanction(jsonObject.getString("KeyID"), jsonObject.getString("Value"));
                        switch (statusId) {
                            case "1": db.addReason1(reason); break;
                            case "2": db.addReason2(reason); break;
                            case "5": db.addReason5(reason); break;
                            case "6": db.addReason6(reason); break;
                            default: db.addReason8(reason); break;
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                }
            }
        });
    }

    /**
     * Every look-up reply has KeyID and Value keys. A missing one throws, and the caller logs it.
     */
    private static Item item(JSONObject jsonObject) throws JSONException {
        return new Item(jsonObject.getString("KeyID"), jsonObject.getString("Value"));
    }

    /**
     * Every call carries the security key and language from resources. A Hashtable refuses null
     * values, so each value added to these maps must be non-null. optString and the "" defaults
     * keep that true.
     */
    private Map<String, String> params() {
        Map<String, String> params = new Hashtable<>();
        params.put("SecurityKey", context.getResources().getString(R.string.security_key));
        params.put("Lang", context.getResources().getString(R.string.lang));
        return params;
    }

    /** The desk-list filters, all empty (any), and an empty page size: the whole list. */
    private Map<String, String> listParams() {
        Map<String, String> params = params();
        // Empty PageSize and PageNumber ask for the unpaged list, so the offline copy holds every
        // row.
        for (String key : new String[]{"ApprovalStatus", "FromRegistrationDate", "ToRegistrationDate", "ComponentID", "SubComponentID",
                "ActivityCategoryID", "ActivityID", "GPCode", "BeneficiaryName", "PageSize", "PageNumber"}) {
            params.put(key, "");
        }
        return params;
    }

    /**
     * Shared by all the calls. A failure is only logged, and no listener runs, so that table keeps
     * its previous rows.
     */
    private void post(String method, final Map<String, String> params, Response.Listener<String> listener) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, URL + method, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.appendLog(String.valueOf(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds no headers; the base request's headers go out unchanged.
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // A 120 000 ms time-out per attempt. Since Volley retries only while the retry count is at
        // most the maximum, a maximum of -1 means one attempt and no retry.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The class tag lets queue.cancelAll(Manager.class) drop every pending request of this
        // sync at once.
        strReq.setTag(Manager.class);
        queue.add(strReq);
    }
}
