/*
 * Shows a user's dashboard tiles in a two-column grid. getData() posts the user id and turns each
 * key/value pair of the JSON object it gets back into a Data tile in dataList. loadData() then
 * copies up to ten tiles at a time into dataList1, the list the adapter displays. The scroll
 * listener calls loadData() again as the user nears the end, so tiles arrive in pages after a
 * short delay rather than all at once.
 */
package in.velvozo.dbt_pocra.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DashBoardAdapter;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;
import in.velvozo.dbt_pocra.util.ItemDecorationAlbumColumns;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingApplicationsFragment extends Fragment {

    private Context context;
    private FragmentActivity activity;
    private RequestQueue queue;
    private SharedPreferences sharedPreferences;
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Holds every tile from the latest reply, in the order the JSON object's keys were iterated.
     */
    private ArrayList<Data> dataList = new ArrayList<>();
    /**
     * Holds the tiles shown so far. The adapter is built on this list, so it must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private ArrayList<Data> dataList1 = new ArrayList<>();
    private RecyclerView recyclerView;
    private DashBoardAdapter dashBoardAdapter;
    private ProgressBar itemProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pendingapplications, container, false);
        context = view.getContext();
        activity = (FragmentActivity) view.getContext();
        // A new queue is made for each view and onDestroyView stops it, so each view instance
        // sends through its own queue.
        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        itemProgressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        dashBoardAdapter = new DashBoardAdapter(activity, dataList1);
        recyclerView.setAdapter(dashBoardAdapter);

        // Adds spacing between grid cells; the 2 matches the column count of the layout manager.
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen._5sdp), 2));

        // Fires when scrolling nears the end of the loaded rows. Once dataList1 holds all of
        // dataList, each call adds nothing and only refreshes the adapter.
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadData();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        getData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    private void getData() {
        itemProgressBar.setVisibility(View.VISIBLE);
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/Reports.asmx/CheckUserExistance", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is a single JSON object, not an array, and every value is read
                    // with getString.
                    JSONObject jsonObject = new JSONObject(response);
                    // a view made again (Back to the dashboard) asks again: the tiles are the reply's alone
                    dataList.clear();
                    dataList1.clear();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        Data data = new Data(key, jsonObject.getString(key));
                        // Items go only into the full list. The adapter was built on the paged
                        // list, so rows show only once loadData() has copied them into it.
                        dataList.add(data);
                    }
                    itemProgressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The first rows appear only after this call copies them into the displayed
                    // list.
                    loadData();
                } catch (JSONException e) {
                    // A parse failure only hides the spinner: the grid keeps whatever it showed
                    // and no message appears.
                    itemProgressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure likewise only hides the spinner.
                itemProgressBar.setVisibility(View.GONE);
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
                // The user id comes from "user_details"; when it is missing, an empty string is
                // sent.
                params.put("UserID", sharedPreferences.getString("UserId", ""));

                return params;
            }
        };
        // Uses the same single-attempt policy with a 120-second timeout as the registration save.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(ActivityGroupFragment.class);
        queue.add(strReq);
    }

    private void loadData() {

        //Add delay
        Handler handler = new Handler();
        // Handler() with no arguments posts to the calling thread's looper, here the main thread,
        // so the copy and notify run on the UI thread 1.5 s later.
        handler.postDelayed(new Runnable() {
            public void run() {
                int size = dataList1.size();

                // Adds at most ten rows past those already shown and skips indices beyond
                // dataList: with 23 tiles, successive calls add 0–9, then 10–19, then 20–22.
                for (int i = size; i < (size + 10); i++) {
                    if (i < dataList.size())
                        dataList1.add(dataList.get(i));
                }

                // Refreshes the whole adapter after each batch, even when nothing was added.
                dashBoardAdapter.notifyDataSetChanged();
            }
        }, 1500);
    }
}
