/*
 * Shows one application at this approval desk and lets the official record a decision on it. The
 * application comes from the MySingleton instance, and the status choices, beneficiary documents,
 * inspection reports and approval log are fetched from web services through one Volley queue into
 * lists that adapters already hold. Picking a status fetches its reasons, and the update button
 * checks the form before posting the decision. If that post fails on the network, the same values
 * are written to a local database and a background service is started. The status lists must be
 * filled before a selection can be made, and each new reason list resets the per-reason check
 * flags.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import in.velvozo.dbt_pocra.adapter.DocumentAdapter;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.UpdateSanction;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sanction4 extends AppCompatActivity {

    /**
     * The record this screen works on, taken from the singleton in onCreate and read by every
     * request. A successful update either changes its status text or removes it from the
     * singleton's applications list.
     */
    private Applications application;
    private EditText etRemark;
    private TextView txtReason, txtBenAmount, txtInspectorAmount;
    private TextView PMURemarks;
    private Spinner spApplicationStatus;

    /**
     * Status key of the current real spinner choice, sent as ApplicationStatusID by getReasons and
     * updateSanctionDesk4. It stays null until a non-placeholder item is chosen; once validation
     * passes, the placeholder cannot be selected, so it is set by then.
     */
    private String applicationStatusId;

    /**
     * Parallel lists, so index i of the labels matches index i of the keys, and both hold the
     * placeholder at index 0 so a spinner position maps straight to a key. Example: a response
     * with one entry, KeyID "a" and Value "A", gives labels [placeholder, "A", "Back To
     * Beneficiary"] and keys [placeholder, "a", "20"].
     */
    private ArrayList<String> applicationStatus = new ArrayList<>();
    private ArrayList<String> applicationStatusID = new ArrayList<>();

    /**
     * reasons holds every option offered for the chosen status. reasonsId holds only the keys the
     * user ticked, filled by the drop-down adapter and the select-all box, and it is later joined
     * with "/" for sending.
     */
    private ArrayList<Data> reasons = new ArrayList<>();
    private ArrayList<String> reasonsId = new ArrayList<>();

    /**
     * The adapters were given these list objects in onCreate, so responses clear and refill them
     * and then notify the adapter. reports is also handed to the singleton when a report is added,
     * and its size gates the update button.
     */
    private ArrayList<Document> documents = new ArrayList<>();
    private ArrayList<Document> reports = new ArrayList<>();
    private ArrayList<ApplicationStatus> logs = new ArrayList<>();

    private DropDownListAdapter adapter;
    private ApplicationStageAdapter applicationStageAdapter;
    private DocumentAdapter reportAdapter, documentAdapter;

    /**
     * The reason pop-up currently on screen, rebuilt on each tap of the reason row so that its OK
     * button can dismiss it.
     */
    private PopupWindow pw;
    /**
     * One flag per entry in reasons, at the same index, true when ticked. It is null until the
     * first reasons response arrives, and it is recreated all false each time reasons reload, so
     * its length always matches the list it was built for.
     */
    private Boolean[] checkSelected1;

    private RequestQueue queue;
    private SharedPreferences sharedPreference;
    private CustomProgressDialogOne customProgressDialogOne;
    private AwesomeValidation mAwesomeValidation;
    private LinearLayout llReason,llInspectionError;
    /**
     * Address taken from the launching intent's "PopupLink" extra, empty if absent. It is
     * forwarded to WorkCompletionUpdation and loaded by the btnAdd1 WebView.
     */
    String PopupLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sanction);
        customProgressDialogOne = new CustomProgressDialogOne(this);
        // This preferences file supplies "UserId", sent as UpdateByRegID and stored with offline
        // updates, and onPostResume writes "time" into it.
        sharedPreference = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // The caller must store the application in the singleton before starting this activity,
        // because nearly every later step dereferences it.
        application = MySingleton.getInstance().application;

        // Every request below is tagged with Sanction4.class so onDestroy can cancel them all from
        // this queue.
        queue = Volley.newRequestQueue(Sanction4.this);

        // The title is the stage followed by the status in brackets, for example "Stage" and
        // "Open" give "Stage(Open)". Any failure here only shows a toast, so setup continues.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(application.getApprovalStages() + "(" + application.getAPPStatus() + ")");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            Toast.makeText(Sanction4.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        spApplicationStatus = (Spinner) findViewById(R.id.spApplicationStatus);
        Button btnUpdate = (Button) findViewById(R.id.btnUpdate);
        Button txtAddReport = (Button) findViewById(R.id.txtAddReport);
        Button btnAdd1 = (Button) findViewById(R.id.btnAdd1);
        txtReason = (TextView) findViewById(R.id.txtReason);
        txtBenAmount = (TextView) findViewById(R.id.txtBenAmount);
        txtInspectorAmount = (TextView) findViewById(R.id.txtInspectorAmount);
        PMURemarks = findViewById(R.id.PMURemarks);

// Beneficiary Details

        TextView txtName = (TextView) findViewById(R.id.txtName);
        TextView txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        TextView txtComponentName = (TextView) findViewById(R.id.txtComponentName);
        TextView txtSubComponentName = (TextView) findViewById(R.id.txtSubComponentName);
        TextView txtAadhaarStatus = (TextView) findViewById(R.id.txtAadhaarStatus);
        TextView txtDistance = (TextView) findViewById(R.id.txtDistance);
        TextView txtView = (TextView) findViewById(R.id.txtView);
        etRemark = (EditText) findViewById(R.id.etRemark);

        llReason = findViewById(R.id.llReason);
        llInspectionError = findViewById(R.id.llInspectionError);
        LinearLayout llApproval = findViewById(R.id.llApproval);
        RecyclerView rcBenDocument = (RecyclerView) findViewById(R.id.rcBenDocument);
        RecyclerView rcInspectionReport = (RecyclerView) findViewById(R.id.rcInspectionReport);
        ImageView imgInspectionError = (ImageView) findViewById(R.id.imgInspectionError);



        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        PopupLink = bundle.getString("PopupLink","");

        Log.e("PopupLink", "" + PopupLink);




        // Fills the summary fields from the application. If a getter result throws here, for
        // example on a null PMU remark, the remaining fields stay unset and setup carries on after
        // the message is printed.
        try {
            txtBenAmount.setText(application.getRequestAmount());
            txtInspectorAmount.setText(application.getInspectorAmount());
            // The PMU remark view is made visible only when the remark is not the literal text
            // "null", compared without regard to case.
            if (!application.getPMURemark().equalsIgnoreCase("null")){
                PMURemarks.setVisibility(View.VISIBLE);
                PMURemarks.setText(application.getPMURemark());

            }

            PMURemarks.setText(application.getPMURemark());

            txtName.setText(application.getRegisterName());
            txtActivityName.setText(application.getActivity() + " - " + application.getActivityCode());
            txtComponentName.setText(application.getComponent());
            txtSubComponentName.setText(application.getSubComponentName());
            txtAadhaarStatus.setText(application.getLinkStatus());
            txtAadhaarStatus.setText(application.getLinkStatus());
            txtDistance.setText(application.getCoordinatesDifference());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        // Nested scrolling is turned off so these lists scroll together with the enclosing page
        // rather than on their own. Both use DocumentAdapter with flag 1, and the report list also
        // sets report to true.
        rcBenDocument.setLayoutManager(new LinearLayoutManager(this));
        rcBenDocument.setNestedScrollingEnabled(false);
        documentAdapter = new DocumentAdapter(Sanction4.this, documents);
        documentAdapter.flag = 1;
        rcBenDocument.setAdapter(documentAdapter);

        rcInspectionReport.setLayoutManager(new LinearLayoutManager(this));
        rcInspectionReport.setNestedScrollingEnabled(false);
        reportAdapter = new DocumentAdapter(Sanction4.this, reports);
        reportAdapter.flag = 1;
        reportAdapter.report = true;
        rcInspectionReport.setAdapter(reportAdapter);
        Config.isNetworkEnabled(Sanction4.this);

        RecyclerView rcApprovalLog = (RecyclerView) findViewById(R.id.rcApprovalLog);
        rcApprovalLog.setNestedScrollingEnabled(false);
        rcApprovalLog.setLayoutManager(new LinearLayoutManager(this));
        // The approval log adapter shares the logs list, which getDataApprovalLog fills.
        applicationStageAdapter = new ApplicationStageAdapter(Sanction4.this, logs);
        applicationStageAdapter.flag = true;
        rcApprovalLog.setAdapter(applicationStageAdapter);

        // Spinner positions index directly into applicationStatusID because both lists start with
        // the placeholder. Choosing the placeholder clears the reason options and selection and
        // resets the reason text. Any real choice stores its key and fetches that status's
        // reasons.
        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // For status key "5" with an empty inspector amount, the inline error panel is
                    // shown and focused, but the key is still stored and the reasons are still
                    // fetched.
                    if (applicationStatusID.get(position).equalsIgnoreCase("5") && txtInspectorAmount.getText().toString().equalsIgnoreCase("")) {
                        llInspectionError.setVisibility(View.VISIBLE);
                        llInspectionError.setFocusable(true);
                        llInspectionError.setFocusableInTouchMode(true);
                        llInspectionError.requestFocus();

                    }
                    applicationStatusId = applicationStatusID.get(position);
                    getReasons();
                } else {
                    reasons.clear();
                    reasonsId.clear();
                    txtReason.setText(getResources().getString(R.string.select_string));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Passes the current reasons and checkSelected1 into the pop-up, so ticks made there are
        // written into reasonsId and the reason text view.
        llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopUp(reasons, txtReason, llReason, checkSelected1, reasonsId);
            }
        });

        // Shares the current reports list through the singleton before opening the report screen.
        // onPostResume refreshes the data when this screen comes back.
        txtAddReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sanction4.this, WorkCompletionUpdation.class);
                intent.putExtra("PopupLink", PopupLink);
                MySingleton.getInstance().reports = reports;
                startActivity(intent);
            }
        });
        // Replaces the whole layout with a WebView showing PopupLink. Since the layout is not
        // restored afterwards, back press then finishes the activity.
        btnAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView myWebView = new WebView(Sanction4.this);
                setContentView(myWebView);
                myWebView.loadUrl(PopupLink);
            }
        });
        // Opens the inspection document in an external viewer by appending its path to the fixed
        // base address. It does nothing when the path is null or empty.
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.getInsPectionDoc() != null && !application.getInsPectionDoc().equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.agri-portal.example/app" + application.getInsPectionDoc()));
                    startActivity(browserIntent);
                }
            }
        });

        // The rules are rebuilt before each check. With at least one report, status "5" with both
        // amounts empty shows the error panel, and anything else is submitted. With no reports,
        // only status "2" may be submitted, and every other status gets the "Inspection report
        // Required" alert.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
                if (mAwesomeValidation.validate()) {
                    if (reports.size() > 0) {
                        if (applicationStatusId.equalsIgnoreCase("5") && txtInspectorAmount.getText().toString().equalsIgnoreCase("") && txtBenAmount.getText().toString().trim().equalsIgnoreCase("")) {
                            llInspectionError.setVisibility(View.VISIBLE);
                            llInspectionError.setFocusable(true);
                            llInspectionError.setFocusableInTouchMode(true);
                            llInspectionError.requestFocus();
                        } else {
                            updateSanctionDesk4();
                        }
                    } else {
                        if (applicationStatusId.equalsIgnoreCase("2")) {
                            updateSanctionDesk4();
                        } else {
                            Config.alertDialog(Sanction4.this, "Inspection report Required");
                        }
                    }
                }
            }
        });
        // Closing the error panel also puts the spinner back on the placeholder. When that changes
        // the selection, the listener clears the reasons.
        imgInspectionError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llInspectionError.setVisibility(View.GONE);
                spApplicationStatus.setSelection(0);
            }
        });
        // These four loads run in parallel and may finish in any order. Each one fills only its
        // own list and adapter.
        getApplicationStatus();
        getWorkCompletionUpdatedData();
        getDataInspectionDetails();
        getDataApprovalLog();
    }

    /**
     * Shows a URL in a WebView inside a dialog. Overriding shouldOverrideUrlLoading keeps link
     * navigation inside that WebView rather than handing it to another app.
     */
    protected void showCustomDialog(final String webURL) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Update Inspection Details");
        WebView wv = new WebView(this);
        wv.loadUrl(webURL);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.lng_English:
                Config.setLanguageEnglish(Sanction4.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(Sanction4.this);
                return true;
            case R.id.refresh:
                getWorkCompletionUpdatedData();
                getDataInspectionDetails();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        reportAdapter.notifyDataSetChanged();
        getWorkCompletionUpdatedData();
        txtInspectorAmount.setText(application.getInspectorAmount());
        sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(Sanction4.class);
            }
        });
    }

    /**
     * A new validator is created on each call so rules do not pile up across taps. All the rules
     * read the current state of reasons, checkSelected1 and reasonsId.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // A remark becomes required only when an option whose value is "Others" or "Other", in any
        // case, is ticked. The pattern needs at least one non-space character, so "  " fails and "
        // ok" passes. checkSelected1[i] refers to reasons[i], which depends on both having been
        // built from the same response.
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).getValue().equalsIgnoreCase("Others") || reasons.get(i).getValue().equalsIgnoreCase("Other")) {
                if (checkSelected1[i]) {
                    mAwesomeValidation.addValidation(Sanction4.this, R.id.etRemark, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_remark);
                }
            }
        }

        // If the chosen status offers any reasons, at least one must be ticked. For example, 3
        // offered and 0 ticked fails with err_reason. A status with no reasons always passes.
        mAwesomeValidation.addValidation(Sanction4.this, R.id.txtReason, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        boolean flag = true;
                        if (reasons.size() >= 1) {
                            if (reasonsId.size() < 1) {
                                flag = false;
                            }
                        } else {
                            flag = true;
                        }

                        return flag;
                    }
                }, new CustomValidationCallback() {
                    @Override
                    public void execute(ValidationHolder validationHolder) {
                        // On failure the reason text turns red and takes focus. The reset below
                        // clears the error and turns the text back to black.
                        TextView textViewError = ((TextView) validationHolder.getView());
                        textViewError.setError(validationHolder.getErrMsg());
                        textViewError.setTextColor(Color.RED);
                        textViewError.setFocusable(true);
                        textViewError.setFocusableInTouchMode(true);
                        textViewError.requestFocus();
                    }
                }, new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView textViewError = ((TextView) validationHolder.getView());
                        textViewError.setError(null);
                        textViewError.setTextColor(Color.BLACK);
                    }
                }, R.string.err_reason
        );
        // Fails while the placeholder is selected. The error is drawn on the spinner's selected
        // item view, which the casts require to be a TextView from SpinnerAdapter.
        mAwesomeValidation.addValidation(Sanction4.this, R.id.spApplicationStatus, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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
     * Builds a new pop-up on each call from the pop-up layout. It is focusable so it receives
     * input, and it does not react to outside touches, so the OK button is the control provided
     * for closing it. DropDownListAdapter receives the items, the text view, the flags and the
     * selected keys, and updates them as rows are ticked.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll, final Boolean[] checkSelected,
                               final ArrayList<String> selectedId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        pw = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        Button btnOk = (Button) layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = (CheckBox) layout.findViewById(R.id.chkSelectAll);
        ListView list = (ListView) layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(Sanction4.this, items, tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);

        // Select-all clears selectedId before adding every key, so no key is added twice. For
        // example, 3 reasons with one already ticked leave exactly 3 keys, not 4. Unticking clears
        // both the keys and all the flags. checkSelected must be at least as long as items, which
        // holds because both come from the same response.
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                adapter.notifyDataSetChanged();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        pw.setContentView(layout);
        // The select-all box starts ticked when every item is selected. An empty list gives 0 ==
        // 0, so it starts ticked then too.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        // Anchors the pop-up just below the reason row.
        pw.showAsDropDown(ll);
    }

    /**
     * Posts the fixed ApprovalStageID "3" and the current status key, and expects a JSON array of
     * KeyID and Value objects. A new response drops any earlier ticks, so reasons always belong to
     * the last status fetched.
     */
    private void getReasons() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/CommanAPI.asmx/GetApplicationStatusWiseReason",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        reasons.clear();
                        reasonsId.clear();
                        txtReason.setText(getResources().getString(R.string.select_string));
                        try {
                            JSONArray array = new JSONArray(responses);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Data data = new Data(
                                        jsonObject.getString("KeyID"),
                                        jsonObject.getString("Value")
                                );
                                reasons.add(data);
                            }
                            // A new Boolean array holds nulls, so it is filled with false.
                            // validation unboxes these entries, and a null would throw there.
                            checkSelected1 = new Boolean[reasons.size()];
                            for (int i = 0; i < checkSelected1.length; i++) {
                                checkSelected1[i] = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spApplicationStatus.setSelection(0);
                            Toast.makeText(Sanction4.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reasons.clear();
                reasonsId.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                Toast.makeText(Sanction4.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Volley calls getParams when it builds the POST body, so the field values used are
            // the ones present at send time, not when the request was created.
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
        // 120000 ms gives a two-minute timeout, and a retry count of -1 makes Volley send a single
        // attempt with no retries. The same policy is used by every request here.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // This tag is what onDestroy matches when it cancels requests.
        strReq.setTag(Sanction4.class);
        Log.d("MAYUUU", "getReasons strReq===" + strReq);
        queue.add(strReq);
    }

    /**
     * Both paths give the same shape: the placeholder first, then the entries, then "Back To
     * Beneficiary" with key "20" last. When the request fails, the entries come from the statuses
     * stored by DatabaseHandler4 instead of the server.
     */
    private void getApplicationStatus() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/CommanAPI.asmx/GetDesk4ApplicationStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        try {
                            applicationStatus.clear();
                            applicationStatus.add(getResources().getString(R.string.select_string));
                            applicationStatusID.clear();
                            applicationStatusID.add(getResources().getString(R.string.select_string));
                            JSONArray array = new JSONArray(responses);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                applicationStatus.add(jsonObject.getString("Value"));
                                applicationStatusID.add(jsonObject.getString("KeyID"));
                            }
                            applicationStatus.add("Back To Beneficiary");
                            applicationStatusID.add("20");
                            // Setting a new adapter replaces the spinner's items with the rebuilt
                            // label list, whose positions match applicationStatusID.
                            spApplicationStatus.setAdapter(new SpinnerAdapter(Sanction4.this, applicationStatus));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Sanction4.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                DatabaseHandler4 db = new DatabaseHandler4(Sanction4.this);
                ArrayList<Item> items = db.getAllPaymentStatus();
                applicationStatus.clear();
                applicationStatusID.clear();

                applicationStatus.add(getResources().getString(R.string.select_string));
                applicationStatusID.add(getResources().getString(R.string.select_string));

                for (int i = 0; i < items.size(); i++) {
                    applicationStatus.add(items.get(i).getTitle());
                    applicationStatusID.add(items.get(i).getTitleId());
                    Log.d("sffgdsh", "xbfxb");
                }
                applicationStatus.add("Back To Beneficiary");
                applicationStatusID.add("20");
                spApplicationStatus.setAdapter(new SpinnerAdapter(Sanction4.this, applicationStatus));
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
                params.put("ApplicationID", application.getApplicationID());
                Log.d("params== ", params.toString());
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(Sanction4.class);
        Log.d("MAYUUU", "getApplicationStatus strReq===" + strReq);
        queue.add(strReq);
    }

    /**
     * Posts the application ID and the work report ID, which is sent as empty text when null. Each
     * array object must carry all six named fields. A missing field throws, which stops the loop
     * and shows the error, leaving only the items parsed before it.
     */
    private void getWorkCompletionUpdatedData() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/registration.asmx/GetWorkComlpetionUpdatedData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            documents.clear();
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Document document = new Document(
                                        jsonObject.getString("WorkCompletionID"),
                                        jsonObject.getString("DocTypes"),
                                        jsonObject.getString("DocLevels"),
                                        jsonObject.getString("DocumentDetails"),
                                        jsonObject.getString("CompletionDate"),
                                        jsonObject.getString("DocumentUploaded")
                                );
                                documents.add(document);
                            }
                            documentAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Toast.makeText(Sanction4.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When offline, the list is cleared and then refilled from DatabaseHandler3 for
                // this work report. That lookup runs only when the application has a work report
                // ID, and the returned list is assigned to documents.
                documents.clear();
                Toast.makeText(Sanction4.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                DatabaseHandler3 db = new DatabaseHandler3(Sanction4.this);
                if (application.getWorkReportID() != null) {
                    documents = db.getAllBenDocuments(documents, application.getWorkReportID());
                }
                documentAdapter.notifyDataSetChanged();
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
                params.put("ApplicationID", application.getApplicationID());
                params.put("WorkReportID", application.getWorkReportID() != null ? application.getWorkReportID() : "");
                params.put("Lang", getResources().getString(R.string.lang));
                Log.d("MAYUUU", "getWorkCompletionUpdatedData params===" + params);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(Sanction4.class);
        Log.d("MAYUUU", "getWorkCompletionUpdatedData strReq===" + strReq);
        queue.add(strReq);
    }

    /**
     * Works the same way as getWorkCompletionUpdatedData, but each report also carries map
     * latitude and longitude. The number of reports loaded here decides whether the update button
     * may submit.
     */
    private void getDataInspectionDetails() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/registration.asmx/GetDataInspectionDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            reports.clear();
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Document document = new Document(
                                        jsonObject.getString("WorkCompletionID"),
                                        jsonObject.getString("DocTypes"),
                                        jsonObject.getString("DocLevels"),
                                        jsonObject.getString("DocumentDetails"),
                                        jsonObject.getString("CompletionDate"),
                                        jsonObject.getString("DocumentUploaded"),
                                        jsonObject.getString("LatitudeMap"),
                                        jsonObject.getString("LongitudeMap")
                                );
                                reports.add(document);
                            }
                            reportAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Toast.makeText(Sanction4.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When offline, DatabaseHandler3 fills the cleared reports list in place for this
                // work report. When there is no work report ID, the list stays empty.
                reports.clear();
                Toast.makeText(Sanction4.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                DatabaseHandler3 db = new DatabaseHandler3(Sanction4.this);
                if (application.getWorkReportID() != null) {
                    db.getAllInspectionDocuments(reports, application.getWorkReportID());
                }
                reportAdapter.notifyDataSetChanged();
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
                params.put("ApplicationID", application.getApplicationID());
                params.put("WorkReportID", application.getWorkReportID() != null ? application.getWorkReportID() : "");
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(Sanction4.class);
        queue.add(strReq);
    }

    /**
     * A new progress dialog is shown for the duration of the post. Both the success and error
     * callbacks hide it.
     */
    private void updateSanctionDesk4() {
        customProgressDialogOne = new CustomProgressDialogOne(Sanction4.this);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/registration.asmx/UpdateSanctionDesk4",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();
                        Log.d("MAYUUU", "updateSanctionDesk4 applicationStatusId=" + applicationStatusId);
                        try {
                            // The reply is read as an array, and only its first object is checked.
                            // Its MessageType is compared with "Sucess" as written, ignoring case.
                            // Any other value only hides the dialog and leaves the screen open.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {
                                Log.d("MAYUUU", "updateSanctionDesk4 Message=" + jsonObject.getString("Message"));
                                // For any status other than "5", the spinner label is copied into
                                // the application's status. For "5", the application is removed
                                // from the singleton list and the server message is shown. The
                                // screen closes in both cases.
                                if (!applicationStatusId.equalsIgnoreCase("5")) {
                                    application.setAPPStatus(spApplicationStatus.getSelectedItem().toString());
                                } else {
                                    MySingleton.getInstance().applications.remove(application);
                                    Toast.makeText(Sanction4.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Sanction4.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(Sanction4.this, getResources().getString(R.string.err_internet1));
                customProgressDialogOne.hideCustomDialog();
                // On a network error, the update is stored locally. The row count is read first so
                // the insert can be confirmed afterwards.
                DatabaseHandler4 db = new DatabaseHandler4(Sanction4.this);
                int i = db.getDataUpdateCount();

                // The ticked keys are joined with "/", so ["4","9"] becomes "4/9" and an empty
                // selection becomes "".
                String str_reasonIds = TextUtils.join("/", reasonsId);

                // The stored record carries the same values as the POST fields: the application
                // and work report IDs, the user, the status key, the reason keys, the inspector
                // amount and the remark.
                UpdateSanction updateSanction = new UpdateSanction(application.getApplicationID(), application.getWorkReportID(),
                        sharedPreference.getString("UserId", ""), applicationStatusId, str_reasonIds,
                        txtInspectorAmount.getText().toString(), etRemark.getText().toString());
                updateSanction.setApplicationid(application.getApplicationID());
                updateSanction.setWorkreport_id(application.getWorkReportID());
                updateSanction.setUpdatebyregid(sharedPreference.getString("UserId", ""));
                updateSanction.setApplication_status_id(applicationStatusId);
                updateSanction.setReasonid(str_reasonIds);
                updateSanction.setTotal_amount_by_vcrmc(txtInspectorAmount.getText().toString());
                updateSanction.setLogDetails(etRemark.getText().toString());
                db.addSanction4UpdateData(updateSanction);
                // Only the remark box and the reason text are cleared. The ticked keys in
                // reasonsId are kept.
                etRemark.setText("");
                txtReason.setText("");
                // The success message appears only if the row count grew, meaning the insert was
                // stored. The service is then started only when Config reports it is not already
                // running.
                if (db.getDataUpdateCount() > i) {
                    Toast.makeText(Sanction4.this, "Data was saved to local storage", Toast.LENGTH_SHORT).show();
                    if (!Config.isMyServiceRunning(ConnectivityReceiver.class, getApplicationContext())) {
                        startService(new Intent(getBaseContext(), ConnectivityReceiver.class));
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                // The reason keys are joined again here, when the body is built, so this matches
                // what the error path stores if nothing changes in between.
                String str_reasonIds = TextUtils.join("/", reasonsId);
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationID", application.getApplicationID());
                Log.e("ApplicationID", "" + application.getApplicationID());
                params.put("WorkReportID", application.getWorkReportID() != null ? application.getWorkReportID() : "");
                Log.e("WorkReportID", "" + application.getWorkReportID());
                params.put("UpdateByRegID", sharedPreference.getString("UserId", ""));
                Log.e("UpdateByRegID", "" + sharedPreference.getString("UserId", ""));
                params.put("ApplicationStatusID", applicationStatusId);
                Log.e("ApplicationStatusID", "" + applicationStatusId);
                // This call always sends ApprovalStageID "6", unlike the "3" used when fetching
                // reasons.
                params.put("ApprovalStageID", "6");
                Log.e("ApprovalStageID", "6");
                params.put("ReasonID", str_reasonIds);
                Log.e("ReasonID", "" + str_reasonIds);
                params.put("TotalAmtByVCRMC",txtInspectorAmount.getText().toString());
                Log.e("TotalAmtByVCRMC",""+txtInspectorAmount.getText().toString());
                params.put("LogDetails", etRemark.getText().toString());
                Log.e("LogDetails", "" + etRemark.getText().toString());
                params.put("Lang", getResources().getString(R.string.lang));
                Log.e("Lang", "" + getResources().getString(R.string.lang));
                Log.d("MAYUUU", "params===" + params);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(Sanction4.class);
        Log.d("MAYUUU", "updateSanctionDesk4===" + strReq);
        queue.add(strReq);
    }

    /**
     * Posts the work report ID under the field name WorkCompletionID. The log header is hidden
     * when the array is empty or the request fails, and shown as soon as one entry is read.
     */
    private void getDataApprovalLog() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-portal.example/uat/APPData/ApplicationDetailSD.asmx/GetDataDesk4ApprovalLog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            if (array.length() == 0) {
                                ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.VISIBLE);
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Seven named fields map onto one log row. Rows are appended
                                // without clearing the list, and this method is called only from
                                // onCreate.
                                ApplicationStatus applicationStatusLog = new ApplicationStatus();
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
                ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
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
                params.put("WorkCompletionID", application.getWorkReportID() != null ? application.getWorkReportID() : "");
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(Sanction4.class);
        queue.add(strReq);
    }
}
