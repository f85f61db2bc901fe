/*
 * Runs as a sticky started service whose broadcast receiver, on each connected connectivity
 * change, drains five local stores of pending records: geofencing items, desk 2 sanction updates,
 * inspection documents with images, inspection PDF documents and desk 4 sanction updates. Each row
 * becomes one Volley POST on the shared queue. Its response callback deletes the row only when the
 * first JSON object's MessageType equals "Sucess", ignoring case, so any other outcome keeps it
 * for the next connected broadcast. The database fields are assigned in the receiver before
 * requests go out and used again by those callbacks. On disconnect, only ConnectionHelper's online
 * flag changes.
 */
package in.velvozo.dbt_pocra.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Documentpdf;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.ItemSanction2Update;
import in.velvozo.dbt_pocra.data.UpdateSanction;
import in.velvozo.dbt_pocra.database.DatabaseHandler;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.database.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityReceiver extends Service {
    /**
     * Replaced on each connected broadcast; geofencing success callbacks delete through whatever
     * handler this holds when their response arrives.
     */
    private DatabaseHandler db;
    /**
     * Assigned twice per connected broadcast; both the image and PDF document callbacks delete
     * through the instance held at response time.
     */
    private DatabaseHandler3 db3;
    /**
     * Holds the handler whose pending desk 4 rows were read; uploadSanction4Desk's callbacks
     * delete through it.
     */
    private DatabaseHandler4 db4;
    /**
     * Read when a desk 2 request builds its body, for UpdateByRegID; a missing UserId sends an
     * empty string.
     */
    SharedPreferences sharedPreference;
    /**
     * Both the source of pending desk 2 updates and the handler their success callbacks delete
     * through.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Replaced by the helper's list on each connected broadcast before being looped over.
     */
    ArrayList<ItemSanction2Update> itemlists = new ArrayList<ItemSanction2Update>();
    /**
     * Non-null once onStartCommand has run, which makes later start commands return at once.
     */
    private BroadcastReceiver receiver;
    /**
     * Created once, just before the receiver is registered, so it exists before any upload can be
     * queued.
     */
    private RequestQueue queue;

    public ConnectivityReceiver() {
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Used both for the intent filter and for the check inside onReceive.
     */
    static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * START_STICKY asks the system to recreate the service after it is killed; a recreated
     * instance starts with a null receiver and so registers again.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // One receiver for the service's life: a later start command (each offline save starts the
        // service again) registers no second one.
        if (receiver != null) {
            return START_STICKY;
        }
        queue = Volley.newRequestQueue(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
                    // On a connection, every pending store is read and sent in the order below.
                    // The calls only enqueue requests, so no loop waits for the network and
                    // responses can come back in any order.
                    if (ConnectionHelper.isConnectedOrConnecting(context)) {
                        Log.i("NETWORK123", "Connected");

                        // Rows are deleted only when a success response arrives, so another
                        // connected broadcast before then reads the same rows and sends them
                        // again.
                        db = new DatabaseHandler(context);
                        ArrayList<Item> items = db.getAllItems();
                        for (int i = 0; i < items.size(); i++) {
                            saveGeoFencing(items.get(i), context);
                        }


                        // Set before the desk 2 loop because each of those requests reads it when
                        // its body is built.
                        sharedPreference = getSharedPreferences("user_details", Context.MODE_PRIVATE);
                        databaseHelper = new DatabaseHelper(context);

                        itemlists = databaseHelper.getSanction2UpdateData();
                        for (int i = 0; i < itemlists.size(); i++) {
                            // Example: status "100" goes to UpdateBackToBenPreSanctionDesk2 with
                            // the extra AssignTo and BackToStageID fields, while any other status,
                            // such as "5", goes to UpdatePreSanctionDesk2. The status must be
                            // non-null, or this call throws NullPointerException.
                            if (itemlists.get(i).getApplicationStatusId().equalsIgnoreCase("100")) {
                                String url_verify = "https://api.example/uat/APPData/ApplicationDetailSD.asmx/UpdateBackToBenPreSanctionDesk2";
                                updateApplicationStatus(url_verify, itemlists.get(i), context);
                            } else {
                                String url_verify = "https://api.example/uat/APPData/registration.asmx/UpdatePreSanctionDesk2";
                                updateApplicationStatus(url_verify, itemlists.get(i), context);
                            }
                        }

                        db3 = new DatabaseHandler3(context);
                        ArrayList<Document> documents = db3.getAllLocalInspectionDocuments();
                        for (int i = 0; i < documents.size(); i++) {
                            uploadDocument(documents.get(i), context);
                        }

                        // Replaces the handler just created; the image-document callbacks already
                        // queued will delete through this new instance.
                        db3 = new DatabaseHandler3(context);
                        ArrayList<Documentpdf> pdfdocuments = db3.getAllLocalInspectionDocumentspdf();
                        for (int i = 0; i < pdfdocuments.size(); i++) {
                            uploadPdfDocument(pdfdocuments.get(i), context);
                        }

                        db4 = new DatabaseHandler4(context);
                        ArrayList<UpdateSanction> Updatedocuments = db4.getAllUpdatedSanctionDesk4();
                        for (int i = 0; i < Updatedocuments.size(); i++) {
                            uploadSanction4Desk(Updatedocuments.get(i), context);
                        }

                        // Set once all requests are queued, not when they finish, whatever their
                        // outcome.
                        ConnectionHelper.isOnline = true;
                    } else if (context != null) {

                        // Disconnect broadcasts are thinned to at most one per second, with -1
                        // meaning none seen yet. Example: broadcasts at 5000, 5400 and 6200 ms.
                        // The first sets the time, the second is 400 ms later and is ignored, and
                        // the third, 1200 ms after 5000, is accepted.
                        boolean isSet = false;

                        if (ConnectionHelper.lastNoConnectionTs == -1) {
                            isSet = true;
                            ConnectionHelper.lastNoConnectionTs = System.currentTimeMillis();
                        } else {
                            if (System.currentTimeMillis() - ConnectionHelper.lastNoConnectionTs > 1000) {
                                isSet = true;
                                ConnectionHelper.lastNoConnectionTs = System.currentTimeMillis();
                            }
                        }

                        if (isSet) {
                            // Only the change from online to offline logs; further disconnects
                            // while already offline change nothing.
                            if (ConnectionHelper.isOnline) {
                                ConnectionHelper.isOnline = false;
                                Log.i("NETWORK123", "Connection lost");
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(receiver, intentFilter);
        return START_STICKY;
    }

    /**
     * Posts one pending desk 2 decision to the endpoint chosen in onReceive and removes it locally
     * once the server reports success.
     */
    private void updateApplicationStatus(String URL, final ItemSanction2Update itemSanction2Update, final Context context) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON array whose first object has MessageType. A
                            // non-array body, an empty array or a missing key throws
                            // JSONException, which is swallowed and leaves the row stored.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String StatusMsg = jsonObject.getString("MessageType");

                            if (StatusMsg.equalsIgnoreCase("Sucess")) {
                                databaseHelper.deleteSanction2Updatedata(itemSanction2Update);

                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors and timeouts are ignored here; the row stays for the next connected
            // broadcast.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values, so every getter used below must return non-null,
                // or building the body throws NullPointerException.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UpdateByRegID", sharedPreference.getString("UserId", ""));
                params.put("ApplicationID", itemSanction2Update.getApplicationId());
                params.put("ApplicationStatusID", itemSanction2Update.getApplicationStatusId());
                // The stage is fixed at "3" for both endpoints.
                params.put("ApprovalStageID", "3");
                params.put("ReasonID", itemSanction2Update.getReasonidCommaSeparated());
                params.put("FeasibilityID", itemSanction2Update.getFeasibilityRepotsidCommaSeparated());
                params.put("LogDetails", itemSanction2Update.getEtRemark());

                // Repeats the test that chose the URL in onReceive, so these two fields go only
                // with the UpdateBackToBenPreSanctionDesk2 request.
                if (itemSanction2Update.getApplicationStatusId().equalsIgnoreCase("100")) {
                    params.put("AssignTo", itemSanction2Update.getAssignToid());
                    params.put("BackToStageID", "2");
                }
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // 2 × 60 × 1000 = 120000 ms per attempt.
        int socketTimeout = 2 * 60 * 1000;//2 minutes
        // With a maximum retry count of -1, Volley makes no retry: the first timeout or error goes
        // straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // One request queue, made at the first start command, serves every upload.
        queue.add(strReq);
    }

    /**
     * Posts the PDF at the stored path, Base64-encoded in InspectionImage, to the same endpoint
     * and with the same fields as uploadDocument, then deletes the local row on success.
     */
    private void uploadPdfDocument(final Documentpdf document, Context context) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/SaveEditInspectionDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String StatusMsg = jsonObject.getString("MessageType");
                            if (StatusMsg.equalsIgnoreCase("Sucess")) {
                                // Deletes through db3 as it stands when the response arrives.
                                db3.deleteLocalInspectionDocumentpdf(document);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only reads the stack trace; the row stays stored.
                error.getStackTrace();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                // Stays empty when the file can't be read, and the request then sends an empty
                // InspectionImage.
                String documentFile2 = "";
                String filename = document.getPdfFile();
                // The path must be non-null: File rejects null with NullPointerException, which
                // the IOException handler below doesn't catch.
                File f = new File(filename);
                try {
                    InputStream inputStream = new FileInputStream(f);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Copies the file in 11264-byte chunks, then closes the stream.
                    byte[] b = new byte[11264];
                    int bytesRead;
                    try {
                        // Example: a 30000-byte file reads as 11264, 11264 and 7472 bytes, then -1
                        // ends the loop.
                        while ((bytesRead = inputStream.read(b)) != -1) {
                            bos.write(b, 0, bytesRead);
                        }
                    } finally {
                        inputStream.close();
                    }
                    byte[] byteArray = bos.toByteArray();

                    // Base64.DEFAULT wraps the output with a line break every 76 characters.
                    documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // Both work report IDs carry the same document id.
                params.put("UWorkReportID", document.getId());
                params.put("BenWorkReportID", document.getId());
                params.put("RequestNo", document.getRequestNumber());
                params.put("ApplicationID", document.getApplicationID());
                params.put("UpdateByRegID", document.getRegId());
                params.put("LatitudeMap", document.getLatitudeMap());
                params.put("LongitudeMap", document.getLongitudeMap());
                params.put("DocTypes", document.getDocTypes());
                params.put("DocLevels", document.getDocLevels());
                params.put("DocumentDetails", document.getDocumentDetails());
                params.put("InspectionImage", documentFile2);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };

        int socketTimeout = 2 * 60 * 1000;//2 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }

    /**
     * Posts one pending desk 4 sanction update with stage "6" and deletes it locally on success.
     */
    private void uploadSanction4Desk(final UpdateSanction updateSanction, Context context) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/UpdateSanctionDesk4",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String StatusMsg = jsonObject.getString("MessageType");

                            if (StatusMsg.equalsIgnoreCase("Sucess")) {
                                // Deletion is keyed by the application id rather than by the
                                // object that was sent.
                                db4.deleteUpdateSanction4(updateSanction.getApplicationid());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationID", updateSanction.getApplicationid());
                params.put("WorkReportID", updateSanction.getWorkreport_id());
                params.put("UpdateByRegID", updateSanction.getUpdatebyregid());
                params.put("ApplicationStatusID", updateSanction.getApplication_status_id());
                params.put("ApprovalStageID", "6");
                params.put("ReasonID", updateSanction.getReasonid());
                params.put("TotalAmtByVCRMC", updateSanction.getTotal_amount_by_vcrmc());
                params.put("LogDetails", updateSanction.getLogDetails());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        int socketTimeout = 2 * 60 * 1000;//2 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }

    /**
     * Posts one geofencing item with its coordinates, a geocoded address and an image, and deletes
     * the item locally on success.
     */
    private void saveGeoFencing(final Item item, Context context) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/GeographicAPI.asmx/SaveGeofencing",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String StatusMsg = jsonObject.getString("MessageType");
                            if (StatusMsg.equalsIgnoreCase("Sucess")) {
                                Log.d("test", "qatest successResponse");
                                // Deletes through db as it stands when the response arrives.
                                db.deleteItem(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                // Volley builds the body on its network thread, so this blocking geocoder lookup
                // and the file read below run off the main thread.
                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());

                // Starts as the coordinate text, which is what is sent if the lookup fails.
                String address = item.getLatitudeMap() + ", " + item.getLongitudeMap();

                try {
                    // An unparseable coordinate, an empty result list or a geocoder failure all
                    // land in the catch below, leaving the coordinate-only address.
                    List<Address> addresses = gcd.getFromLocation(Double.parseDouble(item.getLatitudeMap()), Double.parseDouble(item.getLongitudeMap()), 1);

                    // Address lines are appended right after the coordinates and joined by ", ":
                    // for "18.5, 73.8" with lines A and B, the result is "18.5, 73.8A, B".
                    for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                        address = address.concat(addresses.get(0).getAddressLine(i));
                        if (i < addresses.get(0).getMaxAddressLineIndex()) {
                            address = address.concat(", ");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new Hashtable<String, String>();

                // This item's own image; a file that can't be read sends an empty one.
                String documentFile2 = "", encoded = "";
                ByteArrayOutputStream byteArrayOutputStream;
                // A stored file path takes precedence; otherwise the item's bitmap is encoded
                // instead.
                if (item.getUrlPath() != null) {
                    // open file from sdcard
                    String filename = item.getUrlPath();

                    Log.d("sgsfg", "xfbxbf" + filename);

                    File f = new File(filename);
                    Log.d("sgsfg", "xfbxbf" + f);


                    // The reader and the length test below only log; they never change what is
                    // sent.
                    FileReader fileReader = null;
                    try {
                        fileReader = new FileReader(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (fileReader == null) {
                        Log.d("sgsfg", "xfbxbf" + f);
                    } else {
                        Log.d("sgsfg", "xfbxbf" + f);
                    }

                    if (f.length() == 0) {
                        Log.d("sgsfg", "xfbxbf" + f);
                    } else {
                        Log.d("sgsfg", "xfbxbf" + f);
                    }

                    Log.d("sgsfg", "xfbxbf" + f);

                    try {
                        InputStream inputStream = new FileInputStream(f);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        // Reads in 11264-byte chunks, as uploadPdfDocument does.
                        byte[] b = new byte[11264];

                        int bytesRead;

                        try {
                            while ((bytesRead = inputStream.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }

                        byte[] byteArray = bos.toByteArray();

                        documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                        Log.d("fhdgh", "dfhdgh" + documentFile2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    // With no path, the bitmap must be non-null. PNG is lossless, so the quality
                    // argument of 100 has no effect.
                    item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UserID", item.getRegistrationID());
                params.put("ApplicationID", item.getApplicationID());
                params.put("LatitudeMap", item.getLatitudeMap());
                params.put("LongitudeMap", item.getLongitudeMap());
                params.put("CoordinateAddress", address);
                // The same null test as above picks which encoded image is sent.
                if (item.getUrlPath() != null) {
                    params.put("CoordinateImage", documentFile2);
                } else {
                    params.put("CoordinateImage", encoded);
                }
                params.put("Remark", item.getRemark());
                params.put("ImageTitleID", item.getTitleId());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        int socketTimeout = 2 * 60 * 1000;//2 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);

    }

    /**
     * Posts one inspection document whose image is held as a bitmap, PNG-encoded, and deletes it
     * locally on success.
     */
    private void uploadDocument(final Document document, Context context) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/SaveEditInspectionDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String StatusMsg = jsonObject.getString("MessageType");
                            if (StatusMsg.equalsIgnoreCase("Sucess")) {
                                db3.deleteLocalInspectionDocument(document);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }
                }, new Response.ErrorListener() {
            // Errors are ignored; the document stays stored for the next connected broadcast.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();


                ByteArrayOutputStream byteArrayOutputStream;

                byteArrayOutputStream = new ByteArrayOutputStream();
                // The inspection image must be non-null, or this call throws NullPointerException
                // while the body is built.
                document.getInspectionImage().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();

                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UWorkReportID", document.getId());
                params.put("BenWorkReportID", document.getId());
                params.put("RequestNo", document.getRequestNumber());
                params.put("ApplicationID", document.getApplicationID());
                params.put("UpdateByRegID", document.getRegId());
                params.put("LatitudeMap", document.getLatitudeMap());
                params.put("LongitudeMap", document.getLongitudeMap());
                params.put("DocTypes", document.getDocTypes());

                params.put("DocLevels", document.getDocLevels());
                params.put("DocumentDetails", document.getDocumentDetails());
                params.put("InspectionImage", encoded);

                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        int socketTimeout = 2 * 60 * 1000;//2 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }
}
