/*
 * Lists the scheme activities of one activity group for the signed-in beneficiary and lets the
 * user narrow them by component, sub-component, activity and a typed activity name with
 * server-side suggestions. getActivities pulls every page of results into activities.
 * getFilteredActivities then rebuilds filteredActivities and the activity spinner from the current
 * component and sub-component choices. The activity spinner's listener picks the final subset, and
 * loadActivities copies it into loadActivities (the adapter's list) 15 rows at a time as the user
 * scrolls. All four request types share one Volley queue and are tagged with this class, so
 * onDestroy can cancel whatever is still pending.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ApplyforSchemeAdapter;
import in.velvozo.dbt_pocra.adapter.AutoCompleteAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.DelayAutoCompleteTextView;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyforSchemeActivity extends AppCompatActivity {

    /**
     * Holds the "user_details" preferences, which supply BeneficiaryTypesID and LandStatus to the
     * activity and suggestion requests.
     */
    private SharedPreferences sharedPreference;
    private Toolbar toolbar;
    private Context context;
    private Activity activity1;
    private RecyclerView recyclerView;
    private ApplyforSchemeAdapter filteredActivityAdapter;

    /**
     * Every record fetched so far across all pages; all filters read from this list and never
     * change it.
     */
    private ArrayList<Activities> activities = new ArrayList<>();
    /**
     * Records that match the current spinner choices; loadActivities reads its next slice from
     * here by index.
     */
    private ArrayList<Activities> filteredActivities = new ArrayList<>();
    /**
     * This exact list instance is handed to the adapter. It must be changed in place (clear/add)
     * and followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
     * the old one.
     */
    private ArrayList<Activities> loadActivities = new ArrayList<>();

    /**
     * Three pairs of parallel lists, label and ID, with index i of one matching index i of the
     * other. Each pair starts with the select placeholder at index 0, so a spinner position can
     * index the ID list directly.
     */
    private ArrayList<String> activity = new ArrayList<>();
    private ArrayList<String> activityID = new ArrayList<>();
    private ArrayList<String> component = new ArrayList<>();
    private ArrayList<String> componentID = new ArrayList<>();
    private ArrayList<String> subComponent = new ArrayList<>();
    private ArrayList<String> subComponentID = new ArrayList<>();

    private ProgressBar itemProgressBar;

    // used to only add the async call to the async task queue
    // so that we can remove (or cancel) all pending requests.
    private RequestQueue queue;
    /**
     * ID at the activity spinner's current position; it starts as the placeholder text.
     */
    private String activityId;
    private EndlessRecyclerOnScrollListener scrollListener;
    private Spinner spActivity;
    private Spinner spComponent;
    private Spinner spSubComponent;
    /**
     * Empty string means "no component filter" to getFilteredActivities; the component listener
     * stores "" whenever the placeholder is picked, and the value is also sent as ComponentID by
     * getSubComponent.
     */
    private String componentId = "";
    /**
     * Same convention as componentId: empty means the sub-component filter is off.
     */
    private String subComponentId;
    private TextView txtNoRecord;
    /**
     * Web-method name appended to the request URL. Both getActivities and getSubComponent write it
     * just before building their own URL, so each request captures its own value.
     */
    private String activityUrl;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * 1-based page sent as PageNumber; reset to 1 before a fresh search and bumped once per full
     * page received.
     */
    private int pageNumber = 1;

    /**
     * Message code the debounce handler listens for.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Milliseconds of typing pause before a suggestion lookup is sent.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    /**
     * Assigned later in onCreate than the text watcher that uses it, which works because the
     * watcher only runs after onCreate has finished.
     */
    private Handler handler;

    /**
     * Suggestion strings shared with autoCompleteAdapter and refilled in place by getSearchTerm.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    private AutoCompleteAdapter autoCompleteAdapter;
    private DelayAutoCompleteTextView autoCompleteTextView;
    /**
     * Taken from the launching intent and sent as ActivityGroupID on every activity page request.
     */
    String activityGroupId;
    /**
     * Sent as the ActivityName filter; set on each keystroke and on suggestion pick, and cleared
     * by reset.
     */
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though the page has a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_applyforscheme);
        getLayoutInflater().inflate(R.layout.app_bar_main_navigation, null);

        context = this;
        activity1 = this;
        activityGroupId = getIntent().getStringExtra("activityGroupId");
        // Single queue for every request on this screen; onDestroy cancels its tagged requests and
        // stops it.
        queue = Volley.newRequestQueue(context);

        Button txtReset = (Button) findViewById(R.id.txtReset);
        Button txtSearch = (Button) findViewById(R.id.txtSearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        spActivity = (Spinner) findViewById(R.id.spActivity);
        spComponent = (Spinner) findViewById(R.id.spComponent);
        spSubComponent = (Spinner) findViewById(R.id.spSubComponent);
        itemProgressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        customProgressDialogOne=new CustomProgressDialogOne(context);
        txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        // The adapter is bound to loadActivities, not filteredActivities, so only the slices
        // loaded so far are shown.
        filteredActivityAdapter = new ApplyforSchemeAdapter(activity1, loadActivities);
        recyclerView.setAdapter(filteredActivityAdapter);
        // When the user scrolls near the end, onLoadMore appends the next 15 filtered rows.
        // resetState is called whenever the filter changes so this paging starts again from the
        // top.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadActivities();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        // custom actionbar header set with activity name
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.schemes_application));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sharedPreference = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // Each spinner list gets its placeholder before any data arrives, so the spinners have one
        // entry and positions stay aligned with the ID lists.
        subComponent.add(context.getResources().getString(R.string.select_string));
        subComponentID.add(context.getResources().getString(R.string.select_string));
        component.add(context.getResources().getString(R.string.select_string));
        componentID.add(context.getResources().getString(R.string.select_string));
        activityID.add(context.getResources().getString(R.string.select_string));
        activity.add(context.getResources().getString(R.string.select_string));

        componentId = context.getResources().getString(R.string.select_string);
        subComponentId = context.getResources().getString(R.string.select_string);
        activityId = context.getResources().getString(R.string.select_string);

        spComponent.setAdapter(new SpinnerAdapter(activity1, component));
        spSubComponent.setAdapter(new SpinnerAdapter(activity1, subComponent));
        spActivity.setAdapter(new SpinnerAdapter(activity1, activity));

        autoCompleteTextView = (DelayAutoCompleteTextView) findViewById(R.id.et_book_title);
        // A threshold of 1 lets suggestions appear after a single typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteAdapter = new AutoCompleteAdapter(context, resultList);
        autoCompleteTextView.setAdapter(autoCompleteAdapter);
        autoCompleteTextView.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Setting the text here fires onTextChanged again, so activityName ends up holding
                // the picked string and one more debounced lookup is scheduled for it.
                String selectedStr = (String) listView.getItemAtPosition(position);
                autoCompleteTextView.setText(selectedStr);
                activityName = selectedStr;
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {       }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: every keystroke cancels the pending trigger and schedules a new one.
                // Typing "a" then "b" 100 ms apart sends a single lookup for "ab", 300 ms after
                // the last key.
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE,
                        AUTO_COMPLETE_DELAY);
                activityName = s.toString();

            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // Empty text is skipped, so clearing the field (as reset does) sends no
                    // lookup.
                    if (!TextUtils.isEmpty(autoCompleteTextView.getText())) {
                        getSearchTerm(context,autoCompleteTextView.getText().toString());
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns only the component spinner to the placeholder and clears the typed
                // name. It then refetches from page 1 with the empty name.
                spComponent.setSelection(0);

                activityName = "";
                autoCompleteTextView.setText("");

                pageNumber = 1;
                activities.clear();
                customProgressDialogOne.showCustomDialog();
                getActivities();
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting again at page 1 and emptying activities stops new pages from being
                // appended to records from the previous search; the current activityName goes into
                // the request.
                pageNumber = 1;
                activities.clear();
                customProgressDialogOne.showCustomDialog();
                getActivities();
            }
        });

        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long idd) {
                // The position indexes activityID directly because both lists hold the placeholder
                // at index 0.
                activityId = activityID.get(position);
                // A real activity is chosen, so only records with that activity ID are kept,
                // compared ignoring case.
                if (!spActivity.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {

                        filteredActivities.clear();

                        ((TextView) view).setMaxLines(1);
                        ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);

                        for (Activities activities1 : activities) {

                            if (activities1.getActivityID().equalsIgnoreCase(activityId)) {

                                    filteredActivities.add(activities1);
                            }
                        }

                        // Clear the shown rows, tell the adapter, restart scroll paging, then load
                        // the first slice of the new subset. Skipping the clear would make
                        // loadActivities resume at the old size, partway into the new list.
                        loadActivities.clear();
                        filteredActivityAdapter.notifyDataSetChanged();
                        scrollListener.resetState();
                        loadActivities();

                } else {

                    // The placeholder is chosen, so the subset is every record whose ID appears in
                    // the activity spinner's current list.
                    filteredActivities.clear();

                    // Records are collected in spinner order. For activityID = [placeholder, "7",
                    // "9"], records with ID 7 come first, then those with ID 9. An ID listed twice
                    // adds its records twice.
                    for (String activityId1 : activityID) {

                        for (final Activities activities1 : activities) {

                            if (activities1.getActivityID().equalsIgnoreCase(activityId1)) {

                                filteredActivities.add(activities1);
                            }
                        }
                    }

                    loadActivities.clear();
                    filteredActivityAdapter.notifyDataSetChanged();
                    scrollListener.resetState();
                    loadActivities();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long idd) {
                // The placeholder maps to "" (no component filter). The activity spinner is then
                // rebuilt, and sub-components are requested for the new value, including "".
                if (!spComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    componentId = componentID.get(position);
                } else {
                    componentId = "";
                }
                getFilteredActivities();
                getSubComponent();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spSubComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long idd) {
                // A sub-component change only refilters locally; no request is made.
                if (!spSubComponent.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    subComponentId = subComponentID.get(position);
                } else {
                    subComponentId = "";
                }
                getFilteredActivities();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Initial load: the paged activity fetch and the component list fetch run on the same
        // queue, and their replies may arrive in either order.
        customProgressDialogOne.showCustomDialog();
        getActivities();
        getComponent();
    }

    @Override
    public void onDestroy() {
        // Only requests tagged with this class are cancelled. Each request built here is tagged
        // with getClass(), so none of them can call back into a destroyed screen.
        super.onDestroy();
        // cancel all volley async requests
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(ApplyforSchemeActivity.class);
            }
        });
        queue.stop();

        filteredActivityAdapter.notifyDataSetChanged();
        // progress bar hidden
        itemProgressBar.setVisibility(View.GONE);
        // Dismisses the progress dialog in case a fetch was still running when the screen closed.
        customProgressDialogOne.hideCustomDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:

                onBackPressed();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getFilteredActivities() {

        // Defaults the subset to all records; the component branches below clear it and refill it.
        filteredActivities.clear();
        filteredActivities.addAll(activities);

        // Three cases: component and sub-component set (both must match), component only, or
        // neither (everything). The sub-component choice is ignored unless a component is chosen.
        // With componentId "3" and subComponentId "", only records with ComponentID 3 remain.
        if (!componentId.equalsIgnoreCase("")) {

            // Both filters active: a record must match the component and the sub-component ID,
            // ignoring case.
            if (!subComponentId.equalsIgnoreCase("")) {

                filteredActivities.clear();
                activity.clear();
                activityID.clear();

                activity.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));

                for (Activities activities1 : activities) {

                    if (activities1.getComponentID().equalsIgnoreCase(componentId) &&
                            activities1.getSubComponentID().equalsIgnoreCase(subComponentId)) {

                            filteredActivities.add(activities1);

                        activity.add(activities1.getActivityName());
                        activityID.add(activities1.getActivityID());
                    }
                }
            } else {
                // Component-only filter; the activity spinner lists just that component's
                // activities.
                filteredActivities.clear();
                activity.clear();
                activityID.clear();

                activity.add(context.getResources().getString(R.string.select_string));
                activityID.add(context.getResources().getString(R.string.select_string));

                for (Activities activities1 : activities) {

                    if (activities1.getComponentID().equalsIgnoreCase(componentId)) {

                            filteredActivities.add(activities1);

                        activity.add(activities1.getActivityName());
                        activityID.add(activities1.getActivityID());
                    }
                }
            }
        } else {

            // No component filter: filteredActivities keeps the full list from above, and the
            // spinner offers every fetched activity.
            activity.clear();
            activityID.clear();
            activity.add(context.getResources().getString(R.string.select_string));
            activityID.add(context.getResources().getString(R.string.select_string));

            for (Activities activities1 : activities) {

                    activity.add(activities1.getActivityName());
                activityID.add(activities1.getActivityID());
            }
        }
        // A fresh adapter is set so the spinner shows the rebuilt lists. Replacing it returns the
        // spinner to position 0, the placeholder.
        spActivity.setAdapter(new SpinnerAdapter(activity1, activity));
    }

    private void getActivities() {

        // The "lang" resource picks the English or the other-language web method; any value other
        // than "en-IN" takes the second.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN"))
            activityUrl="GetActivityWithPagingByGroupID";
        else
            activityUrl="GetActivityMrWithPagingByGroupID";


        // Fetches one page of 10 activities and calls itself for the next page until a short page
        // arrives. Only then does it filter and close the progress dialog.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/" + activityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            recyclerView.setVisibility(View.VISIBLE);
                            // The reply must be a JSON array of activity objects. Any other body,
                            // or a missing key in a row, lands in the JSONException branch.
                            final JSONArray jsonArray = new JSONArray(response);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                // Hidden inside the loop, so the "no record" text is cleared only
                                // when at least one row arrives.
                                txtNoRecord.setVisibility(View.GONE);
                                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                                final Activities activities = new Activities();

                                activities.setActivityName(jsonObject.getString("ActivityName"));
                                activities.setActivityID(jsonObject.getString("ActivityID"));
                                activities.setActivityCode(jsonObject.getString("ActivityCode"));
                                activities.setActivityImagePath(jsonObject.getString("ActivityImagePath"));
                                activities.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                                activities.setComponentID(jsonObject.getString("ComponentID"));
                                activities.setComponentName(jsonObject.getString("ComponentName"));
                                activities.setSubComponentID(jsonObject.getString("SubComponentID"));
                                activities.setSubComponentName(jsonObject.getString("SubComponentName"));
                                activities.setMaxSubsidyAmt(jsonObject.getString("MaxSubsidyAmt"));
                                activities.setSubsidyPer(jsonObject.getString("SubsidyPer"));
                                activities.setSubsidyAmt(jsonObject.getString("SubsidyAmt"));
                                // The per-row local shadows the field, so the screen-wide list has
                                // to be named in full here.
                                ApplyforSchemeActivity.this.activities.add(activities);
                                // These appends to the activity spinner lists are replaced as soon
                                // as getFilteredActivities rebuilds them.
                                ApplyforSchemeActivity.this.activity.add(jsonObject.getString("ActivityName"));
                                ApplyforSchemeActivity.this.activityID.add(jsonObject.getString("ActivityID"));
                            }

                            // The row local is out of scope here, so this checks the screen-wide
                            // list, which counts rows from all pages.
                            if(activities.size()<1){
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }

                            // a full page means there may be more, so fetch the next one
                            if (jsonArray.length() == 10) {
                                // Example with 23 records: pages 1 and 2 return 10 rows each and
                                // trigger the next page, and page 3 returns 3, so filtering runs
                                // after three requests. With exactly 20 records, page 3 comes back
                                // empty and ends the loop.
                                pageNumber += 1;
                                getActivities();
                            } else {
                                getFilteredActivities();
                                customProgressDialogOne.hideCustomDialog();
                            }

                        }catch (JSONException exception) {
                            // A bad reply keeps whatever earlier pages delivered and still filters
                            // those, so a late failure does not blank the list.
                            if (activities.size() > 0) {
                                getFilteredActivities();
                            }
                            customProgressDialogOne.hideCustomDialog();

                            if(activities.size()<1){
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure is handled like a parse failure: filter what was already
                // collected, close the dialog, and show the empty message only if nothing was ever
                // loaded.
                if (activities.size() > 0)
                    getFilteredActivities();
                customProgressDialogOne.hideCustomDialog();

                if(activities.size()<1){
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Falls back to an empty string when the preference has never been saved.
                params.put("BeneficiaryTypesID", sharedPreference.getString("BeneficiaryTypesID",""));
                params.put("ActivityName", activityName);
                // LandRequired is sent only for beneficiary type "1", using the stored LandStatus
                // (default "NO"); every other type sends an empty value.
                if(sharedPreference.getString("BeneficiaryTypesID","").equalsIgnoreCase("1"))
                params.put("LandRequired", sharedPreference.getString("LandStatus","NO"));
                else
                    params.put("LandRequired", "");
                // Must agree with the full-page test of 10 in onResponse. A mismatch would either
                // stop paging early or request an extra page.
                params.put("PageSize", "10");
                params.put("PageNumber", String.valueOf(pageNumber));
                params.put("ActivityGroupID", activityGroupId);
                return params;
            }
        };
        // Adding request to request queue

        // Execute the task with 120 seconds timeout
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));

        // tag the request so that it can be cancelled in onDestroy
        strReq.setTag(this.getClass());

        // adding to a queue will make it executed
        queue.add(strReq);
    }

    private void getComponent() {

        // Loads the component choices in the current language; each row gives a display label
        // "Value" and an ID "KeyID".
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetComponent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Clearing and re-adding the placeholder first keeps index 0 as the
                        // placeholder however many times the reply arrives.
                        component.clear();
                        componentID.clear();
                        component.add(context.getResources().getString(R.string.select_string));
                        componentID.add(context.getResources().getString(R.string.select_string));
                        try {
                            final JSONArray jsonArray = new JSONArray(response);
                            for (int index = 0; index < jsonArray.length(); index++) {

                                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                                component.add(jsonObject.getString("Value"));
                                componentID.add(jsonObject.getString("KeyID"));
                            }

                            spComponent.setAdapter(new SpinnerAdapter(activity1, component));
                        }catch (JSONException exception) {
                            // On a parse error the spinner still gets whatever rows were read
                            // before the failure, and the user sees an alert.
                            exception.printStackTrace();
                            spComponent.setAdapter(new SpinnerAdapter(activity1, component));
                            Config.alertDialog(activity1, getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network error the spinner keeps the placeholder-only list set in onCreate.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            /**
             * Passing some request headers
             * */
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
        // Adding request to request queue

        // Execute the task with 120 seconds timeout
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));

        // tag the request so that it can be cancelled in onDestroy
        strReq.setTag(this.getClass());

        // adding to a queue will make it executed
        queue.add(strReq);
    }

    private void getSubComponent() {

        // Shares activityUrl with getActivities; this request's URL is built from the value just
        // set.
        if (context.getResources().getString(R.string.lang).equalsIgnoreCase("en-IN"))
            activityUrl="GetComponentWiseSubComponent";
        else
            activityUrl="GetComponentWiseSubComponentMr";

        // Loads the sub-components of the current componentId, replacing the previous list so
        // stale choices from another component are gone.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/" + activityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The placeholder goes back in first so positions still line up with
                        // subComponentID.
                        subComponent.clear();
                        subComponentID.clear();
                        subComponent.add(context.getResources().getString(R.string.select_string));
                        subComponentID.add(context.getResources().getString(R.string.select_string));
                        try {
                            final JSONArray jsonArray = new JSONArray(response);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                                subComponent.add(jsonObject.getString("Value"));
                                subComponentID.add(jsonObject.getString("KeyID"));
                            }
                        } catch (JSONException exception) {
                            // On a parse error the adapter below still shows the placeholder plus
                            // any rows read before the failure.
                            exception.printStackTrace();
                        }

                        // The new adapter puts the sub-component spinner back at the placeholder.
                        spSubComponent.setAdapter(new SpinnerAdapter(activity1, subComponent));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the placeholder is offered, so no sub-component filter
                // can be chosen.
                subComponent.clear();
                subComponentID.clear();
                subComponent.add(context.getResources().getString(R.string.select_string));
                subComponentID.add(context.getResources().getString(R.string.select_string));
                spSubComponent.setAdapter(new SpinnerAdapter(activity1, subComponent));
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("ComponentID", componentId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // Adding request to request queue

        // Execute the task with 120 seconds timeout
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));

        // tag the request so that it can be cancelled in onDestroy
        strReq.setTag(this.getClass());

        // adding to a queue will make it executed
        queue.add(strReq);
    }

    private void getSearchTerm(final Context context, final String searchText) {

        // Sends the typed prefix with the beneficiary type and language. The "Value" strings in
        // the reply replace the suggestion list, and errors leave the list as it was. The context
        // parameter shadows the field of the same name.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetSearchTermSJson",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Cleared before parsing, so suggestions from an older prefix do not mix
                        // with the new ones.
                        resultList.clear();
                        try {
                            final JSONArray jsonArray = new JSONArray(response);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                                resultList.add(jsonObject.getString("Value"));
                          }
                            // notify the adapter that the suggestion list has changed
                            autoCompleteAdapter.notifyDataSetChanged();
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("prefix", searchText);
                params.put("ID", sharedPreference.getString("BeneficiaryTypesID",""));
                params.put("Lan", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // Adding request to request queue

        // Execute the task with 120 seconds timeout
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));

        // tag the request so that it can be cancelled in onDestroy
        strReq.setTag(this.getClass());

        // adding to a queue will make it executed
        queue.add(strReq);
    }

    private void loadActivities() {

        // append the next 15 filtered activities to the list after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next slice starts at the number of rows already shown. Example: 32 filtered
                // and 30 shown gives start 30 and end 45, so rows 30 and 31 are added and the list
                // reaches 32.
                int start = loadActivities.size();
                int end = start + 15;
                // The bounds check lets the last slice be shorter than 15; once every filtered row
                // is shown, a call adds nothing.
                for (int i = start; i < end; i++) {
                    if (i < filteredActivities.size())
                        loadActivities.add(filteredActivities.get(i));
                }
                // Runs after the 1500 ms delay on the calling thread's looper; closing the dialog
                // here also ends the spinner introduced by a search or reset.
                filteredActivityAdapter.notifyDataSetChanged();

                customProgressDialogOne.hideCustomDialog();
            }
        }, 1500);

    }

}
