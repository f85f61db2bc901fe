/*
 * Shows a paged list of farmer registrations awaiting verification and lets the user filter it by
 * district, taluka, village, category, land status, handicap, gender, status and a registration
 * date range. Lookup requests fill the district and category spinners at start. A district choice
 * loads its talukas, and a taluka choice loads its villages. Spinner listeners keep the live
 * selections in one set of fields, and Search copies them into the Temp fields that list requests
 * actually send. Each list request posts those filters with a page number. Responses are appended
 * to one shared list, and a request counter makes replies to superseded searches be ignored.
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
import in.velvozo.dbt_pocra.adapter.FarmerVerificationAdapter;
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

/**
 * Fragment that owns the Volley queue, the filter state and the list of loaded applications. Its
 * only public entry points are the lifecycle callbacks.
 */
public class FarmerVerification extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private Spinner spDistrict, spTaluka, spVillage, spCategory, spLandStatus, spStatus, spHandicap, spGender;
    private TextView txtNoRecord, etFromDate, etToDate;
    private LinearLayout llSearchCriteria;
    private Button txtSearchCriteria;
    private RequestQueue queue;
    private SharedPreferences sharedPreferences;
    /**
     * Each label list and its ID list are parallel: the label at index n is shown in the spinner,
     * and the ID at the same index is what gets sent. Index 0 of every pair holds the localized
     * "select" placeholder, so the spinner position can be used directly as an index into the ID
     * list.
     */
    private ArrayList<String> districts, districtsID, village, villageID, taluka, talukaID, categories, categoriesID;
    /**
     * Live selections, updated by the spinner listeners as the user changes them. An empty string
     * means no filter, and that empty value is sent as is.
     */
    private String districtId, talukaId, villageId, categoryId, statusId, landStatus, gender, phStatus;
    /**
     * Applied filters, copied from the live fields only on Search and cleared on Reset. getParams
     * reads these, so changing a spinner alone does not alter pages that are still to be loaded
     * for the current search.
     */
    private String districtIdTemp, talukaIdTemp, villageIdTemp, categoryIdTemp, statusIdTemp, landStatusTemp, genderTemp, phStatusTemp;
    private EndlessRecyclerOnScrollListener scrollListener;
    private FarmerVerificationAdapter farmerVerificationAdapter;
    /**
     * Backing list shared with the adapter by reference. Rows are appended or cleared here and the
     * adapter is then notified, so the list is never replaced.
     */
    private ArrayList<Registration> applications = new ArrayList<>();
    /**
     * One-based page index sent as PageNumber. It goes back to 1 on each new search and drops by
     * one when a page after the first fails.
     */
    private int pageNumber = 1;
    /**
     * Generation counter, bumped on every Search and Reset. A list request remembers the value it
     * started with, and its callbacks do nothing once the counter has moved on.
     */
    private int listRequestId = 0;
    private String fromDate;
    private String toDate;
    private Calendar newCalendar;
    private ProgressBar itemProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.verfication_list_layout, container, false);
        // Get context
        context = view.getContext();

        // The adapter is built with an Activity, so the inflater's context is cast. This works
        // only while that context is an Activity instance.
        Activity activity = (Activity) view.getContext();
        //create a new volley request queue
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        // Holds the logged-in user's details. The UserId entry is read each time a list request
        // builds its parameters.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        //initialize label array lists to fill in spinners
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        taluka = new ArrayList<>();
        talukaID = new ArrayList<>();
        categories = new ArrayList<>();
        categoriesID = new ArrayList<>();
        ArrayList<String> spList = new ArrayList<>();
        ArrayList<String> status = new ArrayList<>();
        ArrayList<String> statusID = new ArrayList<>();

        //initialize string variables
        districtId = "";
        talukaId = "";
        villageId = "";
        categoryId = "";
        statusId = "";
        landStatus = "";
        gender = "";
        phStatus = "";
        districtIdTemp = "";
        talukaIdTemp = "";
        villageIdTemp = "";
        categoryIdTemp = "";
        statusIdTemp = "";
        landStatusTemp = "";
        genderTemp = "";
        phStatusTemp = "";
        fromDate = "";
        toDate = "";

        //find views by id
        spDistrict = view.findViewById(R.id.spDistrict);
        spTaluka = view.findViewById(R.id.spTaluka);
        spVillage = view.findViewById(R.id.spVillage);
        spCategory = view.findViewById(R.id.spCategory);
        spLandStatus = view.findViewById(R.id.spLandStatus);
        spStatus = view.findViewById(R.id.spStatus);
        spGender = view.findViewById(R.id.spGender);
        spHandicap = view.findViewById(R.id.spHandicap);
        txtNoRecord = view.findViewById(R.id.txtNoRecord);
        etFromDate = view.findViewById(R.id.etFromDate);
        etToDate = view.findViewById(R.id.etToDate);
        Button txtSearch = view.findViewById(R.id.txtSearch);
        txtSearchCriteria = view.findViewById(R.id.txtSearchCriteria);
        Button txtReset = view.findViewById(R.id.txtReset);
        llSearchCriteria = view.findViewById(R.id.llSearchCriteria);
        LinearLayout llFromDate = view.findViewById(R.id.llFromDate);
        LinearLayout llToDate = view.findViewById(R.id.llToDate);
        recyclerView = view.findViewById(R.id.recyclerView);
        itemProgressBar = view.findViewById(R.id.item_progress_bar);

        //Setup RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        farmerVerificationAdapter = new FarmerVerificationAdapter(activity, applications);
        recyclerView.setAdapter(farmerVerificationAdapter);
        // When the user scrolls near the end, the next page number is requested. resetState is
        // called on Search, Reset and failed pages so the listener can fire again for a page it
        // has already triggered.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber = pageNumber + 1;
                getApplicationList();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // initialize status adapter
        status.add(context.getResources().getString(R.string.select_string));
        status.add("Pending");
        status.add("Back To Beneficiary");
        status.add("Hold");
        status.add("Verified");
        status.add("Rejection");

        // Initialize adapter for status ID
        statusID.add(context.getResources().getString(R.string.select_string));
        statusID.add("1");
        statusID.add("4");
        statusID.add("6");
        statusID.add("7");
        statusID.add("2");

        // Only the labels go to the adapter; statusID is reached by position in the status
        // listener.
        spStatus.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, status));

        // initialize adapter for village
        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));

        //initialize adapter for talukas
        taluka.add(context.getResources().getString(R.string.select_string));
        talukaID.add(context.getResources().getString(R.string.select_string));
        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));

        // initialize adapter for districts
        districts.add(context.getResources().getString(R.string.select_string));
        districtsID.add(context.getResources().getString(R.string.select_string));
        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));

        // initialize adapter for categories
        categories.add(context.getResources().getString(R.string.select_string));
        categoriesID.add(context.getResources().getString(R.string.select_string));
        spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));

        // initialize adapter for listing yes/no type spinners
        spList.add(context.getResources().getString(R.string.select_string));
        spList.add(context.getResources().getString(R.string.alert_yes));
        spList.add(context.getResources().getString(R.string.alert_no));

        spLandStatus.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, spList));
        spHandicap.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, spList));

        ArrayList<String> spList1 = new ArrayList<>();
        spList1.add(context.getResources().getString(R.string.select_string));
        spList1.add(context.getResources().getString(R.string.male));
        spList1.add(context.getResources().getString(R.string.female));
        spList1.add(context.getResources().getString(R.string.other));
        spGender.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, spList1));

        // Set listener to fetch talukas on district selection
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {
                // The choice is detected by comparing the shown text with the placeholder,
                // ignoring case, rather than by checking for position 0. A real entry then looks
                // up its ID by position and loads that district's talukas.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    districtId = districtsID.get(position);
                    getTalukas();
                } else {
                    // Choosing the placeholder clears the district, taluka and village selections
                    // and puts the taluka spinner back to the placeholder alone.
                    districtId = "";
                    talukaId = "";
                    villageId = "";
                    taluka.clear();
                    talukaID.clear();
                    taluka.add(context.getResources().getString(R.string.select_string));
                    talukaID.add(context.getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to fetch villages on taluka selection
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    talukaId = talukaID.get(position);
                    // getVillages sends both districtId and talukaId, so it depends on the
                    // district listener having already set districtId.
                    getVillages();
                } else {
                    // Choosing the placeholder clears the taluka and village IDs and leaves the
                    // village spinner holding only the placeholder.
                    talukaId = "";
                    villageId = "";
                    villageID.clear();
                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));
                    villageID.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to update village id
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    villageId = villageID.get(position);

                } else {
                    villageId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to update category id
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (!spCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    categoryId = categoriesID.get(position);

                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to update land status type
        spLandStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The server expects fixed "YES"/"NO" tokens, so the localized label is matched
                // first and then replaced. Anything else, including the placeholder, sends an
                // empty filter.
                if (spLandStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.alert_yes))) {
                    landStatus = "YES";

                } else if (spLandStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.alert_no))) {
                    landStatus = "NO";
                } else {
                    landStatus = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to update handicap status flag
        spHandicap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (spHandicap.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.alert_yes))) {
                    phStatus = "YES";

                } else if (spHandicap.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.alert_no))) {
                    phStatus = "NO";
                } else {
                    phStatus = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listener to update gender type
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The displayed gender text depends on the language, but the value sent is always
                // one of the English words "Male", "Female" or "Other", or empty for the
                // placeholder.
                if (spGender.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.male))) {
                    gender = "Male";

                } else if (spGender.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.female))) {
                    gender = "Female";
                } else if (spGender.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.other))) {
                    gender = "Other";
                } else {
                    gender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //Set listener to update status
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // statusId is looked up by the same position in the parallel statusID list. For
                // example, choosing "Hold" at position 3 gives "6".
                if (!spStatus.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    statusId = statusID.get(position);

                } else {
                    statusId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // on show search criteria click
        txtSearchCriteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text decides whether the panel is opened or closed. Closing it
                // puts most spinners and both date fields back to empty, but it leaves the applied
                // Temp filters and the loaded list as they are.
                if (txtSearchCriteria.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.show_search_criteria))) {
                    llSearchCriteria.setVisibility(View.VISIBLE);
                    txtSearchCriteria.setText(R.string.hide_search_criteria);
                } else {
                    spDistrict.setSelection(0);
                    spCategory.setSelection(0);
                    spLandStatus.setSelection(0);
                    spGender.setSelection(0);
                    spHandicap.setSelection(0);
                    etFromDate.setText("");
                    etToDate.setText("");
                    llSearchCriteria.setVisibility(View.GONE);
                    txtSearchCriteria.setText(R.string.show_search_criteria);
                    spDistrict.setSelection(0);
                    spCategory.setSelection(0);
                    etFromDate.setText("");
                    etToDate.setText("");
                }
            }
        });

        //on reset button click
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the applied filters and dates means the fresh request below goes out
                // unfiltered from page 1, whatever the spinners show.
                districtIdTemp = "";
                talukaIdTemp = "";
                villageIdTemp = "";
                categoryIdTemp = "";
                landStatusTemp = "";
                genderTemp = "";
                phStatusTemp = "";
                statusIdTemp = "";
                fromDate = "";
                toDate = "";
                spDistrict.setSelection(0);
                spCategory.setSelection(0);
                spLandStatus.setSelection(0);
                spGender.setSelection(0);
                spHandicap.setSelection(0);
                etFromDate.setText("");
                etToDate.setText("");
                pageNumber = 1;
                // Bumping the counter before clearing the list makes any reply still in flight for
                // the old search get dropped instead of being appended to the new list.
                listRequestId++;
                applications.clear();
                farmerVerificationAdapter.notifyDataSetChanged();
                llSearchCriteria.setVisibility(View.GONE);
                txtSearchCriteria.setText(R.string.show_search_criteria);
                scrollListener.resetState();
                getApplicationList();
            }
        });

        //on search button click
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live selections are frozen here, so later pages of this search use the same
                // filters even if the spinners change in between.
                districtIdTemp = districtId;
                talukaIdTemp = talukaId;
                villageIdTemp = villageId;
                categoryIdTemp = categoryId;
                landStatusTemp = landStatus;
                genderTemp = gender;
                phStatusTemp = phStatus;
                statusIdTemp = statusId;
                // The dates are sent exactly as shown, in dd/MM/yyyy form, or empty when no date
                // was picked.
                fromDate = etFromDate.getText().toString();
                toDate = etToDate.getText().toString();
                pageNumber = 1;
                listRequestId++;
                // Order matters here: reset the page, bump the counter, empty the list, notify the
                // adapter, reset the scroll listener, and only then fetch page 1.
                applications.clear();
                farmerVerificationAdapter.notifyDataSetChanged();
                scrollListener.resetState();
                getApplicationList();
            }
        });

        //on from date click
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //calendar to display current date
                newCalendar = Calendar.getInstance();

                //create DatePickerDialog from Calendar instance and handle onDateSet listener callback
                final DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months start at 0, as Calendar months do, so monthOfYear is
                        // passed through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etFromDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // A from-date may not come after the chosen to-date, or after today when no
                // to-date is set. A to-date that cannot be parsed only logs the error and leaves
                // the picker without a maximum.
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

        //on to date click
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //calendar to display current date
                newCalendar = Calendar.getInstance();

                //create DatePickerDialog from Calendar instance and handle onDateSet listener callback
                final DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etToDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // A to-date may not come before the chosen from-date. The maximum below is set in
                // either case, so a to-date can never be later than today.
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

        //call method to get data
        getDistrict();
        getCategory();
        getApplicationList();

        // return the inflated view for current fragment
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //cancel all pending volley requests when fragment is destroyed
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(FarmerVerification.class);
            }
        });
        queue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the current list each time the fragment comes back to the
        // foreground.
        farmerVerificationAdapter.notifyDataSetChanged();
    }

    //method to fetch verification list
    private void getApplicationList() {

        final String url = "https://services.example/uat/APPData/ApplicationDetailSD.asmx/GetDataFarmerForVerification";
        itemProgressBar.setVisibility(View.VISIBLE);
        // Snapshot of the generation counter when this request was made, compared with the current
        // value in both callbacks.
        final int requestId = listRequestId;
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This reply belongs to an older search or to a reset, so its rows must
                        // not be mixed into the current list.
                        if (requestId != listRequestId) {
                            return;
                        }
                        try {
                            recyclerView.setVisibility(View.VISIBLE);
                            // The body must be a JSON array of row objects. A non-array body
                            // throws and goes to the catch below.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                // Runs once for each row received, so the "no record" text is
                                // hidden as soon as any row arrives. When the array is empty it
                                // stays as it was.
                                txtNoRecord.setVisibility(View.GONE);
                                JSONObject jsonObject = array.getJSONObject(i);
                                Registration application = new Registration();
                                application.setRegistrationId(jsonObject.getString("RegistrationID"));
                                application.setRegistrationNo(jsonObject.getString("RegistrationNo"));
                                application.setDate(jsonObject.getString("Date"));
                                application.setName(jsonObject.getString("Name"));
                                application.setCategory(jsonObject.getString("CATEGORY"));
                                application.setGender(jsonObject.getString("GENDER"));
                                application.setLandStatus(jsonObject.getString("LANDSTATUS"));
                                application.setTotalLand(jsonObject.getString("Totalland"));
                                application.setStatus(jsonObject.getString("Status"));
                                application.setFarmerType(jsonObject.getString("FarmerType"));
                                applications.add(application);
                                // Each row is inserted at the end one at a time, so the rows
                                // loaded earlier keep their positions while the user is scrolling.
                                farmerVerificationAdapter.notifyItemInserted(applications.size() - 1);
                            }
                            // The "no record" text is shown only when nothing has been loaded at
                            // all. An empty later page leaves the earlier rows on screen.
                            if (applications.size() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            itemProgressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            itemProgressBar.setVisibility(View.GONE);
                            farmerVerificationAdapter.notifyDataSetChanged();
                            if (applications.size() < 1) {
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestId != listRequestId) {
                    return;
                }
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
                // Uses the headers of the base request unchanged.
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the page number and Temp
                // fields are read at that point, not when the request object is created.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Falls back to an empty user ID when the preference has never been stored.
                params.put("UserId", sharedPreferences.getString("UserId", ""));
                params.put("DISTRICT", districtIdTemp);
                params.put("TALUKA", talukaIdTemp);
                params.put("VILLAGE", villageIdTemp);
                params.put("CATEGORY", categoryIdTemp);
                params.put("LANDSTATUS", landStatusTemp);
                params.put("GENDER", genderTemp);
                params.put("PHYSICALLYHANDICAP", phStatusTemp);
                params.put("FromRegistrationDate", fromDate);
                params.put("ToRegistrationDate", toDate);
                params.put("Status", statusIdTemp);
                // The page size stays fixed at 25 for every page of a search.
                params.put("PageSize", "25");
                params.put("PageNumber", String.valueOf(pageNumber));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        // The timeout is 120000 ms, that is two minutes. The same policy is used by all four
        // requests in this class.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag is what lets onDestroy find and cancel this request.
        strReq.setTag(FarmerVerification.class);
        queue.add(strReq);
    }

    //Fetch Districts
    private void getDistrict() {
        final String url = "https://services.example/uat/APPData/CommanAPI.asmx/GetDistrict";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //District list from response
                            districtId = "";
                            districts.clear();
                            districtsID.clear();
                            districts.add(context.getResources().getString(R.string.select_string));
                            districtsID.add(context.getResources().getString(R.string.select_string));
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                districts.add(jsonObject.getString("Value"));
                                districtsID.add(jsonObject.getString("KeyID"));
                            }
                            // Setting a new adapter is what makes the spinner show the rebuilt
                            // list; the old adapter still wraps the same list but was never told
                            // of the change.
                            spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is bound again to the lists as they were, which at start
                // is just the placeholder.
                spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // A fixed state ID, with an empty level type, is sent on every district request.
                params.put("State_ID", "27");
                params.put("LevelType_ID", "");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(FarmerVerification.class);
        queue.add(strReq);
    }

    // Fetch Talukas
    private void getTalukas() {
        final String url = "https://services.example/uat/APPData/CommanAPI.asmx/GetTaluka";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Taluka list from response
                            taluka.clear();
                            talukaID.clear();
                            // A new district makes any earlier taluka choice invalid, so the ID is
                            // cleared together with the lists.
                            talukaId = "";
                            taluka.add(context.getResources().getString(R.string.select_string));
                            talukaID.add(context.getResources().getString(R.string.select_string));
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                taluka.add(jsonObject.getString("Value"));
                                talukaID.add(jsonObject.getString("KeyID"));
                            }
                            spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Keeps the current taluka list bound when the request fails.
                spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The server names the district parameter City_ID.
                params.put("City_ID", districtId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(FarmerVerification.class);
        queue.add(strReq);
    }

    // Fetch Villages
    private void getVillages() {
        final String url = "https://services.example/uat/APPData/CommanAPI.asmx/GetVillage";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Village list from response
                            village.clear();
                            villageID.clear();
                            // The old village choice belongs to a different taluka, so it is
                            // cleared before the new list is shown.
                            villageId = "";
                            villageID.add(context.getResources().getString(R.string.select_string));
                            village.add(context.getResources().getString(R.string.select_string));
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                village.add(jsonObject.getString("Value"));
                                villageID.add(jsonObject.getString("KeyID"));

                            }
                            spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Both IDs are read when the body is built, so a district change before the
                // request is sent would go into this request.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(FarmerVerification.class);
        queue.add(strReq);
    }

    //Fetch Categories
    private void getCategory() {
        final String url = "https://services.example/uat/APPData/CommanAPI.asmx/GetCastCategory";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //categories list from response
                            categoryId = "";
                            categories.clear();
                            categoriesID.clear();
                            categories.add(context.getResources().getString(R.string.select_string));
                            categoriesID.add(context.getResources().getString(R.string.select_string));
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                categories.add(jsonObject.getString("Value"));
                                categoriesID.add(jsonObject.getString("KeyID"));
                            }
                            spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the category spinner keeps whatever the lists already held.
                spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(FarmerVerification.class);
        queue.add(strReq);

    }
}
