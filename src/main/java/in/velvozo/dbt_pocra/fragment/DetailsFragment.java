/*
 * Lists per-district counts fetched for one date and shows each district's share of the total. The
 * title, the count label, the date and the name of the service method are read from the fragment
 * arguments in onCreateView, which then calls getData once. getData posts the date to that service
 * method, fills arrayList and sums the counts into totalCount. A second pass then turns each count
 * into a percentage of that total for DataAdapter. A parse failure or network error only hides the
 * progress bar and logs the problem.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import in.velvozo.dbt_pocra.adapter.DataAdapter;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsFragment extends Fragment {

    private Context context;
    private DataAdapter dataAdapter;
    private ArrayList<Data> arrayList;
    private RecyclerView recyclerView;
    /**
     * A float, so the percentages divide in floating point; the value is cast to long only for
     * display.
     */
    private float totalCount;
    private RequestQueue queue;
    private String date;
    private ProgressBar itemProgressBar;
    private TextView txtCount;
    private String countTitle;
    private String title;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details, container, false);
        context = view.getContext();
        Activity activity = (Activity) view.getContext();
        arrayList = new ArrayList<>();
        // Created once per fragment instance and stopped in onDestroy.
        if (queue == null)
            queue = Volley.newRequestQueue(context);

        // Without arguments, title, countTitle, date and url stay null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            countTitle = getArguments().getString("countTitle");
            date = getArguments().getString("date");
            url = getArguments().getString("url");
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtCount = view.findViewById(R.id.txtCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        itemProgressBar = view.findViewById(R.id.item_progress_bar);
        // Turns off nested scrolling, so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        dataAdapter = new DataAdapter(activity, arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(dataAdapter);

        txtTitle.setText(title);
        // Shows the label with no number until the reply arrives.
        txtCount.setText(countTitle + " :: ");

        getData(date);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(DetailsFragment.class);
            }
        });
        queue.stop();
    }

    private void getData(final String date) {
        // The bar stays visible until one of the listeners or the catch hides it.
        itemProgressBar.setVisibility(View.VISIBLE);

        // Reset before each request so counts from an earlier call are not added twice.
        arrayList.clear();
        totalCount = 0;

        // The local url shadows the field; this.url supplies the service method name taken from
        // the arguments.
        String url = "https://api.agri-portal.example/uat/APPData/ApplicationDetailSD.asmx/" + this.url;

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            recyclerView.setVisibility(View.VISIBLE);

                            JSONArray jsonArray = new JSONArray(response);
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(x);

                                Data data = new Data();

                                // If both keys are present, NoOfApplication is set second and
                                // wins.
                                if (!jsonObject.isNull("NoOfRegistration"))
                                    data.setApplications(jsonObject.getString("NoOfRegistration"));
                                if (!jsonObject.isNull("NoOfApplication"))
                                    data.setApplications(jsonObject.getString("NoOfApplication"));
                                data.setDistrict(jsonObject.getString("District"));

                                arrayList.add(data);

                                // Counts must be whole numbers: Long.parseLong throws
                                // NumberFormatException, which is caught below, on a decimal or
                                // empty value.
                                totalCount += Long.parseLong(data.getApplications());
                            }

                            // Share of each district in the total count
                            for (Data data : arrayList) {
                                // For example, counts 30 and 70 give totalCount 100, so the shares
                                // are 30 * 100 / 100 = 30.0 and 70.0. If every count is 0, 0 / 0
                                // in float yields NaN and does not throw.
                                float per = (Float.parseFloat(data.getApplications()) * 100) / totalCount;

                                data.setPer(per);
                            }

                            // Casting to long shows a whole number, for example 100 rather than
                            // 100.0.
                            txtCount.setText(countTitle + " :: " + String.valueOf((long) totalCount));

                            // The list is refreshed only after both passes succeed. On a parse
                            // failure, the rows added so far are not shown.
                            dataAdapter.notifyDataSetChanged();

                            itemProgressBar.setVisibility(View.GONE);

                        } catch (JSONException | NumberFormatException e) {
                            AppLogger.appendLog(e.toString());
                            itemProgressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.appendLog(error.toString());
                itemProgressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();

                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // date must be non-null, because Hashtable.put throws NullPointerException on a
                // null value.
                params.put("RegistrationDate", date);

                return params;
            }
        };

        // 120000 ms timeout with a retry count of -1, so a failed attempt is not repeated.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * (60 * 1000), -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel exactly this request.
        strReq.setTag(DetailsFragment.class);
        queue.add(strReq);
    }
}
