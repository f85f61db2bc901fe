/*
 * Shows a paged, filterable list of applications fetched from a remote service, with search
 * filters whose choice lists also come from that service. onCreateView wires the views, spinners
 * and date pickers, then starts one list request and five lookup requests on a single Volley
 * queue, and every request is tagged with this class. Spinner listeners write live filter ids, and
 * the Search button copies them into the Temp-suffixed fields that getApplicationList sends, so
 * filters take effect only on Search or Reset. Both of those restart at page 1. Scrolling asks for
 * the next page of ten, and when the list is still empty after a failed or unreadable response,
 * stored applications come from a local database handler and scroll paging stops.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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
import in.velvozo.dbt_pocra.adapter.Sanction4Adapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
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
 * Holds the whole screen's state in fields. Volley delivers every response and error callback on
 * the main thread, so the listeners below update views and lists directly.
 */
public class SanctionDesk4 extends Fragment {
    View view;
    RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    private Context context;
    private RequestQueue queue;
    /**
     * Keeps the last list request queued so Search and Reset can cancel a page still in flight
     * before they clear the list. A cancelled Volley request does not reach its listeners, so
     * stale rows cannot land in the fresh list.
     */
    private Request<?> applicationListRequest;
    private Activity activity;
    private Calendar newCalendar;
    /**
     * This is the same list instance the adapter was built with, so every add or clear here
     * changes what the list shows and must be followed by a notify call. The local database
     * handler is also handed this list when falling back.
     */
    private ArrayList<Applications> applications = new ArrayList<>();
    /**
     * Holds the full activity set from the last getActivities response. getFilteredActivities
     * narrows the activity spinner by component and sub-component from this cache without another
     * request.
     */
    private ArrayList<Activities> activities = new ArrayList<>();
    /**
     * Each label list below is paired with an ID list of the same length, and index 0 of both
     * holds the Select string. A spinner position therefore indexes straight into its ID list.
     */
    private ArrayList<String> beneficiaryType = new ArrayList<>();
    private ArrayList<String> beneficiaryTypeID = new ArrayList<>();
    private ArrayList<String> applicationStatus = new ArrayList<>();
    private ArrayList<String> applicationStatusID = new ArrayList<>();
    private ArrayList<String> activityCategory = new ArrayList<>();
    private ArrayList<String> activityCategoryID = new ArrayList<>();
    private ArrayList<String> activityName = new ArrayList<>();
    private ArrayList<String> activityID = new ArrayList<>();
    private ArrayList<String> component = new ArrayList<>();
    private ArrayList<String> componentID = new ArrayList<>();
    private ArrayList<String> subComponent = new ArrayList<>();
    private ArrayList<String> subComponentID = new ArrayList<>();
    /**
     * Unlike the other pairs, these carry no Select row. The searchable spinner's own position 0
     * is its Select row, so spinner position p maps to gpCodeID index p - 1.
     */
    private ArrayList<String> gpCode = new ArrayList<>(), gpCodeID = new ArrayList<>();
    private Sanction4Adapter applicationAdapter;
    private ProgressBar itemProgressBar;
    private TextView txtNoRecord, etFromDate, etToDate;
    private Spinner spActivity, spComponent, spSubComponent, spApplicationStatus,
            spActivityCategory, spBeneficiaryType;
    private SearchableSpinner spGpCode;
    private EditText etBeneficiaryName;
    private Button txtSearchCriteria;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llSearchView, llSearchCriteria, llFromDate, llToDate;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Holds the live filter ids that the spinner listeners write as the user picks, where an empty
     * string means no filter. The activity and sub-component lookups and getFilteredActivities
     * read these directly, but the list request never does.
     */
    private String activityId = "", componentId = "", subComponentId = "", approvalStatusId = "",
            categoryId = "", beneficiaryTypeId = "", gpCodeId = "";
    /**
     * Holds the snapshot of the filters that Search takes and Reset clears. getApplicationList
     * sends these, so changing a spinner alone alters neither the pages already loaded nor the
     * next page fetched.
     */
    private String activityIdTemp = "", componentIdTemp = "", subComponentIdTemp = "", approvalStatusIdTemp = "",
            categoryIdTemp = "", beneficiaryTypeIdTemp = "";
    /**
     * Holds the date bounds as the dd/MM/yyyy text shown in the date fields, copied on Search. An
     * empty string sends no bound.
     */
    private String fromDate = "", toDate = "";
    private String gpCodeIdTemp = "";
    /**
     * Holds the beneficiary name filter, copied from the text box only on Search.
     */
    private String name = "";
    /**
     * Holds the endpoint suffix chosen by language, shared by getActivities and getSubComponent.
     * Each overwrites it just before building its own URL, so its value only matters inside those
     * calls.
     */
    private String activityUrl;
    /**
     * Holds the one-based page index sent with each list request. Search and Reset set it back to
     * 1, onLoadMore adds 1, and the network error path steps it back by one.
     */
    private int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.application_layout, container, false);
        context = view.getContext();
        // The cast holds only while the view's context is an Activity. The result hosts the
        // adapters and the language switch.
        activity = (Activity) view.getContext();
        queue = Volley.newRequestQueue(context);
        // The list and GP code requests read UserId from this preferences file, and an absent id
        // is sent as an empty string.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        recyclerView = view.findViewById(R.id.recyclerView);
        txtNoRecord = view.findViewById(R.id.txtNoRecord);
        etFromDate = view.findViewById(R.id.etFromDate);
        etToDate = view.findViewById(R.id.etToDate);
        etBeneficiaryName = view.findViewById(R.id.etBeneficiaryName);
        txtSearchCriteria = view.findViewById(R.id.txtSearchCriteria);
        Button txtSearch = view.findViewById(R.id.txtSearch);
        Button txtReset = view.findViewById(R.id.txtReset);
        TextView txtBeneficiaryType = view.findViewById(R.id.txtBeneficiaryType);
        llSearchView = view.findViewById(R.id.llSearchView);
        llSearchCriteria = view.findViewById(R.id.llSearchCriteria);
        llFromDate = view.findViewById(R.id.llFromDate);
        llToDate = view.findViewById(R.id.llToDate);
        FrameLayout flBeneficiaryType = view.findViewById(R.id.flBeneficiaryType);
        spActivity = view.findViewById(R.id.spActivity);
        spComponent = view.findViewById(R.id.spComponent);
        spSubComponent = view.findViewById(R.id.spSubComponent);
        spApplicationStatus = view.findViewById(R.id.spApplicationStatus);
        spActivityCategory = view.findViewById(R.id.spActivityCategory);
        spBeneficiaryType = view.findViewById(R.id.spBeneficiaryType);
        spGpCode = view.findViewById(R.id.spGpCode);
        itemProgressBar = view.findViewById(R.id.item_progress_bar);

        // With no network at start the search panel is hidden, leaving only the list. If its
        // request then fails with nothing listed, the list falls back to stored data.
        if (!Config.isNetworkEnabled(context)) {
            llSearchView.setVisibility(View.GONE);
        }

        // These are fixed beneficiary types. The Select string at index 0 lets the listener tell
        // "no choice" apart from a real one.
        beneficiaryType.add(context.getResources().getString(R.string.select_string));
        beneficiaryType.add("Farmer");
        beneficiaryType.add("Community");
        beneficiaryType.add("FPO");
        beneficiaryType.add("FPC");
        beneficiaryType.add("FIG");
        beneficiaryType.add("SHGs");
        beneficiaryType.add("Other types of groups");

        // These IDs line up by index with the labels above; for example, position 3, FPO, maps to
        // "3". Index 0 repeats the Select string, but the listener turns that choice into an empty
        // id, so it is never sent.
        beneficiaryTypeID.add(context.getResources().getString(R.string.select_string));
        beneficiaryTypeID.add("1");
        beneficiaryTypeID.add("2");
        beneficiaryTypeID.add("3");
        beneficiaryTypeID.add("4");
        beneficiaryTypeID.add("5");
        beneficiaryTypeID.add("6");
        beneficiaryTypeID.add("7");

        spBeneficiaryType.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, beneficiaryType));
        // Makes the layout's beneficiary type row visible so this screen can filter by it.
        txtBeneficiaryType.setVisibility(View.VISIBLE);
        flBeneficiaryType.setVisibility(View.VISIBLE);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        applicationAdapter = new Sanction4Adapter(activity, applications);
        recyclerView.setAdapter(applicationAdapter);
        // The endless scroll listener calls this when more rows are wanted. It bumps the page and
        // fetches, and relies on getApplicationList appending rows rather than replacing them.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber += 1;
                getApplicationList();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        llFromDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A fresh Calendar makes the dialog open on today's date each time.
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // set keeps the current time of day, which has no effect because only the
                        // day is formatted.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Written as dd/MM/yyyy. The other picker parses the same pattern back
                        // with Locale.US, so the two patterns must change together or the bound is
                        // silently skipped.
                        etFromDate.setText(android.text.format.DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // The from date may not pass the chosen to date, or today when none is set. If the
                // to-date text fails to parse, the exception is only printed and no upper bound is
                // applied.
                if (!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMaxDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etToDate.getText().toString()).getTime());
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
            public void onClick(View view) {
                // Mirrors the from-date picker: it opens on today and writes the same dd/MM/yyyy
                // text into the to-date field.
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(android.text.format.DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // The to date may not precede the from date. A from date that fails to parse
                // leaves no lower bound.
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMinDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The upper bound here is always today, and the from picker is capped by either
                // this date or today. Neither picker therefore offers a future day.
                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                startTime.show();
            }
        });

        txtSearchCriteria.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The panel state is read from the button label. Showing the panel flips the
                // label, while hiding it also resets name, GP, component, sub-component, activity
                // and category but leaves status, beneficiary type and dates. The Temp snapshot
                // the list uses stays untouched until the next Search.
                if (txtSearchCriteria.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.show_search_criteria))) {
                    llSearchCriteria.setVisibility(View.VISIBLE);
                    txtSearchCriteria.setText(R.string.hide_search_criteria);
                } else {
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
            public void onClick(View view) {
                // Reset clears the snapshot that the list request reads, then the visible
                // controls. When a spinner moves back to 0, its listener clears the matching live
                // id, and the beneficiary type spinner is not touched here.
                gpCodeIdTemp = "";
                componentIdTemp = "";
                subComponentIdTemp = "";
                activityIdTemp = "";
                categoryIdTemp = "";
                approvalStatusIdTemp = "";
                beneficiaryTypeIdTemp = "";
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

                // The pending page is cancelled before the list is cleared, so a page already in
                // flight cannot append to the emptied list.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                // Restarts paging: page 1, an empty list, the adapter told of the removal and the
                // listener state reset, then a fresh first-page request with the cleared filters.
                pageNumber = 1;
                applications.clear();
                llSearchCriteria.setVisibility(View.GONE);
                txtSearchCriteria.setText(R.string.show_search_criteria);
                applicationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Search copies the live spinner ids and text fields into the snapshot the list
                // request uses. Any later spinner change waits for the next Search.
                gpCodeIdTemp = gpCodeId;
                componentIdTemp = componentId;
                subComponentIdTemp = subComponentId;
                activityIdTemp = activityId;
                categoryIdTemp = categoryId;
                approvalStatusIdTemp = approvalStatusId;
                beneficiaryTypeIdTemp = beneficiaryTypeId;
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                name = etBeneficiaryName.getText().toString();

                // Runs the same restart as Reset without touching the controls. The order cancel,
                // clear, notify, reset, fetch keeps old and new rows from mixing.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                applicationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        spBeneficiaryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The choice is recognised by label, not position, so choosing Select clears the
                // id. Any change, including a change back to Select, re-fetches activities for
                // that beneficiary type.
                if (!spBeneficiaryType.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    beneficiaryTypeId = beneficiaryTypeID.get(position);
                } else {
                    beneficiaryTypeId = "";
                }
                getActivities();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The activity position indexes activityID, which getFilteredActivities and
                // getActivities rebuild in step with the spinner's labels.
                if (!spActivity.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    activityId = activityID.get(position);
                } else {
                    activityId = "";
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A component change narrows the activity spinner from the cached activities and
                // asks the service for that component's sub-components. With Select chosen,
                // componentId is empty and both calls still run.
                if (!spComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    componentId = componentID.get(position);
                } else {
                    componentId = "";
                }
                getFilteredActivities();
                getSubComponent();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spSubComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A sub-component choice narrows the activities further, but getFilteredActivities
                // only uses it together with a component.
                if (!spSubComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    subComponentId = subComponentID.get(position);
                } else {
                    subComponentId = "";
                }
                getFilteredActivities();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Status labels and ids come from getApplicationStatus and share the same indexes.
                // The chosen id is later sent as ApprovalStatus.
                if (!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    approvalStatusId = applicationStatusID.get(position);
                } else {
                    approvalStatusId = "";
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spActivityCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Category labels and ids come from getApplicationCategory. The category is sent
                // with the list request but does not narrow the activity spinner.
                if (!spActivityCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    categoryId = activityCategoryID.get(position);
                } else {
                    categoryId = "";
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spGpCode.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            public void onSelect(int spinnerId, int position, String value) {
                // The searchable spinner reports the chosen label, so Select is detected by text.
                // For example, spinner position 1 reads gpCodeID index 0, the first code returned
                // by getGPCode.
                if (!value.equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // position 0 is the spinner's own "Select" row; gpCode has none
                    gpCodeId = gpCodeID.get(position - 1);
                } else {
                    gpCodeId = "";
                }
            }
        });

        // The first page loads with no filters because every snapshot field starts empty. The
        // lookups run in parallel and each fills its spinner when it answers. getActivities may
        // also run again from the beneficiary spinner's listener once it reports its initial
        // selection.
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
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Consumes only the two language items, handing each to Config with the host activity. Any
        // other item goes to the default handling.
        int id = menuItem.getItemId();

        if (id == R.id.lng_Marathi) {
            Config.setLanguageMarathi(activity);
            return true;
        } else if (id == R.id.lng_English) {
            Config.setLanguageEnglish(activity);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        // Asks the adapter to rebind every row whenever the fragment returns to the foreground.
        super.onResume();
        applicationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Stops the queue's cache and network dispatchers when the view is torn down, so queued
        // requests are not processed after this point.
        super.onDestroyView();
        queue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by tag every request still held by this fragment's queue. Every request built in
        // this class sets that tag.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(SanctionDesk4.class);
            }
        });
    }

    /*Get Sanction Desk 4 application list, one page at a time*/
    private void getApplicationList() {
        // Fetches one page of ten rows for pageNumber and the Temp snapshot, appending them to
        // applications. The method never clears the list itself, so callers wanting a fresh result
        // must clear it and reset pageNumber first. Every response and error path hides the
        // progress bar shown here.
        itemProgressBar.setVisibility(View.VISIBLE);
        String savedDataURL = "https://benefits-service.example/uat/APPData/registration.asmx/GetDataSanctionDesk4_Paging";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, savedDataURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Rows are appended one by one and each insertion is announced, so earlier pages
                // stay in place while the user scrolls.
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // Any row hides the no-record text. An empty array leaves that text as it
                        // was, and only the size check below may show it.
                        txtNoRecord.setVisibility(View.GONE);
                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                        Applications applicationData = new Applications();
                        // Each getString, and the getJSONArray below, throws JSONException when
                        // its key is absent or of the wrong type. One incomplete row therefore
                        // ends the page there, and rows before it in the same page are already
                        // added.
                        applicationData.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                        applicationData.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                        applicationData.setRegistrationID(jsonObject.getString("RegistrationID"));
                        applicationData.setApplicationID(jsonObject.getString("ApplicationID"));
                        applicationData.setDate(jsonObject.getString("ApplicationDate"));
                        applicationData.setComponent(jsonObject.getString("ComponentName"));
                        applicationData.setSubComponentName(jsonObject.getString("SubComponentName"));
                        applicationData.setRegisterName(jsonObject.getString("RegisterName"));
                        applicationData.setActivity(jsonObject.getString("Activity"));
                        applicationData.setActivityCode(jsonObject.getString("ActivityCode"));
                        applicationData.setAPPStatus(jsonObject.getString("ApplicationStatus"));
                        applicationData.setRequestNumber(jsonObject.getString("RequestNumber"));
                        applicationData.setRequestDate(jsonObject.getString("RequestDate"));
                        applicationData.setRequestAmount(jsonObject.getString("RequestAmount"));
                        applicationData.setInspectorAmount(jsonObject.getString("InspectorAmount"));
                        applicationData.setWorkReportID(jsonObject.getString("WorkReportID"));
                        applicationData.setApprovalStages(jsonObject.getString("ApprovalStages"));
                        applicationData.setCoordinatesDifference(jsonObject.getString("CoordinatesDifference"));
                        applicationData.setInsPectionDoc(jsonObject.getString("InsPectionDoc"));

                        applicationData.setLinkStatus(jsonObject.getString("AadharlinkStatus"));
                        applicationData.setPopupLink(jsonObject.getString("PopupLink"));
                        applicationData.setNote(jsonObject.getString("Notes"));

                        applicationData.setIsShoweThibak(jsonObject.getString("IsShoweThibak"));
                        // PaymentTerm is stored as a JSON array, not a string.
                        applicationData.setPaymentTerm(jsonObject.getJSONArray("PaymentTerm"));
                        applicationData.setCanCulateOnPercent(jsonObject.getString("CanCulateOnPercent"));

                        applicationData.setPMURemark(jsonObject.getString("PMURemark"));

                        applications.add(applicationData);
                        applicationAdapter.notifyItemInserted(applications.size() - 1);
                    }

                    // The no-record text appears only when nothing at all is listed, so an empty
                    // later page leaves earlier rows without the message.
                    if (applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    itemProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    itemProgressBar.setVisibility(View.GONE);
                    if (applications.size() < 1) {
                        // With nothing listed, the user is warned and the scroll listener is
                        // swapped for one whose onLoadMore does nothing. Search and Reset still
                        // call getApplicationList directly, but scrolling no longer fetches pages
                        // for this view. The database handler then receives the list and the
                        // adapter.
                        applications.clear();
                        Config.alertDialog(context, context.getResources().getString(R.string.err_internet));
                        recyclerView.removeOnScrollListener(scrollListener);
                        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                            public void onLoadMore() {
                            }
                        };
                        recyclerView.addOnScrollListener(scrollListener);
                        DatabaseHandler3 db = new DatabaseHandler3(context);
                        db.getAllApplications(applications, applicationAdapter);
                    }

                    // This check runs again after the fallback, which can itself leave the list
                    // empty.
                    if (applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                itemProgressBar.setVisibility(View.GONE);
                // the failed page is asked for again on the next scroll
                if (pageNumber > 1) {
                    // For example, if scrolling raised pageNumber to 3 and that page failed, it
                    // drops to 2 and the listener is reset. The next onLoadMore then adds 1 and
                    // requests page 3 again, and page 1 is never stepped below 1.
                    pageNumber--;
                    scrollListener.resetState();
                }
                // A network failure with an empty list takes the same fallback as an unreadable
                // body: warn, disable scroll paging and load stored applications.
                if (applications.size() < 1) {
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet));
                    DatabaseHandler3 db = new DatabaseHandler3(context);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.removeOnScrollListener(scrollListener);
                    scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                        public void onLoadMore() {
                        }
                    };
                    recyclerView.addOnScrollListener(scrollListener);
                    db.getAllApplications(applications, applicationAdapter);
                }
                if (applications.size() < 1) {
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Volley calls getParams when it builds the POST body, so the snapshot and pageNumber
            // are read at send time, not when the request object was made.
            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values, so every value put here must be non-null. Each
                // one comes from a field initialised to an empty string, a toString result, a
                // resource string or a preference lookup with an empty default.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("ApprovalStatus", approvalStatusIdTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);

                params.put("ComponentID", componentIdTemp);
                params.put("SubComponentID", subComponentIdTemp);
                params.put("ActivityCategoryID", categoryIdTemp);
                params.put("ActivityID", activityIdTemp);
                params.put("BeneficiaryTypesID", beneficiaryTypeIdTemp);

                params.put("GPCode", gpCodeIdTemp);
                params.put("BeneficiaryName", name);

                // The page size is fixed at ten. The service is asked for page pageNumber of that
                // size, counting from 1.
                params.put("PageSize", "10");
                params.put("PageNumber", String.valueOf(pageNumber));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        // 120000 ms gives each attempt a two-minute timeout. With a retry count of -1 Volley makes
        // no second attempt, so a timeout goes straight to the error listener; the other requests
        // here use the same policy.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        // Only the latest list request is tracked, so when two scroll pages are queued, Search and
        // Reset can cancel only the newer one.
        applicationListRequest = strReq;
        queue.add(strReq);
    }

    /*Get Activities as per Component and Subcomponent*/
    private void getFilteredActivities() {
        // Rebuilds the activity spinner from the cached activities without a request, with a
        // Select row first. With a component and a sub-component both set, both must match, and
        // with only a component, that alone must match. With no component, every activity is
        // listed whatever the sub-component; for example, componentId "2" with an empty
        // subComponentId keeps only activities whose ComponentID is "2", compared ignoring case.
        if (!componentId.equalsIgnoreCase("")) {
            if (!subComponentId.equalsIgnoreCase("")) {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
                // The loop variable hides the activity field inside each loop. The setAdapter call
                // after the loops uses the field again.
                for (Activities activity : activities) {
                    if (activity.getComponentID().equalsIgnoreCase(componentId) && activity.getSubComponentID().equalsIgnoreCase(subComponentId)) {
                        activityName.add(activity.getActivityName());
                        activityID.add(activity.getActivityID());
                    }
                }
            } else {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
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
            activityName.add(context.getResources().getString(R.string.select_string));
            activityID.add(context.getResources().getString(R.string.select_string));
            for (Activities activity : activities) {
                activityName.add(activity.getActivityName());
                activityID.add(activity.getActivityID());
            }
        }
        // A new adapter replaces the whole activity list shown, so the previous activity choice is
        // not carried over.
        spActivity.setAdapter(new in.velvozo.dbt_pocra.adapter.SpinnerAdapter(activity, activityName));
    }

    /*Get Activities list based on Beneficiary Type*/
    private void getActivities() {
        // Picks the endpoint by the lang resource, then asks for activities filtered only by
        // beneficiary type. The response replaces the cache that getFilteredActivities narrows and
        // fills the spinner with the full list. A component already chosen is therefore not
        // reapplied until the component or sub-component changes again.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetActivity";
        } else {
            activityUrl = "GetActivityMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://benefits-service.example/uat/APPData/registration.asmx/" + activityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Labels, ids and the cache are cleared before parsing. After a parse
                        // failure they hold the Select row and any rows read before the error,
                        // while the spinner keeps its previous adapter.
                        activityName.clear();
                        activityID.clear();
                        activities.clear();

                        try {
                            activityName.add(context.getResources().getString(R.string.select_string));
                            activityID.add(context.getResources().getString(R.string.select_string));
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                Activities actData = new Activities();
                                actData.setActivityName(jsonObject.getString("ActivityName"));
                                actData.setActivityID(jsonObject.getString("ActivityID"));
                                actData.setComponentID(jsonObject.getString("ComponentID"));
                                actData.setSubComponentID(jsonObject.getString("SubComponentID"));
                                activities.add(actData);

                                activityName.add(jsonObject.getString("ActivityName"));
                                activityID.add(jsonObject.getString("ActivityID"));
                            }

                            spActivity.setAdapter(new in.velvozo.dbt_pocra.adapter.SpinnerAdapter(activity, activityName));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the spinner and cache keep whatever the last good
                // response gave.
                Log.d("errorro", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Only the beneficiary type narrows this lookup, and the other filters are sent
                // empty.
                params.put("ActivityID", "");
                params.put("BeneficiaryTypesID", beneficiaryTypeId);
                params.put("ActivityName", "");
                params.put("ComponentID", "");
                params.put("SubComponentID", "");
                params.put("LandRequired", "");
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

    /*Get Component list*/
    private void getComponent() {
        // Loads component labels and ids once at start-up. The Select row is added before parsing,
        // so a bad body leaves just that row in the lists while the spinner stays as it was.
        // Network errors are ignored.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://benefits-service.example/uat/APPData/CommanAPI.asmx/GetComponent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        component.clear();
                        componentID.clear();
                        component.add(context.getResources().getString(R.string.select_string));
                        componentID.add(context.getResources().getString(R.string.select_string));
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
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
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

    /*Get Sub Component based on Component*/
    private void getSubComponent() {
        // Fetches sub-components for the live componentId, choosing the endpoint by language as
        // getActivities does. Unlike the other lookups, the spinner is reset on every outcome. A
        // parse failure still installs the Select row plus any rows read, and a network error
        // installs the Select row alone, so an older sub-component list does not stay on screen
        // after a component change.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetComponentWiseSubComponent";
        } else {
            activityUrl = "GetComponentWiseSubComponentMr";
        }

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://benefits-service.example/uat/APPData/CommanAPI.asmx/" + activityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        subComponent.clear();
                        subComponentID.clear();
                        subComponent.add(context.getResources().getString(R.string.select_string));
                        subComponentID.add(context.getResources().getString(R.string.select_string));
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                subComponent.add(jsonObject.getString("Value"));
                                subComponentID.add(jsonObject.getString("KeyID"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
                    }
                }, new Response.ErrorListener() {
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
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Sends the live componentId, which is empty when Select is chosen. That case is
                // sent as is, with no special handling here.
                params.put("ComponentID", componentId);
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

    /*Get Application status*/
    private void getApplicationStatus() {
        // Fills the application status filter with labels and ids. A parse failure is printed and
        // also appended to the app log, and network errors are ignored.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://benefits-service.example/uat/APPData/CommanAPI.asmx/GetPreSanctionApplicationStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            applicationStatus.clear();
                            applicationStatus.add(context.getResources().getString(R.string.select_string));
                            applicationStatusID.clear();
                            applicationStatusID.add(context.getResources().getString(R.string.select_string));

                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                applicationStatus.add(jsonObject.getString("Value"));
                                applicationStatusID.add(jsonObject.getString("KeyID"));
                            }
                            spApplicationStatus.setAdapter(new in.velvozo.dbt_pocra.adapter.SpinnerAdapter(activity, applicationStatus));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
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
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

    /*Get Application Category*/
    private void getApplicationCategory() {
        // Fills the activity category filter with labels and ids. Parse errors are only printed,
        // and network errors are ignored.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://benefits-service.example/uat/APPData/CommanAPI.asmx/GetActivityCategory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            activityCategory.clear();
                            activityCategory.add(context.getResources().getString(R.string.select_string));
                            activityCategoryID.clear();
                            activityCategoryID.add(context.getResources().getString(R.string.select_string));

                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                activityCategory.add(jsonObject.getString("Value"));
                                activityCategoryID.add(jsonObject.getString("KeyID"));
                            }
                            spActivityCategory.setAdapter(new in.velvozo.dbt_pocra.adapter.SpinnerAdapter(activity, activityCategory));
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
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

    /*Get GP Code list*/
    private void getGPCode() {
        // Fetches the GP codes available to this user and hands the labels to the searchable
        // spinner. No Select row is added, as the selection listener's offset expects.
        String gpCodeUrl = "https://benefits-service.example/uat/APPData/ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging";

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, gpCodeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Both lists are cleared together so ids stay aligned with labels. A
                            // parse failure can leave a partial set in them while the spinner
                            // keeps older data, and that failure goes to the app log.
                            gpCode.clear();
                            gpCodeID.clear();
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                gpCode.add(jsonObject.getString("Value"));
                                gpCodeID.add(jsonObject.getString("KeyID"));
                            }

                            spGpCode.setData(gpCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only appended to the app log.
                AppLogger.appendLog(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Uses the same stored UserId as the list request, so both lookups are made for
                // the same user.
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("LevelType_ID", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(mRetryPolicy);
        strReq.setTag(SanctionDesk4.class);
        queue.add(strReq);
    }

}
