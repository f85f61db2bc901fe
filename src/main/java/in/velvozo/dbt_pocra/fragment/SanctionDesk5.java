/*
 * A fragment that fetches rows from the server through Retrofit, 25 per request, and shows them in
 * a main RecyclerView, adding the next page when the user scrolls near its end. Two spinners are
 * filled from separate server lists of statuses and activities. Their chosen ids and the typed
 * community name feed a separate search call, whose results replace the main list in a second
 * RecyclerView. Reset clears those inputs and reloads the main list from page one. Every call is
 * asynchronous, so each callback updates the views and shared fields such as loadedRows,
 * pageNumber, Status_Id and Id whenever its reply arrives. A menu switches the display language
 * through Config.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.ApiClient;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Activity_Response;
import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Request;
import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Response;
import in.velvozo.dbt_pocra.Models.Search_Request;
import in.velvozo.dbt_pocra.Models.Search_Response;
import in.velvozo.dbt_pocra.Models.Status_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.Sanction5Adapter;
import in.velvozo.dbt_pocra.adapter.Search_Adapter;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SanctionDesk5 extends Fragment {
    private TextView txtNoRecord,txtReset1;
    TextView txtSearch1;
    private ProgressBar itemProgressBar;
    private Toolbar toolbar;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;

    private ArrayList<Applications> applications = new ArrayList<>();
    /**
     * Every row of the main list loaded so far, across all pages. getData clears it when a page 1
     * reply arrives and appends every later page, then builds the adapter from a copy of it.
     */
    private ArrayList<Commencement_Of_Work_Response> loadedRows = new ArrayList<>();
    /**
     * layoutManager drives the main list and is the one the scroll listener and getData's scroll
     * restore work with; layoutManager1 drives only the search list.
     */
    LinearLayoutManager layoutManager ;
    LinearLayoutManager layoutManager1;
    RecyclerView recyclerView ,recyclerView3;
    private Sanction5Adapter applicationAdapter ;
    private Search_Adapter search_adapter;
    private Activity activity;
    private Context context;
    private Calendar newCalendar;

    private Spinner spApplicationStatus1,spGpCode3;
    /**
     * One-based page of the main list. The scroll listener raises it, Reset sets it back to 1, and
     * getData lowers it again when a later page fails, so the same page is requested once more.
     */
    private int pageNumber = 1;
    private String activityId = "";
    private String componentId = "";
    private  String subComponentId="";
    private String  approvalStatusId="";
    private String categoryId = "";
    private String beneficiaryTypeId = "";
    private String gpCodeId = "";
    private String SecurityKey = "";
    private String PageSize="";
    private String RegistrationID="";
    private SharedPreferences preferences;
    private String activityUrl;
    private FragmentTransaction ft;
    private String activityIdTemp = "";
    private String componentIdTemp = "";
    private String subComponentIdTemp = "";
    private String approvalStatusIdTemp="";
    private String categoryIdTemp = "";
    private String beneficiaryTypeIdTemp = "";
    private String fromDate="";
    private String toDate="";
    private String gpCodeIdTemp="";
    private String name="";
    private String lang="";
    Typeface tf;
    SharedPreferences sharedPreferences;
    /**
     * Both lists hold "Select" at index 0, followed by the server names in reply order, so spinner
     * position 0 means no filter.
     */
    ArrayList<String> statusNames;ArrayList<String> activityNames;
    /**
     * Status_Id and Id hold the ids picked in the status and activity spinners, or "" for none; in
     * this class only getSearch reads them, together with CommunityName.
     */
    String UserId ="";String Status_Id = "";String Status_Name = "";String Name = "";String Id = "";String CommunityName = "";
    String pickedDate = "";
    EditText text_application_date,textView_community1;

    public SanctionDesk5() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_sanction_desk5, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) view.findViewById(R.id.recyclerView3);
        itemProgressBar = (ProgressBar)view.findViewById(R.id.item_progress_bar1);
        txtNoRecord = (TextView)view.findViewById(R.id.txtNoRecord10);
        spApplicationStatus1 = (Spinner)view.findViewById(R.id.spApplicationStatus1);
        textView_community1 = view.findViewById(R.id.textView_community1);
        txtSearch1 = (TextView)view.findViewById(R.id.txtSearch1);
        txtReset1 = (TextView)view.findViewById(R.id.txtReset1);
        spGpCode3 = view.findViewById(R.id.spGpCode3);
        // The context and activity are kept so the Retrofit callbacks can read resources, build
        // adapters and show Toasts.
        context=view.getContext();
        activity = (Activity) view.getContext();

        // Each RecyclerView needs its own layout manager; a manager cannot be shared between two
        // lists.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        layoutManager1 = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView3.setLayoutManager(layoutManager1);
        recyclerView3.setHasFixedSize(true);


        // The placeholder is added before any reply arrives, so the server names appended later
        // start at position 1.
        statusNames= new ArrayList<>();
        statusNames.add(0,"Select");
        activityNames = new ArrayList<>();
        activityNames.add(0,"Select");
        // A scroll near the end of the main list raises pageNumber and reloads it through getData().
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // getData() adds the rows of each later page to the rows already loaded.
                pageNumber+=1;
                getData();
            }
        };
        // Only the main list pages; the search list shows its whole result at once and has no
        // scroll listener.
        recyclerView.addOnScrollListener(scrollListener);

        // The three requests run in parallel and their replies may arrive in any order; each
        // spinner stays empty until its own list comes back.
        getStatus();
        getData();
        getActivity1();
        // Search reads the community text and sends it with whatever ids the spinners last
        // produced.
        txtSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityName = textView_community1.getText().toString();
                getSearch();
            }
        });
        txtReset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is "Select", which the spinner listeners map to an empty id, so
                // resetting the selection also clears the search filters.
                spApplicationStatus1.setSelection(0);
                spGpCode3.setSelection(0);
                textView_community1.setText("");
                if (text_application_date != null) {
                    text_application_date.setText("");
                }
                // Switch back from the search results to the main list before it reloads from
                // the first page.
                recyclerView3.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // With pageNumber back at 1, the reply to the getData call below clears loadedRows
                // instead of appending to it.
                pageNumber = 1;
                scrollListener.resetState();
                getData();
            }
        });
        return view;
    }
    /**
     * Refreshes both lists when the fragment returns. Either adapter may still be null if its data
     * has not arrived yet. A null applicationAdapter throws before search_adapter is touched, and
     * the catch below absorbs it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            applicationAdapter.notifyDataSetChanged();
            search_adapter.notifyDataSetChanged();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Sends one search with the current spinner ids, pickedDate, the user id from the
     * "user_details" preferences and the community text. Non-empty results are shown in
     * recyclerView3 in place of the main list.
     */
    private void getSearch() {
        itemProgressBar.setVisibility(View.VISIBLE);
        preferences =getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId =preferences.getString("UserId", "");
        CommunityName = textView_community1.getText().toString();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // Status_Id comes from the status spinner and Id from the activity spinner; an empty
        // string means that filter was left at "Select".
        Search_Request sr = new Search_Request(approvalStatusId,pickedDate,Status_Id,Id,UserId,CommunityName);
        Call<ArrayList<Search_Response>> newCall = apiInterface.getSearchData(sr);
        newCall.enqueue(new Callback<ArrayList<Search_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Search_Response>> call, Response<ArrayList<Search_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Search_Response> temp = response.body();
                        // An empty result hides both lists and shows the no-record text. A null
                        // body makes size() throw, which the catch below absorbs.
                        if (temp.size() < 1) {
                            recyclerView3.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            txtNoRecord.setVisibility(View.VISIBLE);
                            itemProgressBar.setVisibility(View.GONE);
                        } else {
                            Log.e("Search_Response","" + temp.get(0).getApplicantName());
                            // The main list is only hidden, not cleared, so Reset can show it
                            // again after reloading page 1.
                            recyclerView.setVisibility(View.GONE);
                            txtNoRecord.setVisibility(View.GONE);
                            recyclerView3.setVisibility(View.VISIBLE);
                            // A fresh adapter is built for each search, so earlier results are
                            // replaced rather than appended.
                            search_adapter = new Search_Adapter(activity,temp);
                            recyclerView3.setAdapter(search_adapter);
                            search_adapter.notifyDataSetChanged();
                            itemProgressBar.setVisibility(View.GONE);
                        }
                    }
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ArrayList<Search_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                itemProgressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each language item is handled here and reports the event as consumed; any other item
        // goes to the default handling.
        if (id == R.id.lng_Marathi) {
            Config.setLanguageMarathi(activity);
            return true;
        }
        if (id == R.id.lng_English) {
            Config.setLanguageEnglish(activity);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * This loads one page of the main list for the current user and shows it after the rows
     * already loaded.
     */
    private void getData(){
        itemProgressBar.setVisibility(View.VISIBLE);
            // The security key and language are read from string resources on every call and sent
            // with the request, next to the user id saved under "user_details".
            SecurityKey = context.getResources().getString(R.string.security_key);
            preferences =getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            UserId =preferences.getString("UserId", "");
            // The page size travels as a string, so each page asks for up to 25 rows.
            PageSize = "25";
            lang = context.getResources().getString(R.string.lang);
            ApiInterface apiInterface  = ApiClient.getApiClient().create(ApiInterface.class);
            Commencement_Of_Work_Request cowr =
                    new Commencement_Of_Work_Request(SecurityKey,UserId,approvalStatusIdTemp,fromDate,toDate,
                            componentIdTemp,subComponentIdTemp,categoryIdTemp,activityIdTemp,beneficiaryTypeIdTemp,
                    gpCodeIdTemp,name,PageSize,pageNumber,lang);
            Call<ArrayList<Commencement_Of_Work_Response>> newCall = apiInterface.getData(cowr);
            // the page asked for, read by the reply (Reset or a scroll may change pageNumber before it comes)
            final int page = pageNumber;
            newCall.enqueue(new Callback<ArrayList<Commencement_Of_Work_Response>>() {
                @Override
                public void onResponse(Call<ArrayList<Commencement_Of_Work_Response>> call, Response<ArrayList<Commencement_Of_Work_Response>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A null body makes addAll throw below; the catch absorbs it and the
                            // views keep their earlier state.
                            ArrayList<Commencement_Of_Work_Response> temp = response.body();
                            // Page 1 starts the list afresh; later pages are added to the rows
                            // already loaded.
                            if (page == 1) {
                                loadedRows.clear();
                            }
                            loadedRows.addAll(temp);
                            // Both lists are hidden and the no-record text shown only when no
                            // rows have been loaded at all.
                            if (loadedRows.size() < 1) {

                                recyclerView.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                                itemProgressBar.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView3.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.GONE);
                                // The first visible position is read before the adapter is
                                // swapped, because a new adapter shows its list from the top. For
                                // example, with 25 rows loaded and the user at row 20, page 2
                                // brings the total to 50 and the list is moved back to row 20.
                                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                                // The adapter gets a copy of loadedRows, so the rows it shows do
                                // not change when later pages are appended to the field.
                                applicationAdapter = new Sanction5Adapter(activity, new ArrayList<>(loadedRows));
                                recyclerView.setAdapter(applicationAdapter);
                                applicationAdapter.notifyDataSetChanged();
                                // Page 1 and a list already at its top need no restore.
                                if (page > 1 && firstVisible > 0) {
                                    layoutManager.scrollToPosition(firstVisible);
                                }
                                itemProgressBar.setVisibility(View.GONE);
                            }
                        } else if (page > 1 && page == pageNumber) {
                            // the failed page is asked for again on the next scroll
                            pageNumber--;
                            scrollListener.resetState();
                        }
                    }catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<Commencement_Of_Work_Response>> call, Throwable t) {
                    Log.d("Response", "onFailure: " + t);
                    itemProgressBar.setVisibility(View.GONE);
                    // the failed page is asked for again on the next scroll
                    if (page > 1 && page == pageNumber) {
                        pageNumber--;
                        scrollListener.resetState();
                    }
                    Toast.makeText(context, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
    }
    /**
     * Fetches the status list with the security key and language, appends the names after "Select"
     * and attaches a listener that turns each selection back into a status id in Status_Id.
     */
    private void getStatus(){
        SecurityKey = context.getResources().getString(R.string.security_key);
        lang = context.getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> newCall = apiInterface.getStatus(SecurityKey,lang);
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, Response<List<Status_Response>> response) {
                try{
                    // A null body makes the loop throw; the catch then leaves the spinner without
                    // an adapter.
                    final List<Status_Response> response1 = response.body();
                    // Each call to getStatus appends to statusNames without clearing it, so running it
                    // twice would list every status twice.
                    for (Status_Response arr : response1) {
                        statusNames.add(arr.getName());
                    }
                    //Create an ArrayAdapter using a simple spinner layout and the status list
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, statusNames);
                    //Set Adapter to Spinner
                    spApplicationStatus1.setAdapter(adapter);
                    // The listener also runs for the spinner's first selection after the adapter
                    // is set, so Status_Id starts from whatever is shown at that point.
                    spApplicationStatus1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try{
                                Status_Name = parent.getItemAtPosition(position).toString();
                                Status_Id = "";
                                // The selection is matched back to its id by display name, so when
                                // two statuses share a name, the last match wins. The "Select"
                                // entry matches none and leaves Status_Id empty: no filter.
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        Status_Id =String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim()); //To remove any space after String
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        // The selected row view takes the numeric status id as its
                                        // view id, so the id string must parse as an int.
                                        view.setId(Integer.parseInt(Status_Id));
                                    }
                                }
                            }catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Only a Toast is shown here; Status_Id keeps its last value.
                            Toast.makeText(getContext(), "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<List<Status_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    // Only timeouts are reported to the user; any other failure is logged, and the
                    // spinner stays empty.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Works like getStatus but calls getActivity without a key or language. It fills spGpCode3
     * with activity names and stores the id of the chosen activity in Id.
     */
    private void getActivity1(){
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Activity_Response>> newCall = apiInterface.getActivity();
        newCall.enqueue(new Callback<List<Activity_Response>>() {
            @Override
            public void onResponse(Call<List<Activity_Response>> call, Response<List<Activity_Response>> response) {
                try{
                    // The reply list is kept final so the selection listener below can match names
                    // against it later.
                    final List<Activity_Response> response1 = response.body();
                    // Each call appends to activityNames without clearing it, so running it twice would list
                    // every activity twice.
                    for (Activity_Response arr : response1) {

                        activityNames.add(arr.getName());
                    }
                    //Create an ArrayAdapter using a simple spinner layout and the activity list
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, activityNames);
                    //Set Adapter to Spinner
                    spGpCode3.setAdapter(adapter);
                    spGpCode3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Name = parent.getItemAtPosition(position).toString();
                                Id = "";
                                // The selection is matched back to its id by display name, so when
                                // two activities share a name, the last match wins. "Select"
                                // matches none and leaves Id empty: no filter.
                                for (Activity_Response arr : response1) {
                                    if (Name.equals(arr.getName())) {
                                        Id =String.valueOf(arr.getId());
                                        ((TextView) view).setText(Name.trim()); //To remove any space after String
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        // As with statuses, the activity id must parse as an int
                                        // to become the row view's id.
                                        view.setId(Integer.parseInt(Id));
                                    }
                                }
                            }catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Id is left as it was when nothing is selected; only this Toast
                            // appears.
                            Toast.makeText(getContext(), "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<List<Activity_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    // Only timeouts bring a Toast; other failures are logged, and the activity
                    // spinner keeps no adapter.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
