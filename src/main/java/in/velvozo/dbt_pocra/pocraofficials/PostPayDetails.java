/*
 * Runs the screen where an official answers Yes or No for an application, picks a reason from a
 * server-loaded list, records the device location and attaches a file or photo, then posts
 * everything in one form request. The application id comes from the launching intent, and the user
 * id and name come from the "user_details" preferences. The button handlers, spinner listeners,
 * location callbacks and onActivityResult each fill shared fields (btnValue, the selected reasons,
 * latitude, longitude, documentFile). uploadDocuments reads those fields only when Submit is
 * tapped. Location and document can be set in either order, but both must be present before a
 * request is sent.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.fragment.PostPaymentVerification;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GoogleApiClient callback interfaces exist so checkGps can register this activity on the
 * client it builds.
 */
public class PostPayDetails extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private RelativeLayout llm;
    private Button btnYes, btnNo, btnSubmit;
    private LinearLayout linLayout2;
    private TextView txtDocument, txtReason, txtReasonNo;
    private AnimationDrawable animationDrawable;
    private ImageView imgGetLocation, imgPostPayment;
    private EditText edtReason;
    private TextView textView_Location;
    /**
     * Label of the chosen Yes-list reason, sent as Remarks when btnValue is "YES"; it stays "0"
     * until a non-placeholder item is picked.
     */
    private String strSelectedReason = "0";
    private String strSelectedReasonNo = "0";
    private Spinner spReason, spReasonNo;
    /**
     * Id of the chosen Yes-list reason, reset to "0" when the placeholder is chosen. reasons holds
     * labels and reasonsID holds ids at the same index, so spinner position i maps to
     * reasonsID.get(i).
     */
    private String reasonsId;
    private ArrayList<String> reasons;
    private ArrayList<String> reasonsID;
    private String reasonsIdNo;
    private ArrayList<String> reasonsNo;
    private ArrayList<String> reasonsIDNo;
    private SharedPreferences sharedPreferences;
    private RequestQueue queue;
    /**
     * latitude and longitude stay null until a location callback sets them, and uploadDocuments
     * refuses to send while either is null; address holds only the text shown on screen.
     */
    private String address, latitude, longitude;
    private FusedLocationProviderClient mFusedLocationClient;
    String strSpReasonSelected, strSpReasonNoSelected;
    /**
     * Holds the GPS state that checkGps returns; the settings-task callback can overwrite it
     * later.
     */
    private boolean check;
    private GoogleApiClient googleApiClient;
    String filename;
    /**
     * Number of '.' characters in the last picked file name; onActivityResult accepts the file
     * only when it is exactly 1.
     */
    int count = 0;
    public static boolean permission = true;
    /**
     * Submission date as two-digit day, two-digit month and four-digit year separated by slashes,
     * sent as UpdateOnDate.
     */
    private String dateStr;
    /**
     * Either "YES" or "NO". It is set by the two buttons, sent as AssetStatus, and decides which
     * reason label becomes Remarks and whether Submit checks the No list.
     */
    private String btnValue = "YES";
    /**
     * Base64 text of the attached file or photo, sent as CoordinateImage; null means no acceptable
     * document yet.
     */
    private String documentFile;
    /**
     * Application id read from the "keyAppId" extra and sent as ApplicationID; it stays null when
     * the extra is absent.
     */
    private String strApplicationId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_pay_details);

        // One queue serves the reason-list requests and the submit request.
        queue = Volley.newRequestQueue(getApplicationContext());
        sharedPreferences = getApplicationContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        if (intent != null){
            strApplicationId = intent.getStringExtra("keyAppId");
            Log.d("MMM", "strApplicationId=" + strApplicationId);
        }

        // Computed once here, so the date sent is the day the screen was opened, not the day
        // Submit is tapped.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dateStr = df.format(c);
        Log.d("MMM","Date="+dateStr);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnSubmit = findViewById(R.id.btnSubmit);
        llm = findViewById(R.id.llm);

        Button btnUploadDocument = findViewById(R.id.btnUploadDocument);
        edtReason = findViewById(R.id.edtReason);
        spReason = findViewById(R.id.spReason);
        spReasonNo = findViewById(R.id.spReasonNo);
        txtReasonNo = findViewById(R.id.txtReasonNo);
        linLayout2 = findViewById(R.id.linLayout2);
        txtReason = findViewById(R.id.txtReason);

        txtDocument = findViewById(R.id.txtDocument);

        textView_Location = findViewById(R.id.textView_Location);
        textView_Location.setText(getResources().getString(R.string.location_error));
        imgGetLocation = findViewById(R.id.image_Get_Location1);
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        // The location icon's background animation runs while a location is being fetched; the
        // callbacks stop it and reset it to its first frame.
        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();

        reasonsId = "0";
        reasons = new ArrayList<>();
        reasonsID = new ArrayList<>();
        reasonsIdNo = "0";
        reasonsNo = new ArrayList<>();
        reasonsIDNo = new ArrayList<>();

        // Both requests are asynchronous and Volley delivers responses on the main thread, so
        // their results arrive only after onCreate returns and after the placeholder rows below
        // are added.
        getReasonsData();
        getReasonsDataOptioNo();

        // The adapters wrap the same list objects that the responses later clear and refill; each
        // response then sets a fresh adapter so the spinner shows the new rows.
        spReason.setAdapter(new ArrayAdapter(getApplicationContext(),
                R.layout.spinner_item, R.id.customSpinnerItem, reasons));

        spReasonNo.setAdapter(new ArrayAdapter(getApplicationContext(),
                R.layout.spinner_item, R.id.customSpinnerItem, reasonsNo));

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDetails();
            }
        });

        // "YES" shows only the Yes-reason spinner and its label, and reveals the Submit button.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnValue = "YES";
                linLayout2.setVisibility(View.VISIBLE);
                spReason.setVisibility(View.VISIBLE);
                spReasonNo.setVisibility(View.GONE);
                txtReasonNo.setVisibility(View.GONE);
                txtReason.setVisibility(View.VISIBLE);
                txtReason.setText(getApplicationContext().getResources().getString(R.string.select_reason_yes));
                btnSubmit.setVisibility(View.VISIBLE);
            }
        });

        // "NO" shows both spinners, but only the No-list choice is checked on submit and sent as
        // Remarks.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnValue = "NO";
                linLayout2.setVisibility(View.VISIBLE);
                spReason.setVisibility(View.VISIBLE);
                spReasonNo.setVisibility(View.VISIBLE);
                txtReasonNo.setVisibility(View.VISIBLE);
                txtReason.setVisibility(View.VISIBLE);
                txtReason.setText(getApplicationContext().getResources().getString(R.string.select_reason_no));
                btnSubmit.setVisibility(View.VISIBLE);
            }
        });

        // btnValue still holds its initial "YES" here, so the Yes prompt becomes the single row
        // shown until the Yes list arrives and replaces it.
        if (btnValue.equalsIgnoreCase("YES")) {
                reasons.add(getApplicationContext().getResources().getString(R.string.select_reason_yes));
                reasonsID.add(getApplicationContext().getResources().getString(R.string.select_reason_yes));

        } else {
                reasons.add(getApplicationContext().getResources().getString(R.string.select_reason_no));
                reasonsID.add(getApplicationContext().getResources().getString(R.string.select_reason_no));

        }

        // With "NO" chosen, submission needs a No-reason selection that is not the placeholder. If
        // nothing was ever selected, strSpReasonNoSelected is null and the tap does nothing. The
        // "YES" path submits without checking anything.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MMM", "btnV===" + btnValue);
                if (btnValue.equalsIgnoreCase("NO")){

                    Log.d("MMM", "strSpReasonNoSelected==" + strSpReasonNoSelected);
                    if (strSpReasonNoSelected != null){
                        if (strSpReasonNoSelected.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.select_string))){
                            Toast.makeText(PostPayDetails.this, "Please Select Reason", Toast.LENGTH_SHORT).show();
                        }else {

                            uploadDocuments();
                            // The outcome is shown once the server replies, by uploadDocuments.
                        }
                    }


                }else {

                    uploadDocuments();
                }
            }
        });

        // Opens the document dialog only when storage and camera permissions are all granted, or
        // always below Android M where they are granted at install.
        btnUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The 2 and 102 passed here match the request codes that onActivityResult
                        // handles for a picked file and for a camera image.
                        Config.documentDialogPostpay(PostPayDetails.this, 2, 102);

                    } else {
                        // If any of the three permissions is missing, all three are requested
                        // under code 2 and the dialog is not opened on this tap.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 2);
                    }
                } else {
                    Config.documentDialogPostpay(PostPayDetails.this, 2, 102);
                }
            }
        });

        // Spinner also reports its initial position 0, the select_string placeholder, which only
        // resets reasonsId to "0" and leaves strSelectedReason at its last value.
        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSpReasonSelected = spReason.getSelectedItem().toString();
                if (!spReason.getSelectedItem().toString().equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.select_string))) {
                    // Index i is valid in reasonsID because both lists are filled in step, with
                    // the placeholder at index 0 in each.
                    reasonsId = reasonsID.get(i);
                    strSelectedReason = spReason.getItemAtPosition(i).toString();
                    String text = spReason.getSelectedItem().toString();
                    Log.d("MMM", "spReason=" + reasonsId);
                    Log.d("MMM", "reason=" + strSelectedReason);
                    Log.d("MMM", "text=" + text);
                    // Picking the "इतर" label shows edtReason so a free-text reason can be typed;
                    // any other label hides it.
                    if (strSelectedReason.equalsIgnoreCase("इतर")) {
                        edtReason.setVisibility(View.VISIBLE);
                    } else {
                        edtReason.setVisibility(View.GONE);
                    }
                } else {reasonsId = "0"; }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the Yes spinner for the No list. strSpReasonNoSelected is recorded even for the
        // placeholder, so Submit can tell "placeholder" (toast) from "never selected" (null,
        // nothing happens).
        spReasonNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                strSpReasonNoSelected = spReasonNo.getSelectedItem().toString();

                if (!spReasonNo.getSelectedItem().toString().equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.select_string))) {
                    reasonsIdNo = reasonsIDNo.get(i);
                    strSelectedReasonNo = spReasonNo.getItemAtPosition(i).toString();
                    String text = spReason.getSelectedItem().toString();
                    Log.d("MMM", "spReasonNo=" + reasonsIdNo);
                    Log.d("MMM", "reason=" + strSelectedReasonNo);
                    Log.d("MMM", "text=" + text);

                    if (strSelectedReasonNo.equalsIgnoreCase("इतर")) {
                        edtReason.setVisibility(View.VISIBLE);

                    } else {
                        edtReason.setVisibility(View.GONE);
                    }
                } else {reasonsIdNo = "0"; }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the Yes-reason list. The response replaces both parallel lists with the placeholder
     * followed by each entry of the "Data" array, its "Test" field as label and its "Value" field
     * as id. Example: Data [{Test:"A",Value:"7"}] gives labels [placeholder, "A"] and ids
     * [placeholder, "7"].
     */
    private void getReasonsData() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/SharedAPI/Shareddbtapi/OtherApp/GetReasonListForYes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The lists are cleared first, so a repeated response never appends
                            // duplicate rows.
                            reasons.clear();
                            reasonsID.clear();
                            reasonsId = "";
                            reasonsID.add(getApplicationContext().getResources().getString(R.string.select_string));
                            reasons.add(getApplicationContext().getResources().getString(R.string.select_string));


                            // A reply without a "Data" array, or whose entries lack "Test" or
                            // "Value", throws JSONException. The lists then keep whatever was
                            // added before the failure, and no new adapter is set.
                            JSONArray dataArray = new JSONObject(response).getJSONArray("Data");

                            for (int a = 0; a < dataArray.length(); a++) {
                                JSONObject Jasonobject = dataArray.getJSONObject(a);


                                reasons.add(Jasonobject.getString("Test"));                                   //fetching reasons
                                reasonsID.add(Jasonobject.getString("Value"));                                //fetching reasonID

                            }
                            Log.d("MMM", "arrayLength==" + dataArray.length());
                            spReason.setAdapter(new ArrayAdapter(getApplicationContext(),
                                    R.layout.spinner_item, R.id.customSpinnerItem, reasons));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner is rebound to the current list,
                        // which at this point holds only the prompt row added in onCreate.
                        spReason.setAdapter(new ArrayAdapter(getApplicationContext(),
                                R.layout.spinner_item, R.id.customSpinnerItem, reasons));
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                // Both values are read from preferences when Volley builds the body; a missing
                // UserId is sent as an empty string.
                Map<String, String> params = new Hashtable<>();
                String strUid = sharedPreferences.getString("UserId", "");
                Log.d("MMM", "strUid==" + strUid);

                params.put("SecurityKey", "YOUR_SECURITY_KEY");
                params.put("UserID", sharedPreferences.getString("UserId", ""));

                return params;
            }
        };

        // Each attempt may take up to 120 000 ms; a retry count below zero leaves Volley no
        // attempts after the first, so the request is never retried.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The class tag lets the queue cancel these requests together by that tag.
        strReq.setTag(PostPaymentVerification.class);
        Log.d("MMM","getreasons"+strReq);
        queue.add(strReq);
    }



    /**
     * Same flow as getReasonsData, applied to the No-reason list, the No spinner and its own id
     * and label fields.
     */
    private void getReasonsDataOptioNo() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/SharedAPI/Shareddbtapi/OtherApp/GetReasonList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Clearing before refilling keeps reasonsNo and reasonsIDNo aligned
                            // index for index with the spinner positions.
                            reasonsNo.clear();
                            reasonsIDNo.clear();
                            reasonsIdNo = "";
                            reasonsIDNo.add(getApplicationContext().getResources().getString(R.string.select_string));
                            reasonsNo.add(getApplicationContext().getResources().getString(R.string.select_string));


                            JSONArray dataArray = new JSONObject(response).getJSONArray("Data");

                            for (int a = 0; a < dataArray.length(); a++) {
                                JSONObject Jasonobject = dataArray.getJSONObject(a);


                                reasonsNo.add(Jasonobject.getString("Test"));                                   //fetching reasons
                                reasonsIDNo.add(Jasonobject.getString("Value"));                                //fetching reasonID

                            }
                            Log.d("MMM", "arrayLength==" + dataArray.length());
                            spReasonNo.setAdapter(new ArrayAdapter(getApplicationContext(),
                                    R.layout.spinner_item, R.id.customSpinnerItem, reasonsNo));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the No spinner may be empty, because onCreate adds no prompt
                        // row to reasonsNo.
                        spReasonNo.setAdapter(new ArrayAdapter(getApplicationContext(),
                                R.layout.spinner_item, R.id.customSpinnerItem, reasonsNo));
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new Hashtable<>();
                String strUid = sharedPreferences.getString("UserId", "");
                Log.d("MMM", "strUid==" + strUid);

                params.put("SecurityKey", "YOUR_SECURITY_KEY");
                params.put("UserID", sharedPreferences.getString("UserId", ""));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        strReq.setTag(PostPaymentVerification.class);
        Log.d("MMM","getreasons"+strReq);
        queue.add(strReq);
    }

    /**
     * Sends the verification only when a location and an accepted document are both present;
     * otherwise it shows the matching alert and returns without queuing anything. On success the
     * server's "Message" is shown as a toast.
     */
    private void uploadDocuments() {
        // Location is checked first, so with neither set the user sees only the location alert.
        if (latitude == null || longitude == null) {
            Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_get_location));
            return;
        }
        if (documentFile == null) {
            Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_upload_document));
            return;
        }

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/SharedAPI/Shareddbtapi/OtherApp/UpdateAssetVerification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A reply without "Message" or that is not JSON is only logged, and
                            // the user sees nothing.
                            String strDocMsg = jsonObject.getString("Message");

                            Log.d("MMM", "strDocMsg==" + strDocMsg);

                            Toast.makeText(PostPayDetails.this, ""+strDocMsg, Toast.LENGTH_SHORT).show();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, including a timeout after the single 120-second
                        // attempt, shows the same connectivity alert.
                        Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_internet1));
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                // Hashtable rejects null values; uploadDocuments therefore sends nothing until
                // latitude, longitude and documentFile are set.
                Map<String, String> params = new Hashtable<>();
                String strUid = sharedPreferences.getString("UserId", "");
                Log.d("MMM", "strUid==" + strUid);

                // When strApplicationId is null, the next put throws inside getParams because
                // Hashtable rejects null values.
                params.put("SecurityKey", "YOUR_SECURITY_KEY");
                params.put("ApplicationID", strApplicationId);
                // Remarks carries the label of the chosen reason (of the No spinner after "NO"), not
                // its id; for "इतर" (other) it carries the reason typed in edtReason.
                String remarks = btnValue.equalsIgnoreCase("NO") ? strSelectedReasonNo : strSelectedReason;
                params.put("Remarks", remarks.equalsIgnoreCase("इतर") ? edtReason.getText().toString() : remarks);
                // AssetStatus is the literal "YES" or "NO" taken from btnValue.
                params.put("AssetStatus", btnValue);
                // UpdateOnDate uses dateStr, fixed in onCreate.
                params.put("UpdateOnDate", dateStr);
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("UpdateByNameOfUser", sharedPreferences.getString("Name", ""));
                // These are the strings built by the location callback, for example "18.520431"
                // and "73.856744".
                params.put("LatitudeMap", latitude);
                params.put("LongitudeMap", longitude);
                // The fixed text "Head office" is sent here, not the geocoded address shown on
                // screen.
                params.put("CoordinateAddress", "Head office");
                // CoordinateImage carries the Base64 text of either the picked file or the
                // PNG-encoded camera photo.
                params.put("CoordinateImage", documentFile);
                Log.d("MMM","uploadDoc="+params.keySet());

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        strReq.setTag(PostPaymentVerification.class);
        Log.d("MMM","getreasons"+strReq);
        queue.add(strReq);
    }

    // Asks the user to turn on location if needed; returns the GPS state known at call time
    private boolean checkGps(final int requestCode) {

        // Any earlier client is disconnected before a new one is built, so only one stays
        // connected; onDestroy disconnects the last.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();

        // The request asks for high accuracy with a 30 s interval and a 5 s fastest interval; it
        // is used only to ask the settings check whether location can be delivered.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Read synchronously, so this is the value returned below; the task callback runs later on
        // the main thread and only changes the field afterwards.
        check = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // setAlwaysShow(true) makes the resolution dialog appear without a "never" choice for the
        // user.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(PostPayDetails.this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Shows the system dialog asking to enable location; the outcome
                                // arrives in onActivityResult under requestCode, where 1001
                                // fetches the location again after the user accepts.
                                resolvable.startResolutionForResult(PostPayDetails.this, requestCode);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                        // When settings cannot be changed from the app, no dialog is shown and the
                        // user must enable location elsewhere.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            check = false;
                            break;
                    }
                }
            }
        });
        return check;
    }
    /**
     * When GPS is on and location permissions are held, fetches the last known location, stores
     * rounded latitude and longitude strings, and shows the coordinates plus a reverse-geocoded
     * address. Without permission on Android M and above it asks for permission under code 101
     * instead of fetching.
     */
    private void getLocationDetails() {
        try {

            // On the first tap with GPS off this returns false and nothing is fetched; accepting
            // the enable dialog calls this method again from onActivityResult.
            if (checkGps(1001)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The animation is started here and stopped in the callback whether or not
                        // a location came back.
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address = "";
                        // getLastLocation may yield null when the device has no cached fix; the
                        // fields then keep their previous values and the label keeps the
                        // location_error text.
                        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {

                                    // Pattern "###.######" with English symbols gives at most six
                                    // decimals, rounded half-even, without grouping or trailing
                                    // zeros: 18.52043119 becomes "18.520431", 73.8567437 becomes
                                    // "73.856744", and 18.5 becomes "18.5".
                                    latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                    longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                    // For English Numeric
                                    NumberFormat nfEng = NumberFormat.getInstance(new Locale("hin", "IND"));
                                    // Parsing and calling toString re-renders each value through
                                    // Number.toString. A whole value such as "19" parses to a Long
                                    // and stays "19". A ParseException leaves the DecimalFormat
                                    // strings in place.
                                    try {
                                        latitude = nfEng.parse(latitude).toString();
                                        longitude = nfEng.parse(longitude).toString();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    address = latitude + ", " + longitude;
                                    textView_Location.setText(address);
                                    textView_Location.setError(null);
                                    textView_Location.setTextColor(ContextCompat.getColor(PostPayDetails.this, R.color.login_grey));

                                    // The list starts empty so that a geocoder failure, which is
                                    // only logged with a toast, falls through to showing the plain
                                    // coordinates.
                                    List<Address> addresses = new ArrayList<>();
                                    Geocoder gcd = new Geocoder(PostPayDetails.this, Locale.getDefault());
                                    try {
                                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(PostPayDetails.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                    }
                                    if (addresses.size() > 0) {
                                        address = "";
                                        // Address lines run from 0 to getMaxAddressLineIndex
                                        // inclusive and are joined with ", ". Lines "Shivaji
                                        // Nagar" and "Pune" become "Shivaji Nagar, Pune"; an index
                                        // of -1 leaves an empty string.
                                        for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                            address = address + addresses.get(0).getAddressLine(i);
                                            if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                address = address.concat(", ");
                                            }
                                        }
                                        // On this path the screen shows the address and, on a
                                        // second line, the coordinates.
                                        textView_Location.setText(address + "\n" + latitude + ", " + longitude);
                                    } else {
                                        textView_Location.setText(address);
                                    }
                                }
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                        });
                    } else {
                        // When either location permission is missing, both are requested under
                        // code 101 and nothing is fetched on this tap.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    }
                } else {
                    // Below Android M the permissions are granted at install, so the fetch runs
                    // directly. This branch skips the parse step and shows only the address once
                    // one is found.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address = "";
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {

                                latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                address = latitude + ", " + longitude;
                                textView_Location.setText(address);
                                textView_Location.setError(null);
                                textView_Location.setTextColor(ContextCompat.getColor(PostPayDetails.this, R.color.login_grey));

                                List<Address> addresses = new ArrayList<>();
                                Geocoder gcd = new Geocoder(PostPayDetails.this, Locale.getDefault());
                                try {
                                    addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(PostPayDetails.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                }
                                if (addresses.size() > 0) {
                                    address = "";
                                    for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                        address = address + addresses.get(0).getAddressLine(i);
                                        if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                            address = address.concat(", ");
                                            Log.d("Sbffb", "sbsbsfb" + address);
                                        }
                                    }
                                    textView_Location.setText(address);
                                } else {
                                    textView_Location.setText(address);
                                }
                            }
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    });
                }
            }

        } catch (NullPointerException e) {
            // A NullPointerException thrown synchronously while starting the fetch is logged and
            // ignored; the callbacks run later and are outside this catch.
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the client created by the last checkGps call.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish is called after the default back handling.
        finish();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 1001 is the code checkGps(1001) used for the enable-location dialog, so an accepted
        // dialog repeats the fetch; a declined one does nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getLocationDetails();
        }

        if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {
            // The picked path arrives as the "PickFile" extra and is read as given, with no
            // compression on this code path.
            File f = new File(intent.getStringExtra("PickFile"));
            filename = "";
            filename = f.getName();

            // only names with exactly one dot (a single extension) are accepted
            if (filename != null && filename.length() > 0) {
                count = 0;
                // Counts dots one character at a time: "bill.pdf" gives 1 and is accepted,
                // "scan.v2.pdf" gives 2 and "README" gives 0, both rejected.
                for (int x = 0; x < filename.length(); x++) {
                    String c = String.valueOf(filename.charAt(x));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count++;
                    }
                }

            }

            try {
                InputStream inputStream = new FileInputStream(f.getAbsolutePath());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The file is read whole into memory in 11 264-byte chunks, and the stream is
                // closed in the finally block even if a read fails.
                byte[] b = new byte[1024 * 11];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                // A rejected name resets the label and clears documentFile, so no earlier
                // accepted file is sent.
                if (count == 1) {
                    // Base64.DEFAULT inserts line breaks into the encoded text, and that text is
                    // sent unchanged as CoordinateImage.
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtDocument.setText(f.getName());
                } else {
                    documentFile = null;
                    alertDialogBox(PostPayDetails.this, getResources().getString(R.string.err_fileextension));
                    txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                }

                // Runs for both the accepted and the rejected case, clearing any error mark left
                // on the label.
                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(PostPayDetails.this, R.color.login_grey));

            } catch (IOException e) {
                // An unreadable or missing file shows the upload-document alert and leaves
                // documentFile as it was.
                e.printStackTrace();
                Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Same handling as code 2, except that the path is first passed through
        // Config.compressImage and the name checked is that of the returned file.
        if (requestCode == 20 && resultCode == RESULT_OK && intent != null) {
            String data = intent.getStringExtra("PickFile");
            // compress the picked image before reading it
            String imageUrl = Config.compressImage(this, data);
            File f = new File(imageUrl);
            filename = "";
            filename = f.getName();

            if (filename != null && filename.length() > 0) {
                count = 0;
                for (int x = 0; x < filename.length(); x++) {
                    String c = String.valueOf(filename.charAt(x));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count++;
                    }
                }

            }

            try {
                InputStream inputStream = new FileInputStream(f.getAbsolutePath());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024 * 11];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if (count == 1) {
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtDocument.setText(f.getName());
                } else {
                    documentFile = null;
                    alertDialogBox(PostPayDetails.this, getResources().getString(R.string.err_fileextension));
                    txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                }

                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(PostPayDetails.this, R.color.login_grey));

            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_upload_document));
            }


        }

        // Camera result. The location is refreshed first, then the image at Config.imageUrl is
        // compressed, decoded and re-encoded as PNG. No file-name check is made on this path.
        if (requestCode == 102 && resultCode == RESULT_OK){
            getLocationDetails();
            try {
                // This local filename shadows the field, so the field and count keep their values
                // from the last picked file.
                String filename = Config.compressImage(this, Config.imageUrl);

                Bitmap photo = BitmapFactory.decodeFile(filename);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                documentFile = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                Log.d("MMMdocumentFile===", "=" + documentFile);

                File f = new File(filename);
                txtDocument.setText(f.getName());
                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(this, R.color.login_grey));

            } catch (Exception e) {
                // A file that cannot be decoded gives a null bitmap; the exception from compress
                // lands here and shows the upload-document alert, leaving documentFile unchanged.
                e.printStackTrace();
                Config.alertDialog(PostPayDetails.this, getResources().getString(R.string.err_upload_document));
            }
        }
    }
    /**
     * Shows a modal message titled with the app name that only the OK button can close, because
     * back and outside taps are disabled.
     */
    public void alertDialogBox(final Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.app_name);

        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * No work is done on connect; the settings check in checkGps runs through the SettingsClient
     * task, not through this client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures are ignored, so checkGps's result does not depend on this client
     * connecting.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
