/*
 * Shows a filterable, paged list of applications fetched from a web service. The search criteria
 * are several spinners, a searchable GP spinner, a name field and a from/to date range.
 * onCreateView binds the views and listeners, then queues one list request and five lookup
 * requests whose JSON replies fill the filter spinners. Spinner listeners keep the live ids
 * current, but only Search or Reset copies them into the Temp fields that getApplicationList
 * sends, so every later page uses the criteria of that moment. Each page is asked for with a page
 * size of 25 and appended to the shared applications list shown by the adapter, and the endless
 * scroll listener asks for the next one. Component and sub-component choices narrow the activity
 * spinner on the device from the full activity list, and a component change also refetches its
 * sub-components.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.PreSanctionDesk1Adapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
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
 * The fragment owns its request queue, its lists and its filter state. Volley delivers every
 * response and error listener on the main thread, so the callbacks below update views directly.
 */
public class PreSanctionDesk1 extends Fragment {
    /**
     * Paired lists: each display list and its ID list share indexes. Every fill except the GP code
     * one puts the "Select" string at index 0 of both lists, so a spinner position maps straight
     * to its ID.
     */
    private ArrayList<String> component, componentID, subComponent, subComponentID, activityName,
            activityID, applicationStatus, applicationStatusID, activityCategory,
            activityCategoryID, gpCode, gpCodeID;
    private Activity activity;
    SharedPreferences sharedPreferences;
    private Spinner spActivity, spComponent, spSubComponent, spApplicationStatus, spActivityCategory;
    private SearchableSpinner spGpCode;
    /**
     * The plain ids follow the spinners as they change. The Temp ids, the dates and name hold what
     * the last Search or Reset took, and only these go into list requests. All start as empty
     * strings and are sent as they are.
     */
    private String activityId, componentId, subComponentId, approvalStatusId, gpCodeId,
            categoryId, activityIdTemp, componentIdTemp, subComponentIdTemp,
            approvalStatusIdTemp, categoryIdTemp, fromDate, toDate, gpCodeIdTemp, name,
            activityUrl;
    private PreSanctionDesk1Adapter preSanctionDesk1Adapter;
    RecyclerView recyclerView;
    private in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener scrollListner;
    private TextView txtNoRecord, etFromDate, etToDate;
    private ProgressBar itemProgressBar;
    private Button txtSearchCriteria;
    private LinearLayout llSearchCriteria;
    private EditText etBeneficiaryName;
    /**
     * Page of the application list to ask for next. It is 1 after Search or Reset, raised by the
     * scroll listener, and lowered again when a later page fails.
     */
    private int pageNumber = 1;
    View view;
    private RequestQueue queue;
    /**
     * Most recent list request, kept so Search and Reset can cancel a page still in flight before
     * they clear the list.
     */
    private Request<?> applicationListRequest;
    private Context context;
    private ArrayList<Applications> applications;
    /**
     * Full, unfiltered activity list from getActivities; getFilteredActivities rebuilds the
     * activity spinner from it without another request.
     */
    private ArrayList<Activities> activities;
    /**
     * Reset to the current time on each date-row tap; it gives the dialog's starting date and the
     * today limit.
     */
    private Calendar newCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.application_layout, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        // This queue belongs to this fragment; onDestroy cancels its tagged requests and stops it.
        queue = Volley.newRequestQueue(context);
        applications = new ArrayList<>();
        activities = new ArrayList<>();
        applicationStatus = new ArrayList<>();
        applicationStatusID = new ArrayList<>();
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
        activityId = "";
        componentId = "";
        subComponentId = "";
        approvalStatusId = "";
        gpCodeId = "";
        categoryId = "";
        activityIdTemp = "";
        componentIdTemp = "";
        subComponentIdTemp = "";
        approvalStatusIdTemp = "";
        categoryIdTemp = "";
        fromDate = "";
        toDate = "";
        gpCodeIdTemp = "";
        name = "";
        // The UserId stored in this preferences file is sent with the list and GP code requests; a
        // missing value goes out as an empty string.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoRecord = (TextView) view.findViewById(R.id.txtNoRecord);
        etFromDate = (TextView) view.findViewById(R.id.etFromDate);
        etToDate = (TextView) view.findViewById(R.id.etToDate);
        etBeneficiaryName = (EditText) view.findViewById(R.id.etBeneficiaryName);
        txtSearchCriteria = (Button) view.findViewById(R.id.txtSearchCriteria);
        Button txtSearch = (Button) view.findViewById(R.id.txtSearch);
        Button txtReset = (Button) view.findViewById(R.id.txtReset);
        LinearLayout llSearchView = (LinearLayout) view.findViewById(R.id.llSearchView);
        llSearchCriteria = (LinearLayout) view.findViewById(R.id.llSearchCriteria);
        LinearLayout llFromDate = (LinearLayout) view.findViewById(R.id.llFromDate);
        LinearLayout llToDate = (LinearLayout) view.findViewById(R.id.llToDate);
        spGpCode = (SearchableSpinner) view.findViewById(R.id.spGpCode);
        spActivity = (Spinner) view.findViewById(R.id.spActivity);
        spComponent = (Spinner) view.findViewById(R.id.spComponent);
        spSubComponent = (Spinner) view.findViewById(R.id.spSubComponent);
        spApplicationStatus = (Spinner) view.findViewById(R.id.spApplicationStatus);
        spActivityCategory = (Spinner) view.findViewById(R.id.spActivityCategory);
        itemProgressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);

        // Checked once at creation: with no network the search area is hidden, though the list and
        // lookup requests below are still queued.
        if (!Config.isNetworkEnabled(context)) {
            llSearchView.setVisibility(View.GONE);
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares the same applications list that the response handler appends to, so
        // new rows appear through the notify calls without passing in a new list.
        preSanctionDesk1Adapter = new PreSanctionDesk1Adapter(activity, applications);
        recyclerView.setAdapter(preSanctionDesk1Adapter);
        // onLoadMore raises the page before fetching, so getParams reads the new number. The error
        // handler undoes the raise and calls resetState so the same page can be asked for again.
        scrollListner = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber++;
                System.out.println("EndlessRecyclerOnScrollListener Call " + pageNumber);
                getApplicationList();
            }
        };
        recyclerView.addOnScrollListener(scrollListner);
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh calendar on each tap opens the dialog at today, not at the date picked
                // before.
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker passes a zero-based month, the same as Calendar uses, so it
                        // goes to set unchanged; the current time of day stays, and the dd/MM/yyyy
                        // text drops it.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH));
                // The from-date cannot be later than a chosen to-date, or later than today when
                // none is chosen. The to-date text is parsed back with the same dd/MM/yyyy pattern
                // it was written with.
                if (!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMaxDate((new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etToDate.getText().toString())).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                }
                startTime.show();
            }
        });
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH));
                // The to-date cannot be earlier than a chosen from-date and, unlike the from-date,
                // is capped at today in every case.
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMinDate((new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString())).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                startTime.show();
            }
        });
        txtSearchCriteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text tells which state the panel is in: if it reads the show label
                // the panel opens and the text flips; otherwise the panel closes.
                if (txtSearchCriteria.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.show_search_criteria))) {
                    llSearchCriteria.setVisibility(View.VISIBLE);
                    txtSearchCriteria.setText(R.string.hide_search_criteria);
                } else {
                    // Hiding the criteria clears the name field and most spinners but leaves the
                    // status spinner, the dates and the searched criteria as they are. The listed
                    // results do not change until Search or Reset.
                    etBeneficiaryName.setText("");
                    spGpCode.setSelection(0);
                    spComponent.setSelection(0);
                    spSubComponent.setSelection(0);
                    spActivity.setSelection(0);
                    spActivityCategory.setSelection(0);
                    llSearchCriteria.setVisibility(View.GONE);
                    txtSearchCriteria.setText(R.string.show_search_criteria);
                }
            }
        });
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties both the searched criteria and every field, including the status
                // spinner and the dates, then reloads page 1 with nothing filtered and closes the
                // panel.
                gpCodeIdTemp = "";
                componentIdTemp = "";
                subComponentIdTemp = "";
                activityIdTemp = "";
                categoryIdTemp = "";
                approvalStatusIdTemp = "";
                fromDate = "";
                toDate = "";
                name = "";
                etBeneficiaryName.setText("");
                spGpCode.setSelection(0);
                spComponent.setSelection(0);
                spSubComponent.setSelection(0);
                spActivity.setSelection(0);
                spActivityCategory.setSelection(0);
                spApplicationStatus.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");
                // Cancelling first keeps a page that was still loading from being appended after
                // the list is cleared, because Volley does not deliver a cancelled request's
                // response.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                llSearchCriteria.setVisibility(View.GONE);
                txtSearchCriteria.setText(R.string.show_search_criteria);
                preSanctionDesk1Adapter.notifyDataSetChanged();
                // resetState lets the scroll listener fire onLoadMore again for the new list; it
                // runs before the page-1 request is queued.
                scrollListner.resetState();
                getApplicationList();
            }
        });
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search snapshots the live ids and the field texts into the values getParams
                // reads, so spinner changes after this do not alter the pages of this search until
                // Search is pressed again.
                gpCodeIdTemp = gpCodeId;
                componentIdTemp = componentId;
                subComponentIdTemp = subComponentId;
                activityIdTemp = activityId;
                categoryIdTemp = categoryId;
                approvalStatusIdTemp = approvalStatusId;
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                name = etBeneficiaryName.getText().toString();
                // Same cancel-then-clear order as Reset, so no page from the earlier criteria
                // lands in the new results.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                // The adapter is told about the cleared list before page 1 is requested, so it
                // holds no positions for rows that are gone while the reply is pending.
                preSanctionDesk1Adapter.notifyDataSetChanged();
                scrollListner.resetState();
                getApplicationList();
            }
        });
        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position works as an index because both activity lists hold the "Select" string
                // at index 0. Example: the third row, position 2, takes activityID.get(2); picking
                // "Select" empties the id.
                if (!spActivity.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    activityId = activityID.get(position);
                } else {
                    activityId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A component change narrows the activity spinner locally and refetches the
                // sub-component list for the new componentId, or for an empty id when "Select" is
                // picked.
                if (!spComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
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
        spSubComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A sub-component change only narrows the activity spinner by the live component
                // and sub-component ids; no request is made.
                if (!spSubComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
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
        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    approvalStatusId = applicationStatusID.get(position);
                } else {
                    approvalStatusId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spActivityCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spActivityCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    categoryId = activityCategoryID.get(position);
                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // SearchableSpinner reports picks through its own listener, passing the spinner id, the
        // picked position and the shown text.
        spGpCode.setSelectionListener(new SearchableSpinner.OnSelectionListener() {

            @Override
            public void onSelect(int spinnerId, int pos, String selectedValue) {
                if (!selectedValue.equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // The spinner adds its own "Select" row at position 0 and gpCode has none, so
                    // the id of the tapped entry is at pos - 1, also when two GPs share a name.
                    gpCodeId = gpCodeID.get(pos - 1);
                } else {
                    gpCodeId = "";
                }
            }
        });
        // All six requests run in parallel on the queue, so spinners fill in whatever order the
        // replies arrive. The first list page goes out with every searched filter empty.
        getApplicationList();
        getApplicationStatus();
        getComponent();
        getActivities();
        getApplicationCategory();
        getGPCode();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the main menu; the two language ids handled below switch language through Config,
        // and any other item goes to the default handling.
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.lng_Marathi) {
            Config.setLanguageMarathi(activity);
            return true;
        }
        if (id == R.id.lng_English) {
            Config.setLanguageEnglish(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the list as it stands each time the fragment returns to the
        // foreground.
        preSanctionDesk1Adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tagged requests are cancelled so their listeners do not touch this fragment's views
        // after it is destroyed, then stop halts the queue's dispatch threads.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            public boolean apply(Request<?> request) {
                // Some requests are added without a tag
                return PreSanctionDesk1.class.equals(request.getTag());
            }
        });
        queue.stop();
    }

    /**
     * Queues one POST for the current pageNumber with the searched criteria; the progress bar
     * stays visible until the reply or the error is handled.
     */
    private void getApplicationList() {
        itemProgressBar.setVisibility(View.VISIBLE);
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetDataPreSanctionDesk1Paging",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply is parsed as a JSON array, and one Applications row is
                            // appended per element. The adapter is told of each insert at the end,
                            // so rows from earlier pages keep their place.
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Any row in the reply hides the no-record text; it is shown again
                                // below only when the whole list is still empty.
                                txtNoRecord.setVisibility(View.GONE);
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Applications applicationDetail = new Applications();
                                // getString throws when a key is missing. That jumps to the catch
                                // below and skips the rest of this page, while rows added before
                                // it stay.
                                applicationDetail.setRegistrationID(jsonObject.getString("RegistrationID"));
                                applicationDetail.setApplicationID(jsonObject.getString("ApplicationID"));
                                applicationDetail.setDate(jsonObject.getString("Date"));
                                applicationDetail.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                                applicationDetail.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                                applicationDetail.setRegisterName(jsonObject.getString("RegisterName"));
                                applicationDetail.setActivity(jsonObject.getString("Activity"));
                                applicationDetail.setActivityCode(jsonObject.getString("ActivityCode"));
                                applicationDetail.setComponent(jsonObject.getString("Component"));
                                applicationDetail.setSubComponentName(jsonObject.getString("SubComponentName"));
                                applicationDetail.setApprovalStages(jsonObject.getString("ApprovalStages"));
                                applicationDetail.setAPPStatus(jsonObject.getString("APPStatus"));
                                applicationDetail.setRAppStatus(jsonObject.getString("RAppStatus"));
                                applicationDetail.setLandHect(jsonObject.getString("LandHect"));
                                applicationDetail.setAssignTo(jsonObject.getString("AssignTo"));
                                // The AadharlinkStatus key feeds setLinkStatus; the other keys
                                // match their setter names.
                                applicationDetail.setLinkStatus(jsonObject.getString("AadharlinkStatus"));
                                applicationDetail.setBtnStatus(jsonObject.getString("BtnStatus"));
                                applications.add(applicationDetail);
                                preSanctionDesk1Adapter.notifyItemInserted(applications.size() - 1);
                            }
                            // An empty later page leaves earlier rows in place and the text
                            // hidden; only an empty list overall brings the no-record text back.
                            if (applications.size() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            itemProgressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // After a parse failure the whole adapter is refreshed so it matches
                            // whatever rows were added before the failure.
                            itemProgressBar.setVisibility(View.GONE);
                            preSanctionDesk1Adapter.notifyDataSetChanged();
                            if (applications.size() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        itemProgressBar.setVisibility(View.GONE);
                        // the failed page is asked for again on the next scroll
                        if (pageNumber > 1) {
                            // Example: a scroll raised pageNumber to 3 and that request failed, so
                            // it drops back to 2. A failed first page stays at 1, so Reset and
                            // Search still start from 1.
                            pageNumber--;
                            scrollListner.resetState();
                        }
                        if (applications.size() < 1) {
                            txtNoRecord.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ) {
            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null keys and values, so every value put here must be
                // non-null. The filter fields start as empty strings and UserId defaults to an
                // empty string, which keeps this true.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                // The Temp ids, dates and name are read when Volley builds the request body. They
                // therefore carry the criteria of the last Search or Reset, not the live spinner
                // values.
                params.put("ApprovalStatus", approvalStatusIdTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("ComponentID", componentIdTemp);
                params.put("SubComponentID", subComponentIdTemp);
                params.put("ActivityCategoryID", categoryIdTemp);
                params.put("ActivityID", activityIdTemp);
                params.put("GPCode", gpCodeIdTemp);
                params.put("BeneficiaryName", name);
                // Page size is fixed at 25; pageNumber starts at 1 and each scroll load adds one,
                // so the third scroll load after a search sends PageNumber 4.
                params.put("PageSize", "25");
                params.put("PageNumber", String.valueOf(pageNumber));
                // Lang comes from a string resource, so the reply's language follows the resources
                // of the locale in use.
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // 120000 ms is a two-minute timeout. With a retry count of -1, Volley makes no second
        // attempt after a timeout or failure, so the backoff multiplier of 1 is never used.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        // The class tag lets onDestroy cancel this request along with the other tagged ones.
        strReq.setTag(PreSanctionDesk1.class);
        applicationListRequest = strReq;
        queue.add(strReq);
    }

    /**
     * Rebuilds the activity spinner from the full activities list by the live ids. With no
     * component chosen it keeps every activity; with a component it keeps that component's
     * activities; with both ids it keeps those matching both. Example: componentId "2" and
     * subComponentId "" keep only rows whose ComponentID is "2".
     */
    private void getFilteredActivities() {
        if (!componentId.equalsIgnoreCase("")) {
            if (!subComponentId.equalsIgnoreCase("")) {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
                // The loop variable hides the field only inside the loop body; the list being
                // iterated is the field that getActivities filled.
                for (Activities activities : activities) {
                    if (activities.getComponentID().equalsIgnoreCase(componentId) &&
                            activities.getSubComponentID().equalsIgnoreCase(subComponentId)) {
                        activityName.add(activities.getActivityName());
                        activityID.add(activities.getActivityID());
                    }
                }
            } else {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
                for (Activities activities : activities) {
                    if (activities.getComponentID().equalsIgnoreCase(componentId)) {
                        activityName.add(activities.getActivityName());
                        activityID.add(activities.getActivityID());
                    }
                }
            }
        } else {
            activityName.clear();
            activityID.clear();
            activityName.add(context.getResources().getString(R.string.select_string));
            activityID.add(context.getResources().getString(R.string.select_string));
            for (Activities activities : activities) {
                activityName.add(activities.getActivityName());
                activityID.add(activities.getActivityID());
            }
        }
        // A new adapter resets the activity spinner to its first row, the "Select" entry.
        spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
    }

    /**
     * Loads every activity once. It keeps both the full Activities list for local filtering and
     * the name and ID lists for the spinner.
     */
    private void getActivities() {
        // A lang resource of "en-IN" picks the English method and any other value picks the Mr
        // one. activityUrl is read into the URL at once, so getSubComponent reusing the field
        // later does not change this request.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetActivity";
        } else {
            activityUrl = "GetActivityMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/" + activityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The lists are cleared before parsing. A bad reply therefore leaves them
                        // with the "Select" row and any rows read before the failure, and the
                        // spinner adapter is not replaced.
                        activityName.clear();
                        activityID.clear();
                        activities.clear();
                        try {
                            activityName.add(context.getResources().getString(R.string.select_string));
                            activityID.add(context.getResources().getString(R.string.select_string));
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Activities activities = new Activities();
                                activities.setActivityName(jsonObject.getString("ActivityName"));
                                activities.setActivityID(jsonObject.getString("ActivityID"));
                                activities.setComponentID(jsonObject.getString("ComponentID"));
                                activities.setSubComponentID(jsonObject.getString("SubComponentID"));
                                activityName.add(jsonObject.getString("ActivityName"));
                                activityID.add(jsonObject.getString("ActivityID"));
                                // The local Activities variable hides the field, so the field is
                                // reached through PreSanctionDesk1.this.
                                PreSanctionDesk1.this.activities.add(activities);
                            }
                            spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored here; the activity spinner stays as it was.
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Every filter field is sent empty; narrowing by component and sub-component
                // happens on the device in getFilteredActivities.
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
        // Same single-attempt, two-minute policy as the list request. This request gets no tag, so
        // onDestroy's cancel filter does not match it.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }

    /**
     * Fills the component spinner from Value and KeyID pairs placed behind a "Select" row.
     */
    private void getComponent() {
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetComponent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The "Select" row is added before parsing, but the spinner adapter is
                        // only replaced when the whole reply parses.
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
                },
                new Response.ErrorListener() {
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }

    /**
     * Asks for the sub-components of the live componentId each time a component is picked. The
     * spinner is rebuilt after a good reply, a bad reply or a network error, so the last reply or
     * error always leaves rows that belong to its own request.
     */
    private void getSubComponent() {
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetComponentWiseSubComponent";
        } else {
            activityUrl = "GetComponentWiseSubComponentMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/" + activityUrl,
                new Response.Listener<String>() {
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
                        // This runs outside the try, so even a bad reply replaces the adapter with
                        // the "Select" row plus any rows read before the failure.
                        spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the "Select" row is left, so no sub-components
                        // of the previous component stay selectable.
                        subComponent.clear();
                        subComponentID.clear();
                        subComponent.add(context.getResources().getString(R.string.select_string));
                        subComponentID.add(context.getResources().getString(R.string.select_string));
                        spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Read when the body is built; when "Select" is the chosen component this is an
                // empty string.
                params.put("ComponentID", componentId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        queue.add(strReq);
    }

    /**
     * Fills the application status spinner, which only Reset sets back to "Select". Like the
     * category load, it shows a toast when the network request fails.
     */
    private void getApplicationStatus() {
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetPreSanctionApplicationStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Clearing happens inside the try, before parsing. A bad reply leaves
                            // the lists with the "Select" row and any rows read, while the spinner
                            // keeps its old adapter.
                            applicationStatus.clear();
                            applicationStatus.add(context.getResources().getString(R.string.select_string));
                            applicationStatusID.clear();
                            applicationStatusID.add(context.getResources().getString(R.string.select_string));
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                applicationStatus.add(jsonObject.getString("Value"));
                                applicationStatusID.add(jsonObject.getString("KeyID"));
                            }
                            spApplicationStatus.setAdapter(new SpinnerAdapter(activity, applicationStatus));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }


        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        // Tagged, so onDestroy cancels it if the reply has not yet arrived.
        strReq.setTag(PreSanctionDesk1.class);
        queue.add(strReq);
    }

    /**
     * Fills the activity category spinner from Value and KeyID pairs behind a "Select" row. The
     * chosen id is only sent after Search copies it into categoryIdTemp.
     */
    private void getApplicationCategory() {
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetActivityCategory",
                new Response.Listener<String>() {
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }


        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk1.class);
        queue.add(strReq);
    }

    /**
     * Loads the GP codes offered for this user, sending the stored UserId with an empty level
     * type, page size and page number.
     */
    private void getGPCode() {
        StringUTF8Request strReq = new StringUTF8Request(
                Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // No "Select" row is added here, so gpCode and gpCodeID line up from
                            // index 0.
                            gpCode.clear();
                            gpCodeID.clear();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                gpCode.add(jsonObject.getString("Value"));
                                gpCodeID.add(jsonObject.getString("KeyID"));
                            }
                            // Only the names go to the searchable spinner. The matching id is
                            // found by the picked position when the user picks one.
                            spGpCode.setData(gpCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures go to the app log as well as the stack trace.
                            AppLogger.appendLog(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures go only to the app log; no message is shown to the
                        // user.
                        AppLogger.appendLog(error.getMessage());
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("LevelType_ID", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                params.put("PageSize", "");
                params.put("PageNumber", "");
                return params;
            }


        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk1.class);
        queue.add(strReq);
    }
}
