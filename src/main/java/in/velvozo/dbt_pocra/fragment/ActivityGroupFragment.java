/*
 * Shows activity groups in a scrolling list, with a spinner for narrowing it to one group. On view
 * creation it requests the first page of groups; each response of exactly ten items is appended to
 * the master list and spinner choices and triggers a request for the next page, until a shorter
 * page ends the chain and hides the progress dialog. The list shows a growing window over
 * filteredActivities: loadActivities copies up to fifteen more items into the adapter's list after
 * a 1.5 second delay, and it is triggered at start, on scrolling to the end and on every spinner
 * change. A spinner change rebuilds filteredActivities for one group id, or for every known id,
 * and empties the shown list before reloading.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ActivityAdapter;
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

public class ActivityGroupFragment extends Fragment {
    private Spinner spActivity, spComponent, spSubComponent;
    private Context context;
    private RecyclerView recyclerView;
    private ActivityAdapter filteredActivityAdapter;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * activities holds every group received, filteredActivities the current spinner filter, and
     * loadActivities the part of that filter the adapter actually shows.
     */
    private ArrayList<Activities> activities = new ArrayList<>(), filteredActivities = new ArrayList<>(), loadActivities = new ArrayList<>();
    /**
     * activity and activityID are parallel lists: index 0 of both is the select placeholder, and
     * spinner position i maps to activityID.get(i).
     */
    private ArrayList<String> activity = new ArrayList<>(), activityID = new ArrayList<>(), component = new ArrayList<>(),
            componentID = new ArrayList<>(), subComponent = new ArrayList<>(), subComponentID = new ArrayList<>(), resultList = new ArrayList<>();
    /**
     * activityName stays empty in this class, so every request sends an empty ActivityName.
     */
    private String componentId = "", activityId, subComponentId, activityName = "", activityUrl;
    private AutoCompleteAdapter autoCompleteAdapter;
    private DelayAutoCompleteTextView autoCompleteTextView;
    private Handler handler;
    private Activity hostActivity;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private static final long AUTO_COMPLETE_DELAY = 300;
    private EndlessRecyclerOnScrollListener scrollListener;
    private ProgressBar itemProgressBar;
    private RequestQueue queue;
    private SharedPreferences sharedPreference;
    /**
     * Starts at 1 and is raised before each follow-up request; nothing here resets it.
     */
    private int pageNumber = 1;

    public ActivityGroupFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_layout, container, false);
        context = rootView.getContext();
        hostActivity = (Activity) rootView.getContext();
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        spActivity = rootView.findViewById(R.id.spActivity);
        itemProgressBar = rootView.findViewById(R.id.item_progress_bar);
        customProgressDialogOne = new CustomProgressDialogOne(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The adapter is bound to loadActivities, so items copied into that list appear after
        // notifyDataSetChanged.
        filteredActivityAdapter = new ActivityAdapter(hostActivity, loadActivities);
        recyclerView.setAdapter(filteredActivityAdapter);
        // onLoadMore fires when scrolling reaches the end of the list; the item progress bar shown
        // here is hidden again by the delayed runnable in loadActivities.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                itemProgressBar.setVisibility(View.VISIBLE);
                loadActivities();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        sharedPreference = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Putting the placeholder at index 0 of both lists keeps spinner positions aligned with
        // group ids once real groups are appended.
        activityID.add(context.getResources().getString(R.string.select_string));
        activity.add(context.getResources().getString(R.string.select_string));
        activityId = context.getResources().getString(R.string.select_string);
        SpinnerAdapter spActivityAdapter = new SpinnerAdapter(hostActivity, activity);
        spActivity.setAdapter(spActivityAdapter);
        // This first load copies whatever filteredActivities holds when the 1.5 second delay ends.
        loadActivities();
        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The id is taken by position, which relies on activity and activityID growing in
                // step.
                activityId = activityID.get(i);
                // The placeholder is recognised by its visible text, so a group whose name matches
                // that text would also take the show-all branch.
                if (!spActivity.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    filteredActivities.clear();
                    TextView textView = (TextView) view;
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    for (Activities data : activities) {
                        if (data.getActivityID().equalsIgnoreCase(activityId)) {
                            filteredActivities.add(data);
                        }
                    }
                    // The shown list is emptied and the scroll listener reset, so the new filter
                    // is paged in from its start and end-of-list scrolling can trigger loads
                    // again.
                    loadActivities.clear();
                    filteredActivityAdapter.notifyDataSetChanged();
                    scrollListener.resetState();
                    loadActivities();
                } else {
                    filteredActivities.clear();
                    // The placeholder id matches no group, so this collects every group ordered by
                    // its id's position in activityID; an id listed twice would add its groups
                    // twice.
                    for (String filterData : activityID) {
                        for (Activities data : activities) {
                            if (data.getActivityID().equalsIgnoreCase(filterData)) {
                                filteredActivities.add(data);
                            }
                        }
                    }
                    loadActivities.clear();
                    filteredActivityAdapter.notifyDataSetChanged();
                    scrollListener.resetState();
                    loadActivities();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The dialog stays up until a page shorter than ten items arrives, or until an error.
        customProgressDialogOne.showCustomDialog();
        getActivities();
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this class are cancelled, matching the tag set in
        // getActivities.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(ActivityGroupFragment.class);
            }
        });
        queue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getActivities() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/GetActivityGroupWithPaging", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The response must be a JSON array of group objects; a missing field or
                    // non-array body throws JSONException.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Activities go = new Activities();
                        go.setActivityName(jsonObject.getString("ActivityGroupName"));
                        go.setActivityID(jsonObject.getString("ActivityGroupID"));
                        go.setActivityCode(jsonObject.getString("ActivityGroupCode"));
                        go.setActivityImagePath(jsonObject.getString("ActivityGroupImagePath"));
                        activities.add(go);
                        activity.add(jsonObject.getString("ActivityGroupName"));
                        activityID.add(jsonObject.getString("ActivityGroupID"));
                        // This is repeated for each item, but the net effect is that
                        // filteredActivities equals the full list of groups received so far.
                        filteredActivities.clear();
                        filteredActivities.addAll(activities);
                    }
                    if (loadActivities.isEmpty()) {
                        loadActivities();
                    }
                    // A full page means more data may follow
                    if (jsonArray.length() == 10) {
                        // For example, with 25 groups, pages 1 and 2 each return 10 and request
                        // the next page, and page 3 returns 5 and hides the dialog.
                        pageNumber++;
                        getActivities();
                    } else {
                        customProgressDialogOne.hideCustomDialog();
                    }
                } catch (JSONException e) {
                    // A parse failure ends the paging chain, so the dialog is hidden and the user told.
                    customProgressDialogOne.hideCustomDialog();
                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors follow the same rule: the dialog is hidden and the user told.
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws on null values, so every value below comes with a non-null
                // default.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("BeneficiaryTypesID", sharedPreference.getString("BeneficiaryTypesID", ""));
                params.put("ActivityName", activityName);
                // LandRequired carries the stored LandStatus, defaulting to "NO", only when
                // BeneficiaryTypesID is "1"; other beneficiary types send an empty value.
                if (sharedPreference.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")) {
                    params.put("LandRequired", sharedPreference.getString("LandStatus", "NO"));
                } else {
                    params.put("LandRequired", "");
                }
                // The page size must match the 10 that onResponse compares against, or paging
                // stops early or loops once more.
                params.put("PageSize", "10");
                params.put("PageNumber", String.valueOf(pageNumber));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // The request times out after 120 seconds, and the -1 retry count means Volley does not
        // retry it.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1f));
        // This tag is what onDestroy matches when cancelling pending requests.
        strReq.setTag(ActivityGroupFragment.class);
        queue.add(strReq);
    }

    private void loadActivities() {
        // The Handler binds to the calling thread's looper, which is the main thread in every call
        // here, so the list is changed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window grows by up to fifteen items: with 15 shown and 20 filtered, indices
                // 15 to 19 are added and 20 to 29 are skipped.
                int start = loadActivities.size();
                int end = start + 15;
                for (int i = start; i < end; i++) {
                    if (i < filteredActivities.size()) {
                        loadActivities.add(filteredActivities.get(i));
                    }
                }
                filteredActivityAdapter.notifyDataSetChanged();
                // The progress bar is hidden even when no new items were added.
                itemProgressBar.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
