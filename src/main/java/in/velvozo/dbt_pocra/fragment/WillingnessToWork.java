/*
 * Shows a paged list of willingness applications fetched from a web service and lets the user
 * narrow it by village, date range and beneficiary name. onCreateView wires the views, the date
 * pickers, the Search and Reset buttons and an endless-scroll listener, then starts both the first
 * page request and the village list request. Search and Reset set or clear the shared filter
 * fields, cancel the list request in flight, empty the list and ask again for page one, while
 * scrolling asks for later pages. getParams reads those fields and pageNumber when Volley builds
 * the request body, so they must be set before getApplicationList is called. Every request is
 * tagged with this class so that onDestroy can cancel them.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import in.velvozo.dbt_pocra.adapter.WillingnessAdapter;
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

public class WillingnessToWork extends Fragment {
    private Context context;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    private RequestQueue queue;
    /**
     * Holds the most recent list request so that Search and Reset can cancel it before starting
     * over; otherwise a late page could append rows to a list that was just emptied.
     */
    private Request<?> applicationListRequest;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar itemProgressBar;
    private TextView txtNoRecord;
    /**
     * Rows shown by the adapter; it is changed in place, and the adapter is notified after each
     * add or clear.
     */
    private ArrayList<Applications> applications = new ArrayList<>();
    private ArrayList<Activities> activities;
    private WillingnessAdapter willingnessAdapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private ArrayList<String> activityName;
    private ArrayList<String> activityID;
    private ArrayList<String> component;
    private ArrayList<String> componentID;
    private ArrayList<String> subComponent;
    private ArrayList<String> subComponentID;
    private ArrayList<String> applicationStatus;
    private ArrayList<String> applicationStatusID;
    private ArrayList<String> activityCategory;
    private ArrayList<String> activityCategoryID;
    private ArrayList<String> gpCode;
    private ArrayList<String> gpCodeID;
    private TextView etFromDate;
    private TextView etToDate;
    private EditText etBeneficiaryName;
    private Button txtSearchCriteria;
    private LinearLayout llSearchCriteria;
    private String activityUrl;
    /**
     * One-based page index sent as PageNo; it goes up on scroll, comes down on a failed later
     * page, and returns to 1 on Search and Reset.
     */
    private int pageNumber;
    private Calendar newCalendar;
    /**
     * Applied From date in dd/MM/yyyy, or "" when no date is set; toDate follows the same rule.
     */
    private String fromDate;
    private String toDate;
    private String activityId;
    private String componentId;
    private String subComponentId;
    private String approvalStatusId;
    private String categoryId;
    /**
     * Village code picked in the spinner but not yet applied; only gpCodeIdTemp, copied from it on
     * Search, is sent with list requests.
     */
    private String gpCodeId;
    private String activityIdTemp;
    private String componentIdTemp;
    private String subComponentIdTemp;
    private String approvalStatusIdTemp;
    private String categoryIdTemp;
    /**
     * Applied village code. Picking a new village without pressing Search leaves this unchanged,
     * so later pages keep the old filter.
     */
    private String gpCodeIdTemp;
    private String name;
    private Spinner spActivity;
    private Spinner spComponent;
    private Spinner spSubComponent;
    private Spinner spApplicationStatus;
    private Spinner spActivityCategory;
    private SearchableSpinner spGpCode;

    /**
     * Mandatory Constructor
     * */
    public WillingnessToWork() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.application_layout, container, false);
        context = rootView.getContext();
        // The cast assumes the inflated view's context is an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) rootView.getContext();
        // A new queue is made for each created view and is stopped in onDestroy.
        queue = Volley.newRequestQueue(context);
        // The user ID sent by both requests is read from this preferences file each time a request
        // body is built.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        gpCode = new ArrayList<>();
        gpCodeID = new ArrayList<>();


        pageNumber = 1;

        // Every filter field starts as "" because getParams puts them into a Hashtable, which
        // throws on null values.
        activityId = "";
        componentId = "";
        subComponentId = "";
        approvalStatusId = "";
        categoryId = "";
        gpCodeId = "";

        activityIdTemp = "";
        componentIdTemp = "";
        subComponentIdTemp = "";
        approvalStatusIdTemp = "";
        categoryIdTemp = "";

        fromDate = "";
        toDate = "";
        gpCodeIdTemp="";
        name = "";

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtNoRecord = (TextView) rootView.findViewById(R.id.txtNoRecord);
        etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
        etToDate = (TextView) rootView.findViewById(R.id.etToDate);
        txtSearchCriteria = (Button) rootView.findViewById(R.id.txtSearchCriteria);
        etBeneficiaryName = (EditText) rootView.findViewById(R.id.etBeneficiaryName);
        Button txtSearch = (Button) rootView.findViewById(R.id.txtSearch);
        Button txtReset = (Button) rootView.findViewById(R.id.txtReset);

        LinearLayout llSearchView = (LinearLayout) rootView.findViewById(R.id.llSearchView);
        llSearchCriteria = (LinearLayout) rootView.findViewById(R.id.llSearchCriteria);
        LinearLayout llFromDate = (LinearLayout) rootView.findViewById(R.id.llFromDate);
        LinearLayout llToDate = (LinearLayout) rootView.findViewById(R.id.llToDate);

        spActivity = (Spinner) rootView.findViewById(R.id.spActivity);
        spGpCode = (SearchableSpinner) rootView.findViewById(R.id.spGpCode);
        spComponent = (Spinner) rootView.findViewById(R.id.spComponent);
        spSubComponent = (Spinner) rootView.findViewById(R.id.spSubComponent);
        spApplicationStatus = (Spinner) rootView.findViewById(R.id.spApplicationStatus);
        spActivityCategory = (Spinner) rootView.findViewById(R.id.spActivityCategory);

        itemProgressBar = (ProgressBar) rootView.findViewById(R.id.item_progress_bar);

        // The village picker is shown and the search-criteria toggle is hidden, so the criteria
        // panel has no control to open it.
        spGpCode.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.txtSearchCriteria).setVisibility(View.GONE);

        TextView txtRegisteredUnder = (TextView) rootView.findViewById(R.id.txtRegisteredUnder);
        txtRegisteredUnder.setText(getResources().getString(R.string.village));

        // Without a network only the search panel is hidden; the list and village requests below
        // are still sent.
        if (!Config.isNetworkEnabled(context))
            llSearchView.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        willingnessAdapter = new WillingnessAdapter(context, activity, applications);
        recyclerView.setAdapter(willingnessAdapter);

        scrollListener = new EndlessRecyclerOnScrollListener(
                linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The page number goes up before the request is built, so getParams asks for the
                // next page. A failed request gives that page number back.
                pageNumber++;
                System.out.println("EndlessRecyclerOnScrollListener Call " + pageNumber);
                getApplicationList();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

         /*
        *   Set Date Click Listener
        * */
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today. If a To date is set, the latest day that can be
                // picked is that To date, so From cannot pass To; if that text fails to parse, no
                // upper limit is set at all.
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // DatePicker months start at 0, as Calendar.set expects, and the
                        // dd/MM/yyyy text written here is the same pattern the other picker parses
                        // back.
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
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

        /*
        *   Set Date Click Listener
        * */
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The To picker's earliest day is the chosen From date, when one is set, and its
                // latest day is always today.
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMinDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                startTime.show();
            }
        });

        /*
        *   Reset Button Click Listener
        * */
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the applied filters and their inputs, then reloads page one with no
                // filter; the status spinner is set back to its first row as well.
                gpCodeIdTemp="";
                fromDate = "";
                toDate = "";
                name = "";

                etBeneficiaryName.setText("");
                spGpCode.setSelection(0);
                spApplicationStatus.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");

                // Steps run in this order: cancel the old request, return to page 1, empty the
                // rows, redraw, reset the scroll listener and only then fetch. Fetching earlier
                // would send the old page number.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                llSearchCriteria.setVisibility(View.GONE);
                txtSearchCriteria.setText(R.string.show_search_criteria);
                willingnessAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        /*
        *   Search Button Click Listener
        * */
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pressing Search applies the current inputs; dates and name typed afterwards
                // do not change later pages until Search is pressed again.
                gpCodeIdTemp=gpCodeId;
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                name = etBeneficiaryName.getText().toString();

                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                willingnessAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        spGpCode.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            @Override
            public void onSelect(int spinnerId, int position, String selectedItem) {
                // A row counts as chosen only when its label differs from the select-string
                // resource; picking the prompt row clears the code.
                if (!selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // The spinner adds its own "Select" row at position 0 and gpCode has none, so
                    // the code of the tapped village is at position - 1, also when two villages
                    // share a name. The code and name lists must stay the same length and order.
                    gpCodeId = gpCodeID.get(position - 1);
                } else {
                    gpCodeId = "";
                }
            }
        });

        // Both requests start together and do not depend on each other; the list can load before
        // the village spinner has any data.
        getApplicationList();
        getGPCode();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Both language items are handled here and return true; any other item goes to the default
        // handling.
        if (id == R.id.lng_Marathi) {
            Config.setLanguageMarathi(activity);
            return true;
        } else if (id == R.id.lng_English) {
            Config.setLanguageEnglish(activity);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the list when the fragment resumes
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the current rows; no new request is sent on resume.
        willingnessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request types set this class as their tag, so every request still in this queue is
        // cancelled before the queue stops.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(WillingnessToWork.class);
            }
        });
        queue.stop();
    }

    /*
    * Method to fetch the willingness application list
    * */
    private void getApplicationList() {
        // The progress bar is hidden again in every path of both listeners below.
        itemProgressBar.setVisibility(View.VISIBLE);

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/Reports.asmx/GetWillingnesList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The body must be a JSON array with one object per row. New rows are appended
                    // after the existing ones, so page 2 follows page 1. An empty array on a later
                    // page adds nothing and leaves the no-record text hidden while earlier rows
                    // exist.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        txtNoRecord.setVisibility(View.GONE);

                        JSONObject object = jsonArray.getJSONObject(i);
                        Applications app = new Applications();
                        app.setApplicationID(object.getString("ApplicationID"));
                        app.setDate(object.getString("MobileNumber"));
                        app.setRegisterName(object.getString("FullName"));
                        app.setActivity(object.getString("ActivityName"));
                        app.setBtnStatus(object.getString("ApplicationPrint"));

                        applications.add(app);
                        // The index is taken after the add, so it is the new row's position: with
                        // 10 rows, the 11th is inserted at index 10.
                        willingnessAdapter.notifyItemInserted(applications.size() - 1);
                    }
                    if (applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    itemProgressBar.setVisibility(View.GONE);


                } catch (Exception e) {
                    // Any exception, such as a missing key in one object, stops the loop. Rows
                    // parsed before it stay, the whole list is redrawn, and the no-record text
                    // appears only if nothing was loaded.
                    itemProgressBar.setVisibility(View.GONE);
                    willingnessAdapter.notifyDataSetChanged();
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
                    // Page 1 is never decremented, so a failed first load stays on page 1 and
                    // shows the no-record text when the list is empty.
                    pageNumber--;
                    scrollListener.resetState();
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

            @Override
            protected Map<String, String> getParams() {
                // Values are read at send time, so the page number and filters in force when
                // Volley builds the body are the ones used. Every value here is a non-null string:
                // the preference lookup defaults to "" and the filters are never set to null.
                Map<String, String> postParam = new Hashtable<String, String>();
                postParam.put("SecurityKey", context.getResources().getString(R.string.security_key));
                postParam.put("UserID", sharedPreferences.getString("UserId", ""));
                postParam.put("VillageID", gpCodeIdTemp);
                postParam.put("FromDate", fromDate);
                postParam.put("ToDate", toDate);
                postParam.put("PageNo", String.valueOf(pageNumber));
                postParam.put("RegisterName", name);
                postParam.put("Lang", context.getResources().getString(R.string.lang));

                return postParam;
            }
        };
        // Timeout is 120000 ms. With a retry count of -1 and backoff 1.0, Volley makes one attempt
        // only, and a timeout goes straight to the error listener.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WillingnessToWork.class);
        // Stored before queueing so that a Search or Reset pressed at any point can cancel this
        // request.
        applicationListRequest = strReq;
        queue.add(strReq);

    }

    /*
    *   Method to fetch the GP code list
    * */
    private void getGPCode() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are cleared and then filled in pairs, one name and one code per
                    // object, so index i in gpCode matches index i in gpCodeID, as the selection
                    // listener needs.
                    gpCode.clear();
                    gpCodeID.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        gpCode.add(object.getString("Value"));
                        gpCodeID.add(object.getString("KeyID"));
                    }

                    // The spinner gets new data only after the whole array has been read; a parse
                    // error leaves its previous contents in place.
                    spGpCode.setData(gpCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed village request is only logged; the spinner keeps whatever data it had,
                // which is none on the first load.
                AppLogger.appendLog(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // The same security key, user ID and language resource as the list request are
                // sent. The paging and level fields are sent as empty strings.
                Map<String, String> postParam = new Hashtable<String, String>();
                postParam.put("SecurityKey", context.getResources().getString(R.string.security_key));
                postParam.put("UserId", sharedPreferences.getString("UserId", ""));
                postParam.put("LevelType_ID", "");
                postParam.put("Lang", context.getResources().getString(R.string.lang));
                postParam.put("PageSize", "");
                postParam.put("PageNumber", "");

                return postParam;
            }
        };

        // Same single-attempt, 120-second policy and class tag as the list request, so onDestroy
        // cancels this request too.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0F);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WillingnessToWork.class);
        queue.add(strReq);
    }


}
