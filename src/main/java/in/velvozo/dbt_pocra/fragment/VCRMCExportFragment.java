/*
 * Shows a paged list of applications waiting for a VCRMC meeting and posts a meeting date for the
 * ones picked. On creation it fills the component, activity, category and GP spinners from web
 * services. The spinner listeners keep the live filter ids, and Search copies them into the Temp
 * fields, clears the list and loads page 1. Scrolling to the end asks for the next page of 25 with
 * that same snapshot. Save sends the meeting date with the snapshot GP and the ids held in the
 * list shared with the adapter, and all requests go through one tagged Volley queue that onDestroy
 * cancels.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.adapter.VCRMCExportAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;
import in.velvozo.dbt_pocra.util.SearchableSpinner;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one screen's whole state in fields: the lookup lists, the live and snapshot filters, the
 * loaded rows and the page counter. Every request callback reads and writes these fields directly.
 * Volley delivers responses on the main thread, so the view updates in the listeners run there.
 */
public class VCRMCExportFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView txtNoRecord, etFromDate, etToDate, etMeetingDate;
    /**
     * Rebuilt by validation() on every Save press, so only the meeting-date rule is ever
     * registered on it.
     */
    private AwesomeValidation mAwesomeValidation;
    private Button txtSearchCriteria;

    private LinearLayout llSearchCriteria, llMeetingError, llSuccessMessage;
    private VCRMCExportAdapter vcrmcExportAdapter;
    /**
     * Full activity list from getActivities. getFilteredActivities rebuilds the activity spinner
     * lists from it without another request.
     */
    private ArrayList<Activities> activities;
    /**
     * Parallel name and id lists. Index 0 of both holds the Select text, so a spinner position
     * indexes the id list directly.
     */
    private ArrayList<String> activityCategory, activityCategoryID;
    /**
     * Three more parallel pairs (activityName/activityID, component/componentID,
     * subComponent/subComponentID), each built with the Select row first in the same way.
     */
    private ArrayList<String> activityName, component, subComponent, componentID, subComponentID, activityID;
    /**
     * Rows shown in the RecyclerView. Each page is appended to it, and Search or either Reset
     * empties it.
     */
    private ArrayList<Applications> vcrmcData;
    private Activity activity;
    private Spinner spActivity, spComponent, spSubComponent, spActivityCategory;
    private SharedPreferences sharedPreferences;
    /**
     * Live filter values, set by the spinner listeners as the user picks, where an empty string
     * means no filter. fromDate and toDate differ: only Search and the Reset buttons set them.
     */
    private String activityUrl, activityId, componentId, categoryId, subComponentId, gpCodeId, fromDate, toDate, gpCodeValue;
    /**
     * Snapshot of the filters taken on Search. Paging and Save read these, so changing a spinner
     * after Search changes neither the next page nor the GP that is saved.
     */
    private String activityIdTemp, componentIdTemp, subComponentIdTemp, categoryIdTemp, gpCodeIdTemp, gpCodeValueTemp;

    private Calendar newCalendar;
    private ProgressBar itemProgressBar;
    private MySingleton mySingleton;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * GP names and ids from getGPCode, with no Select row at index 0.
     */
    private ArrayList<String> gpCode, gpCodeID;
    private SearchableSpinner spGpCode;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Sent as PageNo. It is 1 for the first page after Search.
     */
    private int pageNumber = 1;
    /**
     * Application ids the save request sends. The list is shared with the adapter, and this class
     * only clears it and never adds to it.
     */
    private ArrayList<String> applicationId;
    /**
     * Created once per fragment instance and stopped in onDestroy.
     */
    private RequestQueue queue;
    private Context context;


    /**
     * Inflates the layout, binds the views and listeners, then starts the four lookup requests.
     * The result list stays empty until Search is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vcrmc_export_layout, container, false);
        context = view.getContext();
        // Needs the view's context to be an Activity, since the cast throws ClassCastException
        // otherwise. The field is passed to the adapters and to the validator.
        activity = (Activity) view.getContext();
        // The null check keeps the same queue when the view is recreated for the same fragment
        // instance.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        activities = new ArrayList<>();
        activityCategory = new ArrayList<>();
        activityCategoryID = new ArrayList<>();
        activityName = new ArrayList<>();
        activityID = new ArrayList<>();
        component = new ArrayList<>();
        componentID = new ArrayList<>();
        subComponent = new ArrayList<>();
        subComponentID = new ArrayList<>();
        gpCode = new ArrayList<>();
        gpCodeID = new ArrayList<>();
        applicationId = new ArrayList<>();
        vcrmcData = new ArrayList<>();

        // The "no filter" value is the empty string, not null. Request params go into a Hashtable,
        // which throws on a null value, so every field read there must hold a string.
        activityId = "";
        componentId = "";
        subComponentId = "";
        categoryId = "";
        gpCodeId = "";
        gpCodeValue = "";

        activityIdTemp = "";
        componentIdTemp = "";
        subComponentIdTemp = "";
        categoryIdTemp = "";
        gpCodeIdTemp = "";
        gpCodeValueTemp = "";
        fromDate = "";
        toDate = "";

        // The UserId kept in this preferences file goes into the list, GP and save requests. An
        // empty string is sent when it is absent.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        txtSearchCriteria = (Button) view.findViewById(R.id.txtSearchCriteria);
        txtNoRecord = (TextView) view.findViewById(R.id.txtNoRecord);
        Button txtSearch = (Button) view.findViewById(R.id.txtSearch);
        Button txtReset = (Button) view.findViewById(R.id.txtReset);
        Button txtReset1 = (Button) view.findViewById(R.id.txtReset1);
        Button txtSave = (Button) view.findViewById(R.id.txtSave);
        llSearchCriteria = (LinearLayout) view.findViewById(R.id.llSearchCriteria);
        LinearLayout llFromDate = (LinearLayout) view.findViewById(R.id.llFromDate);
        LinearLayout llToDate = (LinearLayout) view.findViewById(R.id.llToDate);
        llMeetingError = (LinearLayout) view.findViewById(R.id.llMeetingError);
        LinearLayout llMeetingDate = (LinearLayout) view.findViewById(R.id.llMeetingDate);
        llSuccessMessage = (LinearLayout) view.findViewById(R.id.llSuccessMessage);
        ImageView imgMeetingError = (ImageView) view.findViewById(R.id.imgMeetingError);
        ImageView imgSuccessMessage = (ImageView) view.findViewById(R.id.imgSuccessMessage);

        spActivity = (Spinner) view.findViewById(R.id.spActivity);
        spComponent = (Spinner) view.findViewById(R.id.spComponent);
        spSubComponent = (Spinner) view.findViewById(R.id.spSubComponent);
        spActivityCategory = (Spinner) view.findViewById(R.id.spActivityCategory);
        spGpCode = (SearchableSpinner) view.findViewById(R.id.spGpCode);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        etFromDate = (TextView) view.findViewById(R.id.etFromDate);
        etToDate = (TextView) view.findViewById(R.id.etToDate);
        etMeetingDate = (TextView) view.findViewById(R.id.etMeetingDate);
        itemProgressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        // The adapter gets the same vcrmcData and applicationId list objects. The clear and add
        // calls below therefore change both what it shows and what Save sends.
        vcrmcExportAdapter = new VCRMCExportAdapter(activity, vcrmcData, applicationId);
        recyclerView.setAdapter(vcrmcExportAdapter);

        // Each scroll to the end requests the next page using the Temp filters frozen at the last
        // search. pageNumber grows by one per load, goes back by one when that page fails, and goes
        // back to 1 when Search is pressed.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber++;
                getVCRMCExportData();
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

        // The close icon only hides its banner, and the one below works the same way for the
        // success banner.
        imgMeetingError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMeetingError.setVisibility(View.GONE);
            }
        });

        imgSuccessMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSuccessMessage.setVisibility(View.GONE);
            }
        });

        // The button's own text tells which state the panel is in. Hiding also puts the four
        // spinners back to Select and empties the date fields. The Temp snapshot, the loaded rows
        // and the GP spinner stay as they are.
        txtSearchCriteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSearchCriteria.getText().toString().equalsIgnoreCase(context.getResources()
                        .getString(R.string.show_search_criteria))) {
                    llSearchCriteria.setVisibility(View.VISIBLE);
                    txtSearchCriteria.setText(R.string.hide_search_criteria);
                } else {
                    spComponent.setSelection(0);
                    spSubComponent.setSelection(0);
                    spActivity.setSelection(0);
                    spActivityCategory.setSelection(0);
                    etFromDate.setText("");
                    etToDate.setText("");


                    llSearchCriteria.setVisibility(View.GONE);
                    txtSearchCriteria.setText(R.string.show_search_criteria);
                }
            }
        });

        // Clears the Temp snapshot and the date strings as well as the visible filters, then
        // empties both the row list and the shared id list. pageNumber is not touched here,
        // because the next Search sets it to 1 before loading.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gpCodeValueTemp = "";
                gpCodeIdTemp = "";
                componentIdTemp = "";
                subComponentIdTemp = "";
                activityIdTemp = "";
                categoryIdTemp = "";
                fromDate = "";
                toDate = "";

                spComponent.setSelection(0);
                spSubComponent.setSelection(0);
                spActivity.setSelection(0);
                spActivityCategory.setSelection(0);
                spGpCode.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");

                applicationId.clear();
                vcrmcData.clear();
                vcrmcExportAdapter.notifyDataSetChanged();
                scrollListener.resetState();
            }
        });

        // Same steps as the other reset button, for the second reset control in the layout.
        txtReset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpCodeValueTemp = "";
                gpCodeIdTemp = "";
                componentIdTemp = "";
                subComponentIdTemp = "";
                activityIdTemp = "";
                categoryIdTemp = "";
                fromDate = "";
                toDate = "";

                spComponent.setSelection(0);
                spSubComponent.setSelection(0);
                spActivity.setSelection(0);
                spActivityCategory.setSelection(0);
                spGpCode.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");

                applicationId.clear();
                vcrmcData.clear();
                vcrmcExportAdapter.notifyDataSetChanged();
                scrollListener.resetState();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the meeting-date rule afresh. validate() then runs it and marks
                // etMeetingDate when it is empty.
                validation();
                if (mAwesomeValidation.validate()) {
                    // With a date but no application in applicationId, the meeting error banner is
                    // shown and nothing is sent.
                    if (applicationId.size() > 0) {
                        saveVCRMCMeetingDate();
                    } else {
                        llMeetingError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Order matters here. The snapshot is taken before the list is cleared and pageNumber is
        // set, and getVCRMCExportData reads the Temp fields, fromDate and toDate when it builds
        // its params.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search and paging requests use a snapshot of the current filters
                gpCodeValueTemp = gpCodeValue;
                gpCodeIdTemp = gpCodeId;
                componentIdTemp = componentId;
                subComponentIdTemp = subComponentId;
                activityIdTemp = activityId;
                categoryIdTemp = categoryId;
                // Dates go as the dd/MM/yyyy text the pickers wrote, or as empty strings when none
                // was picked.
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();

                applicationId.clear();
                vcrmcData.clear();
                vcrmcExportAdapter.notifyDataSetChanged();
                // resetState lets the scroll listener fire onLoadMore again for the new result
                // list.
                scrollListener.resetState();
                pageNumber = 1;

                getVCRMCExportData();
            }
        });

        // The lookup goes by position into the parallel id list. A selected item whose text
        // matches the Select string, ignoring case, clears the filter.
        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spActivity.getSelectedItem().toString()
                        .equalsIgnoreCase(context.getResources()
                                .getString(R.string.select_string))) {
                    activityId = activityID.get(position);
                } else {
                    activityId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A component change re-filters the activity spinner from the cached list and asks the
        // server for that component's sub-components. With Select chosen, componentId is empty and
        // the activity spinner gets the full list.
        spComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!spComponent.getSelectedItem().toString()
                        .equalsIgnoreCase(context.getResources()
                                .getString(R.string.select_string))) {
                    componentId = componentID.get(position);
                } else {
                    componentId = "";
                }
                getFilteredActivities();
                getSubComponent();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Narrows the activity spinner to the chosen component and sub-component. subComponentId
        // only has an effect while componentId is set.
        spSubComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spSubComponent.getSelectedItem().toString()
                        .equalsIgnoreCase(context.getResources()
                                .getString(R.string.select_string))) {
                    subComponentId = subComponentID.get(position);
                } else {
                    subComponentId = "";
                }
                getFilteredActivities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The category is sent with the search only and does not filter the activity spinner.
        spActivityCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spActivityCategory.getSelectedItem().toString()
                        .equalsIgnoreCase(context.getResources()
                                .getString(R.string.select_string))) {
                    categoryId = activityCategoryID.get(position);
                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spGpCode.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            @Override
            public void onSelect(int spinnerId, int position, final String value) {
                // value is the display text of the picked row. The GP name is sent as VCRMCGPCode
                // on Save, while the id from gpCodeID goes as GPCode.
                if (!value.equalsIgnoreCase(context.getResources()
                        .getString(R.string.select_string))) {
                    gpCodeValue = value;
                    // The callback's position counts the spinner's own "Select" row (gpCode has
                    // none) and is the entry's place in the full list, also when the searchable
                    // list was filtered, so two GPs with the same name keep their own ids.
                    gpCodeId = gpCodeID.get(position - 1);
                } else {
                    // Picking the Select entry clears both the id and the name.
                    gpCodeId = "";
                    gpCodeValue = "";
                }
            }
        });


        // The From picker opens on today. Its latest day is the To date when one is set and today
        // otherwise, so From never passes To. If the To text fails to parse, the exception is
        // printed and no upper limit is set.
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog fromTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
                if (!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        // Parses with the same dd/MM/yyyy pattern the pickers write.
                        fromTime.getDatePicker().setMaxDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etToDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    fromTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                }
                fromTime.show();
            }
        });

        // The To picker's earliest day is the From date when one is set, and its latest day is
        // always today. A To date before From or in the future therefore cannot be picked, though
        // a From text that fails to parse drops only the lower limit.
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog toTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        toTime.getDatePicker().setMinDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                toTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                toTime.show();
            }
        });

        // The meeting date has no min or max limit, and Save only checks that it is present.
        llMeetingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog toTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etMeetingDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
                toTime.show();
            }
        });


        // The four lookups run side by side, and their replies may come back in any order.
        // getFilteredActivities works from whatever activities holds at that time, which is empty
        // until getActivities has answered.
        getComponent();
        getActivities();
        getApplicationCategory();
        getGPCode();


        return view;
    }

    /**
     * Cancels every request this fragment queued, since each is tagged with this class, then stops
     * the queue. Cancelled requests deliver nothing to the listeners below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(VCRMCExportFragment.class);
            }
        });
        queue.stop();
    }

    /**
     * Posts the meeting date for all ids in applicationId under the GP from the last Search. A
     * blocking progress dialog stays up until the reply or the error arrives.
     */
    private void saveVCRMCMeetingDate() {
        // Hides the "nothing selected" banner that an earlier Save may have shown.
        llMeetingError.setVisibility(View.GONE);
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/ApplicationDetailSD.asmx/SaveDataVCRMCMeetingDate", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    // Only the first element of the reply array is read. Its MessageType decides
                    // between the success banner and an alert showing the server's Message.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObjectOne = jsonArray.getJSONObject(0);

                    // Compared, ignoring case, with the literal exactly as written here. Any other
                    // MessageType text goes to the alert.
                    if (jsonObjectOne.getString("MessageType").equalsIgnoreCase("Sucess")) {
                        llSuccessMessage.setVisibility(View.VISIBLE);
                    } else {
                        Config.alertDialog(context, jsonObjectOne.getString("Message"));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden on every path: success, server message, parse failure and
                // network error.
                customProgressDialogOne.hideCustomDialog();
                AppLogger.appendLog(error.getMessage());
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body. It therefore reads applicationId,
                // the Temp GP fields and the date field as they are at that moment.
                String applicationIdCommaSeparated;
                Map<String, String> params = new Hashtable<String, String>();
                // The separator is "/". For example, ids ["101", "205"] give "101/205", and a
                // single id is sent as it is.
                applicationIdCommaSeparated = TextUtils.join("/", applicationId);
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("GPCode", gpCodeIdTemp);
                params.put("VCRMCGPCode", gpCodeValueTemp);
                params.put("ApplicationID", applicationIdCommaSeparated);
                params.put("MeetingDate", etMeetingDate.getText().toString());
                // MinuteOfmeeting is always sent empty from this screen.
                params.put("MinuteOfmeeting", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;

            }
        };

        // Sets a 120 s socket timeout, and a negative retry count means Volley makes no second
        // attempt, so one timeout goes straight to the error listener. Every request in this class
        // uses this same policy.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Loads one page of 25 pending applications for the Temp filters and appends it. Search calls
     * it for page 1, and the scroll listener calls it for each later page.
     */
    private void getVCRMCExportData() {
        itemProgressBar.setVisibility(View.VISIBLE);
        // the page asked for, read by the error listener (Search may change pageNumber before it comes)
        final int page = pageNumber;

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/ApplicationDetailSD.asmx/GetDataPendingVCRMCMeeting_WithPaging", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // Rows are appended, never replaced. For example, page 2 after 25 loaded rows
                    // fills positions 25 to 49.
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Applications application = new Applications();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        application.setDate(jsonObject.getString("Date"));
                        application.setRegisterName(jsonObject.getString("RegisterName"));
                        application.setActivity(jsonObject.getString("Activity"));
                        application.setActivityCode(jsonObject.getString("ActivityCode"));
                        application.setAPPStatus(jsonObject.getString("Status"));
                        application.setGpCode(jsonObject.getString("GPCode"));
                        application.setApplicationID(jsonObject.getString("ApplicationID"));
                        vcrmcData.add(application);
                        // The index passed here is the position of the row just added.
                        vcrmcExportAdapter.notifyItemInserted(vcrmcData.size() - 1);
                    }

                    // An empty page on top of earlier pages keeps those rows shown. "No record"
                    // appears only when nothing at all is loaded.
                    if (vcrmcData.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        txtNoRecord.setVisibility(View.GONE);
                    }
                    itemProgressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    itemProgressBar.setVisibility(View.GONE);
                    vcrmcExportAdapter.notifyDataSetChanged();
                    if (vcrmcData.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                itemProgressBar.setVisibility(View.GONE);
                // the failed page is asked for again on the next scroll
                if (page > 1 && page == pageNumber) {
                    // For example, page 3 fails while pageNumber is still 3, so it drops to 2 and
                    // resetState re-arms the listener. The next scroll raises it to 3 and asks
                    // again. A failed page 1 keeps pageNumber at 1.
                    pageNumber--;
                    scrollListener.resetState();
                }
                if (vcrmcData.size() < 1) {
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("GPCode", gpCodeIdTemp);
                // ApprovalStatus is always sent empty. The other filters are empty strings when
                // they are not set.
                params.put("ApprovalStatus", "");
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("ComponentID", componentIdTemp);
                params.put("SubComponentID", subComponentIdTemp);
                params.put("ActivityCategoryID", categoryIdTemp);
                params.put("ActivityID", activityIdTemp);
                params.put("PageSize", "25");
                // PageNo comes from the field at the moment the body is built, not from the local
                // page captured above.
                params.put("PageNo", String.valueOf(pageNumber));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Rebuilds the activity spinner from the cached activities without a request. With component
     * and sub-component both set it keeps rows matching both ids, with only a component it keeps
     * that component's rows, and with neither it keeps all. Each branch starts both lists with the
     * Select row so positions stay aligned with activityID.
     */
    private void getFilteredActivities() {

        if (!componentId.equalsIgnoreCase("")) {
            if (!subComponentId.equalsIgnoreCase("")) {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources()
                        .getString(R.string.select_string));
                activityID.add(context.getResources()
                        .getString(R.string.select_string));

                // Ids are compared as strings, ignoring case.
                for (Activities activity : activities) {
                    if (activity.getComponentID().equalsIgnoreCase(componentId) && activity.getSubComponentID().equalsIgnoreCase(subComponentId)) {
                        activityName.add(activity.getActivityName());
                        activityID.add(activity.getActivityID());
                    }
                }
            } else {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources()
                        .getString(R.string.select_string));
                activityID.add(context.getResources()
                        .getString(R.string.select_string));

                for (Activities activity : activities) {
                    if (activity.getComponentID().equalsIgnoreCase(componentId)) {
                        activityName.add(activity.getActivityName());
                        activityID.add(activity.getActivityID());
                    }
                }
            }
        } else {

            activityName.clear();
            activityID.clear();
            activityName.add(context.getResources()
                    .getString(R.string.select_string));
            activityID.add(context.getResources()
                    .getString(R.string.select_string));

            for (Activities activity : activities) {
                activityName.add(activity.getActivityName());
                activityID.add(activity.getActivityID());
            }
        }
        // Here activity is the fragment's Activity field, because the loop variable of the same
        // name is out of scope. Any earlier activity pick is not kept, and the spinner starts
        // again at the Select row.
        spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
    }

    /**
     * Fetches the full activity list, from GetActivity when the lang resource is en-IN and from
     * GetActivityMr otherwise. The reply fills both the cached activities list and the spinner
     * lists.
     */
    private void getActivities() {

        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetActivity";
        } else {
            activityUrl = "GetActivityMr";
        }

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/registration.asmx/" + activityUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Cleared before parsing so a repeated reply does not double the lists. On a parse
                // failure they keep the Select row and whatever parsed, and the spinner keeps its
                // old adapter.
                activityName.clear();
                activityID.clear();
                activities.clear();

                try {
                    activityName.add(context.getResources()
                            .getString(R.string.select_string));
                    activityID.add(context.getResources()
                            .getString(R.string.select_string));

                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Activities activity = new Activities();
                        activity.setActivityName(jsonObject.getString("ActivityName"));
                        activity.setActivityID(jsonObject.getString("ActivityID"));
                        activity.setComponentID(jsonObject.getString("ComponentID"));
                        activity.setSubComponentID(jsonObject.getString("SubComponentID"));

                        activityName.add(jsonObject.getString("ActivityName"));
                        activityID.add(jsonObject.getString("ActivityID"));

                        activities.add(activity);

                    }
                    // activity here is the fragment's field, since the loop's local of the same
                    // name is out of scope.
                    spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error leaves the activity spinner as it was and shows no message.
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
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Every filter is sent empty. The reply is cached in full and then filtered on the
                // device by getFilteredActivities.
                params.put("ActivityID", "");
                params.put("BeneficiaryTypesID", "");
                params.put("ActivityName", "");
                params.put("ComponentID", "");
                params.put("SubComponentID", "");
                params.put("LandRequired", "");
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Fills the component spinner with Value/KeyID pairs behind a Select row. The component
     * listener then drives the sub-component and activity spinners.
     */
    private void getComponent() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/CommanAPI.asmx/GetComponent", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The Select row is added before parsing, so it always sits at index 0. The
                // adapter is only replaced when parsing succeeds.
                component.clear();
                componentID.clear();
                component.add(context.getResources().getString(R.string.select_string));
                componentID.add(context.getResources().getString(R.string.select_string));
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        component.add(jsonObject.getString("Value"));
                        componentID.add(jsonObject.getString("KeyID"));

                    }
                    spComponent.setAdapter(new SpinnerAdapter(activity, component));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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

                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);

    }

    /**
     * Loads the sub-components for the current componentId, sending the id empty when no component
     * is chosen. It runs on every component change.
     */
    private void getSubComponent() {

        // activityUrl is shared with getActivities, but each URL is built from it at once. One
        // method's value therefore never reaches the other's request.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetComponentWiseSubComponent";
        } else {
            activityUrl = "GetComponentWiseSubComponentMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/CommanAPI.asmx/" + activityUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                subComponent.clear();
                subComponentID.clear();
                subComponent.add(context.getResources().getString(R.string.select_string));
                subComponentID.add(context.getResources().getString(R.string.select_string));
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        subComponent.add(jsonObject.getString("Value"));
                        subComponentID.add(jsonObject.getString("KeyID"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set outside the try, so a bad reply still gives a spinner with the Select row
                // and any rows parsed before the failure.
                spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
            }
        }, new Response.ErrorListener() {
            // A network error leaves just the Select row, so no sub-component of the previous
            // component stays selectable.
            @Override
            public void onErrorResponse(VolleyError error) {
                subComponent.clear();
                subComponentID.clear();
                subComponent.add(context.getResources().getString(R.string.select_string));
                subComponentID.add(context.getResources().getString(R.string.select_string));
                spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Read when the body is built, so the request carries the componentId current at
                // that moment.
                params.put("ComponentID", componentId);
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Fills the category spinner, with the Select row first as in the component spinner. On a
     * network error a short toast is shown and the spinner keeps what it had.
     */
    private void getApplicationCategory() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/CommanAPI.asmx/GetActivityCategory", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    activityCategory.clear();
                    activityCategory.add(context.getResources().getString(R.string.select_string));
                    activityCategoryID.clear();
                    activityCategoryID.add(context.getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        activityCategory.add(jsonObject.getString("Value"));
                        activityCategoryID.add(jsonObject.getString("KeyID"));

                    }
                    spActivityCategory.setAdapter(new SpinnerAdapter(activity, activityCategory));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));

                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Loads the GPs for the stored UserId in one request, with the paging fields sent empty. The
     * lists hold no Select row, because the searchable spinner's listener subtracts one from the
     * position for its own.
     */
    private void getGPCode() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://services.farm-portal.example/uat/APPData/ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    gpCode.clear();
                    gpCodeID.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        gpCode.add(jsonObject.getString("Value"));
                        gpCodeID.add(jsonObject.getString("KeyID"));
                    }
                    // Hands the names to the searchable spinner. gpCode and gpCodeID must stay
                    // index-aligned for the listener's lookup.
                    spGpCode.setData(gpCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The key here is spelled UserId, while the other requests use UserID. The value
                // comes from the same preference.
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("LevelType_ID", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                params.put("PageSize", "");
                params.put("PageNumber", "");
                return params;

            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(VCRMCExportFragment.class);
        queue.add(strReq);
    }

    /**
     * Builds a new validator with a single rule: etMeetingDate must not be empty. A failing check
     * shows the err_date message on the field in red, and a reset clears the error and turns the
     * text black.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.etMeetingDate, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Any non-empty text passes, because only the picker sets the format.
                return !etMeetingDate.getText().toString().equalsIgnoreCase("");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_date);
    }
}
