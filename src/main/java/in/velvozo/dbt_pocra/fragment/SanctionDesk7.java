/*
 * Shows a paged list of work records from getData7 and a search whose results appear in a second
 * list, recyclerView3, which hides the first. onCreateView starts three separate calls: the status
 * names, the activity names and page 1 of the records. Their replies may come back in any order.
 * The two spinners fill from the name replies, and their listeners turn a chosen name back into
 * Status_Id or Id, which getSearch sends with the community text and the stored UserId. Scrolling
 * and Reset drive getData through the shared pageNumber, and loadedRows holds every page shown in
 * the main list.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import in.velvozo.dbt_pocra.Models.Search_Request1;
import in.velvozo.dbt_pocra.Models.Search_Response;
import in.velvozo.dbt_pocra.Models.Status_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.Sanction7Adapter;
import in.velvozo.dbt_pocra.adapter.Search_Adapter2;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SanctionDesk7 extends Fragment {
    RecyclerView recyclerView,recyclerView3;
    private Sanction7Adapter applicationAdapter;
    private ArrayList<Applications> applications = new ArrayList<>();
    /**
     * Holds the rows loaded into the main list since the last page 1 reply. getData clears it on
     * page 1 and appends each later page, and each new Sanction7Adapter is built over this list.
     */
    private ArrayList<Commencement_Of_Work_Response> loadedRows = new ArrayList<>();
    private ProgressBar itemProgressBar;
    private TextView txtNoRecord;
    private Calendar newCalendar;
    Typeface tf;
    private SharedPreferences preferences;
    private Activity activity;
    private Context context;
    private String activityUrl;
    /**
     * The page getData asks for next, starting at 1. onLoadMore raises it, Reset sets it back to
     * 1, and a failed later page lowers it again.
     */
    private int pageNumber = 1;
    private String activityId = "";
    private String componentId ="";
    private String subComponentId = "";
    private String approvalStatusId = "";
    private String categoryId = "";
    private String beneficiaryTypeId = "";
    private String gpCodeId = "";
    private String SecurityKey = "";
    private String PageSize = "";
    private String RegistrationID="";
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * These filter fields and the dates and name below go into every getData request. No method
     * here changes them, so each request carries them as they were initialised.
     */
    private String  activityIdTemp = "";
    private String  componentIdTemp  ="";
    private String  subComponentIdTemp = "";
    private String  approvalStatusIdTemp = "";
    private String  categoryIdTemp  = "";
    private String  beneficiaryTypeIdTemp = "";
    private String  fromDate  = "";
    private String  toDate  = "";
    private String  gpCodeIdTemp = "";
    private String  name = "";
    private String  Lang = "";
    LinearLayoutManager layoutManager,layoutManager1;
    private Spinner spApplicationStatus1;
    private Spinner spGpCode3;;
    private TextView txtReset1;
    TextView txtSearch1;
    private Search_Adapter2 search_adapter;
    ArrayList<String> statusNames,activityNames;
    SharedPreferences sharedPreferences;
    /**
     * Status_Id and Id hold the server ids matched from the two spinners' names, and Status_Name
     * holds the status text last picked. CommunityName holds the community text read when Search
     * is tapped, and getSearch sends all of them with UserId.
     */
    String UserId = "",Status_Id = "" ,Status_Name = "" , Name ="",Id = "",CommunityName = "",pickedDate = "";
    EditText text_application_date,textView_community1;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sanction7, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView6);
        recyclerView3 = (RecyclerView)view.findViewById(R.id.recyclerView7);
        itemProgressBar = (ProgressBar)view.findViewById(R.id.item_progress_bar4);
        txtNoRecord = (TextView)view.findViewById(R.id.txtNoRecord11);
        spApplicationStatus1 = (Spinner)view.findViewById(R.id.spApplicationStatus3);
        textView_community1 = (EditText)view.findViewById(R.id.textView_community3);
        txtSearch1 = (TextView)view.findViewById(R.id.txtSearch3);
        txtReset1 = (TextView)view.findViewById(R.id.txtReset3);
        spGpCode3 = (Spinner)view.findViewById(R.id.spGpCode6);


        context = view.getContext();
        // This cast throws ClassCastException if the inflated view's context is not an Activity,
        // for example a wrapped context.
        activity = (Activity)view.getContext();
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView at a time.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        layoutManager1 = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView3.setLayoutManager(layoutManager1);
        recyclerView3.setHasFixedSize(true);
        statusNames = new ArrayList<String>();
        statusNames.add(0,"Select");
        activityNames = new ArrayList<String>();
        activityNames.add(0,"Select");


        // The listener is built on the main list's layout manager, so only scrolling recyclerView
        // asks for more pages. Scrolling the search list does not.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber = pageNumber + 1;
                getData();
            }
        };

        // Scrolling the main list bumps pageNumber and fetches its next page through getData().
        recyclerView.addOnScrollListener(scrollListener);

        // The three requests are queued together, not chained, so page 1 may arrive before either
        // spinner has an adapter. getData's reply still sets both spinners to position 0.
        getStatus();
        getActivity1();
        getData();

        txtReset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "Select" entry added to statusNames and activityNames before the server names, so
                // selecting it returns each spinner to its no-choice state.
                spApplicationStatus1.setSelection(0);
                spGpCode3.setSelection(0);
                textView_community1.setText("");
                // the date field is not part of this layout, so it may never be bound
                if (text_application_date != null) {
                    text_application_date.setText("");
                }
                recyclerView3.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Setting pageNumber to 1 before getData makes the reply clear loadedRows instead
                // of appending to it. For example, after pages 1 to 3 have loaded, Reset leaves
                // only the rows of the new page 1.
                pageNumber = 1;
                scrollListener.resetState();
                getData();
            }
        });
        txtSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityName = textView_community1.getText().toString();
                getSearch();
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            applicationAdapter.notifyDataSetChanged();
            search_adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts one search. If rows come back, recyclerView3 gets a new adapter over them and the main
     * list is hidden; an empty result hides both lists and shows the no-record text. The two
     * branches differ only in the status sent: an empty string when Select is showing, otherwise
     * Status_Id.
     */
    private void getSearch() {

            CommunityName =textView_community1.getText().toString();
            UserId = "";
            preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            UserId = preferences.getString("UserId", "");
            // The progress bar is shown before the branch, and both replies of either branch hide
            // it.
            itemProgressBar.setVisibility(View.VISIBLE);
        // Status_Name is an empty string, not Select, until the status spinner's listener first
        // fires. Before then the else branch runs and sends the empty Status_Id.
        if (Status_Name.equals("Select")) {
            String Status = "";
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Search_Request1 request1 = new Search_Request1(pickedDate,Status,Id,UserId,CommunityName);
            Call<ArrayList<Search_Response>> call = apiInterface.getSearchData7(request1);
            call.enqueue(new Callback<ArrayList<Search_Response>>() {
                @Override
                public void onResponse(Call<ArrayList<Search_Response>> call, Response<ArrayList<Search_Response>> response) {
                    itemProgressBar.setVisibility(View.GONE);
                    try{
                        if (response.isSuccessful()) {
                            ArrayList<Search_Response> responses = response.body();
                            // A null body throws NullPointerException here and is swallowed by the
                            // catch below; the progress bar is already hidden above.
                            if (responses.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                                itemProgressBar.setVisibility(View.GONE);
                            }
                            else {
                                // Search results take over the screen. The main list stays hidden
                                // until Reset shows it again, while its rows stay in loadedRows.
                                recyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.VISIBLE);
                                // A new adapter is made for each search, so earlier results are
                                // replaced, not merged.
                                search_adapter = new Search_Adapter2(activity, responses);
                                recyclerView3.setAdapter(search_adapter);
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
                    // A failed search hides the progress bar and says so; the current list is
                    // left as it is.
                    Log.d("Response", "onFailure: " + t);
                    itemProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            UserId = "";
            preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            UserId = preferences.getString("UserId", "");
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Search_Request1 request1 = new Search_Request1(pickedDate, Status_Id, Id, UserId, CommunityName);
            Call<ArrayList<Search_Response>> call = apiInterface.getSearchData7(request1);
            call.enqueue(new Callback<ArrayList<Search_Response>>() {
                @Override
                public void onResponse(Call<ArrayList<Search_Response>> call, Response<ArrayList<Search_Response>> response) {
                    itemProgressBar.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful()) {
                            ArrayList<Search_Response> responses = response.body();
                            if (responses.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                                itemProgressBar.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.VISIBLE);
                                search_adapter = new Search_Adapter2(activity, responses);
                                recyclerView3.setAdapter(search_adapter);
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
                    Toast.makeText(context, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    /**
     * Loads status names into the status spinner after the Select entry and installs a listener
     * that maps the chosen name back to its id. The reply list is kept final so the listener can
     * search it on every later selection.
     */
    private void getStatus() {
        SecurityKey = context.getResources().getString(R.string.security_key);
        Lang = context.getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> call = apiInterface.getStatus7();
        call.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, final Response<List<Status_Response>> response) {
                try {
                    // A null body makes the loop throw. The catch then leaves the spinner without
                    // any adapter.
                    final List<Status_Response> response1 = response.body();

                    // Each successful response appends to statusNames without clearing it, so calling this
                    // again would list the names twice.
                    for (Status_Response arr : response1) {
                        statusNames.add(arr.getName());
                    }
                    // The adapter reads statusNames, so position 0 is Select and position n is the
                    // nth status from the server.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, statusNames);
                    spApplicationStatus1.setAdapter(dataAdapter);

                    spApplicationStatus1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Status_Name = parent.getItemAtPosition(position).toString();
                                Status_Id = "";
                                // The id is looked up by matching the display name, so if two
                                // statuses share a name the last match wins. "Select" matches
                                // nothing and leaves Status_Id empty: no filter.
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        Status_Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        // The selected row view takes the status id as its view
                                        // id.
                                        view.setId(Integer.parseInt(Status_Id));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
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
     * Works like getStatus, but for activity names. spGpCode3 lists Select, then each name from
     * getActivity7. A selection sets Name and, when a name matches, Id, which getSearch sends.
     */
    private void getActivity1() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Activity_Response>> call = apiInterface.getActivity7();
        call.enqueue(new Callback<List<Activity_Response>>() {
            @Override
            public void onResponse(Call<List<Activity_Response>> call, final Response<List<Activity_Response>> response) {
                try {
                    final List<Activity_Response> response1 = response.body();

                    for (Activity_Response arr : response1) {
                        activityNames.add(arr.getName());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, activityNames);
                    spGpCode3.setAdapter(dataAdapter);

                    spGpCode3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Name = parent.getItemAtPosition(position).toString();
                                // Clearing Id first means picking Select sends no activity id. If
                                // two activities share a name, the last match's id is kept.
                                Id = "";
                                for (Activity_Response arr : response1) {
                                    if (Name.equals(arr.getName())) {
                                        Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Name.trim());
                                        ((TextView) view).setTypeface(tf.defaultFromStyle(Typeface.NORMAL));
                                        view.setId(Integer.parseInt(Id));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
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
     * Requests one page for pageNumber, rereading the security key, UserId and language on every
     * call. On a non-empty reply it rebuilds the main list's adapter over loadedRows.
     */
    private void getData() {
        itemProgressBar.setVisibility(View.VISIBLE);

        SecurityKey = context.getResources().getString(R.string.security_key);
        preferences = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        // The page size is sent as 25 with every page, so each page can hold up to 25 rows.
        PageSize = "25";
        Lang = context.getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Commencement_Of_Work_Request request = new Commencement_Of_Work_Request(SecurityKey, UserId, approvalStatusIdTemp, fromDate, toDate, componentIdTemp, subComponentIdTemp, categoryIdTemp, activityIdTemp, beneficiaryTypeIdTemp, gpCodeIdTemp, name, PageSize, pageNumber, Lang);
        Call<ArrayList<Commencement_Of_Work_Response>> call = apiInterface.getData7(request);
        // the page asked for, read by the reply (Reset or a scroll may change pageNumber before it comes)
        final int page = pageNumber;
        call.enqueue(new Callback<ArrayList<Commencement_Of_Work_Response>>() {
            @Override

            public void onResponse(Call<ArrayList<Commencement_Of_Work_Response>> call, Response<ArrayList<Commencement_Of_Work_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Commencement_Of_Work_Response> responses = response.body();
                        // An empty first page hides both lists; an empty later page keeps the rows
                        // already loaded. A page returned by onLoadMore is appended to them.
                        if (responses.size() < 1) {
                            if (page == 1) {
                                recyclerView.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            itemProgressBar.setVisibility(View.GONE);
                        } else {
                            if (page == 1) {
                                loadedRows.clear();
                            }
                            loadedRows.addAll(responses);
                            // If the main list was hidden by an empty first page or by a search,
                            // the new rows are added but the list stays hidden. The no-record text
                            // or the search results stay in place until Reset makes the list
                            // visible.
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                txtNoRecord.setVisibility(View.GONE);
                            }
                            // A new adapter over all of loadedRows is set for every page, instead
                            // of telling the old adapter about the inserted range.
                            applicationAdapter = new Sanction7Adapter(activity, loadedRows);
                            recyclerView.setAdapter(applicationAdapter);
                            applicationAdapter.notifyDataSetChanged();
                            itemProgressBar.setVisibility(View.GONE);
                            // Every non-empty page sets both spinners back to Select and clears
                            // the community text. So a scroll that loads more rows also wipes
                            // search input that was typed but not yet submitted.
                            spApplicationStatus1.setSelection(0);
                            spGpCode3.setSelection(0);
                            textView_community1.setText("");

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
                // An unsuccessful HTTP reply passes without a message, but a network failure also
                // shows this toast.
                Toast.makeText(context, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();


            }

        });

    }


}
