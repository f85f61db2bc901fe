/*
 * Lists a user's applications for post-payment verification, filtered by a village chosen in a
 * spinner. onCreateView starts two POSTs together: one fills the parallel lists village (labels)
 * and villageID (ids), the other loads applications with village id "0". Both lists begin with the
 * placeholder string, so position 0 means no village is chosen. Choosing a village sends its id,
 * and choosing the placeholder sends "0". getApplicationList2 cancels the previous applications
 * request, so only the latest reply fills the shared applications list behind the RecyclerView,
 * and txtNoRecord appears whenever that list ends up empty.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.PostPayVerificationAdapter;
import in.velvozo.dbt_pocra.data.PostPaymentApplication;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostPaymentVerification extends Fragment {
    private Context context;
    private SharedPreferences sharedPreferences;
    private Spinner spVillage;
    private ArrayList<PostPaymentApplication> applications = new ArrayList<PostPaymentApplication>();
    private RecyclerView recyclerView;
    private RequestQueue queue;
    /**
     * The applications request in flight, kept so the next call can cancel it before its reply
     * arrives.
     */
    private Request<?> applicationRequest;
    private PostPayVerificationAdapter postPayVerificationAdapter;
    /**
     * Village id sent with the next applications request; "0" while the placeholder is selected.
     */
    private String villageId;
    private TextView txtNoRecord;
    /**
     * Parallel lists: a spinner position indexes both the label in village and its id in
     * villageID.
     */
    private ArrayList<String> village, villageID;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post_payment_verification, container, false);
        context = view.getContext();
        Activity activity = (Activity) view.getContext();
        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        spVillage = (Spinner) view.findViewById(R.id.spStatus);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoRecord = (TextView) view.findViewById(R.id.txtNoRecord);
        villageId = "0";
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        // The village request and the first applications request run at the same time; their
        // replies can arrive in either order.
        getVillages();
        getApplicationList2(villageId);
        // Adds the placeholder at index 0 of both lists so positions line up before the village
        // reply replaces them.
        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        spVillage.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        postPayVerificationAdapter = new PostPayVerificationAdapter(activity, applications);
        recyclerView.setAdapter(postPayVerificationAdapter);

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selection is matched against the placeholder text ignoring case, so a
                // village label equal to that text would also reset the filter to "0".
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Uses the same position in villageID, relying on the parallel lists being
                    // filled in step.
                    villageId = villageID.get(position);
                    Log.d("MMM", "spVillage=" + villageId);
                    getApplicationList2(villageId);
                } else {
                    villageId = "0";
                    getApplicationList2(villageId);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/SharedAPI/Shareddbtapi/OtherApp/GetUserWiseVillage", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are cleared together and refilled in the same order to keep their
                    // indices paired.
                    village.clear();
                    villageID.clear();
                    // This sets villageId to empty. The placeholder selection that the new adapter
                    // triggers then sets it to "0" and loads all villages' applications.
                    villageId = "";
                    villageID.add(context.getResources().getString(R.string.select_string));
                    village.add(context.getResources().getString(R.string.select_string));
                    JSONObject Japiresponse = new JSONObject(response);
                    JSONArray jArray = Japiresponse.getJSONArray("Data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject Jasonobject = jArray.getJSONObject(i);
                        // Label from "Test", id from "Value"; if either key is missing, the
                        // JSONException leaves the lists partly filled and the spinner is not
                        // rebuilt.
                        village.add(Jasonobject.getString("Test"));
                        villageID.add(Jasonobject.getString("Value"));


                    }
                    Log.d("MMM", "arrayLength==" + jArray.length());

                    // Replacing the adapter resets the selection to position 0. The listener then
                    // fires for the placeholder, which resets villageId and reloads all villages.
                    spVillage.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the spinner is rebuilt from the current lists, normally just the
                // placeholder.
                spVillage.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                // UserId comes from the "user_details" preferences; if absent, an empty string is
                // sent.
                String strUid = sharedPreferences.getString("UserId", "");
                Log.d("MMM", "strUid==" + strUid);
                params.put("SecurityKey", "YOUR_SECURITY_KEY");
                params.put("UserID", sharedPreferences.getString("UserId", ""));

                return params;
            }
        };
        // 120-second timeout; a retry count of -1 leaves Volley no retry, so a timeout goes
        // straight to the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(PostPaymentVerification.class);
        Log.d("MMM", "getVillage" + strReq);
        queue.add(strReq);
    }

    private void getApplicationList2(final String strVillageId) {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/SharedAPI/Shareddbtapi/OtherApp/GetUserWiseVillageWiseApplications", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Each reply first restores the list view and hides the no-record text; both
                    // are decided afresh for this reply.
                    recyclerView.setVisibility(View.VISIBLE);
                    txtNoRecord.setVisibility(View.GONE);
                    applications.clear();
                    // The adapter is told the list is empty before rows are added one at a time,
                    // so its item count never runs ahead of the list.
                    postPayVerificationAdapter.notifyDataSetChanged();

                    JSONObject Japiresponse = new JSONObject(response);
                    Log.d("MMM", "getApplicationList2 response=" + response);

                    JSONArray jArray = Japiresponse.getJSONArray("ApplicationList");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject Jasonobject = jArray.getJSONObject(i);
                        PostPaymentApplication application = new PostPaymentApplication();
                        application.setApplicationID(Jasonobject.getString("ApplicationID"));
                        application.setNameOfFarmer(Jasonobject.getString("NameOfFarmer"));
                        application.setMobileNo(Jasonobject.getString("MobileNo"));
                        application.setActivityName(Jasonobject.getString("ActivityName"));
                        application.setVillage(Jasonobject.getString("Village"));
                        application.setTaluka(Jasonobject.getString("Taluka"));
                        application.setDateOfPayment(Jasonobject.getString("DateOfPayment"));

                        applications.add(application);
                        // The new row's index is size - 1, e.g. the third application added is
                        // inserted at position 2.
                        postPayVerificationAdapter.notifyItemInserted(applications.size() - 1);

                    }
                    Log.d("MMM", "arrayLength App==" + jArray.length());
                    if (applications.size() < 1)
                        txtNoRecord.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Any exception, such as a missing key, stops the loop; rows added before it
                    // stay on screen.
                    postPayVerificationAdapter.notifyDataSetChanged();
                    // The no-record text is shown when no rows were loaded. It is hidden again at
                    // the start of each response.
                    if (applications.size() < 1)
                        txtNoRecord.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the rows from the last successful reply stay; the no-record
                // text appears only if there were none.
                if (applications.size() < 1)
                    txtNoRecord.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                String strUid = sharedPreferences.getString("UserId", "");
                Log.d("MMM", "strUid==" + strUid);
                Log.d("MMM", "strVillageId==" + strVillageId);
                params.put("SecurityKey", "YOUR_SECURITY_KEY");
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("VillageID", strVillageId);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(PostPaymentVerification.class);
        Log.d("MMM", "getApplication" + strReq);

        // Volley delivers nothing for a cancelled request, so a slow reply for an earlier village
        // cannot overwrite the list for the current one.
        if (applicationRequest != null)
            applicationRequest.cancel();
        applicationRequest = strReq;
        queue.add(strReq);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the shared list, e.g. after returning from another screen.
        postPayVerificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queue != null) {
            // Cancels every request tagged with this class, village and application lookups alike,
            // before the queue's dispatchers are stopped.
            queue.cancelAll(PostPaymentVerification.class);
            queue.stop();
        }
    }
}
