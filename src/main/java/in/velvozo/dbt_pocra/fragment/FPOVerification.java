/*
 * Shows a filterable, paged list of registrations awaiting verification, fetched as JSON through
 * Volley POST requests. District, taluka and village spinners form a cascade: picking a district
 * loads its talukas, and picking a taluka loads its villages. Each cascade keeps a placeholder at
 * index 0, and its name and ID lists stay in step. Spinner and date choices are only staged:
 * Search copies them into the Temp fields and date fields that getApplicationList sends, while
 * Reset empties them. Each Search or Reset bumps listGeneration, empties the list and restarts at
 * page 1, and the endless scroll listener asks for later pages. Every request is tagged with this
 * class so onDestroy can cancel them together.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import in.velvozo.dbt_pocra.adapter.FPOVerificationAdapter;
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

public class FPOVerification extends Fragment {

    private Context context;
    /**
     * Display names and IDs for each spinner are parallel lists. The entry shown at position i has
     * its key at the same index of the ID list, and index 0 in both holds the select_string
     * placeholder.
     */
    private ArrayList<String> districts;
    private ArrayList<String> districtsID;
    private ArrayList<String> village;
    private ArrayList<String> villageID;
    private ArrayList<String> taluka;
    private ArrayList<String> talukaID;
    private ArrayList<String> status;
    /**
     * Rows shown by the adapter. The same list object is handed to FPOVerificationAdapter, so it
     * is only cleared and appended to, never reassigned.
     */
    private ArrayList<Registration> applications;
    private Spinner spDistrict, spTaluka, spVillage, spStatus;
    private RecyclerView recyclerView;
    private TextView etFromDate, etToDate, txtNoRecord;
    private RequestQueue queue;
    /**
     * The plain IDs follow the spinners as the user changes them. The Temp copies, together with
     * fromDate and toDate, hold the filter last applied by Search or Reset, and these are what the
     * list request sends. An empty string stands for no choice.
     */
    private String talukaId, statusId, villageId, districtId, fromDate, toDate,
                talukaIdTemp, statusIdTemp, villageIdTemp, districtIdTemp;
    private ProgressBar itemProgressBar;
    private Calendar newCalendar;
    private EndlessRecyclerOnScrollListener scrollListener;
    private FPOVerificationAdapter fpoVerificationAdapter;
    /**
     * One-based page number sent as PageNo. onLoadMore raises it, Search and Reset set it back to
     * 1, and a failed later page lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Counter bumped by every Search and Reset. Each list request records the value when it is
     * created, and its listeners compare against it so that answers to an older filter are
     * dropped. Example: page 2 of the old filter is in flight when Search moves the counter from 4
     * to 5. Its response carries 4 and is ignored, so it cannot mix into the freshly cleared list.
     */
    private int listGeneration;
    private SharedPreferences sharedPreferences;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FPOVerification(){

    }

    /**
     * Builds the view and wires the spinners, date pickers and buttons. It then starts the
     * district load and the first page with an empty filter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.verfication_list_layout,
                container, false);

        context = rootView.getContext();
        // The cast assumes the view's context is an Activity, since the adapter is given one.
        Activity activity = (Activity) rootView.getContext();
        // The queue is created only once per fragment instance, so a repeated onCreateView reuses
        // it.
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }

        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        taluka = new ArrayList<>();
        talukaID = new ArrayList<>();
        status = new ArrayList<>();
        // Kept local because only the status listener reads it; its positions match those of
        // status.
        ArrayList<String> statusID = new ArrayList<>();
        applications = new ArrayList<>();

        // Empty strings are what the request bodies carry while nothing is chosen.
        districtId = talukaId = villageId = statusId = fromDate = toDate = "";
        districtIdTemp = talukaIdTemp = villageIdTemp = statusIdTemp = "";
        // The UserId sent with the list request is read from these preferences each time a request
        // body is built.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        spDistrict =  rootView.findViewById(R.id.spDistrict);
        spTaluka = rootView.findViewById(R.id.spTaluka);
        spVillage = rootView.findViewById(R.id.spVillage);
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
        llSearchCriteria.setVisibility(View.VISIBLE);
        TextView txtSearchCriteria = rootView.findViewById(R.id.txtSearchCriteria);
        txtSearchCriteria.setVisibility(View.GONE);
        LinearLayout ll = rootView.findViewById(R.id.ll);
        ll.setVisibility(View.GONE);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        fpoVerificationAdapter = new FPOVerificationAdapter(activity, applications);
        recyclerView.setAdapter(fpoVerificationAdapter);

        // onLoadMore moves to the next page before fetching. getParams reads pageNumber when the
        // body is built, so the request carries the new number.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber++;
                getApplicationList();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // Each cascade list starts with only the placeholder, so the spinners work before any
        // network answer arrives.
        village.add(getResources().getString(R.string.select_string));
        villageID.add(getResources().getString(R.string.select_string));
        ArrayAdapter villageAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item, R.id.customSpinnerItem, village);
        spVillage.setAdapter(villageAdapter);

        taluka.add(getResources().getString(R.string.select_string));
        talukaID.add(getResources().getString(R.string.select_string));
        ArrayAdapter talukaAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item, R.id.customSpinnerItem, taluka);
        spTaluka.setAdapter(talukaAdapter);

        districts.add(getResources().getString(R.string.select_string));
        districtsID.add(getResources().getString(R.string.select_string));

        ArrayAdapter districtAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item, R.id.customSpinnerItem, districts);
        spDistrict.setAdapter(districtAdapter);

        // Status labels and statusID are parallel. Spinner position 2 sends Status 6, position 5
        // sends 2, and position 0 clears the filter.
        status.add(getResources().getString(R.string.select_string));
        status.add("Pending");
        status.add("Hold (Pending on PoCRA)");
        status.add("Hold (Pending on Beneficiary)");
        status.add("Verified");
        status.add("Reject");

        statusID.add(getResources().getString(R.string.select_string));
        statusID.add("1");
        statusID.add("6");
        statusID.add("4");
        statusID.add("7");
        statusID.add("2");

        ArrayAdapter statusAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item, R.id.customSpinnerItem, status);
        spStatus.setAdapter(statusAdapter);

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       final int position, long id) {

                // A placeholder pick is detected by its text, compared ignoring case, rather than
                // by its position. A real district stores its ID and loads its talukas. The
                // placeholder clears the district and shrinks the taluka spinner back to just the
                // placeholder.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase
                        (getResources().getString(R.string.select_string))) {
                    districtId = districtsID.get(position);
                    getTalukas();

                } else {
                    districtId = "";
                    taluka.clear();
                    talukaID.clear();
                    taluka.add(getResources().getString(R.string.select_string));
                    talukaID.add(getResources().getString(R.string.select_string));
                    ArrayAdapter talukaAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, taluka);
                    spTaluka.setAdapter(talukaAdapter);
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       final int position, long id) {

                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase
                        (getResources().getString(R.string.select_string))) {
                    // getVillages sends both districtId and talukaId, so it relies on the district
                    // having been chosen first.
                    talukaId = talukaID.get(position);
                    getVillages();

                } else {
                    talukaId = "";
                    villageID.clear();
                    village.clear();
                    village.add(getResources().getString(R.string.select_string));
                    villageID.add(getResources().getString(R.string.select_string));
                    ArrayAdapter villageAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, village);
                    spVillage.setAdapter(villageAdapter);
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {

                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase
                        (getResources().getString(R.string.select_string))) {
                    // The position indexes villageID directly, because both lists share the
                    // placeholder at index 0.
                    villageId = villageID.get(position);

                } else {
                    villageId = "";
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {

                if (!spStatus.getSelectedItem().toString().equalsIgnoreCase
                        (getResources().getString(R.string.select_string))) {
                    // statusID is captured from onCreateView and shares its positions with status.
                    statusId = statusID.get(position);

                } else {
                    statusId = "";
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset applies the empty filter at once through the Temp fields. It does not wait
                // for the spinner listeners, which only update the live IDs.
                spDistrict.setSelection(0);

                districtIdTemp = talukaIdTemp = villageIdTemp = statusIdTemp = "";
                fromDate = toDate = "";
                etFromDate.setText("");
                etToDate.setText("");

                spDistrict.setSelection(0);
                spStatus.setSelection(0);
                // Same restart sequence as Search. It bumps the generation so late answers are
                // dropped, clears the rows, tells the adapter, clears the scroll listener's
                // loading state, then fetches page 1.
                pageNumber = 1;
                listGeneration++;

                applications.clear();
                fpoVerificationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();

            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only here do the live choices become the applied filter. A spinner change
                // without Search does not alter what later pages request, so all pages of one list
                // share one filter.
                districtIdTemp = districtId;
                talukaIdTemp = talukaId;
                villageIdTemp = villageId;
                statusIdTemp = statusId;
                // Dates are taken as the text shown, in dd/MM/yyyy form, and are empty when unset.
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();

                pageNumber = 1;
                listGeneration++;

                applications.clear();
                fpoVerificationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();

            }
        });

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh calendar is taken on every click, so the picker opens on today and today
                // can serve as the upper bound.
                newCalendar = Calendar.getInstance();

                DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // The From picker is capped at the chosen To date, or at today if none is set. To
                // text that fails to parse leaves the picker with no cap.
                if(!etToDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMaxDate(new SimpleDateFormat
                                ("dd/MM/yyyy", Locale.US).parse(etToDate.getText().toString()).getTime());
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
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                // The To picker may not go before the From date. From text that fails to parse
                // just skips that lower bound.
                if(!etFromDate.getText().toString().equalsIgnoreCase("")) {
                    try {
                        startTime.getDatePicker().setMinDate(new SimpleDateFormat
                                ("dd/MM/yyyy", Locale.US).parse(etFromDate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // To is always capped at today, whether or not a From date is set.
                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());

                startTime.show();

            }
        });

        getDistrict();
        getApplicationList();

        return rootView;
    }

    public void onResume() {
        super.onResume();

        // Redraws every row whenever the fragment resumes.
        fpoVerificationAdapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        super.onDestroy();

        // Cancels every queued or running request tagged with this class, so their listeners are
        // not delivered. It then stops the queue's dispatchers.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(FPOVerification.class);
            }
        });
        queue.stop();
    }

    /**
     * Fetches one page of applications for the applied filter and appends it to the list. The
     * generation captured here ties the answer to the filter that was in force when the page was
     * requested.
     */
    private void getApplicationList() {

        itemProgressBar.setVisibility(View.VISIBLE);
        final int generation = listGeneration;

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.portal.example/uat/APPData/ApplicationDetailSD.asmx/GetDataOthersForVerification",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer from before the latest Search or Reset is dropped without touching the
                // list or the progress bar.
                if (generation != listGeneration) {
                    return;
                }
                try {
                    recyclerView.setVisibility(View.VISIBLE);

                    // The body must be a JSON array of row objects. A non-array body, a missing
                    // key or any other exception jumps to the catch, and the rows parsed so far
                    // are kept.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        txtNoRecord.setVisibility(View.GONE);

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Registration application = new Registration();

                        application.setRegistrationId(jsonObject.getString("RegistrationID"));
                        application.setRegistrationNo(jsonObject.getString("RegistrationNo"));
                        application.setDate(jsonObject.getString("RegistrationDate"));
                        application.setName(jsonObject.getString("RegisterName"));
                        application.setRegisterUnder(jsonObject.getString("RegisterUnder"));
                        application.setRegisteredThrough(jsonObject.getString("RegisteredThrough"));
                        application.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                        application.setStatus(jsonObject.getString("ApprovalStatus"));

                        applications.add(application);

                        // Inserting by position notifies the adapter of just the new row.
                        fpoVerificationAdapter.notifyItemInserted(applications.size() - 1);

                    }

                    // Only a list that is still empty shows the no-record text. An empty later
                    // page leaves the earlier rows showing.
                    if(applications.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }

                    itemProgressBar.setVisibility(View.GONE);

                } catch (Exception e) {

                    // Hides the progress bar, refreshes the adapter for the rows already added,
                    // and shows the empty message if there are none.
                    itemProgressBar.setVisibility(View.GONE);

                    fpoVerificationAdapter.notifyDataSetChanged();

                    if(applications.size() < 1) {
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
                        if (generation == listGeneration && pageNumber > 1) {
                            // Example: page 3 fails, pageNumber drops back to 2 and the listener's
                            // state is reset, so the next onLoadMore asks for 3 again. A failure
                            // from an older generation, or one for page 1, leaves the counter
                            // alone.
                            pageNumber--;
                            scrollListener.resetState();
                        }

                        if(applications.size() < 1) {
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
                // Values are read when Volley builds the body, so pageNumber and the Temp fields
                // take effect as they stand at that moment. Hashtable rejects null values, which
                // is why the user ID defaults to an empty string.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("DISTRICT", districtIdTemp);
                params.put("TALUKA", talukaIdTemp);
                params.put("VILLAGE", villageIdTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("Status", statusIdTemp);
                // Fixed page size; pageNumber picks the page.
                params.put("PageSize", "25");
                params.put("PageNo", String.valueOf(pageNumber));
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };

        // Two-minute timeout. A retry count below zero leaves DefaultRetryPolicy no attempt to
        // spare, so a timeout goes straight to the error listener instead of being sent again.
        RetryPolicy policy = new DefaultRetryPolicy(120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag that onDestroy filters on when cancelling.
        strReq.setTag(FPOVerification.class);

        queue.add(strReq);

    }

    /**
     * Loads the district list for a fixed State_ID and rebuilds the district spinner with the
     * placeholder first.
     */
    private void getDistrict() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetDistrict",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The district choice is cleared because the rebuilt list may change what each
                    // position means.
                    districtId = "";
                    districts.clear();
                    districtsID.clear();

                    districts.add(context.getResources().getString(R.string.select_string));
                    districtsID.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        districts.add(jsonObject.getString("Value"));
                        districtsID.add(jsonObject.getString("KeyID"));

                    }

                    ArrayAdapter districtAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, districts);
                    spDistrict.setAdapter(districtAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is rebuilt from whatever the list already holds,
                        // at first just the placeholder.
                        ArrayAdapter districtAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                                R.id.customSpinnerItem, districts);
                        spDistrict.setAdapter(districtAdapter);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("State_ID", "27");
                params.put("LevelType_ID", "");
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };

        // Same single-attempt, two-minute policy as the list request.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Set the tag on the request
        strReq.setTag(FPOVerification.class);

        queue.add(strReq);

    }

    /**
     * Loads talukas for the district in districtId and replaces the taluka spinner. The new
     * adapter starts on the placeholder, so talukaId is cleared to match it.
     */
    private void getTalukas() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    taluka.clear();
                    talukaID.clear();

                    talukaID.add(context.getResources().getString(R.string.select_string));
                    talukaId = "";
                    taluka.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        taluka.add(jsonObject.getString("Value"));
                        talukaID.add(jsonObject.getString("KeyID"));

                    }

                    ArrayAdapter talukaAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, taluka);
                    spTaluka.setAdapter(talukaAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is rebuilt from the list it already had.
                        ArrayAdapter talukaAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                                R.id.customSpinnerItem, taluka);
                        spTaluka.setAdapter(talukaAdapter);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The district ID is sent under the City_ID key.
                params.put("City_ID", districtId);
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };

        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Set the tag on the request
        strReq.setTag(FPOVerification.class);

        queue.add(strReq);

    }

    /**
     * Loads villages for the chosen district and taluka and replaces the village spinner.
     * villageId is cleared to match the placeholder that the new adapter starts on.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetVillage",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    village.clear();
                    villageID.clear();

                    villageId = "";

                    villageID.add(context.getResources().getString(R.string.select_string));
                    village.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        village.add(jsonObject.getString("Value"));
                        villageID.add(jsonObject.getString("KeyID"));

                    }

                    ArrayAdapter villageAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, village);
                    spVillage.setAdapter(villageAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is rebuilt from the list it already had.
                        ArrayAdapter villageAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                                R.id.customSpinnerItem, village);
                        spVillage.setAdapter(villageAdapter);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The district goes under City_ID here too, alongside the taluka ID.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };

        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Set the tag on the request
        strReq.setTag(FPOVerification.class);

        queue.add(strReq);

    }

}
