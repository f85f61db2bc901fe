/*
 * Shows records for the stored user id in a list that loads 25 rows per page from the server and
 * grows as the user scrolls, plus a second list of search results that can take its place.
 * onCreateView binds the views and starts three independent requests: the status options, the
 * first page, and the activity options, whose replies fill two spinners. The spinner choices and
 * the typed community name feed the search request, while the paged list keeps its rows in
 * loadedRows across pages. Reset clears the inputs, goes back to page 1 and reloads the paged
 * list, and each request reads the user id again from the user_details preferences.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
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

import androidx.fragment.app.Fragment;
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
import in.velvozo.dbt_pocra.adapter.Sanction6Adapter;
import in.velvozo.dbt_pocra.adapter.Search_Adapter1;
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

/**
 * Must be hosted by an Activity: onCreateView casts the view's context to Activity, and getData
 * and getSearch call getActivity() to reach the preferences.
 */
public class SanctionDesk6 extends Fragment {

    RecyclerView recyclerView, recyclerView1;
    private ArrayList<Applications> applications = new ArrayList<>();
    /**
     * Replaced by a new adapter each time a page returns rows, and null until the first such
     * reply; until then onResume's notify call throws and the catch there absorbs it.
     */
    private Sanction6Adapter applicationAdapter;
    /**
     * Every row received since the last page-1 reply, in arrival order: page 1 clears it and later
     * pages append. Each adapter is given a copy, so appending here changes nothing on screen
     * until the next adapter is set.
     */
    private ArrayList<Commencement_Of_Work_Response> loadedRows = new ArrayList<>();
    /**
     * 1-based page sent by the next getData call: the scroll listener raises it, Reset sets it
     * back to 1, and a failed later page lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Set only when a search returns rows, so it is null before the first such search.
     */
    Search_Adapter1 search_adapter;
    private Spinner spApplicationStatus2, spGpCode4;
    TextView txtSearch2;
    private TextView txtNoRecord;
    TextView txtReset2;
    private ProgressBar itemProgressBar;
    private Activity activity;
    private Context context;
    /**
     * getData refills SecurityKey, Lang, PageSize and UserId before each request. The filter, date
     * and name fields are sent with every page request as they currently stand.
     */
    private String activityId = "", componentId = "", subComponentId = "", approvalStatusId = "",
            categoryId = "", beneficiaryTypeId = "", gpCodeId = "", SecurityKey = "", PageSize = "", RegistrationID = "",
            activityIdTemp = "", componentIdTemp = "", subComponentIdTemp = "",
            approvalStatusIdTemp = "", categoryIdTemp = "", beneficiaryTypeIdTemp = "",
            fromDate = "", toDate = "", gpCodeIdTemp = "", name = "", Lang = "";

    private EndlessRecyclerOnScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Both lists start with "Select" at position 0. Unless a server name is also "Select",
     * choosing that entry matches no server item and leaves the chosen id empty.
     */
    ArrayList<String> statusNames, activityNames;
    LinearLayoutManager layoutManager, layoutManager1;
    private SharedPreferences preferences;
    EditText textView_community;
    Typeface tf;
    String UserId = "";
    private Calendar newCalendar;
    SharedPreferences sharedPreferences;
    /**
     * Id of the chosen status as text, sent by getSearch. It stays empty when the chosen name
     * matches no server item.
     */
    String Status_Id = "";
    String Status_Name = "";
    String Name = "";
    /**
     * Id of the chosen activity as text, sent by getSearch. Like Status_Id, it is empty for the
     * "Select" entry.
     */
    String Id = "";
    EditText text_application_date;
    String ApplicationId = "";
    private String activityUrl;
    String pickedDate="";

    private Commencement_Of_Work_Response commencement;
    String CommunityName="";
    public SanctionDesk6() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sanction6, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView4);
        recyclerView1 = (RecyclerView)view.findViewById(R.id.recyclerView5);
        spApplicationStatus2 = (Spinner) view.findViewById(R.id.spApplicationStatus2);
        spGpCode4 = (Spinner) view.findViewById(R.id.spGpCode4);
        txtSearch2 = view.findViewById(R.id.txtSearch2);
        txtReset2 = view.findViewById(R.id.txtReset2);
        itemProgressBar = view.findViewById(R.id.item_progress_bar2);
        textView_community = view.findViewById(R.id.textView_community2);
        txtNoRecord = view.findViewById(R.id.txtNoRecord3);
        context = view.getContext();
        activity = (Activity) view.getContext();


        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // The lists' own bounds do not depend on their contents, so adapter changes need no
        // relayout of the parent.
        recyclerView.setHasFixedSize(true);

        layoutManager1 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setHasFixedSize(true);


        statusNames = new ArrayList<>();
        statusNames.add(0, "Select");

        activityNames = new ArrayList<>();
        activityNames.add(0, "Select");


        // Scrolling the main list to its end loads its next page.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request, because getData sends the current
                // pageNumber. Each later page is appended to the rows already loaded, so the
                // list is extended, not replaced.
                pageNumber++;
                getData();
            }
        };
        // Only the main list pages. The search list shows each reply in full.
        recyclerView.addOnScrollListener(scrollListener);

        // The three requests run in parallel, so their replies can arrive in any order. Each
        // spinner has no adapter until its own request answers.
        getStatus();
        getData();
        getActivity1();




        // The spinner ids used by the search are the ones set by the last onItemSelected call of
        // each spinner.
        txtSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityName=textView_community.getText().toString();
                getSearch();
            }
        });


        txtReset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spApplicationStatus2.setSelection(0);
                spGpCode4.setSelection(0);
                textView_community.setText("");
                // The date field is not bound to a view in this layout
                if (text_application_date != null) {
                    text_application_date.setText("");
                }
                // Reset switches back to the main list and reloads it from the first page.
                pageNumber = 1;
                // Reset together with pageNumber, so the listener and the page counter both start
                // over from the first page.
                scrollListener.resetState();
                recyclerView1.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                getData();
            }
        });

        return view;

    }

    /**
     * Sends the current spinner ids, date, user id and community name in one request and shows the
     * whole reply in the second list, hiding the paged list. loadedRows and pageNumber are left as
     * they are, and Reset switches the view back by reloading page 1.
     */
    private void getSearch(){
        itemProgressBar.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        CommunityName=textView_community.getText().toString();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Search_Request request=new Search_Request(approvalStatusId,pickedDate,Status_Id,Id,UserId,CommunityName);
        Call<ArrayList<Search_Response>> newCall = apiInterface.getSearchData6(request);
        newCall.enqueue(new Callback<ArrayList<Search_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Search_Response>> call, Response<ArrayList<Search_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Search_Response> responses = response.body();
                        // A null body makes size() throw. The catch below only prints the trace.
                        if (responses.size() < 1) {
                            recyclerView.setVisibility(View.GONE);
                            recyclerView1.setVisibility(View.GONE);
                            txtNoRecord.setVisibility(View.VISIBLE);
                            itemProgressBar.setVisibility(View.GONE);

                        } else {
                            recyclerView1.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            txtNoRecord.setVisibility(View.GONE);
                            Log.e("fcncncn",""+responses.get(0).getApplicantName());
                            // A new adapter is built for each search, so results from different
                            // searches never mix.
                            search_adapter = new Search_Adapter1(activity, responses);
                            recyclerView1.setAdapter(search_adapter);
                            search_adapter.notifyDataSetChanged();
                            itemProgressBar.setVisibility(View.GONE);

                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Search_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                itemProgressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Search failed. Please try again.....", Toast.LENGTH_SHORT).show();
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
        // Handle item selection
        int id = item.getItemId();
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

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If applicationAdapter is still null, the throw also skips the search_adapter call.
            // Both calls run only once the main list has had rows and a search has returned rows.
            applicationAdapter.notifyDataSetChanged();
            search_adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests page pageNumber with the stored filters. Each reply is matched to its own page
     * through the captured page value: page 1 replaces loadedRows, later pages append, and an
     * empty or failed later page leaves the rows already shown.
     */
    private void getData() {
        itemProgressBar.setVisibility(View.VISIBLE);
        SecurityKey = context.getResources().getString(R.string.security_key);
        preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        PageSize = "25";

        Lang = context.getResources().getString(R.string.lang);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Commencement_Of_Work_Request request = new Commencement_Of_Work_Request(SecurityKey, UserId, approvalStatusIdTemp,fromDate,toDate
                , componentIdTemp, subComponentIdTemp, categoryIdTemp, activityIdTemp, beneficiaryTypeIdTemp,
                gpCodeIdTemp, name, PageSize, pageNumber, Lang);

        Call<ArrayList<Commencement_Of_Work_Response>> newCall = apiInterface.getData6(request);
        // the page asked for, read by the reply (Reset or a scroll may change pageNumber before it comes)
        final int page = pageNumber;
        newCall.enqueue(new Callback<ArrayList<Commencement_Of_Work_Response>>() {
            @Override
            public void onResponse(Call<ArrayList<Commencement_Of_Work_Response>> call, Response<ArrayList<Commencement_Of_Work_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Commencement_Of_Work_Response> responses = response.body();
                        // An empty first page hides both lists; an empty later page keeps the
                        // rows already loaded.
                        if (responses.size() < 1) {
                            if (page == 1) {
                                recyclerView.setVisibility(View.GONE);
                                recyclerView1.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            itemProgressBar.setVisibility(View.GONE);

                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView1.setVisibility(View.GONE);
                            txtNoRecord.setVisibility(View.GONE);
                            if (page == 1) {
                                // Only page 1 starts the collection over. For example, after Reset
                                // the first reply drops all rows loaded before, whatever page was
                                // last reached.
                                loadedRows.clear();
                            }
                            loadedRows.addAll(responses);
                            // The scroll position is saved before the new adapter is set, and put
                            // back only for later pages. For example, when page 2 brings 25 rows,
                            // the adapter is rebuilt with 50 rows and the user stays at the rows
                            // they had scrolled to. A page-1 load keeps the new adapter's starting
                            // position.
                            Parcelable listState = layoutManager.onSaveInstanceState();
                            applicationAdapter = new Sanction6Adapter(activity, new ArrayList<Commencement_Of_Work_Response>(loadedRows));
                            recyclerView.setAdapter(applicationAdapter);
                            if (page > 1) {
                                layoutManager.onRestoreInstanceState(listState);
                            }
                            applicationAdapter.notifyDataSetChanged();
                            itemProgressBar.setVisibility(View.GONE);
                            // The filter inputs are cleared after every page that brings rows,
                            // including pages loaded by scrolling. When the selection changes,
                            // setSelection(0) makes each spinner report its "Select" entry, which
                            // empties Status_Id or Id.
                            spApplicationStatus2.setSelection(0);
                            spGpCode4.setSelection(0);
                            textView_community.setText("");
                        }
                    } else if (page > 1 && page == pageNumber) {
                        // the failed page is asked for again on the next scroll
                        pageNumber--;
                        scrollListener.resetState();
                    }
                } catch (NullPointerException e) {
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
     * Fills the status spinner from the server list. Names are appended after "Select", in server
     * order.
     */
    private void getStatus() {
        SecurityKey = context.getResources().getString(R.string.security_key);
        Lang = context.getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> newCall = apiInterface.getStatus(SecurityKey, Lang);
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, Response<List<Status_Response>> response) {

                try {
                    // A null body makes the loop throw, and the spinner keeps no adapter or
                    // listener.
                    final List<Status_Response> response1 = response.body();
                    for (Status_Response arr : response1) {
                        statusNames.add(arr.getName());
                    }
                    ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, statusNames);
                    spApplicationStatus2.setAdapter(adapter);
                    spApplicationStatus2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The choice is resolved by name, not by position. With duplicate
                                // names the last match wins, because the loop does not stop at the
                                // first one.
                                Status_Name = parent.getItemAtPosition(position).toString();
                                Status_Id = "";
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {

                                        // Overwritten on every match and left empty when there is
                                        // none. getSearch reads whatever the last selection left
                                        // here.
                                        Status_Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        // The row view takes the server id as its view id.
                                        // Status_Id comes from String.valueOf of that id, so
                                        // parseInt gets back the same number.
                                        view.setId(Integer.parseInt(Status_Id));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Runs only when the spinner loses its selection, for example if its
                            // data empties. It does not run when "Select" is chosen.
                            Toast.makeText(getContext(), "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Status_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);

                try {

                    // Only timeouts show a message. Every other failure is just logged, and the
                    // spinner stays without entries.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Same pattern as getStatus, applied to the activity spinner, whose selection sets Name and
     * Id. This request sends no security key or language.
     */
    private void getActivity1() {


        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Activity_Response>> newCall = apiInterface.getActivity();
        newCall.enqueue(new Callback<List<Activity_Response>>() {
            @Override
            public void onResponse(Call<List<Activity_Response>> call, Response<List<Activity_Response>> response) {

                try {
                    final List<Activity_Response> response1 = response.body();
                    for (Activity_Response arr : response1) {
                        activityNames.add(arr.getName());
                    }
                    ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, activityNames);
                    spGpCode4.setAdapter(adapter);
                    spGpCode4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Resolved by name, like the status spinner: the last matching
                                // server item sets Id, and "Select" leaves it empty.
                                Name = parent.getItemAtPosition(position).toString();
                                Id = "";
                                for (Activity_Response arr : response1) {
                                    if (Name.equals(arr.getName())) {

                                        Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Name.trim());
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        // The server id taken from the matched item is set as the
                                        // row view's id, as in the status spinner.
                                        view.setId(Integer.parseInt(Id));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Like the status spinner, this shows only when the selection is lost,
                            // not when "Select" is picked.
                            Toast.makeText(getContext(), "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Activity_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);

                try {

                    // Timeouts alone get a message, and any other failure only reaches the log.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }



}
