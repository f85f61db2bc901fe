/*
 * Lets an official review one registration and set its verification status. onCreate builds the
 * screen from the Registration held by MySingleton, fills a status spinner from two index-matched
 * lists, and fetches the past verification log into a RecyclerView. Picking a status posts its ID
 * to fetch the reasons allowed for it, and tapping the reason row opens a multi-select popup that
 * writes the chosen keys into the reasons list it shares with DropDownListAdapter. The update
 * button validates status and reasons, then posts status, remark and slash-joined reason keys,
 * updates the in-memory registration and closes. All requests go through one Volley queue and
 * carry this class as tag so onDestroy can cancel them.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.VerificationLogAdapter;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityVerificationActivity extends AppCompatActivity {

    private SharedPreferences sharedPreference;
    private VerificationLogAdapter verificationLogAdapter;
    private DropDownListAdapter adapter;
    private EditText etRemark;
    private Spinner spApplicationStatus;
    private LinearLayout llReason;
    private TextView txtReason;
    private Registration registration;
    /**
     * Reasons returned by the server for the currently chosen status, as key/value Data; emptied
     * whenever a new status is fetched or the placeholder is picked.
     */
    private ArrayList<Data> reason;
    /**
     * applicationStatus and applicationStatusID are read with the same spinner index, so the label
     * at position i goes with the ID at position i; reasons holds the keys of the reasons ticked
     * in the popup and is what the update sends.
     */
    private ArrayList<String> applicationStatus, applicationStatusID, reasons;
    /**
     * One flag per entry of reason, at the same index, marking which popup rows are ticked;
     * recreated all false after each successful reasons fetch.
     */
    private Boolean[] checkSelected;
    private String applicationId;
    /**
     * ID and label of the selected status, set by the spinner listener; both are empty strings
     * while the placeholder is selected.
     */
    private String applicationStatusId;
    private String status;
    private RequestQueue queue;
    private PopupWindow pw;
    /**
     * Backing list of verificationLogAdapter; the log request appends to it and then notifies the
     * adapter.
     */
    private ArrayList<ApplicationStatus> logs;
    /**
     * Rebuilt on every update click by updateValidation, so rules never pile up across clicks.
     */
    private AwesomeValidation mAwesomeValidation;
    private CustomProgressDialogOne customProgressDialogOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_layout);
        //creating object of the RequestQueue
        queue = Volley.newRequestQueue(this);
        // These preferences supply UserId for the update request and receive the resume timestamp.
        sharedPreference = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // The registration must already be set on MySingleton before this screen starts, since its
        // status and ID are read here and by the requests.
        registration = MySingleton.getInstance().registration;
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(getResources().getString(R.string.community_verification));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applicationStatus = new ArrayList<>();
        applicationStatusID = new ArrayList<>();
        reason = new ArrayList<>();
        reasons = new ArrayList<>();
        logs = new ArrayList<>();

        Button btnUpdate = findViewById(R.id.btnUpdate);
        etRemark = findViewById(R.id.etRemark);
        TextView txtStatus = findViewById(R.id.txtStatus);
        TextView txtDate = findViewById(R.id.txtDate);
        txtReason = findViewById(R.id.txtReason);
        spApplicationStatus = findViewById(R.id.spApplicationStatus);
        llReason = findViewById(R.id.llReason);

        RecyclerView rcApprovalLog = findViewById(R.id.rcApprovalLog);
        rcApprovalLog.setLayoutManager(new LinearLayoutManager(this));
        //It is used for NestedScrollView with RecyclerView
        rcApprovalLog.setNestedScrollingEnabled(false);
        verificationLogAdapter = new VerificationLogAdapter(this, logs);
        rcApprovalLog.setAdapter(verificationLogAdapter);

        txtStatus.setText(registration.getStatus());
        txtDate.setText(android.text.format.DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()));

        // Index 0 is the placeholder in both lists; choosing "Verified" at index 4 sends ID "7",
        // and "Rejection" at index 5 sends "2".
        applicationStatus.add(getResources().getString(R.string.select_string));
        applicationStatus.add("Pending");
        applicationStatus.add("Back To Beneficiary");
        applicationStatus.add("Hold");
        applicationStatus.add("Verified");
        applicationStatus.add("Rejection");

        applicationStatusID.add(getResources().getString(R.string.select_string));
        applicationStatusID.add("1");
        applicationStatusID.add("4");
        applicationStatusID.add("6");
        applicationStatusID.add("7");
        applicationStatusID.add("2");

        spApplicationStatus.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item,
                R.id.customSpinnerItem, applicationStatus));
        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the shown label with the placeholder text rather than checking the
                // index. A Spinner also reports its first selection once laid out, which lands in
                // the else branch with index 0.
                if (!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    status = applicationStatus.get(i);
                    applicationStatusId = applicationStatusID.get(i);
                    // Every pick of a real status refetches its reasons; the response handler
                    // drops the previous reasons and ticks.
                    getReasons();
                } else {
                    status = "";
                    applicationStatusId = "";
                    // Clearing both lists means nothing ticked under a former status stays in
                    // reasons or in the validation count.
                    reason.clear();
                    reasons.clear();
                    txtReason.setText(getResources().getString(R.string.select_string));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rules are rebuilt just before validate() so both checks read the current lists
                // and spinner.
                updateValidation();
                if(mAwesomeValidation.validate()){
                    updateRegistrationStatus();
                }
            }
        });

        llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity's own lists and flag array, so ticks made in the popup
                // change reason selection state in place and survive reopening.
                initiatePopUp(reason, txtReason, llReason, checkSelected, reasons);
            }
        });
        // The history is fetched once per creation of the screen.
        GetFarmerVerificationLog();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Stores the current time in millis under "time" each time the screen resumes.
        sharedPreference.edit().putLong("time",System.currentTimeMillis()).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar up arrow behaves exactly like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //It will cancel all the requests of this activity when it is destroyed
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(CommunityVerificationActivity.class);
            }
        });
    }

    /**
     * Registers two custom checks on a fresh AwesomeValidation: one on the reason row, one on the
     * status spinner. Each failing check runs its callback to mark the view red with an error, and
     * the reset handler clears the error and restores black text.
     */
    private void updateValidation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(this, R.id.txtReason, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        // Passes when the chosen status offers no reasons, or when at least one is
                        // ticked; e.g. 3 offered and 0 ticked fails, 0 offered passes.
                        return reason.size() < 1 || reasons.size() >= 1;
                    }
                },
                new CustomValidationCallback() {
                    @Override
                    public void execute(@NonNull ValidationHolder validationHolder) {
                        // The error goes on txtReason itself, and focus is forced there so the
                        // message is seen.
                        TextView textViewError = (TextView) validationHolder.getView();
                        textViewError.setError(validationHolder.getErrMsg());
                        textViewError.setTextColor(Color.RED);
                        textViewError.setFocusable(true);
                        textViewError.setFocusableInTouchMode(true);
                        textViewError.requestFocus();
                    }
                }, new CustomErrorReset() {
                    @Override
                    public void reset(@NonNull ValidationHolder validationHolder) {
                        TextView textViewError = (TextView) validationHolder.getView();
                        textViewError.setError(null);
                        textViewError.setTextColor(Color.BLACK);
                    }
                }, R.string.err_reason);
        mAwesomeValidation.addValidation(this, R.id.spApplicationStatus, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spinner = (Spinner) validationHolder.getView();
                        // Fails only while the placeholder label is selected.
                        return !spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                },
                new CustomValidationCallback() {
                    @Override
                    public void execute(@NonNull ValidationHolder validationHolder) {
                        // A Spinner has no setError of its own, so the error is put on the view
                        // showing the selected item, cast to TextView.
                        TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        textViewError.setError(validationHolder.getErrMsg());
                        textViewError.setTextColor(Color.RED);
                        ((Spinner) validationHolder.getView()).setFocusable(true);
                        ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                        ((Spinner) validationHolder.getView()).requestFocus();
                    }
                }, new CustomErrorReset() {
                    @Override
                    public void reset(@NonNull ValidationHolder validationHolder) {
                        TextView textViewError = (TextView)((Spinner)validationHolder.getView()).getSelectedView();
                        textViewError.setError(null);
                        textViewError.setTextColor(Color.BLACK);
                    }
                }, R.string.err_sp_taluka);
    }

    /**
     * A progress dialog stays up until either listener hides it, and the body is built by
     * getParams from current field values.
     */
    private void updateRegistrationStatus() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/UpdateRegistrationVerification",
                new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    // Expects a JSON array whose first object carries a Message; a non-array or an
                    // empty array throws JSONException and lands in the catch.
                    JSONArray array = new JSONArray(response);
                    JSONObject jsonObject = array.getJSONObject(0);
                    Toast.makeText(CommunityVerificationActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    // The Registration is the object fetched from MySingleton, so it now holds the
                    // new label, and the screen closes.
                    registration.setStatus(spApplicationStatus.getSelectedItem().toString());
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows the same alert as a network failure and keeps the
                    // screen open for another try.
                    Config.alertDialog(CommunityVerificationActivity.this, getResources().getString(R.string.err_internet1));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(CommunityVerificationActivity.this, getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns Volley's default headers unchanged.
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                // Ticked keys are joined with "/", so ["3","5"] becomes "3/5"; with none ticked
                // the value is an empty string.
                String reasons1 = TextUtils.join("/", reasons);
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", registration.getRegistrationId());
                params.put("RegistrationStatus", status);
                params.put("Remark", etRemark.getText().toString());
                params.put("ReasonID", reasons1);
                // UpdateOnDate is sent empty, and UpdateByRegID falls back to "" when no UserId is
                // stored.
                params.put("UpdateOnDate", "");
                params.put("UpdateByRegID", sharedPreference.getString("UserId", ""));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        //adding request to queue
        // 2 minute timeout without retries
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1f);
        strReq.setRetryPolicy(policy);
        strReq.setTag(CommunityVerificationActivity.class);
        queue.add(strReq);
    }

    /**
     * Shows a focusable dropdown under ll listing items with checkboxes. DropDownListAdapter
     * receives the same checkSelected array and selectedId list, so the popup edits the caller's
     * state in place. checkSelected must hold at least items.size() flags.
     */
    private void initiatePopUp(final ArrayList<Data> items, final TextView tv, LinearLayout ll, final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        // The final true makes the popup focusable so it takes touch and key input over the
        // activity.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btnOk = layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = (CheckBox) layout.findViewById(R.id.chkSelectAll);
        ListView list = (ListView) layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(this, items, tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking rebuilds selectedId from scratch with every key in item order and sets
                // every flag; unticking empties the list and clears every flag.
                if (chkSelectAll.isChecked()) {
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        selectedId.add(items.get(i).getKey());
                        checkSelected[i] = true;
                    }
                } else {
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        checkSelected[i] = false;
                    }
                }
                // Redraws the rows from the changed flags.
                adapter.notifyDataSetChanged();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only closes the popup; nothing is copied or confirmed here.
                pw.dismiss();
            }
        });
        pw.setContentView(layout);
        // Select-all starts ticked when every item is already chosen; with no items both sizes are
        // 0, so it is ticked then too.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        pw.showAsDropDown(ll);
    }

    /**
     * Fetches the reasons for applicationStatusId; the ID is read when Volley builds the body, so
     * it is the value at send time.
     */
    private void getReasons() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetRegistrationStatusWiseReason",
                new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Old reasons and ticks are cleared and txtReason reset before parsing, so the new
                // list never mixes with the last status's.
                reason.clear();
                reasons.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Each object gives KeyID as the key and Value as the label.
                        Data data = new Data(jsonObject.getString("KeyID"), jsonObject.getString("Value"));
                        reason.add(data);
                    }
                    // Flags are sized to the new list; a new Boolean[] holds nulls, so each is set
                    // to false.
                    checkSelected = new Boolean[reason.size()];
                    for (int i = 0; i < checkSelected.length; i++) {
                        checkSelected[i] = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a malformed reply the spinner returns to the placeholder, whose listener
                    // branch clears status and ID.
                    spApplicationStatus.setSelection(0);
                    Toast.makeText(CommunityVerificationActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure clears the lists but leaves the chosen status selected.
                reason.clear();
                reasons.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                Toast.makeText(CommunityVerificationActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationStatusID", applicationStatusId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        //adding request to queue
        // 2 minute timeout without retries
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1f);
        strReq.setRetryPolicy(policy);
        strReq.setTag(CommunityVerificationActivity.class);
        queue.add(strReq);
    }

    /**
     * Loads the verification history for this registration; rows are appended to logs without
     * clearing, so it is called once from onCreate.
     */
    private void GetFarmerVerificationLog() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetFarmarVerificationLog",
                new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty history hides the log heading, and any entry makes it visible.
                    if (array.length() == 0) {
                        ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.VISIBLE);
                        JSONObject jsonObject = array.getJSONObject(i);
                        ApplicationStatus applicationStatusLog = new ApplicationStatus();
                        // Each object maps Date, FullName, Hierarchy, Status, Remark and Reason
                        // onto one ApplicationStatus row.
                        applicationStatusLog.setPreArvDate(jsonObject.getString("Date"));
                        applicationStatusLog.setUpdatedBy(jsonObject.getString("FullName"));
                        applicationStatusLog.setLevel(jsonObject.getString("Hierarchy"));
                        applicationStatusLog.setPreStatus(jsonObject.getString("Status"));
                        applicationStatusLog.setRemark(jsonObject.getString("Remark"));
                        applicationStatusLog.setReason(jsonObject.getString("Reason"));
                        logs.add(applicationStatusLog);
                    }
                    // One notify after the loop; a JSONException part-way skips it and leaves the
                    // rows parsed so far in logs.
                    verificationLogAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // Uses the same registration ID as the update request.
                params.put("RegistrationID", registration.getRegistrationId());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        //adding request to queue
        // 2 minute timeout without retries
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1f);
        strReq.setRetryPolicy(policy);
        strReq.setTag(CommunityVerificationActivity.class);
        queue.add(strReq);
    }
}
