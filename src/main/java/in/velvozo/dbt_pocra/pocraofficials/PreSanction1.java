/*
 * Shows one application, taken from MySingleton, on a pre-sanction screen and lets the user post a
 * new status for it to a web service. onCreate fills the header and starts three Volley requests:
 * status options, GP codes and the approval log. Choosing a status calls getReasons, which reloads
 * the reason options and clears any earlier picks. Tapping the reason row opens a multi-select
 * popup that writes into the shared reasonsId and checkSelected. Update runs updateValidation and
 * then updateApplicationStatus. Every request is tagged with this class, so onDestroy can cancel
 * all of them.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import in.velvozo.dbt_pocra.adapter.ApplicationStageAdapter;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreSanction1 extends AppCompatActivity{

    /**
     * All reason options loaded for the chosen status. checkSelected is indexed in step with this
     * list.
     */
    private ArrayList<Data> reasons;
    /**
     * Keys of the ticked reasons only, not of every option. The popup adds and removes entries,
     * and updateApplicationStatus sends them joined together.
     */
    private ArrayList<String> reasonsId;
    private RequestQueue queue;
    private Spinner spApplicationStatus, spGpCode;
    /**
     * Spinner labels. Index 0 holds the select_string placeholder, and the server rows follow from
     * index 1.
     */
    private ArrayList<String> applicationStatus, gpCode;
    /**
     * Keys kept parallel to the label lists, with the same placeholder at index 0. A spinner
     * position i can then be looked up directly here.
     */
    private ArrayList<String> applicationStatusID, gpCodeID;
    private String applicationStatusId, applicationId, gpCodeId;
    private SharedPreferences sharedPreference;
    private PopupWindow pw;
    private TextView txtReason;
    private LinearLayout llReason;
    /**
     * One flag per entry in reasons, rebuilt by getReasons. It stays null until the first reasons
     * response arrives.
     */
    private Boolean[] checkSelected;
    private DropDownListAdapter adapter;
    /**
     * Rebuilt on every Update click, so its rules reflect the reasons that are ticked at that
     * moment.
     */
    private AwesomeValidation mAwesomeValidation;
    private CustomProgressDialogOne customProgressDialogOne;
    private Applications application;
    private ArrayList<ApplicationStatus> logs;
    private ApplicationStageAdapter applicationStageAdapter;
    private EditText etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presanction1_layout);
        queue = Volley.newRequestQueue(this);
        applicationStatus = new ArrayList<>();
        applicationStatusID = new ArrayList<>();
        reasons = new ArrayList<>();
        reasonsId = new ArrayList<>();
        gpCode = new ArrayList<>();
        gpCodeID = new ArrayList<>();
        logs = new ArrayList<>();
        Button btnUpdate = findViewById(R.id.btnUpdate);
        etRemark = findViewById(R.id.etRemark);
        TextView txtName = findViewById(R.id.txtName), txtActivityName = findViewById(R.id.txtActivityName),
                txtComponent = findViewById(R.id.txtComponentName),
                txtSubComponentName = findViewById(R.id.txtSubComponentName),
                txtAadhaarStatus = findViewById(R.id.txtAadhaarStatus);
        txtReason = findViewById(R.id.txtReason);
        spApplicationStatus = findViewById(R.id.spApplicationStatus);
        spGpCode = findViewById(R.id.spGpCode);
        llReason = findViewById(R.id.llReason);
        sharedPreference = getSharedPreferences("user_details", MODE_PRIVATE);
        // The same object the previous screen stored. updateApplicationStatus later changes this
        // object in place or removes it from the shared list.
        application = MySingleton.getInstance().application;
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(application.getApprovalStages() + "(" + application.getAPPStatus() + ")");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        applicationId = application.getApplicationID();
        txtName.setText(application.getRegisterName());
        txtComponent.setText(application.getComponent());
        txtActivityName.setText(application.getActivity());
        txtSubComponentName.setText(application.getSubComponentName());
        txtAadhaarStatus.setText(application.getLinkStatus());
        RecyclerView rcApprovalLog = findViewById(R.id.rcApprovalLog);
        rcApprovalLog.setNestedScrollingEnabled(false);
        rcApprovalLog.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the logs list itself, so getDataApprovalLog only appends to logs and
        // calls notifyDataSetChanged.
        applicationStageAdapter = new ApplicationStageAdapter(this, logs);
        applicationStageAdapter.flag = true;
        rcApprovalLog.setAdapter(applicationStageAdapter);
        getApplicationStatus();
        getGPCode();

        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into applicationStatusID because both lists begin with
                // the placeholder. For example, the second server row sits at position 2 in both
                // lists.
                if(!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))){
                    applicationStatusId = applicationStatusID.get(i);
                    getReasons();
                }else {
                    // Going back to the placeholder drops all loaded reasons and ticks, so no
                    // stale reason ids can be submitted.
                    reasons.clear();
                    reasonsId.clear();
                    txtReason.setText(getResources().getString(R.string.select_string));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spGpCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // gpCodeId is only written for a real row. Going back to the placeholder leaves
                // the old value, but the spinner validation then blocks submission.
                if(!spGpCode.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    gpCodeId = gpCodeID.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation rules are rebuilt before each check because the remark rule depends
                // on which reasons are currently ticked.
                updateValidation();
                if (mAwesomeValidation.validate()) {
                    updateApplicationStatus();
                }
            }
        });

        llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity's own list and array, so any ticks made in the popup change
                // reasonsId and checkSelected directly.
                initiatePopUp(reasons, txtReason, llReason, checkSelected, reasonsId);
            }
        });

        getDataApprovalLog();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Records the current time in milliseconds under "time" in user_details each time the
        // activity resumes.
        sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request this activity queues is tagged with PreSanction1.class, so this filter
        // matches all of them. Cancelled Volley requests do not deliver their listeners, so no
        // callback reaches views after the screen is gone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(PreSanction1.class);
            }
        });
    }

    /**
     * Builds a fresh validator for four rules. First, the remark rule applies only when an option
     * named Other or Others is ticked. Second, at least one reason must be ticked whenever reasons
     * were loaded. Third and fourth, both spinners must be off the placeholder.
     * updateApplicationStatus runs only if all added rules pass.
     */
    private void updateValidation(){
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Reads checkSelected by the same index as reasons. The array must have been rebuilt for
        // the current reasons list, which getReasons does.
        for (int i = 0; i < reasons.size() ; i++) {
            if(reasons.get(i).getValue().equalsIgnoreCase("Others") || reasons.get(i).getValue().equalsIgnoreCase("Other")) {
                if(checkSelected[i]) {
                    // The pattern needs at least one non-whitespace character anywhere in the
                    // remark. A remark of only spaces fails, while "  ok" passes.
                    mAwesomeValidation.addValidation(this, R.id.etRemark, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_remark);
                }
            }
        }

        mAwesomeValidation.addValidation(this, R.id.txtReason, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Passes when no reasons were loaded at all, or when at least one is ticked. For
                // example, 4 loaded and 0 ticked fails, and 0 loaded passes.
                return !(reasons.size() >= 1 && reasonsId.size() < 1);
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // txtReason is a TextView, so the error is shown on it directly and focus is moved
                // there.
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_reason);

        mAwesomeValidation.addValidation(this, R.id.spGpCode, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Fails while the spinner still shows the placeholder text at position 0.
                return !((Spinner) validationHolder.getView()).getSelectedItem()
                        .toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Treats the spinner's selected row view as a TextView so the error icon and red
                // text appear on the visible choice.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);

        mAwesomeValidation.addValidation(this, R.id.spApplicationStatus, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem()
                        .toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);
    }

    /**
     * Shows a progress dialog and posts the update form. On success it shows the server message.
     * If the status id is "5", the application is removed from MySingleton's list. For any other
     * id, the application's status text is changed to the chosen label. The screen then closes. A
     * network error only hides the dialog and shows an alert, so the user can retry.
     */
    private void updateApplicationStatus(){
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,"https://agri-api.example/uat/APPData/ApplicationDetailSD.asmx/UpdatePreDeskOne", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Expects a JSON array whose first object has a Message field. If parsing
                    // fails, the dialog is already hidden but the activity stays open.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Toast.makeText(PreSanction1.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    // applicationStatusId is set by the status spinner, and validation keeps the
                    // spinner off the placeholder, so it is a real key here.
                    if(!applicationStatusId.equalsIgnoreCase("5")) {
                        application.setAPPStatus(spApplicationStatus.getSelectedItem().toString());
                    }else {
                        // Removing the application from the shared list, instead of updating its
                        // status text, is the one case where it leaves the list the previous
                        // screen reads.
                        MySingleton.getInstance().applications.remove(application);
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(PreSanction1.this, getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values. Every value here must therefore be set, which the
                // spinner validations ensure for applicationStatusId and gpCodeId.
                Map<String, String> params = new Hashtable<>();

                // Despite its name, the ids are joined with "/". For example, ticked ids "2" and
                // "7" are sent as "2/7", and no ticks gives an empty string.
                String reasonsIdCommaSeparated = TextUtils.join("/", reasonsId);

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UserId", sharedPreference.getString("UserId", ""));
                params.put("ApplicationID", applicationId);
                params.put("ApplicationStatusID", applicationStatusId);
                params.put("ReasonID", reasonsIdCommaSeparated);
                params.put("LogDetails", etRemark.getText().toString());
                params.put("ApplicationMeetingID", gpCodeId);
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };
        // Uses a 120-second socket timeout with the default backoff multiplier. The same policy is
        // used by every request in this class.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanction1.class);
        queue.add(strReq);
    }

    /**
     * Shows a drop-down popup anchored below ll for multi-selecting items. The item list,
     * checkSelected and selectedId are shared with the caller and the adapter, so all three work
     * on one selection state. The Select all box sets or clears every flag and id at once. OK only
     * dismisses the popup, because selections are already stored as they are made.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll, final Boolean[] checkSelected,
                               final ArrayList<String> selectedId){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, findViewById(R.id.PopUpView));
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnOk = layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = layout.findViewById(R.id.chkSelectAll);
        ListView list = layout.findViewById(R.id.dropDownList);
        // The adapter receives tv and chkSelectAll together with the shared selection state, so it
        // can update the label and the Select all box as rows change.
        adapter = new DropDownListAdapter(this, items, tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checked, ids are rebuilt from scratch in item order rather than appended,
                // so a key already picked is not added twice.
                if(chkSelectAll.isChecked()) {
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        selectedId.add(items.get(i).getKey());
                        checkSelected[i] = true;
                    }
                }
                else {
                    // When unchecked, the ids are cleared and every flag reset, so nothing stays
                    // selected.
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        checkSelected[i] = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        pw.setContentView(layout);

        // Pre-ticks Select all when every item is already chosen. For example, 3 of 3 selected
        // shows it ticked. With no items and no picks it is also ticked.
        if(selectedId.size() == items.size()){
            chkSelectAll.setChecked(true);
        }

        // Show the popup below the reason layout.
        pw.showAsDropDown(ll);

    }

    /**
     * Loads the reason options for the chosen status. ApprovalStageID is sent as a fixed "3" along
     * with applicationStatusId. Each response replaces the list and clears all earlier picks, so
     * reasons never carry over between statuses.
     */
    private void getReasons(){
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,"https://agri-api.example/uat/APPData/CommanAPI.asmx/GetApplicationStatusWiseReason", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reasons.clear();
                reasonsId.clear();
                // The label is reset here as well because the old text would name reasons that no
                // longer exist.
                txtReason.setText(getResources().getString(R.string.select_string));
                try {
                    Data data;
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        data = new Data(jsonObject.getString("KeyID"), jsonObject.getString("Value"));
                        reasons.add(data);
                    }
                    // A new Boolean[] holds nulls. Each entry is set to false explicitly because
                    // updateValidation unboxes checkSelected[i], and a null would throw there.
                    checkSelected = new Boolean[reasons.size()];
                    for (int i = 0; i < checkSelected.length; i++) {
                        checkSelected[i] = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reasons.clear();
                reasonsId.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                Toast.makeText(PreSanction1.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApprovalStageID", "3");
                params.put("ApplicationStatusID", applicationStatusId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanction1.class);
        queue.add(strReq);
    }

    /**
     * Fills the status spinner. The placeholder is added first in both lists so that positions
     * stay aligned, then a new adapter is set over the refreshed labels.
     */
    private void getApplicationStatus(){
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,"https://agri-api.example/uat/APPData/CommanAPI.asmx/GetPreSanctionApplicationStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Lists are cleared before filling, so repeated responses do not pile up
                    // duplicate rows.
                    applicationStatus.clear();
                    applicationStatus.add(getResources().getString(R.string.select_string));
                    applicationStatusID.clear();
                    applicationStatusID.add(getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        applicationStatus.add(jsonObject.getString("Value"));
                        applicationStatusID.add(jsonObject.getString("KeyID"));
                    }
                    spApplicationStatus.setAdapter(new SpinnerAdapter(PreSanction1.this, applicationStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PreSanction1.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanction1.class);
        queue.add(strReq);
    }

    /**
     * Fills the GP code spinner for this application. The placeholder goes at index 0 and server
     * rows follow, matching the position lookup in the spinner listener.
     */
    private void getGPCode(){
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,"https://agri-api.example/uat/APPData/CommanAPI.asmx/GetGPCodeVCRMCMeetingDate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    gpCode.clear();
                    gpCode.add(getResources().getString(R.string.select_string));
                    gpCodeID.clear();
                    gpCodeID.add(getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        gpCode.add(jsonObject.getString("Value"));
                        gpCodeID.add(jsonObject.getString("KeyID"));
                    }
                    spGpCode.setAdapter(new SpinnerAdapter(PreSanction1.this, gpCode));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PreSanction1.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationID", applicationId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanction1.class);
        queue.add(strReq);
    }

    /**
     * Loads the approval history for this application and appends one row to logs per record. The
     * list is not cleared first, so it relies on being called once, from onCreate. The log header
     * is hidden when the response is empty or the request fails.
     */
    private void getDataApprovalLog(){
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,"https://agri-api.example/uat/APPData/ApplicationDetailSD.asmx/GetDataApprovalLog", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array skips the loop, so the header stays hidden and the adapter is
                    // refreshed with no rows.
                    if(jsonArray.length() == 0){
                        ((TextView)findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ((TextView)findViewById(R.id.txtApprovalLog)).setVisibility(View.VISIBLE);
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ApplicationStatus applicationStatusLog = new ApplicationStatus();
                        // Each record must have all seven fields. A missing one throws
                        // JSONException, which stops the loop and leaves the rows added so far
                        // unrefreshed.
                        applicationStatusLog.setPreArvDate(jsonObject.getString("Date"));
                        applicationStatusLog.setUpdatedBy(jsonObject.getString("UpdatedBy"));
                        applicationStatusLog.setLevel(jsonObject.getString("Hierarchy"));
                        applicationStatusLog.setPreStage(jsonObject.getString("Stage"));
                        applicationStatusLog.setPreStatus(jsonObject.getString("Status"));
                        applicationStatusLog.setRemark(jsonObject.getString("Remark"));
                        applicationStatusLog.setReason(jsonObject.getString("Reason"));
                        logs.add(applicationStatusLog);
                    }
                    applicationStageAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((TextView)findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationID", applicationId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanction1.class);
        queue.add(strReq);
    }

}
