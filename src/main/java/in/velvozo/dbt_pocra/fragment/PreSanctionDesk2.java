/*
 * Shows a paged list of pre-sanction applications, fetched by POST from a web service, with a
 * filter panel of spinners, a beneficiary name and a from/to date range. Spinner listeners keep
 * the live filter ids up to date, and Search copies them into a second set of "applied" fields
 * that getApplicationList sends, so changing a spinner alone never reloads the list. Scrolling to
 * the end raises pageNumber and fetches the next page, which is appended to the shared
 * applications list. If the first page fails or cannot be parsed, paging is switched off and the
 * rows stored on the device are loaded instead. The lookup lists for the spinners load once when
 * the view is created, and choosing a component reloads the sub-components and narrows the
 * activity list. Every request goes through one queue with one tag, which the lifecycle methods
 * stop and cancel.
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
import in.velvozo.dbt_pocra.adapter.PreSanctionDesk2Adapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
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
 * Every field is set up again in onCreateView, so the fragment keeps no filter or paging state
 * from one view to the next.
 */
public class PreSanctionDesk2 extends Fragment {

    private Activity activity;
    private Context context;
    private ArrayList<Applications> applications = new ArrayList<>();
    private PreSanctionDesk2Adapter preSanctionDesk2Adapter;
    private RequestQueue queue;
    /**
     * Holds the most recent list request so that Search and Reset can cancel it before starting
     * over from page 1.
     */
    private Request<?> applicationListRequest;
    private SharedPreferences sharedPreferences;
    private Spinner spActivity, spComponent, spSubComponent, spActivityCategory, spApplicationStatus;
    private SearchableSpinner spGpCode;
    private EditText etBeneficiaryName;
    private TextView etFromDate, etToDate;
    private LinearLayout llSearchCriteria;
    private Button txtSearchCriteria;
    private ProgressBar itemProgressBar;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced with a listener that does nothing when the list falls back to stored rows, so later
     * scrolls stop asking the server for more pages.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * The 1-based page that the next list request asks for. onLoadMore raises it, Search and Reset
     * set it back to 1, and a failed page lowers it again.
     */
    private int pageNumber;
    /**
     * The id fields hold what the spinners show right now, and an empty string means nothing is
     * chosen. fromDate, toDate and name are applied values, copied from the inputs only when
     * Search is pressed.
     */
    private String approvalStatusId, fromDate, toDate, gpCodeId, name, activityId, componentId, subComponentId, categoryId, activityUrl;
    /**
     * The applied filter ids that getParams sends. They change only on Search, where the live ids
     * are copied in, and on Reset, where they are cleared.
     */
    private String approvalStatusIdTemp, gpCodeIdTemp, activityIdTemp, componentIdTemp, subComponentIdTemp, categoryIdTemp;
    private Calendar newCalendar;
    private RecyclerView recyclerView;
    private TextView txtNoRecord;
    /**
     * Every activity from the last activity response. getFilteredActivities narrows this list by
     * component and sub-component.
     */
    private ArrayList<Activities> activities;
    /**
     * Paired label and id lists: the entry at index i of a label list goes with index i of its ID
     * list. All pairs except gpCode start with a "Select" entry, so a spinner position can be used
     * directly as an index into the id list.
     */
    private ArrayList<String> gpCode, gpCodeID, component, componentID, subComponent, subComponentID, applicationStatus, applicationStatusID, activityCategory, activityCategoryID, activityName, activityID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.application_layout, container, false);
        context = rootView.getContext();
        activity = (Activity) rootView.getContext();

        // A new queue is made each time the view is created, and onDestroyView stops it.
        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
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
        // Paging always starts at the first page, and every filter starts empty. The empty string
        // is what getParams sends for a filter that is not set.
        pageNumber = 1;
        activityId = componentId = subComponentId = approvalStatusId = categoryId = gpCodeId = "";
        activityIdTemp = componentIdTemp = subComponentIdTemp = approvalStatusIdTemp = categoryIdTemp = fromDate = toDate = gpCodeIdTemp = name = "";

        recyclerView = rootView.findViewById(R.id.recyclerView);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        etFromDate = rootView.findViewById(R.id.etFromDate);
        etToDate = rootView.findViewById(R.id.etToDate);
        etBeneficiaryName = rootView.findViewById(R.id.etBeneficiaryName);
        txtSearchCriteria = rootView.findViewById(R.id.txtSearchCriteria);
        Button txtSearch = rootView.findViewById(R.id.txtSearch);
        Button txtReset = rootView.findViewById(R.id.txtReset);
        LinearLayout llSearchView = rootView.findViewById(R.id.llSearchView);
        llSearchCriteria = rootView.findViewById(R.id.llSearchCriteria);
        LinearLayout llFromDate = rootView.findViewById(R.id.llFromDate);
        LinearLayout llToDate = rootView.findViewById(R.id.llToDate);
        spActivity = rootView.findViewById(R.id.spActivity);
        spGpCode = rootView.findViewById(R.id.spGpCode);
        spComponent = rootView.findViewById(R.id.spComponent);
        spSubComponent = rootView.findViewById(R.id.spSubComponent);
        spApplicationStatus = rootView.findViewById(R.id.spApplicationStatus);
        spActivityCategory = rootView.findViewById(R.id.spActivityCategory);
        itemProgressBar = rootView.findViewById(R.id.item_progress_bar);

        // Without a network connection the filter panel is hidden, because the lookup requests
        // that fill its spinners cannot succeed.
        if (!Config.isNetworkEnabled(context)) {
            llSearchView.setVisibility(View.GONE);
        }

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        preSanctionDesk2Adapter = new PreSanctionDesk2Adapter(activity, applications);
        recyclerView.setAdapter(preSanctionDesk2Adapter);
        // When the last row scrolls into view, onLoadMore asks for the next page. The response
        // appends its rows, so pages build up in the order they were requested.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber = pageNumber + 1;
                getApplicationList();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date and also uses today as a bound.
                newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Only the year, month and day are changed on a Calendar set to now, and
                        // the text keeps just the dd/MM/yyyy part.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // The From date may not be later than the To date once a To date is set. If the
                // text cannot be parsed, the dialog opens with no upper bound.
                if (!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        StartTime.getDatePicker().setMaxDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etToDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no To date chosen, the From date is capped at today, so no future date
                    // can be picked.
                    StartTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                }
                StartTime.show();
            }
        });

        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // The To date may not be earlier than the From date. The parsed value is midnight
                // of that day, so the From day itself can still be chosen.
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        StartTime.getDatePicker().setMinDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The To date is always capped at today, whether or not a From date is set.
                StartTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                StartTime.show();
            }
        });

        txtSearchCriteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which state the panel is in is decided by comparing the button text with the
                // "show" string, so the text acts as the toggle flag.
                if (txtSearchCriteria.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.show_search_criteria))) {
                    llSearchCriteria.setVisibility(View.VISIBLE);
                    txtSearchCriteria.setText(R.string.hide_search_criteria);
                } else {
                    // Hiding clears the name and most spinners, but not the status spinner or the
                    // dates. The applied fields are left as they are, so the list keeps its
                    // current filter until Search or Reset.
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
            public void onClick(View view) {
                // Unlike hiding the panel, Reset also clears the applied values, so the reload
                // that follows asks for the unfiltered first page.
                gpCodeIdTemp = componentIdTemp = subComponentIdTemp = activityIdTemp = categoryIdTemp = approvalStatusIdTemp = fromDate = toDate = name = "";
                etBeneficiaryName.setText("");
                spGpCode.setSelection(0);
                spComponent.setSelection(0);
                spSubComponent.setSelection(0);
                spActivity.setSelection(0);
                spActivityCategory.setSelection(0);
                spApplicationStatus.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");

                // A cancelled Volley request does not deliver its response, so a page that is
                // still loading cannot be appended to the list after it is cleared.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                llSearchCriteria.setVisibility(View.GONE);
                txtSearchCriteria.setText(R.string.show_search_criteria);
                preSanctionDesk2Adapter.notifyDataSetChanged();
                // The scroll listener's own loading state is reset along with the list, so it can
                // fire again for page 2 of the new result.
                scrollListener.resetState();
                getApplicationList();
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only at this point do the spinner choices and typed values become the applied
                // filter that getParams sends.
                gpCodeIdTemp = gpCodeId;
                componentIdTemp = componentId;
                subComponentIdTemp = subComponentId;
                activityIdTemp = activityId;
                categoryIdTemp = categoryId;
                approvalStatusIdTemp = approvalStatusId;
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                name = etBeneficiaryName.getText().toString();

                // As with Reset, any request still in flight is cancelled first, so that stale
                // rows from the old filter are not added to the new list.
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                preSanctionDesk2Adapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        spGpCode.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            @Override
            public void onSelect(int spinnerId, int position, String value) {
                // Any value other than the "Select" text counts as a real choice. Choosing
                // "Select" clears the GP filter.
                if (!value.equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // The spinner adds its own "Select" row at position 0 and gpCode has none, so
                    // the id of the tapped entry is at position - 1, also when two GPs share a name.
                    gpCodeId = gpCodeID.get(position - 1);
                } else {
                    gpCodeId = "";
                }
            }
        });

        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // activityID carries the same "Select" entry at index 0 as activityName, so
                // position i maps straight to the id. The "Select" row maps to an empty id.
                if (!spActivity.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    activityId = activityID.get(i);
                } else {
                    activityId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the component rebuilds the activity spinner from the cached activities
                // and also starts a request for that component's sub-components.
                if (!spComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    componentId = componentID.get(i);
                } else {
                    componentId = "";
                }
                getFilteredActivities();
                getSubComponent();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSubComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A sub-component choice narrows the activity list only while a component is also
                // chosen (see getFilteredActivities).
                if (!spSubComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    subComponentId = subComponentID.get(i);
                } else {
                    subComponentId = "";
                }
                getFilteredActivities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spApplicationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same index pairing as the other spinners: applicationStatusID has the "Select"
                // entry at index 0.
                if (!spApplicationStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    approvalStatusId = applicationStatusID.get(i);
                } else {
                    approvalStatusId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spActivityCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // categoryId is matched by position in activityCategoryID, which starts with the
                // "Select" entry just as the labels do.
                if (!spActivityCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    categoryId = activityCategoryID.get(i);
                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The first page is requested together with the lookup lists. All of these are
        // asynchronous, so their responses can arrive in any order. The list starts unfiltered
        // because every applied field is still empty here.
        getApplicationList();
        getApplicationStatus();
        getComponent();
        getActivities();
        getApplicationCategory();
        getGPCode();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.lng_Marathi) {
            // Config switches the app language. Returning true marks the item as handled here, so
            // it is not passed on.
            Config.setLanguageMarathi(activity);
            return true;
        } else if (id == R.id.lng_English) {
            Config.setLanguageEnglish(activity);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the fragment resumes, so they reflect the current contents of
        // the applications list.
        preSanctionDesk2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue is created with the view, so its worker threads are stopped with it.
        queue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request in this class is tagged with PreSanctionDesk2.class, so this filter
        // selects each request made here.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(PreSanctionDesk2.class);
            }
        });
    }

    /**
     * Requests one page of applications using the applied filters and pageNumber, and appends the
     * returned rows to the list. On failure with an empty list it falls back to stored rows; on a
     * failed later page it rolls the page number back.
     */
    private void getApplicationList() {
        itemProgressBar.setVisibility(View.VISIBLE);
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/registration.asmx/GetAPPLICATIONforGeofencing_Paging", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String serverResponse = response;
                // The list view is shown again after any successful response, including after an
                // earlier failure.
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    // The body must be a JSON array of application objects. A body that is not an
                    // array goes straight to the catch block below.
                    JSONArray jsonArray = new JSONArray(serverResponse);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        // The "no record" text is hidden as soon as one row arrives, so it stays
                        // hidden for all later pages.
                        txtNoRecord.setVisibility(View.GONE);
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        Applications applications1 = new Applications();
                        // getString throws when a key is missing. The rows added before the bad
                        // one stay in the list, and the rest of the page is dropped through the
                        // catch block.
                        applications1.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                        applications1.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                        applications1.setRegistrationID(jsonObject.getString("RegistrationID"));
                        applications1.setApplicationID(jsonObject.getString("ApplicationID"));
                        applications1.setDate(jsonObject.getString("Date"));
                        applications1.setRegisterName(jsonObject.getString("RegisterName"));
                        applications1.setActivity(jsonObject.getString("Activity"));
                        applications1.setActivityCode(jsonObject.getString("ActivityCode"));
                        applications1.setComponent(jsonObject.getString("Component"));
                        applications1.setSubComponentName(jsonObject.getString("SubComponentName"));
                        applications1.setAPPStatus(jsonObject.getString("APPStatus"));
                        applications1.setRAppStatus(jsonObject.getString("RAppStatus"));
                        applications1.setApprovalStages(jsonObject.getString("ApprovalStages"));
                        applications1.setLandHect(jsonObject.getString("LandHect"));
                        applications1.setAssignTo(jsonObject.getString("AssignTo"));
                        applications1.setLinkStatus(jsonObject.getString("AadharlinkStatus"));
                        applications1.setBtnStatus(jsonObject.getString("BtnStatus"));

                        applications.add(applications1);
                        // Each row is announced at its own new index. For example, with 25 rows
                        // already shown, the first row of page 2 is announced at index 25.
                        preSanctionDesk2Adapter.notifyItemInserted(applications.size() - 1);
                    }

                    // An empty array leaves the list empty, and only then is the "no record" text
                    // shown.
                    if (applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    itemProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    itemProgressBar.setVisibility(View.GONE);
                    preSanctionDesk2Adapter.notifyDataSetChanged();
                    // The fallback applies only when nothing is shown yet. A bad later page keeps
                    // the rows already loaded and only hides the progress bar.
                    if (applications.size() < 1) {
                        Config.alertDialog(context, context.getResources().getString(R.string.err_internet));

                        // Stop paging and show the applications stored on the device instead
                        recyclerView.removeOnScrollListener(scrollListener);
                        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore() {

                            }
                        };

                        recyclerView.addOnScrollListener(scrollListener);
                        // DatabaseHandler2 fills the same applications list and adapter with the
                        // applications stored on the device.
                        DatabaseHandler2 databaseHandler = new DatabaseHandler2(context);
                        databaseHandler.getAllApplications(applications, preSanctionDesk2Adapter);
                    }

                    if (applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout ends here instead of in onResponse.
                itemProgressBar.setVisibility(View.GONE);
                // the failed page is asked for again on the next scroll
                if (pageNumber > 1) {
                    // For example, if page 3 fails, pageNumber goes back to 2 and the listener is
                    // reset. The next onLoadMore then raises it to 3 again. A failed first page
                    // keeps pageNumber at 1.
                    pageNumber--;
                    scrollListener.resetState();
                }
                // As in the parse-failure branch, stored applications replace the server list only
                // when nothing has been shown yet.
                if (applications.size() < 1) {
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet));
                    recyclerView.setVisibility(View.VISIBLE);

                    recyclerView.removeOnScrollListener(scrollListener);
                    scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                        @Override
                        public void onLoadMore() {

                        }
                    };

                    recyclerView.addOnScrollListener(scrollListener);
                    DatabaseHandler2 databaseHandler = new DatabaseHandler2(context);
                    databaseHandler.getAllApplications(applications, preSanctionDesk2Adapter);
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
                // Hashtable rejects null values, so every value put here must be non-null. The
                // fields start as empty strings and the stored user id defaults to empty.
                Map<String, String> params = new Hashtable<>();
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The user id comes from the "user_details" preferences. It is read when Volley
                // builds the request body, not when the request is created.
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("ApprovalStatus", approvalStatusIdTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("ComponentID", componentIdTemp);
                params.put("SubComponentID", subComponentIdTemp);
                params.put("ActivityCategoryID", categoryIdTemp);
                params.put("ActivityID", activityIdTemp);
                params.put("GPCode", gpCodeIdTemp);
                params.put("BeneficiaryName", name);
                // Pages are requested 25 rows at a time, and pageNumber picks which page.
                params.put("PageSize", "25");
                params.put("PageNumber", String.valueOf(pageNumber));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        // A 120-second timeout with a negative retry count. Volley's DefaultRetryPolicy then has
        // no retry left after the first attempt, so a timeout goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        // Kept after the request is built so that Search and Reset can cancel this exact request.
        applicationListRequest = strReq;
        queue.add(strReq);
    }

    private void getFilteredActivities() {
        // Three cases. With a component and a sub-component, the activity must match both. With
        // only a component, only the component must match. With no component, every activity is
        // listed, even if a sub-component is chosen. For example, component "3" with no
        // sub-component keeps each activity whose ComponentID equals "3", ignoring case.
        if (!componentId.equalsIgnoreCase("")) {
            if (!subComponentId.equalsIgnoreCase("")) {
                // Both lists are rebuilt with the "Select" entry first, keeping the index pairing
                // that the activity listener depends on.
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
                for (Activities activities1 : activities) {
                    if (activities1.getComponentID().equalsIgnoreCase(componentId) && activities1.getSubComponentID().equalsIgnoreCase(subComponentId)) {
                        activityName.add(activities1.getActivityName());
                        activityID.add(activities1.getActivityID());
                    }
                }
            } else {
                activityName.clear();
                activityID.clear();
                activityName.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));
                for (Activities activities1 : activities) {
                    if (activities1.getComponentID().equalsIgnoreCase(componentId)) {
                        activityName.add(activities1.getActivityName());
                        activityID.add(activities1.getActivityID());
                    }
                }
            }
        } else {
            activityName.clear();
            activityID.clear();
            activityName.add(context.getResources().getString(R.string.select_string));
            activityID.add(context.getResources().getString(R.string.select_string));
            for (Activities activities1 : activities) {
                activityName.add(activities1.getActivityName());
                activityID.add(activities1.getActivityID());
            }
        }
        // A new adapter is built from the rebuilt names, so the activity spinner shows the
        // narrowed list.
        spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
    }

    private void getActivities() {
        // The endpoint name depends on the language resource: "en-IN" uses the English endpoint,
        // and any other value uses the Mr endpoint. activityUrl is read right away in the URL
        // below, so getSubComponent overwriting it later does not change this request.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetActivity";
        } else {
            activityUrl = "GetActivityMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/registration.asmx/" + activityUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String serverResponse = response;
                // All three lists are cleared before parsing. If parsing then fails, activities is
                // left empty or partly filled, and the spinner is not given a new adapter.
                activityName.clear();
                activityID.clear();
                activities.clear();
                try {
                    activityName.add(context.getResources().getString(R.string.select_string));
                    activityID.add(context.getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(serverResponse);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        Activities activities1 = new Activities();
                        activities1.setActivityName(jsonObject.getString("ActivityName"));
                        activities1.setActivityID(jsonObject.getString("ActivityID"));
                        activities1.setComponentID(jsonObject.getString("ComponentID"));
                        activities1.setSubComponentID(jsonObject.getString("SubComponentID"));
                        activities.add(activities1);
                        // Names and ids are added in step with the cached Activities objects, so
                        // the unfiltered spinner matches what getFilteredActivities builds when no
                        // component is set.
                        activityName.add(jsonObject.getString("ActivityName"));
                        activityID.add(jsonObject.getString("ActivityID"));
                    }
                    // The spinner is set only after all rows are parsed, so a partial list is
                    // never shown here.
                    spActivity.setAdapter(new SpinnerAdapter(activity, activityName));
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
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Empty values are sent for all the activity filters, which asks for the full
                // activity list. Filtering is then done on the device.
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
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }

    private void getComponent() {
        // Loads the component list once. Its spinner selection drives both the sub-component
        // request and the activity filtering.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/CommanAPI.asmx/GetComponent", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                component.clear();
                componentID.clear();
                // The "Select" entry goes first in both lists, so position 0 maps to an empty
                // componentId in the listener.
                component.add(context.getResources().getString(R.string.select_string));
                componentID.add(context.getResources().getString(R.string.select_string));
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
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
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }

    private void getSubComponent() {
        // The endpoint name is chosen by language in the same way as in getActivities, and the
        // same activityUrl field is reused.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN")) {
            activityUrl = "GetComponentWiseSubComponent";
        } else {
            activityUrl = "GetComponentWiseSubComponentMr";
        }
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/CommanAPI.asmx/" + activityUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs on each component change and replaces the previous sub-component list.
                subComponent.clear();
                subComponentID.clear();
                subComponent.add(context.getResources().getString(R.string.select_string));
                subComponentID.add(context.getResources().getString(R.string.select_string));
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        subComponent.add(jsonObject.getString("Value"));
                        subComponentID.add(jsonObject.getString("KeyID"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set even after a parse error. The spinner then shows "Select"
                // plus any rows parsed before the error.
                spSubComponent.setAdapter(new SpinnerAdapter(activity, subComponent));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the spinner is reduced to the single "Select" entry, so no
                // sub-component from an earlier component can still be chosen.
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
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Sends the live componentId, not the applied copy, so the list follows the
                // spinner before Search is pressed. An empty value is sent when "Select" is
                // chosen.
                params.put("ComponentID", componentId);
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }

    /**
     * Loads the status choices for the status spinner, with "Select" as the first entry.
     */
    private void getApplicationStatus() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/CommanAPI.asmx/GetPreSanctionApplicationStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String serverResponse = response;
                try {
                    applicationStatus.clear();
                    applicationStatus.add(context.getResources().getString(R.string.select_string));

                    applicationStatusID.clear();
                    applicationStatusID.add(context.getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(serverResponse);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        applicationStatus.add(jsonObject.getString("Value"));
                        applicationStatusID.add(jsonObject.getString("KeyID"));
                    }
                    spApplicationStatus.setAdapter(new SpinnerAdapter(activity, applicationStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the status spinner keeps whatever list it had, which is none on the
                // first load.
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }

    /**
     * Loads the activity categories for the category spinner, keeping the same "Select"-first
     * pairing.
     */
    private void getApplicationCategory() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/CommanAPI.asmx/GetActivityCategory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String serverResponse = response;
                try {
                    activityCategory.clear();
                    activityCategory.add(context.getResources().getString(R.string.select_string));

                    activityCategoryID.clear();
                    activityCategoryID.add(context.getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(serverResponse);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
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
                // On failure, the category spinner keeps whatever list it had, which is none on
                // the first load.
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }

    private void getGPCode() {
        // Loads the GP codes the current user may see, for the searchable GP spinner.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String serverResponse = response;
                try {
                    // Unlike the other lookups, no "Select" entry is added here, which is why the
                    // GP listener subtracts one from the position.
                    gpCode.clear();
                    gpCodeID.clear();
                    JSONArray jsonArray = new JSONArray(serverResponse);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        gpCode.add(jsonObject.getString("Value"));
                        gpCodeID.add(jsonObject.getString("KeyID"));
                    }
                    // setData hands the labels to the searchable spinner. The ids stay in
                    // gpCodeID, paired by index.
                    spGpCode.setData(gpCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // GP load failures are only written to the app log; the user sees no message.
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
                // Adding parameters
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Empty page size and page number are sent, so the request does not name a page.
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("LevelType_ID", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                params.put("PageSize", "");
                params.put("PageNumber", "");

                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(PreSanctionDesk2.class);
        queue.add(strReq);
    }
}
