/*
 * Shows a paged list of inspection records fetched from a remote API for the signed-in user, with
 * optional date, name and count filters. onCreateView reads the user id and designation from
 * stored preferences, picks an approval stage from the designation and, for four designations,
 * starts the first load; every other designation only sees the no-record message. getData and
 * getData1 build the same Retrofit call and differ only in the count they request: getData uses
 * the spinner value after a search, and getData1 uses 25 rows per page. Both replace the whole
 * list on each reply and share showLoadFailure for errors. The filter fields, searchApplied and
 * pageNumber are shared state that the scroll listener and the search and reset handlers read and
 * change.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.ApiClient2;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Inspection_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.InspectionAdapter;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the filter values as strings that go straight into the request; date1, date2 and Name
 * start empty and are sent as they are when no filter is set.
 */
public class PreSiteInspectionFragment extends Fragment {

    RecyclerView recyclerView40;
    private ProgressBar item_progress_bar20;
    LinearLayoutManager layoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    Spinner spinner_number_of_records;
    TextView text_application_date15,text_application_date16;
    String RecordName = "";
    String RecordId = "";
    String SecurityKey = "";
    String date1 = "";
    String date2 = "";
    String UserId = "";
    String Name = "";
    /**
     * Starts at 1 and only grows, by one per onLoadMore; both loaders multiply by it, so each
     * request asks for every page loaded so far.
     */
    private int pageNumber = 1;
    /**
     * Chooses which loader onLoadMore calls: true after Search, false again after Reset.
     */
    private boolean searchApplied = false;
    TextView txtNoRecord30, txtNoRecord32;
    LinearLayout llSearchView20;
    SharedPreferences sharedPreferences;
    EditText editText_beneficairyName;
    LinearLayout linearLayout_visible;
    TextView txtSearch2, txtReset2;
    private SharedPreferences preferences;
    private Context context;
    InspectionAdapter inspectionAdapter;
    RelativeLayout relative_visible;
    private Activity activity;
    TextView application_list;
    private String PageSize = "";
    String Desig_ID = "";
    String ApprovalStageID = "";

    /**
     * Read once when the fragment object is built, so both date pickers open on that day every
     * time, not on the last picked date.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault()); // Get Current Date

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_inspection, container, false);

        relative_visible = view.findViewById(R.id.relative_visible);

        application_list = view.findViewById(R.id.application_list);
        // linearLayout_visible and llSearchView20 are bound to the same view, so hiding one hides
        // the other.
        linearLayout_visible = view.findViewById(R.id.llSearchView20);
        llSearchView20 = view.findViewById(R.id.llSearchView20);
        text_application_date15 = view.findViewById(R.id.text_application_date15);
        text_application_date16 = view.findViewById(R.id.text_application_date16);
        editText_beneficairyName = view.findViewById(R.id.editText_beneficairyName);
        spinner_number_of_records = view.findViewById(R.id.spinner_number_of_records);
        txtSearch2 = view.findViewById(R.id.txtSearch20);
        txtReset2 = view.findViewById(R.id.txtReset20);
        txtNoRecord30 = view.findViewById(R.id.txtNoRecord30);
        txtNoRecord32 = view.findViewById(R.id.txtNoRecord32);
        recyclerView40 = view.findViewById(R.id.recyclerView40);
        item_progress_bar20 = view.findViewById(R.id.item_progress_bar20);

        context = view.getContext();
        // The inflated view's context is cast to Activity and handed to each InspectionAdapter
        // built later.
        activity = (Activity) view.getContext();
        preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        // The designation is stored as an int and compared as text; a missing key yields 0, which
        // falls into the final branch.
        Desig_ID = String.valueOf(preferences.getInt("Desig_ID", 0));
        Log.d("MAYUUU", "" + Desig_ID);
        // Designation 10 maps to stage 54, and designations 9, 1 and 8 map to stage 55; each of
        // these loads the first page at once with empty filters.
        if (Desig_ID.equals("10")) {
            ApprovalStageID = "54";
            getData1();
        } else if (Desig_ID.equals("9")) {
            ApprovalStageID = "55";
            getData1();
        } else if (Desig_ID.equals("1")) {
            ApprovalStageID = "55";
            getData1();

        } else if (Desig_ID.equals("8")) {
            ApprovalStageID = "55";
            getData1();

        } else {

            // Any other designation sends no request: the search panel, title and list area are
            // hidden, only the no-record text shows, and ApprovalStageID stays empty.
            linearLayout_visible.setVisibility(View.GONE);
            application_list.setVisibility(View.GONE);
            relative_visible.setVisibility(View.GONE);
            txtNoRecord32.setVisibility(View.VISIBLE);

        }

        // The same layout manager goes to the RecyclerView and to the scroll listener below.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView40.setLayoutManager(layoutManager);
        recyclerView40.setHasFixedSize(true);
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Each scroll to the end raises the page number and reloads that many pages with
                // the current filters, and after a search with its chosen count a page.
                pageNumber++;
                // For example, with 25 rows shown and no search, the next call makes pageNumber 2
                // and getData1 asks for 50 rows, which replace the list.
                if (searchApplied) {
                    getData();
                } else {
                    getData1();
                }
            }
        };
        recyclerView40.addOnScrollListener(scrollListener);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(view.getContext(),
                R.array.NumberofRecords, android.R.layout.simple_spinner_item);
        spinner_number_of_records.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
        spinner_number_of_records.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, and the casts then throw; the catch only logs it.
                try {
                    // RecordName keeps the item's text, which getData later parses as an integer,
                    // so the NumberofRecords entries are read as counts.
                    RecordName = parent.getItemAtPosition(position).toString();
                    ((TextView) view).setTextSize(12);
                    ((TextView) view).setGravity(Gravity.CENTER);
                    // RecordId is the zero-based position as text; in this code it is only logged.
                    RecordId = String.valueOf(position);;
                    Log.d("ClientStatisticsId", String.valueOf(RecordId));
                    ((TextView) view).setText(RecordName.trim());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("Response", "onFailure: " + parent);
            }
        });

        // Search runs getData with the current filter values and leaves pageNumber as it is, so
        // with 10 chosen after two scroll loads (pageNumber 3) it asks for 30 rows.
        txtSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A search uses the approval stage the designation chose in onCreateView.
                searchApplied = true;
                getData();
            }
        });
        txtReset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the shown text and the date strings are cleared, since getData1 also sends
                // date1, date2 and the name.
                text_application_date15.setText("");
                text_application_date16.setText("");
                date1 = "";
                date2 = "";
                // Selecting position 0 fires onItemSelected when the selection changes, so
                // RecordName returns to the first entry.
                spinner_number_of_records.setSelection(0);
                editText_beneficairyName.setText("");

                // Reloads with the approval stage set in onCreateView.
                searchApplied = false;
                getData1();

            }
        });


        text_application_date15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first date field opens getDate, whose listener writes date2; the second
                // opens getDate1, which writes date1.
                getDate(v);
            }
        });

        text_application_date16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate1(v);
            }
        });
        return view;
    }
    /**
     * Opens a date picker for the second date field; because it is not cancelable, back presses
     * and outside touches don't close it.
     */
    private void getDate1(View v) {

        final DatePickerDialog datePicker = new DatePickerDialog(v.getContext(), datePickerListener1,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setCancelable(false);
        datePicker.setTitle("Select the date");
        datePicker.show();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String year1 = String.valueOf(selectedYear);
            String month1 = String.valueOf(selectedMonth + 1);
            String day1 = String.valueOf(selectedDay);
            // Builds day/month/year without zero padding; the picker's month is zero-based, so day
            // 5 with month index 2 gives 5/3/ followed by the year.
            date1 = day1.concat("/").concat(month1).concat("/").concat(year1);
            text_application_date16.setText(date1);

        }
    };
    private void getDate(View v) {

        final DatePickerDialog datePicker = new DatePickerDialog(v.getContext(), datePickerListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setCancelable(false);
        datePicker.setTitle("Select the date");
        datePicker.show();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String year1 = String.valueOf(selectedYear);
            String month1 = String.valueOf(selectedMonth + 1);
            String day1 = String.valueOf(selectedDay);
            // Same format as date1, but stored in date2 and shown in the first date field.
            date2 = day1.concat("/").concat(month1).concat("/").concat(year1);
            text_application_date15.setText(date2);

        }
    };
    private void getData() {
        // The progress bar stays visible until a reply handler hides it.
        item_progress_bar20.setVisibility(View.VISIBLE);
        Name = editText_beneficairyName.getText().toString();
        SecurityKey = "YOUR_SECURITY_KEY";
        PageSize = "25";
        // With 10 chosen in the spinner and pageNumber 2, the count sent is 20; the other
        // arguments are the filters, the approval stage and the user id.
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // The fifth argument here is the selected spinner count times the pages loaded, where
        // getData1 passes PageSize.
        Call<ArrayList<Inspection_Response>> newCall = apiInterface.getInspectionData(SecurityKey, date1, date2, Name, String.valueOf(Integer.parseInt(RecordName) * pageNumber),ApprovalStageID,UserId );
        // On Android, Retrofit runs the request in the background and delivers these callbacks on
        // the main thread, so the views can be changed here.
        newCall.enqueue(new Callback<ArrayList<Inspection_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Response>> call, retrofit2.Response<ArrayList<Inspection_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body makes size() throw; the catch below absorbs it and reports
                        // the failure.
                        ArrayList<Inspection_Response> responseKYC = response.body();
                        // An empty list hides the search panel and shows the no-record text; the
                        // adapter already attached is left as it is.
                        if (responseKYC.size() < 1) {
                            linearLayout_visible.setVisibility(View.GONE);
                            txtNoRecord32.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.GONE);

                        } else {
                            linearLayout_visible.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.VISIBLE);
                            txtNoRecord32.setVisibility(View.GONE);
                            // A fresh adapter holds the whole reply, so each load replaces the
                            // rows rather than adding to them.
                            inspectionAdapter = new InspectionAdapter(activity, responseKYC);
                            recyclerView40.setAdapter(inspectionAdapter);
                            inspectionAdapter.notifyDataSetChanged();
                            item_progress_bar20.setVisibility(View.GONE);

                        }
                    } else {
                        // An unsuccessful HTTP status takes the same failure path as a network
                        // error.
                        showLoadFailure();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showLoadFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Response>> call, Throwable t) {
                // A failure is logged, the progress bar hidden and the old rows cleared.
                Log.d("Response", "onFailure: " + t);
                showLoadFailure();
            }
        });
    }
    /**
     * Shared by both loaders for non-success replies, null bodies and failed calls; removing the
     * adapter empties the list.
     */
    private void showLoadFailure() {
        item_progress_bar20.setVisibility(View.GONE);
        recyclerView40.setAdapter(null);
        Toast.makeText(context, "Unable to load records", Toast.LENGTH_SHORT).show();
    }

    private void getData1() {
        item_progress_bar20.setVisibility(View.VISIBLE);
        Name = editText_beneficairyName.getText().toString();
        SecurityKey = "YOUR_SECURITY_KEY";
        // With pageNumber 3, this yields 75.
        PageSize = String.valueOf(25 * pageNumber);
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // PageSize is 25 for each page loaded.
        Call<ArrayList<Inspection_Response>> newCall = apiInterface.getInspectionData(SecurityKey, date1, date2, Name, PageSize,ApprovalStageID,UserId );
        // Logs the built request URL before the call is sent.
        Log.d("MAYUUU", "onResponse: " + "ConfigurationListener::" + newCall.request().url());
        newCall.enqueue(new Callback<ArrayList<Inspection_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Response>> call, retrofit2.Response<ArrayList<Inspection_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body makes size() throw; the catch below absorbs it and reports
                        // the failure.
                        ArrayList<Inspection_Response> responseKYC = response.body();
                        // Same reply handling as getData: an empty list shows the no-record text,
                        // otherwise a new adapter replaces the rows.
                        if (responseKYC.size() < 1) {
                            linearLayout_visible.setVisibility(View.GONE);
                            txtNoRecord32.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.GONE);

                        } else {
                            linearLayout_visible.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.VISIBLE);
                            txtNoRecord32.setVisibility(View.GONE);
                            inspectionAdapter = new InspectionAdapter(activity, responseKYC);
                            recyclerView40.setAdapter(inspectionAdapter);
                            inspectionAdapter.notifyDataSetChanged();
                            item_progress_bar20.setVisibility(View.GONE);

                        }
                    } else {
                        showLoadFailure();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showLoadFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Response>> call, Throwable t) {
                // A failure is logged, the progress bar hidden and the old rows cleared.
                Log.d("Response", "onFailure: " + t);
                showLoadFailure();
            }
        });
    }
}
