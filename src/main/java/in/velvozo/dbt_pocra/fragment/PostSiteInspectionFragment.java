/*
 * Shows post-inspection records for the signed-in user, loaded over Retrofit and filtered by two
 * dates, a beneficiary name and a record count. onCreateView binds the views, reads the user id
 * from shared preferences, starts the first load through getData, then wires the scroll listener,
 * spinner, search, reset and date pickers. Both loaders read the shared fields date1, date2, Name
 * and pageNumber, and differ only in the count they send: getData sends 25 per page, getData1 the
 * spinner value per page. searchApplied, set by search and cleared by reset, picks the loader used
 * on load-more. Each reply replaces the adapter with the whole returned list.
 */
package in.velvozo.dbt_pocra.fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.ApiClient2;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Post_Inspection_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.PostInspectionAdapter;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filter and paging state lives in fields so the click handlers, the scroll listener and the
 * asynchronous callbacks all see the same values.
 */
public class PostSiteInspectionFragment extends Fragment {
    RecyclerView recyclerView40;
    PostInspectionAdapter inspectionAdapter;
    LinearLayoutManager layoutManager;
    TextView text_application_date15, text_application_date16, txtSearch2, txtReset2, txtNoRecord30, txtNoRecord32, application_list;
    LinearLayout linearLayout_visible, llSearchView20;
    Spinner spinner_number_of_records;
    EditText editText_beneficairyName;
    private ProgressBar item_progress_bar20;
    /**
     * date1 and date2 start empty, so the first load sends no date filter; Name is read again from
     * the edit text on every load, and RecordName is parsed as a number by getData1.
     */
    String RecordName = "", RecordId = "", SecurityKey = "", date1 = "", date2 = "", UserId = "", Name = "";
    RelativeLayout relative_visible;
    private SharedPreferences preferences;
    private Context context;
    private Activity activity;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Multiplies the page size in both loaders; nothing shown lowers it again.
     */
    private int pageNumber = 1;
    private String PageSize = "";
    /**
     * Decides whether onLoadMore repeats the search request or the default one.
     */
    private boolean searchApplied = false;
    SharedPreferences sharedPreferences;
    String Desig_ID = "", ApprovalStageID = "";
    /**
     * Created once with the fragment, so each date dialog opens on that creation day rather than
     * on the last date picked.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());


    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_post_site_inspection, container, false);

        relative_visible = (RelativeLayout) view.findViewById(R.id.relative_visible1);
        application_list = (TextView) view.findViewById(R.id.application_list1);
        linearLayout_visible = (LinearLayout) view.findViewById(R.id.llSearchView21);
        llSearchView20 = (LinearLayout) view.findViewById(R.id.llSearchView21);
        text_application_date15 = (TextView) view.findViewById(R.id.text_application_date17);
        text_application_date16 = (TextView) view.findViewById(R.id.text_application_date18);
        editText_beneficairyName = (EditText) view.findViewById(R.id.editText_beneficairyName10);
        spinner_number_of_records = (Spinner) view.findViewById(R.id.spinner_number_of_records1);
        txtSearch2 = (TextView) view.findViewById(R.id.txtSearch21);
        txtReset2 = (TextView) view.findViewById(R.id.txtReset21);
        txtNoRecord30 = (TextView) view.findViewById(R.id.txtNoRecord33);
        txtNoRecord32 = (TextView) view.findViewById(R.id.txtNoRecord34);
        recyclerView40 = (RecyclerView) view.findViewById(R.id.recyclerView42);
        item_progress_bar20 = (ProgressBar) view.findViewById(R.id.item_progress_bar21);

        context = view.getContext();
        activity = (Activity) view.getContext();
        // UserId falls back to an empty string and Desig_ID to "0" when the keys are absent.
        preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        Desig_ID = String.valueOf(preferences.getInt("Desig_ID", 0));
        // Fixed stage value passed as the sixth argument in both requests.
        ApprovalStageID = "64";

        // The layout manager has to exist before the scroll listener is built, since that listener
        // is constructed with it.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView40.setLayoutManager(layoutManager);
        recyclerView40.setHasFixedSize(true);
        // First load runs with pageNumber 1, so it asks for 25 records.
        getData();

        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The counter is raised before each reload, which then asks for that many pages
                // of records at once. The only reset point is the field initialiser.
                pageNumber++;
                if (searchApplied) {
                    getData1();
                } else {
                    getData();
                }
            }
        };
        recyclerView40.addOnScrollListener(scrollListener);


        // Entries come from the NumberofRecords array resource, and their text later becomes
        // RecordName.
        ArrayAdapter<CharSequence> spinner_number_adapter = ArrayAdapter.createFromResource(view.getContext(), R.array.NumberofRecords, android.R.layout.simple_spinner_item);
        spinner_number_of_records.setAdapter(spinner_number_adapter);
        spinner_number_adapter.notifyDataSetChanged();

        spinner_number_of_records.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the chosen item's text and its position, then restyles the shown
                    // item; a NullPointerException anywhere in these steps is caught and printed,
                    // leaving any values already assigned in place.
                    RecordName = parent.getItemAtPosition(position).toString();
                    ((TextView) view).setTextSize(12);
                    ((TextView) view).setGravity(Gravity.CENTER);
                    RecordId = String.valueOf(position);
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

        txtSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageNumber is kept, so a search after two load-mores asks for three times the
                // chosen count.
                searchApplied = true;
                getData1();
            }
        });

        txtReset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_application_date15.setText("");
                text_application_date16.setText("");
                date1 = "";
                date2 = "";
                // If the position actually changes, the selection listener runs and RecordName
                // becomes the first item's text again.
                spinner_number_of_records.setSelection(0);
                editText_beneficairyName.setText("");
                // Reset reloads through getData, with 25 records a page loaded and the cleared
                // filters. It does not use the spinner value.
                searchApplied = false;
                getData();
            }
        });

        text_application_date15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This first date view opens getDate, whose listener stores its pick in date2, the
                // third request argument.
                getDate(v);
            }
        });

        text_application_date16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This second date view opens getDate1, whose listener stores its pick in date1,
                // the second request argument.
                getDate1(v);
            }
        });
        return view;
    }


// api call
    private void getData1() {
        // Shows the spinner, then builds the search request; if the selected item is 10 and
        // pageNumber is 3, the count sent is 30.
        item_progress_bar20.setVisibility(View.VISIBLE);
        Name = editText_beneficairyName.getText().toString();
        SecurityKey = "YOUR_SECURITY_KEY";
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // The spinner's selected count, RecordName, times the pages loaded goes in the same
        // argument position where getData sends 25 a page. Date filters and the name typed at
        // click time are sent unchanged. An empty string means no date was picked or it was reset.
        Call<ArrayList<Post_Inspection_Response>> newCall = apiInterface.getPostInspectionData(SecurityKey, date1, date2, Name, String.valueOf(Integer.parseInt(RecordName) * pageNumber), ApprovalStageID, UserId);
        // Retrofit on Android delivers these callbacks on the main thread, so the views are
        // changed directly inside them.
        newCall.enqueue(new Callback<ArrayList<Post_Inspection_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Post_Inspection_Response>> call, Response<ArrayList<Post_Inspection_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Post_Inspection_Response> response1 = response.body();
                        Log.e("ghcgchn", "hfgmgm" + response1);
                        // A null body makes size() throw, which the catch below turns into the
                        // error toast; an empty list hides the result block and shows the
                        // no-record text.
                        if (response1.size() < 1) {
                            linearLayout_visible.setVisibility(View.GONE);
                            txtNoRecord32.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.GONE);
                        } else {
                            linearLayout_visible.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.VISIBLE);
                            txtNoRecord32.setVisibility(View.GONE);
                            // A fresh adapter holding the whole returned list replaces the old
                            // one, so rows are never appended one page at a time.
                            inspectionAdapter = new PostInspectionAdapter(activity, response1);
                            recyclerView40.setAdapter(inspectionAdapter);
                            inspectionAdapter.notifyDataSetChanged();
                            item_progress_bar20.setVisibility(View.GONE);
                        }
                    } else {
                        item_progress_bar20.setVisibility(View.GONE);
                        Toast.makeText(context, "Unable to load records", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    // Covers the null-body case and any other null view or field touched above.
                    e.printStackTrace();
                    item_progress_bar20.setVisibility(View.GONE);
                    Toast.makeText(context, "Unable to load records", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Post_Inspection_Response>> call, Throwable t) {
                // A network or conversion failure only hides the spinner; no toast is shown and
                // the current list stays as it was.
                Log.d("Response", "onFailure: " + t);
                item_progress_bar20.setVisibility(View.GONE);
            }
        });
    }

    private void getData() {
        item_progress_bar20.setVisibility(View.VISIBLE);
        Name = editText_beneficairyName.getText().toString();
        SecurityKey = "YOUR_SECURITY_KEY";
        // With pageNumber 1 this is "25"; after two load-mores it is "75".
        PageSize = String.valueOf(25 * pageNumber);
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // PageSize is 25 for each page loaded, so every load-more call brings the next 25
        // records with the ones already shown.
        Call<ArrayList<Post_Inspection_Response>> newCall = apiInterface.getPostInspectionData(SecurityKey, date1, date2, Name, PageSize, ApprovalStageID, UserId);
        // Handles the reply exactly as getData1 does: empty list shows the no-record text, a
        // non-empty one replaces the adapter.
        newCall.enqueue(new Callback<ArrayList<Post_Inspection_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Post_Inspection_Response>> call, Response<ArrayList<Post_Inspection_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Post_Inspection_Response> response1 = response.body();
                        Log.e("ghcgchn", "hfgmgm" + response1);
                        // Same empty-list rule as the search path; a null body is caught by the
                        // handler below.
                        if (response1.size() < 1) {
                            linearLayout_visible.setVisibility(View.GONE);
                            txtNoRecord32.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.GONE);
                        } else {
                            linearLayout_visible.setVisibility(View.VISIBLE);
                            item_progress_bar20.setVisibility(View.VISIBLE);
                            txtNoRecord32.setVisibility(View.GONE);
                            inspectionAdapter = new PostInspectionAdapter(activity, response1);
                            recyclerView40.setAdapter(inspectionAdapter);
                            inspectionAdapter.notifyDataSetChanged();
                            item_progress_bar20.setVisibility(View.GONE);
                        }
                    } else {
                        item_progress_bar20.setVisibility(View.GONE);
                        Toast.makeText(context, "Unable to load records", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    item_progress_bar20.setVisibility(View.GONE);
                    Toast.makeText(context, "Unable to load records", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Post_Inspection_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                item_progress_bar20.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Used only by getDate1, opened from the second date view; the picked value fills date1 and is
     * shown in that same view.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        // when a date is chosen in the dialog, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String year1 = String.valueOf(selectedYear);
            // DatePicker months are zero-based, so month index 2 becomes 3.
            String month1 = String.valueOf(selectedMonth + 1);
            String day1 = String.valueOf(selectedDay);

            // Parts are joined without zero padding, so day 5 and month 3 give "5/3/" followed by
            // the year.
            date1 = day1.concat("/").concat(month1).concat("/").concat(year1);
            text_application_date16.setText(date1);

        }
    };

    /**
     * Used only by getDate, opened from the first date view; the picked value fills date2 and is
     * shown in that same view.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when a date is chosen in the dialog, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String year1 = String.valueOf(selectedYear);
            String month1 = String.valueOf(selectedMonth + 1);
            String day1 = String.valueOf(selectedDay);

            date2 = day1.concat("/").concat(month1).concat("/").concat(year1);
            text_application_date15.setText(date2);

        }
    };

    private void getDate1(View v) {


        // Opens on the year, month and day held in cal, with datePickerListener1 receiving the
        // pick.
        DatePickerDialog _date = new DatePickerDialog(v.getContext(), datePickerListener1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Pressing back or touching outside does not close the dialog; only its own buttons do.
        _date.setCancelable(false);
        _date.setTitle("Select the date");
        _date.show();
    }

    private void getDate(View v) {


        // Same dialog as getDate1, but datePickerListener receives the pick, so the result lands
        // in date2.
        DatePickerDialog _date = new DatePickerDialog(v.getContext(), datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        _date.setCancelable(false);
        _date.setTitle("Select the date");
        _date.show();
    }

}
