/*
 * Shows the signed-in beneficiary's dashboard: profile fields read from the "user_details"
 * preferences, a list of open applications with their status logs and payment requests, a list of
 * closed applications, and, when the approval status is "Back To Beneficiary", a checklist of
 * pending reasons that must all be ticked before the profile is sent for re-verification.
 * onCreateView builds the views and two adapters over shared lists and maps, then fires Volley
 * POST requests. Each response clears and refills those same collections in place, and every open
 * application triggers its own payment-details request that fills its payment list later. All
 * requests are tagged with DashBoard.class so onDestroy can cancel them before stopping the queue.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ApplicationStatusAdapter;
import in.velvozo.dbt_pocra.beneficiary.CommunityEditProfile;
import in.velvozo.dbt_pocra.beneficiary.FPOEditProfile;
import in.velvozo.dbt_pocra.beneficiary.FarmerEditProfile;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.Payment;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard fragment; it must be hosted where the inflated view's context is an Activity, because
 * onCreateView casts that context to Activity and passes it to both adapters and to the language
 * helpers.
 */
public class DashBoard extends Fragment {

    private Context context;
    private Activity activity;
    /**
     * Created fresh in onCreateView, so every request in it comes from this class and carries the
     * DashBoard.class tag that onDestroy filters on.
     */
    private RequestQueue queue;
    /**
     * Empty-state labels: txtNoRecord belongs to the open list and txtNoRecord1 to the closed
     * list; each is shown only when its response array has no elements.
     */
    private TextView txtNoRecord, txtNoRecord1;
    private SharedPreferences sharedPreferences;
    /**
     * Maps from numeric ApplicationID to that application's status log rows, one map for open and
     * one for closed applications. The adapters were given these exact objects, so responses must
     * mutate them rather than assign new maps, or the adapters would keep showing the old data.
     */
    public LinkedHashMap<Integer, ArrayList<ApplicationStatus>> logDetails, closedLogDetails;
    /**
     * Maps from numeric ApplicationID to the payment requests of that application; the same
     * in-place rule applies because each adapter holds its map by reference.
     */
    private LinkedHashMap<Integer, ArrayList<Payment>> paymentLog, closedPaymentLog;
    private ArrayList<ApplicationStatus> openApplications, closedApplications;
    private ApplicationStatusAdapter openApplicationAdapter, closedApplicationAdapter;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * llCheckBox receives one generated CheckBox per pending reason, llVerification is revealed
     * once any reason arrives, llReasonError appears when a box is left unticked, and
     * llVerificationComplete appears after a successful re-verification request.
     */
    private LinearLayout llCheckBox, llVerification, llReasonError, llVerificationComplete;
    /**
     * Reason IDs in the same order as the checkboxes added to llCheckBox; all of them are sent
     * together by sendForReVerification.
     */
    private ArrayList<String> reasonsId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        context = view.getContext();
        // ClassCastException here if the view was inflated with a non-Activity context.
        activity = (Activity) view.getContext();

        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        customProgressDialogOne = new CustomProgressDialogOne(context);

        // The collections are created before the adapters below because each adapter is
        // constructed with these references.
        reasonsId = new ArrayList<>();
        openApplications = new ArrayList<>();
        closedApplications = new ArrayList<>();
        logDetails = new LinkedHashMap<>();
        closedLogDetails = new LinkedHashMap<>();
        paymentLog = new LinkedHashMap<>();
        closedPaymentLog = new LinkedHashMap<>();

        TextView txtName = view.findViewById(R.id.txtName);
        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtMobile = view.findViewById(R.id.txtMobile);
        TextView txtStatus = view.findViewById(R.id.txtStatus);
        TextView txtLinkStatus = view.findViewById(R.id.txtLinkStatus);
        ImageView imgProfile = view.findViewById(R.id.imgProfile);
        Button txtEdit = view.findViewById(R.id.txtEdit);
        Button txtSend = view.findViewById(R.id.txtSend);
        txtNoRecord = view.findViewById(R.id.txtNoRecord);
        txtNoRecord1 = view.findViewById(R.id.txtNoRecord1);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView recyclerView1 = view.findViewById(R.id.recyclerView1);

        llCheckBox = view.findViewById(R.id.llCheckBox);
        llVerification = view.findViewById(R.id.llVerification);
        llReasonError = view.findViewById(R.id.llReasonError);
        llVerificationComplete = view.findViewById(R.id.llVerificationComplete);
        ImageView imgReasonError = view.findViewById(R.id.imgReasonError);
        ImageView imgVerificationComplete = view.findViewById(R.id.imgVerificationComplete);

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BeneficiaryTypesID "1" opens the farmer editor and "2" the community editor; any
                // other value, including a missing key that reads as an empty string, falls
                // through to the FPO editor.
                if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")) {
                    startActivity(new Intent(context, FarmerEditProfile.class));
                } else if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("2")) {
                    startActivity(new Intent(context, CommunityEditProfile.class));
                } else {
                    startActivity(new Intent(context, FPOEditProfile.class));
                }
            }
        });

        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // every pending reason must be ticked before resubmitting
                for (View touchables : llCheckBox.getTouchables()) {
                    // getTouchables yields every touchable view under llCheckBox, so non-CheckBox
                    // views are skipped. If getReasons loaded no reasons there are no boxes at all
                    // and the loop falls through to send immediately.
                    if (touchables instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) touchables;
                        if (!checkBox.isChecked()) {
                            // The error banner stays visible until its close image is tapped;
                            // returning here means no request is sent while any box is unticked.
                            llReasonError.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }

                // Reached only when every CheckBox is ticked, so the IDs sent are exactly the
                // reasons the user has acknowledged.
                sendForReVerification();

            }
        });

        imgReasonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llReasonError.setVisibility(View.GONE);
            }
        });

        imgVerificationComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llVerificationComplete.setVisibility(View.GONE);
            }
        });

        // Nested scrolling is turned off so the list does not scroll on its own inside the
        // dashboard layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Open-applications adapter over openApplications, logDetails and paymentLog; the two
        // adapters differ only in these collections and the open flag.
        openApplicationAdapter = new ApplicationStatusAdapter(activity, openApplications, logDetails, paymentLog);
        openApplicationAdapter.open = true;
        recyclerView.setAdapter(openApplicationAdapter);
        recyclerView.setHasFixedSize(true);
        // Up to 100 off-screen rows are kept bound instead of recycled, so rows whose payment
        // lists fill in later do not have to be rebound on scroll.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setLayoutManager(new LinearLayoutManager(context));
        // Closed-applications adapter, built the same way but over the closed collections and with
        // open set to false.
        closedApplicationAdapter = new ApplicationStatusAdapter(activity, closedApplications, closedLogDetails, closedPaymentLog);
        closedApplicationAdapter.open = false;
        recyclerView1.setAdapter(closedApplicationAdapter);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setItemViewCacheSize(100);
        recyclerView1.setDrawingCacheEnabled(true);

        // Profile text comes straight from stored preferences; a missing key shows as an empty
        // string.
        txtName.setText(sharedPreferences.getString("Name", ""));
        txtMobile.setText(sharedPreferences.getString("MobileNumber", ""));
        txtStatus.setText(sharedPreferences.getString("ApprovalStatus", ""));
        txtDate.setText(sharedPreferences.getString("RegistrationDate", ""));

        // Only beneficiary type "1" shows the link status, the link alert and the profile photo;
        // other types leave those views as laid out.
        if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")) {

            txtLinkStatus.setText(sharedPreferences.getString("LinkStatus", ""));
            // Compared case-sensitively, so only the exact text "Not Linked" triggers the alert
            // with the R.string.aadhar_notlinked message.
            if (sharedPreferences.getString("LinkStatus", "").equals("Not Linked")) {
                Config.alertDialog(context, getResources().getString(R.string.aadhar_notlinked));
            }
            // The stored ProfilImage value is appended to a fixed base path; R.drawable.u2 is
            // shown while loading and stays if the load fails.
            Glide.with(context)
                    .load("https://storage.example/AdminTrans/" + sharedPreferences.getString("ProfilImage", ""))
                    .apply(RequestOptions.placeholderOf(R.drawable.u2).fitCenter())
                    .into(imgProfile);
        }

        // The open and closed lists load in parallel; their responses can arrive in either order
        // because each fills its own collections and empty-state label.
        getDataDashboardWithPaymentHideFlag();
        getClosedApplications();
        // Pending reasons are fetched only for the "Back To Beneficiary" status, matched
        // case-insensitively; otherwise llVerification and the checklist stay in their layout
        // state.
        if (sharedPreferences.getString("ApprovalStatus", "").equalsIgnoreCase("Back To Beneficiary")) {
            getReasons();
        }

        return view;
    }

    /**
     * Loads open applications with their status logs and ShowPaymentBtn flag, then requests
     * payment details per application. The adapter is not notified in this response; each
     * getPaymentRequestDetails response and onResume call notifyDataSetChanged on the open
     * adapter.
     */
    private void getDataDashboardWithPaymentHideFlag() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetDataDashboardWithPaymentHideFlag",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing openApplications and paymentLog before parsing keeps rows from
                        // an earlier load from doubling up; logDetails is not cleared, but each
                        // ApplicationID present is overwritten below.
                        customProgressDialogOne.hideCustomDialog();
                        openApplications.clear();
                        paymentLog.clear();
                        try {
                            JSONArray array = new JSONArray(response);
                            // Reset first so a non-empty reload hides a label shown by an earlier
                            // empty one.
                            txtNoRecord.setVisibility(View.GONE);
                            if (array.length() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ApplicationStatus applicationStatus = new ApplicationStatus();
                                applicationStatus.setActivity(jsonObject.getString("Activity"));
                                applicationStatus.setDate(jsonObject.getString("Date"));
                                applicationStatus.setApplicationID(jsonObject.getString("ApplicationID"));
                                applicationStatus.setActivityCode(jsonObject.getString("ActivityCode"));
                                applicationStatus.setApplicationCode(jsonObject.getString("ApplicationCode"));
                                applicationStatus.setComponent(jsonObject.getString("Component"));
                                applicationStatus.setApprovalStageID(jsonObject.getString("ApprovalStageID"));
                                applicationStatus.setStages(jsonObject.getString("Status"));
                                applicationStatus.setStatus(jsonObject.getString("PreSanctionLetter"));
                                applicationStatus.setActivityImage(jsonObject.getString("ActivityImage"));
                                applicationStatus.setShowPaymentBtn(jsonObject.getBoolean("ShowPaymentBtn"));

                                JSONArray logArray = jsonObject.getJSONArray("log");
                                ArrayList<ApplicationStatus> logs = new ArrayList<>();
                                // ApplicationID must be a numeric string; Integer.parseInt throws
                                // NumberFormatException, which the JSONException catch does not
                                // handle. A repeated ID replaces the earlier map entries while
                                // openApplications keeps both rows.
                                int key = Integer.parseInt(jsonObject.getString("ApplicationID"));
                                for (int j = 0; j < logArray.length(); j++) {
                                    JSONObject logObject = logArray.getJSONObject(j);
                                    ApplicationStatus applicationStatusLog = new ApplicationStatus();
                                    applicationStatusLog.setPreArvDate(logObject.getString("PreArvDate"));
                                    applicationStatusLog.setUpdatedBy(logObject.getString("UpdatedBy"));
                                    applicationStatusLog.setLevel(logObject.getString("Level"));
                                    applicationStatusLog.setPreStage(logObject.getString("PreStatus"));
                                    applicationStatusLog.setPreStatus(logObject.getString("PreStage"));
                                    applicationStatusLog.setRemark(logObject.getString("Remark"));
                                    applicationStatusLog.setReason(logObject.getString("Reason"));
                                    logs.add(applicationStatusLog);
                                }

                                // Log rows for an application are keyed by its ID so the adapter
                                // can look them up from the row's ApplicationID.
                                logDetails.put(key, logs);
                                openApplications.add(applicationStatus);

                                // The empty list is stored in paymentLog first and handed to
                                // getPaymentRequestDetails, whose callback fills this same object
                                // later; the adapter sees the payments once that response notifies
                                // it.
                                ArrayList<Payment> payments = new ArrayList<>();
                                paymentLog.put(Integer.valueOf(jsonObject.getString("ApplicationID")), payments);
                                // One extra request per application; with N applications, N
                                // payment requests are queued, each completing independently.
                                getPaymentRequestDetails(jsonObject.getString("ApplicationID"), jsonObject.getString("ActivityImage"), payments);
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type stops parsing at that element;
                            // applications already added stay in the list, and the rest are
                            // dropped.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the lists keep whatever they held before, since
                // they are cleared only in the success path.
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                // Form parameters: the security key from resources and the stored registration_id,
                // which is sent as an empty string if it was never saved.
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));

                return params;
            }

        };
        // 120-second timeout; with a negative retry count Volley's DefaultRetryPolicy makes no
        // retry, so the first timeout or error goes straight to the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    /**
     * Sends the profile back for re-verification along with all loaded reason IDs, showing the
     * progress dialog until the response or error arrives.
     */
    private void sendForReVerification() {

        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/SendForReVerification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        try {
                            JSONArray array = new JSONArray(response);
                            // Only the first element is read; an empty array throws JSONException,
                            // which is caught and leaves the screen unchanged.
                            JSONObject jsonObject = array.getJSONObject(0);
                            // The success banner shows only when MessageType equals "SUCESS"
                            // ignoring case; any other message type shows nothing.
                            if (jsonObject.getString("MessageType").equalsIgnoreCase("SUCESS")) {
                                llVerificationComplete.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();

                // Reason IDs are joined with "/", for example ["3", "7"] becomes "3/7"; with no
                // reasons loaded the parameter is an empty string.
                String reasonsIdCommaSeparated = TextUtils.join("/", reasonsId);
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The language parameter comes from R.string.lang, so it follows the app's active
                // locale resources.
                params.put("Lang", context.getResources().getString(R.string.lang));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("ReasonID", reasonsIdCommaSeparated);

                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    /**
     * Same parsing as getDataDashboardWithPaymentHideFlag against the GetDataDashboard endpoint,
     * except that ApplicationCode and ShowPaymentBtn are not read, so those fields keep their
     * ApplicationStatus defaults.
     */
    private void getOpenApplications() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetDataDashboard",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        // Cleared before parsing for the same reason as in
                        // getDataDashboardWithPaymentHideFlag; logDetails entries are overwritten
                        // per ApplicationID.
                        openApplications.clear();
                        paymentLog.clear();
                        try {
                            JSONArray array = new JSONArray(response);
                            txtNoRecord.setVisibility(View.GONE);
                            if (array.length() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ApplicationStatus applicationStatus = new ApplicationStatus();
                                applicationStatus.setActivity(jsonObject.getString("Activity"));
                                applicationStatus.setDate(jsonObject.getString("Date"));
                                applicationStatus.setApplicationID(jsonObject.getString("ApplicationID"));
                                applicationStatus.setActivityCode(jsonObject.getString("ActivityCode"));
                                applicationStatus.setComponent(jsonObject.getString("Component"));
                                applicationStatus.setApprovalStageID(jsonObject.getString("ApprovalStageID"));
                                applicationStatus.setStages(jsonObject.getString("Status"));
                                applicationStatus.setStatus(jsonObject.getString("PreSanctionLetter"));
                                applicationStatus.setActivityImage(jsonObject.getString("ActivityImage"));

                                JSONArray logArray = jsonObject.getJSONArray("log");
                                ArrayList<ApplicationStatus> logs = new ArrayList<>();
                                int key = Integer.parseInt(jsonObject.getString("ApplicationID"));
                                for (int j = 0; j < logArray.length(); j++) {
                                    JSONObject logObject = logArray.getJSONObject(j);
                                    ApplicationStatus applicationStatusLog = new ApplicationStatus();
                                    applicationStatusLog.setPreArvDate(logObject.getString("PreArvDate"));
                                    applicationStatusLog.setUpdatedBy(logObject.getString("UpdatedBy"));
                                    applicationStatusLog.setLevel(logObject.getString("Level"));
                                    applicationStatusLog.setPreStage(logObject.getString("PreStatus"));
                                    applicationStatusLog.setPreStatus(logObject.getString("PreStage"));
                                    applicationStatusLog.setRemark(logObject.getString("Remark"));
                                    applicationStatusLog.setReason(logObject.getString("Reason"));
                                    logs.add(applicationStatusLog);
                                }

                                logDetails.put(key, logs);
                                openApplications.add(applicationStatus);

                                ArrayList<Payment> payments = new ArrayList<>();
                                paymentLog.put(Integer.valueOf(jsonObject.getString("ApplicationID")), payments);
                                // Payment details are again fetched per application, and those
                                // responses notify the open adapter.
                                getPaymentRequestDetails(jsonObject.getString("ApplicationID"), jsonObject.getString("ActivityImage"), payments);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));

                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    /**
     * Loads closed applications; unlike the open list, their payment requests arrive inline in the
     * same response under PayReq, so no follow-up requests are made.
     */
    private void getClosedApplications() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetClosedApplication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        // Clearing both closed collections keeps a reload from duplicating rows;
                        // closedLogDetails is overwritten per ApplicationID.
                        closedApplications.clear();
                        closedPaymentLog.clear();
                        try {
                            JSONArray array = new JSONArray(response);
                            txtNoRecord1.setVisibility(View.GONE);
                            if (array.length() < 1) {
                                txtNoRecord1.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ApplicationStatus applicationStatus = new ApplicationStatus();
                                // Closed records use ActivityName and ComponentName keys where
                                // open ones use Activity and Component, and they carry no status,
                                // sanction or image fields.
                                applicationStatus.setActivity(jsonObject.getString("ActivityName"));
                                applicationStatus.setDate(jsonObject.getString("Date"));
                                applicationStatus.setApplicationID(jsonObject.getString("ApplicationID"));
                                applicationStatus.setActivityCode(jsonObject.getString("ActivityCode"));
                                applicationStatus.setComponent(jsonObject.getString("ComponentName"));

                                // Status history for a closed application is read from AppRep; its
                                // rows have no PreArvDate.
                                JSONArray logArray = jsonObject.getJSONArray("AppRep");
                                ArrayList<ApplicationStatus> logs = new ArrayList<>();
                                int key = Integer.parseInt(jsonObject.getString("ApplicationID"));
                                for (int j = 0; j < logArray.length(); j++) {
                                    JSONObject logObject = logArray.getJSONObject(j);
                                    ApplicationStatus applicationStatusLog = new ApplicationStatus();
                                    applicationStatusLog.setUpdatedBy(logObject.getString("UpdatedBy"));
                                    applicationStatusLog.setLevel(logObject.getString("Level"));
                                    applicationStatusLog.setPreStage(logObject.getString("Status"));
                                    applicationStatusLog.setPreStatus(logObject.getString("Stage"));
                                    applicationStatusLog.setRemark(logObject.getString("Remark"));
                                    applicationStatusLog.setReason(logObject.getString("Reason"));
                                    logs.add(applicationStatusLog);
                                }

                                closedLogDetails.put(key, logs);
                                closedApplications.add(applicationStatus);

                                ArrayList<Payment> payments = new ArrayList<>();
                                closedPaymentLog.put(Integer.valueOf(jsonObject.getString("ApplicationID")), payments);

                                // Payments come from PayReq through the five-argument Payment
                                // constructor, so date, work report and activity fields are not
                                // set for closed payments.
                                JSONArray PayReq = jsonObject.getJSONArray("PayReq");
                                for (int j = 0; j < PayReq.length(); j++) {
                                    JSONObject logObject = PayReq.getJSONObject(j);
                                    Payment payment = new Payment(logObject.getString("RequestNo"),
                                            logObject.getString("RequestAmount"),
                                            logObject.getString("FinalAmtApproved"),
                                            logObject.getString("ApprovalStagesFarmer"),
                                            logObject.getString("ApprovalStage")
                                    );
                                    payments.add(payment);
                                }
                            }
                            // Notified once after the whole array parses; if a JSONException stops
                            // parsing early this call is skipped, though the collections already
                            // hold the partly parsed rows.
                            closedApplicationAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws NegativeArraySizeException {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));

                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    /**
     * Fetches payment requests for one open application and appends them to the list already
     * stored for it in paymentLog, so the adapter picks them up by reference. imageURL is the
     * application's ActivityImage, copied onto every payment so payment rows can show it.
     */
    private void getPaymentRequestDetails(final String applicationID, final String imageURL, final ArrayList<Payment> payments) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetPaymentRequestDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            // An empty array adds nothing but still triggers the notify below,
                            // redrawing the open list with the application rows set so far.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Payment payment = new Payment(
                                        jsonObject.getString("RequestNumber"),
                                        jsonObject.getString("RequestDate"),
                                        jsonObject.getString("TotalAmtByBen"),
                                        jsonObject.getString("FinalAmtApproved"),
                                        jsonObject.getString("btnFarmer"),
                                        jsonObject.getString("WorkReportID"),
                                        jsonObject.getString("Activity"),
                                        jsonObject.getString("ActivityCode"),
                                        applicationID);

                                payment.setApplicationDate(jsonObject.getString("ApplicationDate"));
                                payment.setActivityImage(imageURL);
                                payments.add(payment);
                            }
                            // The whole open list is redrawn once per payment response, so with N
                            // applications it is notified up to N times as responses arrive.
                            openApplicationAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored: that application's payment list stays empty and no notify
            // happens for it.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("ApplicationID", applicationID);

                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    /**
     * Fetches the pending reasons for this registration and builds one CheckBox per reason inside
     * llCheckBox, recording each ReasonID in the same order.
     */
    private void getReasons() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetPendingReasons",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        try {
                            JSONArray array = new JSONArray(response);
                            // The verification panel is shown only when at least one reason comes
                            // back; an empty array leaves it in its layout state.
                            if (array.length() > 0) {
                                llVerification.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);

                                // A new LayoutParams per box so each CheckBox spans the full width
                                // and wraps its text height.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                CheckBox checkBox = new CheckBox(context);
                                checkBox.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                                checkBox.setLayoutParams(params);
                                Spannable span = new SpannableString(jsonObject.getString("Reasons"));
                                // The reason text is sized with the R.dimen._11sdp pixel value
                                // over its whole length via a span rather than setTextSize.
                                span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen._11sdp)), 0, span.length(), 0);
                                checkBox.setText(span);
                                llCheckBox.addView(checkBox);
                                // Appended, not replaced; reasonsId starts empty in onCreateView,
                                // so after one call it holds exactly these IDs.
                                reasonsId.add(jsonObject.getString("ReasonID"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DashBoard.class);
        queue.add(strReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        openApplicationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.lng_English:
                Config.setLanguageEnglish(activity);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(activity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Every request in this queue is given the DashBoard.class tag before being added,
                // so getTag is never null here.
                return request.getTag().equals(DashBoard.class);
            }
        });
        // The queue is not reused after stopping; a new one is created the next time onCreateView
        // runs.
        queue.stop();
    }
}
