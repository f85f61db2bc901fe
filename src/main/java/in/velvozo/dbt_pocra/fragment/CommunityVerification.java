/*
 * Fetches a paged list of registration records from a POST endpoint, filtered by district, taluka,
 * village, gender, status and a registration date range, and shows them in a RecyclerView. The
 * district, taluka and village spinners cascade: picking a district requests its talukas, and
 * picking a taluka requests its villages. Spinner listeners keep live filter values, and Search
 * copies them into the *Temp fields that the list request sends. Search then restarts paging at
 * page 1. Scrolling to the end loads the next page after a five-second delay. Every request goes
 * through one Volley queue under a class tag, so onDestroy can cancel them together.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import in.velvozo.dbt_pocra.adapter.CommunityVerificationAdapter;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;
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

public class CommunityVerification extends Fragment {

    /**
     * Taken from the inflated root view; the network callbacks use it to rebuild spinner adapters.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Display names and ids are kept as parallel lists, so a spinner position indexes both. Index
     * 0 of each holds the "select" placeholder, which keeps the positions aligned.
     */
    private ArrayList<String> districts;
    private ArrayList<String> districtsID;
    private ArrayList<String> village;
    private ArrayList<String> villageID;
    private ArrayList<String> taluka;
    private ArrayList<String> talukaID;
    private Spinner spDistrict;
    private Spinner spTaluka;
    private Spinner spVillage;
    private Spinner spCommunityGender;
    private Spinner spStatus;
    /**
     * Triggers onLoadMore near the list end. It is reset whenever the list is cleared or a page
     * fails, so it can trigger again.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    private CommunityVerificationAdapter communityVerificationAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. It is appended to page by page and cleared only by
     * Search and Reset.
     */
    private ArrayList<Registration> applications;
    private TextView txtNoRecord;
    private RequestQueue queue;
    /**
     * Latest list request sent, kept so Search and Reset can cancel it before starting again from
     * page 1.
     */
    private Request<?> applicationListRequest;
    /**
     * Runs the delayed next-page loads on the main thread. Removing all its callbacks cancels a
     * load that is still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar itemProgressBar;
    /**
     * Page number sent as PageNo. It starts at 1, rises by one for each scroll load, and drops
     * back by one when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * Live selections, updated by the spinner listeners as the user changes them. They are not
     * sent until Search copies them.
     */
    private String districtId;
    private String talukaId;
    private String villageId;
    private String statusId;
    private String gender;
    /**
     * Snapshot of the filters at the last Search or Reset. getParams reads these, so changing a
     * spinner without pressing Search does not alter later pages of the current result.
     */
    private String districtIdTemp;
    private String talukaIdTemp;
    private String villageIdTemp;
    private String statusIdTemp;
    private String genderTemp;
    private TextView etFromDate;
    private TextView etToDate;
    private Calendar newCalendar;
    /**
     * Date range sent with the list request, as dd/MM/yyyy text or empty. Like the *Temp fields,
     * it is read from the date views only on Search.
     */
    private String fromDate;
    private String toDate;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.verfication_list_layout, container, false);
        context = rootView.getContext();
        // The cast assumes the fragment's inflated context is an Activity, which the adapter is
        // given.
        Activity activity = (Activity) rootView.getContext();
        // The queue is created once per fragment instance and kept across view recreation while
        // this instance lives.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // All filters start empty, so the first list request asks for records without any filter.
        districtId = "";
        talukaId = "";
        villageId = "";
        statusId = "";
        gender = "";
        districtIdTemp = "";
        talukaIdTemp = "";
        villageIdTemp = "";
        statusIdTemp = "";
        genderTemp = "";
        fromDate = "";
        toDate = "";
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        taluka = new ArrayList<>();
        talukaID = new ArrayList<>();
        ArrayList<String> status = new ArrayList<>();
        ArrayList<String> statusID = new ArrayList<>();
        ArrayList<String> spList = new ArrayList<>();
        applications = new ArrayList<>();
        spDistrict = rootView.findViewById(R.id.spDistrict);
        spTaluka = rootView.findViewById(R.id.spTaluka);
        spVillage = rootView.findViewById(R.id.spVillage);
        spCommunityGender = rootView.findViewById(R.id.spCommunityGender);
        spStatus = rootView.findViewById(R.id.spStatus);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        Button txtSearch = rootView.findViewById(R.id.txtSearch);
        etFromDate = rootView.findViewById(R.id.etFromDate);
        etToDate = rootView.findViewById(R.id.etToDate);
        Button txtReset = rootView.findViewById(R.id.txtReset);
        LinearLayout llFromDate = rootView.findViewById(R.id.llFromDate);
        LinearLayout llToDate = rootView.findViewById(R.id.llToDate);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        itemProgressBar = rootView.findViewById(R.id.item_progress_bar);
        LinearLayout llSearchCriteria = rootView.findViewById(R.id.llSearchCriteria);
        TextView txtSearchCriteria = rootView.findViewById(R.id.txtSearchCriteria);
        LinearLayout ll = rootView.findViewById(R.id.ll);
        View txtCommunityGender = rootView.findViewById(R.id.txtCommunityGender);
        View flCommunityGender = rootView.findViewById(R.id.flCommunityGender);
        // Shows the filter panel and the gender filter for this screen and hides the other
        // sections of the layout.
        llSearchCriteria.setVisibility(View.VISIBLE);
        txtSearchCriteria.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        txtCommunityGender.setVisibility(View.VISIBLE);
        flCommunityGender.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        communityVerificationAdapter = new CommunityVerificationAdapter(activity, applications);
        recyclerView.setAdapter(communityVerificationAdapter);
        // Paging works in three steps: onLoadMore waits five seconds, then increments pageNumber,
        // then requests that page. The new rows are appended by the response handler.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Fetch the next page after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The increment happens inside the delayed task, so cancelling the task
                        // leaves pageNumber unchanged.
                        pageNumber++;
                        getApplicationList();
                    }
                }, 5000);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Status labels and their ids are parallel lists. For example, "Verified" sits at position
        // 4, so selecting it sets statusId to statusID.get(4), which is "7".
        status.add(context.getResources().getString(R.string.select_string));
        status.add("Pending");
        status.add("Back To Beneficiary");
        status.add("Hold");
        status.add("Verified");
        status.add("Rejection");
        statusID.add(context.getResources().getString(R.string.select_string));
        statusID.add("1");
        statusID.add("4");
        statusID.add("6");
        statusID.add("7");
        statusID.add("2");
        spStatus.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, status));
        // Each cascading spinner starts with only the placeholder. Its real entries arrive later
        // from getDistrict, getTalukas and getVillages.
        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
        taluka.add(context.getResources().getString(R.string.select_string));
        talukaID.add(context.getResources().getString(R.string.select_string));
        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
        districts.add(context.getResources().getString(R.string.select_string));
        districtsID.add(context.getResources().getString(R.string.select_string));
        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
        // Gender choices are localized strings. The gender listener maps them back to fixed
        // English values before they are sent.
        spList.add(context.getResources().getString(R.string.select_string));
        spList.add(getResources().getString(R.string.male));
        spList.add(getResources().getString(R.string.female));
        spList.add(getResources().getString(R.string.other));
        spCommunityGender.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, spList));
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // A selection counts as a real choice only when its text differs from the
                // placeholder text. The position then indexes the parallel id list.
                if (!spDistrict.getSelectedItem().toString().
                        equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    districtId = districtsID.get(position);
                    // Loads the talukas for the chosen district. The response rebuilds the taluka
                    // spinner and clears talukaId.
                    getTalukas();
                } else {
                    // Choosing the placeholder clears the district filter. It also shrinks the
                    // taluka list back to the placeholder, so no taluka from the old district
                    // stays selectable.
                    districtId = "";
                    taluka.clear();
                    talukaID.clear();
                    taluka.add(context.getResources().getString(R.string.select_string));
                    talukaID.add(context.getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Same pattern one level down: a real taluka fetches its villages, and the
                // placeholder resets the village list.
                if (!spTaluka.getSelectedItem().toString().
                        equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    talukaId = talukaID.get(position);
                    getVillages();
                } else {
                    talukaId = "";
                    // Both village lists are cleared and refilled together, so names and ids stay
                    // index-aligned.
                    villageID.clear();
                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));
                    villageID.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spVillage.getSelectedItem().toString().
                        equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Village is the last level of the cascade, so a selection only records its
                    // id.
                    villageId = villageID.get(position);
                } else {
                    villageId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it leaves statusId empty and the request sends
                // no status filter.
                if (!spStatus.getSelectedItem().toString().
                        equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    statusId = statusID.get(position);
                } else {
                    statusId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spCommunityGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares against the localized labels and stores an English value: "Male",
                // "Female" or "Other". The placeholder or any other text gives an empty gender.
                if (spCommunityGender.getSelectedItem().toString().
                        equalsIgnoreCase(getResources().getString(R.string.male))) {
                    gender = "Male";
                } else if (spCommunityGender.getSelectedItem().toString().
                        equalsIgnoreCase(getResources().getString(R.string.female))) {
                    gender = "Female";
                } else if (spCommunityGender.getSelectedItem().toString().
                        equalsIgnoreCase(getResources().getString(R.string.other))) {
                    gender = "Other";
                } else {
                    gender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the snapshot used by requests directly. The live fields are cleared
                // through the spinner listeners when setSelection changes a selection.
                districtIdTemp = "";
                talukaIdTemp = "";
                villageIdTemp = "";
                genderTemp = "";
                statusIdTemp = "";
                fromDate = "";
                toDate = "";
                // Moving the district to the placeholder makes its listener reset the taluka list,
                // which in turn clears the village choices. Taluka and village therefore need no
                // setSelection here.
                spDistrict.setSelection(0);
                spCommunityGender.setSelection(0);
                spStatus.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");
                // Drops any pending next-page load and cancels the in-flight request. Otherwise an
                // old page could be appended to the list after it is cleared.
                handler.removeCallbacksAndMessages(null);
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                // Paging restarts from page 1 with an empty list. The scroll listener is reset so
                // that it can trigger again.
                pageNumber = 1;
                applications.clear();
                communityVerificationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the live selections into the snapshot fields. From now on every page of
                // this search sends the same filters, until the next Search or Reset.
                districtIdTemp = districtId;
                talukaIdTemp = talukaId;
                villageIdTemp = villageId;
                genderTemp = gender;
                statusIdTemp = statusId;
                // Dates are read as the text shown in the date views, which is either empty or
                // dd/MM/yyyy from a picker.
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                // Same restart sequence as Reset. The order matters: cancel pending work, clear
                // the list, notify the adapter, reset paging, then request page 1.
                handler.removeCallbacksAndMessages(null);
                if (applicationListRequest != null) {
                    applicationListRequest.cancel();
                }
                pageNumber = 1;
                applications.clear();
                communityVerificationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based, like Calendar months, so monthOfYear
                        // can be passed straight to Calendar.set.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The from-date cannot be later than a chosen to-date. With no to-date it cannot
                // be later than today. If the to-date text fails to parse, the stack trace is
                // printed and no maximum is set.
                if (!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        // Parsed with Locale.US in the same dd/MM/yyyy pattern the pickers write,
                        // so the text round-trips.
                        StartTime.getDatePicker().setMaxDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).
                                parse(etToDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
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
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The to-date cannot be earlier than a chosen from-date. A parse failure only
                // prints the stack trace and leaves the minimum unset.
                if (!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        StartTime.getDatePicker().setMinDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).
                                parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Whether or not a from-date exists, the to-date can never be later than today.
                StartTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                StartTime.show();
            }
        });
        // Loads the district list and the first unfiltered page at the same time.
        getDistrict();
        getApplicationList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the shared list when the fragment returns to the foreground.
        communityVerificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending next-page loads so that they do not run against a view that no longer
        // exists.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this class, including district, taluka, village and
        // list requests. Volley then skips their callbacks. Stopping the queue ends its dispatcher
        // threads.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(CommunityVerification.class);
            }
        });
        queue.stop();
    }

    private void getApplicationList() {
        // The progress bar stays visible until the success or error handler hides it.
        itemProgressBar.setVisibility(View.VISIBLE);
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetDataCommunityForVerification",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each page is appended to the end of applications. The adapter is
                            // told about each new row with notifyItemInserted, so existing rows
                            // are not redrawn.
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONArray responseObjArr = new JSONArray(response);
                            for (int i = 0; i < responseObjArr.length(); i++) {
                                txtNoRecord.setVisibility(View.GONE);
                                JSONObject jsonObject = responseObjArr.getJSONObject(i);
                                Registration registration = new Registration();
                                registration.setRegistrationId(jsonObject.getString("RegistrationID"));
                                // The GramPanchayatCode value is stored in the record's
                                // registration number field.
                                registration.setRegistrationNo(jsonObject.getString("GramPanchayatCode"));
                                registration.setDate(jsonObject.getString("RegistrationDate"));
                                registration.setName(jsonObject.getString("RegisterName"));
                                registration.setGender(jsonObject.getString("Gender"));
                                registration.setStatus(jsonObject.getString("ApprovalStatus"));
                                applications.add(registration);
                                communityVerificationAdapter.notifyItemInserted(applications.size() - 1);
                            }
                            // An empty page shows the no-record text only when nothing is listed
                            // at all. An empty later page leaves earlier results visible.
                            if (applications.size() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            itemProgressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            itemProgressBar.setVisibility(View.GONE);
                            communityVerificationAdapter.notifyDataSetChanged();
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

            // Volley calls this when it builds the request body, not when the request is created.
            // The values therefore come from the fields at send time, which is why the filters
            // come from the *Temp snapshot.
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // An empty UserId is sent if none is stored under the "user_details" preferences.
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("DISTRICT", districtIdTemp);
                params.put("TALUKA", talukaIdTemp);
                params.put("VILLAGE", villageIdTemp);
                params.put("GENDER", genderTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("Status", statusIdTemp);
                // Each page holds 25 records, and PageNo picks which block of 25 the server
                // returns.
                params.put("PageSize", "25");
                params.put("PageNo", String.valueOf(pageNumber));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // The request waits up to 120 seconds. With a negative retry count, DefaultRetryPolicy
        // gives no further attempt after a timeout.
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The class tag lets onDestroy cancel this request along with the others.
        strReq.setTag(CommunityVerification.class);
        // Saved only so Search and Reset can cancel it. A new call replaces the reference.
        applicationListRequest = strReq;
        queue.add(strReq);
    }

    private void getDistrict() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetDistrict",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Rebuilds both lists from scratch with the placeholder first, so
                            // index i of the names still matches index i of the ids.
                            districts.clear();
                            districtsID.clear();
                            // The old district id is cleared because the rebuilt list has new
                            // positions.
                            districtId = "";
                            districts.add(context.getResources().getString(R.string.select_string));
                            districtsID.add(context.getResources().getString(R.string.select_string));
                            JSONArray responseObjArr = new JSONArray(response);
                            for (int i = 0; i < responseObjArr.length(); i++) {
                                JSONObject districtObject = responseObjArr.getJSONObject(i);
                                districts.add(districtObject.getString("Value"));
                                districtsID.add(districtObject.getString("KeyID"));
                            }
                            // Setting a new adapter resets the spinner to position 0. Its listener
                            // then runs the placeholder branch, which clears the taluka list.
                            spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is given its current list again, which is just
                        // the placeholder if no districts have loaded yet.
                        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The state id is a fixed value sent with every district request.
                params.put("State_ID", "27");
                params.put("LevelType_ID", "");
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(CommunityVerification.class);
        Log.d("MMM", "getDistrict=" + strReq);
        queue.add(strReq);
    }

    private void getTalukas() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            taluka.clear();
                            talukaID.clear();
                            // The taluka list is rebuilt for the new district, so any earlier
                            // taluka id is cleared along with it.
                            talukaId = "";
                            talukaID.add(context.getResources().getString(R.string.select_string));
                            taluka.add(context.getResources().getString(R.string.select_string));
                            JSONArray responseObjArr = new JSONArray(response);
                            for (int i = 0; i < responseObjArr.length(); i++) {
                                JSONObject jsonObject = responseObjArr.getJSONObject(i);
                                taluka.add(jsonObject.getString("Value"));
                                talukaID.add(jsonObject.getString("KeyID"));
                            }
                            // A new adapter resets the taluka selection to the placeholder. That
                            // clears the village list through the taluka listener.
                            spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the taluka spinner keeps whatever list it currently holds.
                        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // Sends the district id that was selected when this request was built, under the
                // City_ID key.
                params.put("City_ID", districtId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(CommunityVerification.class);
        queue.add(strReq);
    }

    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetVillage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            village.clear();
                            villageID.clear();
                            // Clears the old village id, because a new taluka makes its position
                            // meaningless.
                            villageId = "";
                            villageID.add(context.getResources().getString(R.string.select_string));
                            village.add(context.getResources().getString(R.string.select_string));
                            JSONArray responseObjArr = new JSONArray(response);
                            for (int i = 0; i < responseObjArr.length(); i++) {
                                JSONObject jsonObject = responseObjArr.getJSONObject(i);
                                village.add(jsonObject.getString("Value"));
                                villageID.add(jsonObject.getString("KeyID"));
                            }
                            // A new adapter puts the village selection back on the placeholder.
                            // The listener then leaves villageId empty until the user picks a
                            // village.
                            spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the village spinner keeps its current list.
                        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new Hashtable<>();
                Log.d("MMM", "districtId==" + districtId);
                Log.d("MMM", "talukaId==" + talukaId);
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The village lookup needs both the district and the taluka id. Both are read from
                // the live fields when the request body is built.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(CommunityVerification.class);
        Log.d("MMM", "getVillage" + strReq);
        queue.add(strReq);
    }
}
