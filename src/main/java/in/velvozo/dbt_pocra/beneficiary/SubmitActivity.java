/*
 * Shows one selected activity's code, name and image, loads three choice lists from the server,
 * checks the beneficiary's answers and posts an application, then offers a print link or a return
 * to the main screen. onCreate seeds each spinner with a placeholder entry and starts get8A and
 * getApplicantArrangeFund. Choosing a khata entry calls get712SurveyNumber, which reloads the
 * survey list filtered by that entry's ID. Each spinner keeps an index-aligned label list and ID
 * list, so a selected position maps to the ID held in khataKramankId, surveyNoId or
 * balanceFundsId. On submit, validation() rebuilds the rules, the undertaking checkboxes are
 * checked, and submitApplication posts the chosen IDs and typed text through one tagged queue that
 * onDestroy cancels.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Activities;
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

public class SubmitActivity extends AppCompatActivity {

    private Spinner spKhataKramank, spSurveyNo, spBalanceFunds;
    private EditText etPastBenefit, etLandUsed;
    /**
     * Each label list pairs with an ID list of the same length. Index 0 in both holds the
     * placeholder string, so spinner position i is label i and ID i; adding to one list without
     * the other breaks that mapping.
     */
    private ArrayList<String> khataKramank, khataKramankID;
    private ArrayList<String> surveyNo, surveyNoID;
    private ArrayList<String> balanceFunds, balanceFundsID;
    /**
     * Selected IDs sent to the server. They are an empty string while the spinner shows the
     * placeholder, so the request never carries the placeholder text as an ID.
     */
    private String khataKramankId, surveyNoId, balanceFundsId;
    private RadioGroup rgPastBenefit;
    private LinearLayout llPastBenefit, llCheckboxes, llUndertakingError;
    private SharedPreferences sharedPreferences;
    private Activities activities;
    private AwesomeValidation mAwesomeValidation;
    /**
     * get8A and submitApplication both store their dialog here, and each callback hides whichever
     * instance the field holds when the response arrives.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * The queue is owned by this activity, and every request added to it is tagged with this class
     * so onDestroy can cancel all of them by tag.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_activity_details);
        // The same private preferences file supplies registration_id for every request and the
        // BeneficiaryTypesID and LandStatus flags that control the land section.
        sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        queue = Volley.newRequestQueue(this);
        khataKramank = new ArrayList<>();
        khataKramankID = new ArrayList<>();
        surveyNo = new ArrayList<>();
        surveyNoID = new ArrayList<>();
        balanceFunds = new ArrayList<>();
        balanceFundsID = new ArrayList<>();
        // Empty IDs mean nothing has been chosen yet. submitApplication sends these values as they
        // are if the user never picks an entry.
        khataKramankId = "";
        surveyNoId = "";
        balanceFundsId = "";

        TextView txtActivityCode = findViewById(R.id.txtActivityCode);
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        etPastBenefit = findViewById(R.id.etPastBenefit);
        etLandUsed = findViewById(R.id.etLandUsed);
        ImageView imgActivity = findViewById(R.id.imgActivity);
        ImageView imgUndertakingError = findViewById(R.id.imgUndertakingError);
        spKhataKramank = findViewById(R.id.spKhataKramank);
        spSurveyNo = findViewById(R.id.spSurveyNo);
        spBalanceFunds = findViewById(R.id.spBalanceFunds);
        rgPastBenefit = findViewById(R.id.rgPastBenefit);
        llPastBenefit = findViewById(R.id.llPastBenefit);
        LinearLayout llLandDetails = findViewById(R.id.llLandDetails);
        llUndertakingError = findViewById(R.id.llUndertakingError);
        llCheckboxes = findViewById(R.id.llCheckboxes);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        Button btnCancel = findViewById(R.id.btnCancel);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.application_form));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        }

        // get activity from MySingleton
        activities = MySingleton.getInstance().activities;

        // Land details (khata, survey number, land area) show only for beneficiary type "1" with
        // LandStatus "YES". validation() tests the same condition before adding the land rules, so
        // the two checks must stay in step.
        if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")
                && sharedPreferences.getString("LandStatus", "NO").equalsIgnoreCase("YES")) {
            llLandDetails.setVisibility(View.VISIBLE);
        }

        // The placeholder goes into both the label and ID lists before any server data arrives, so
        // the spinner has a selectable item and index 0 stays aligned in both lists.
        khataKramank.add(getResources().getString(R.string.select_string));
        khataKramankID.add(getResources().getString(R.string.select_string));
        spKhataKramank.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, khataKramank));

        surveyNo.add(getResources().getString(R.string.select_string));
        surveyNoID.add(getResources().getString(R.string.select_string));
        spSurveyNo.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, surveyNo));

        balanceFunds.add(getResources().getString(R.string.select_string));
        balanceFundsID.add(getResources().getString(R.string.select_string));
        spBalanceFunds.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, balanceFunds));

        // The past-benefit text box shows only while the "yes" radio button is checked.
        // validation() reads the same button to decide whether that box is required.
        rgPastBenefit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rdYes) {
                    llPastBenefit.setVisibility(View.VISIBLE);
                } else llPastBenefit.setVisibility(View.GONE);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rules are rebuilt on every click, so they follow the current radio choice.
                // mAwesomeValidation is only assigned here, so the later validate() call depends
                // on this line running first.
                validation();
                // Every checkbox among the touchable views under llCheckboxes must be ticked. The
                // first unticked one shows the undertaking error and returns before field
                // validation runs, so field errors appear only once all boxes are ticked.
                for (View elem : llCheckboxes.getTouchables()) {
                    if (elem instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) elem;
                        if (!checkBox.isChecked()) {
                            llUndertakingError.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }

                // submitApplication runs only when every rule added in validation() passes. The
                // AwesomeValidation callbacks mark the failing fields.
                if (mAwesomeValidation.validate()) {
                    submitApplication();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubmitActivity.this, MainNavigation.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainNavigation instance and
                // removes the screens above it, instead of stacking a new copy. finish() then
                // closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Tapping the error icon only hides the undertaking message. The next submit click shows
        // it again if any box is still unticked.
        imgUndertakingError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llUndertakingError.setVisibility(View.GONE);
            }
        });

        // set activity details
        txtActivityCode.setText(activities.getActivityCode());
        txtActivityName.setText(activities.getActivityName());

        // The image URL is the fixed storage host followed by the activity's relative image path.
        // Glide shows the placeholder drawable while it loads and scales the result with
        // fitCenter.
        String path = "https://dbtpocradata.blob.core.windows.net" + activities.getActivityImagePath();
        Glide.with(this).load(path).apply(new RequestOptions()
                .placeholder(R.drawable.place_holder).fitCenter()).into(imgActivity);

        // khata kramank spinner item selected
        spKhataKramank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder is recognised by comparing the shown label with the select
                // string, ignoring case, rather than by checking for position 0.
                if (!spKhataKramank.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // Position i reads the ID list directly. For a response of
                    // [{"Value":"12","KeyID":"7"}], the lists are [select, "12"] and [select,
                    // "7"], so choosing "12" at position 1 sets khataKramankId to "7".
                    khataKramankId = khataKramankID.get(i);
                    get712SurveyNumber();
                } else {
                    // Returning to the placeholder still refetches survey numbers, now with an
                    // empty ParentLandID, so the survey list is rebuilt for "no khata" instead of
                    // keeping the previous khata's entries.
                    khataKramankId = "";
                    get712SurveyNumber();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // survey no spinner item selected
        spSurveyNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a survey entry stores only its ID; no request runs. The placeholder
                // resets surveyNoId to "".
                if (!spSurveyNo.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)))
                    surveyNoId = surveyNoID.get(i);
                else surveyNoId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // balance funds spinner item selected
        spBalanceFunds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the survey spinner: the balance-fund source ID at position i, or
                // "" for the placeholder.
                if (!spBalanceFunds.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)))
                    balanceFundsId = balanceFundsID.get(i);
                else balanceFundsId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // get khata kramank
        get8A();
        // get balance funds
        getApplicantArrangeFund();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, without inflating any items into it.
        return true;
    }

    // selected language action
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the system back action.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // cancel pending volley requests when the activity is destroyed
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this queue carries the SubmitActivity class as its tag. Matching on it
        // cancels all pending loads and submissions, so their callbacks do not run against a
        // destroyed activity.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(SubmitActivity.class);
            }
        });
        queue.stop();
        if (customProgressDialogOne != null) {
            customProgressDialogOne.hideCustomDialog();
        }
    }

    /**
     * get khata kramank API
     */
    private void get8A() {
        // This is the only one of the three list loads that shows a progress dialog. Both of its
        // callbacks hide it, so it closes whether the request succeeds or fails.
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();

        // Posts the registration ID and language and expects a JSON array of objects whose "Value"
        // fills the khata spinner labels and whose "KeyID" fills the matching ID list.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/Get8A",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        // Both lists are cleared and reseeded with the placeholder before parsing,
                        // so a reload replaces entries instead of appending duplicates.
                        khataKramankID.clear();
                        khataKramank.clear();
                        try {
                            khataKramank.add(getResources().getString(R.string.select_string));
                            khataKramankID.add(getResources().getString(R.string.select_string));

                            // If parsing fails partway, the lists keep the placeholder plus any
                            // entries already added, and the spinner adapter is not replaced.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                khataKramank.add(jsonObject.getString("Value"));
                                khataKramankID.add(jsonObject.getString("KeyID"));
                            }
                            // A new adapter is set rather than notifying the old one, because the
                            // placeholder adapter from onCreate wraps this same list object.
                            spKhataKramank.setAdapter(new ArrayAdapter<>(SubmitActivity.this, R.layout.spinner_item, khataKramank));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogOne.hideCustomDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null keys and values, so every parameter must be non-null. The
                // preference default "" keeps registration_id from being null.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // 120000 ms gives a two-minute socket timeout. The retry count of -1 is passed to Volley
        // as given, with the default backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(SubmitActivity.class);
        queue.add(strReq);
    }

    /**
     * get 712 survey number API
     */
    private void get712SurveyNumber() {
        // Called from the khata spinner listener each time a selection is made. Its response
        // rebuilds the survey list in the same Value/KeyID layout as get8A.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/Get712SurveyNumber",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing and reseeding here drops survey entries that belonged to the
                        // previously chosen khata.
                        surveyNo.clear();
                        surveyNoID.clear();
                        try {
                            surveyNo.add(getResources().getString(R.string.select_string));
                            surveyNoID.add(getResources().getString(R.string.select_string));

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                surveyNo.add(jsonObject.getString("Value"));
                                surveyNoID.add(jsonObject.getString("KeyID"));
                            }
                            spSurveyNo.setAdapter(new ArrayAdapter<>(SubmitActivity.this, R.layout.spinner_item, surveyNo));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored, with no dialog and no change, so the survey spinner
                    // keeps whatever list it already had.
                    @Override
                    public void onErrorResponse(VolleyError error) {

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
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                // ParentLandID is the current khataKramankId, read when Volley builds the body,
                // and is "" when the khata placeholder is selected.
                params.put("ParentLandID", khataKramankId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(SubmitActivity.class);
        queue.add(strReq);
    }

    /**
     * get balance funds API
     */
    private void getApplicantArrangeFund() {
        // Loads the balance-fund source choices once from onCreate. Unlike the other two lookups,
        // it sends no registration ID.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetApplicantArrangeFund",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same clear, reseed and parse steps as the khata list, with "Value" as
                        // label and "KeyID" as ID.
                        balanceFunds.clear();
                        balanceFundsID.clear();
                        try {
                            balanceFunds.add(getResources().getString(R.string.select_string));
                            balanceFundsID.add(getResources().getString(R.string.select_string));

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                balanceFunds.add(jsonObject.getString("Value"));
                                balanceFundsID.add(jsonObject.getString("KeyID"));
                            }
                            spBalanceFunds.setAdapter(new ArrayAdapter<>(SubmitActivity.this, R.layout.spinner_item, balanceFunds));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed load leaves only the placeholder. validation() then blocks
                    // submission, because the balance-fund spinner must not show the placeholder.
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(SubmitActivity.class);
        queue.add(strReq);
    }

    /**
     * submit application API
     */
    private void submitApplication() {
        // Overwrites the dialog field with a new instance. The success, parse-failure and error
        // paths each hide it before showing any dialog.
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/SubmitApplication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        try {
                            // The response must be a JSON array. Only its first object is read for
                            // MessageType, ApplPrint and ApplicationID.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            // The MessageType value is compared to this exact literal, ignoring
                            // case. Any other value shows the err_message alert instead of the
                            // success dialog.
                            if (jsonObject.getString("MessageType").equalsIgnoreCase("sucess")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(SubmitActivity.this);
                                View v = getLayoutInflater().inflate(R.layout.submit_sucess, null);
                                builder.setView(v);
                                builder.setTitle(R.string.app_name);
                                TextView txtMessage = v.findViewById(R.id.txtMessage);
                                Button txtPrint = v.findViewById(R.id.txtPrint);
                                // The success text is the activity name placed between two
                                // localized string fragments.
                                txtMessage.setText((getResources().getString(R.string.submit_success1) +
                                        activities.getActivityName() + getResources().getString(R.string.submit_success2)));
                                // The dialog cannot be cancelled, so the user must leave through
                                // one of its two buttons. Both return to MainNavigation in the
                                // same way as the cancel button.
                                builder.setCancelable(false)
                                        .setPositiveButton(R.string.alert_yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent intent = new Intent(SubmitActivity.this, MainNavigation.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The only difference from the positive button is
                                                // that this sets the static MainNavigation.flag to
                                                // true before navigating.
                                                MainNavigation.flag = true;
                                                Intent intent = new Intent(SubmitActivity.this, MainNavigation.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                txtPrint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The print link opens only when ApplPrint is
                                            // non-empty. Otherwise the tap does nothing.
                                            if (!jsonObject.getString("ApplPrint").equalsIgnoreCase("")) {
                                                // The link is a fixed base address followed by
                                                // ApplPrint and then ApplicationID, joined with no
                                                // separator, and opened by whatever app handles
                                                // ACTION_VIEW for that URI.
                                                startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse("https://dbt-api.mahapocra.gov.in/app" +
                                                        jsonObject.getString("ApplPrint") + jsonObject.getString("ApplicationID")
                                                ))));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The print button's listener is set before create(), so it is
                                // already active when the dialog appears.
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else Config.alertDialog(SubmitActivity.this, getResources().getString(R.string.err_message));
                        } catch (JSONException e) {
                            // A body that is not the expected array, or lacks MessageType, reaches
                            // this path and shows the same connection-error message as a network
                            // failure.
                            e.printStackTrace();
                            Config.alertDialog(SubmitActivity.this, getResources().getString(R.string.err_internet1));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors hide the dialog and show the connection-error
                        // alert. The form keeps its values, so the user can submit again.
                        customProgressDialogOne.hideCustomDialog();
                        Config.alertDialog(SubmitActivity.this, getResources().getString(R.string.err_internet1));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // The body is built from current field state at send time. Only the survey ID goes
                // to the server; the khata selection serves only to filter the survey list.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                // surveyNoId and balanceFundsId are "" when their spinners show the placeholder.
                // For non-land beneficiaries the survey rule is never added, so an empty survey ID
                // can be sent.
                params.put("ServeNo712", surveyNoId);
                params.put("ActivityID", activities.getActivityID());
                params.put("BalanceFundSource", balanceFundsId);
                // Both text boxes are sent as typed even when hidden: past-benefit text stays in
                // the box after switching to "no", and the land area is sent as "" when the land
                // section is hidden.
                params.put("PastBenefitHistory", etPastBenefit.getText().toString());
                params.put("AreaOfLandUsed", etLandUsed.getText().toString());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(SubmitActivity.class);
        queue.add(strReq);
    }

    private void validation() {
        // A new validator is created on each call, so rules from an earlier click, such as the
        // past-benefit rule after switching back to "no", do not carry over.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        if (rgPastBenefit.getCheckedRadioButtonId() == R.id.rdYes) {
            // The pattern needs at least one non-whitespace character anywhere in the text, so "
            // 5" passes while an empty box or one with only spaces fails.
            mAwesomeValidation.addValidation(SubmitActivity.this,
                    R.id.etPastBenefit,
                    "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_past_benefit);
        }

        // Spinners cannot use a regex rule. This custom rule fails while the selected label equals
        // the placeholder string, ignoring case.
        mAwesomeValidation.addValidation(SubmitActivity.this, R.id.spBalanceFunds,
                new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spinner = (Spinner) validationHolder.getView();
                        return !spinner.getSelectedItem().toString()
                                .equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                }, new CustomValidationCallback() {
                    @Override
                    public void execute(ValidationHolder validationHolder) {
                        // The selected item's view is cast to TextView, which holds for the
                        // spinner_item rows these spinners are given. It is coloured red, gets the
                        // error, and focus moves to the spinner so the error becomes visible.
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
                        // Clears the error and restores black text on the currently selected row
                        // when the rule passes on a later validation.
                        TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        textViewError.setError(null);
                        textViewError.setTextColor(Color.BLACK);
                    }
                }, R.string.err_sp_balance_funds);

        // Same condition that reveals llLandDetails in onCreate, so the land rules apply only
        // while that section is shown.
        if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")
                && sharedPreferences.getString("LandStatus", "NO").equalsIgnoreCase("YES")) {
            // Land area uses the same non-blank pattern as the past-benefit text. It checks
            // presence only, not that the text is a number.
            mAwesomeValidation.addValidation(SubmitActivity.this,
                    R.id.etLandUsed,
                    "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_land_used);

            // Survey number must leave the placeholder. It uses the same custom rule, red-error
            // callback and reset as the balance-fund spinner, with its own message.
            mAwesomeValidation.addValidation(SubmitActivity.this, R.id.spSurveyNo,
                    new CustomValidation() {
                        @Override
                        public boolean compare(ValidationHolder validationHolder) {
                            Spinner spinner = (Spinner) validationHolder.getView();
                            return !spinner.getSelectedItem().toString()
                                    .equalsIgnoreCase(getResources().getString(R.string.select_string));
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
                    }, R.string.err_survey_no1);

            // Khata must also leave the placeholder. A survey entry can exist under an empty
            // ParentLandID, so a chosen survey alone does not prove a khata was picked.
            mAwesomeValidation.addValidation(SubmitActivity.this, R.id.spKhataKramank,
                    new CustomValidation() {
                        @Override
                        public boolean compare(ValidationHolder validationHolder) {
                            Spinner spinner = (Spinner) validationHolder.getView();
                            return !spinner.getSelectedItem().toString()
                                    .equalsIgnoreCase(getResources().getString(R.string.select_string));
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
                    }, R.string.err_khata_kramank1);
        }
    }
}
