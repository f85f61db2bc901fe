/*
 * Shows the details of one activity record held in MySingleton and loads two more sets of data for
 * it from the server. onCreate fills the static fields and image from that shared record, then
 * sends two POST requests back to back. The first adds subsidy rows to llSubsidy. The second fills
 * the eligibility, document and feasibility lists through StringAdapter. Both requests are tagged
 * with this class so onDestroy can cancel them before stopping the queue. The single progress
 * dialog is hidden by the subsidy response, by either error handler, or on destroy, and the
 * Continue button moves on to SubmitActivity.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.StringAdapter;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends AppCompatActivity {
    private RequestQueue queue;
    private Activities activities;
    private LinearLayout llSubsidy;
    /**
     * Backing lists for the three adapters; created empty in onCreate and filled only by the
     * requirements response.
     */
    private ArrayList<String>eligibilityCriteria,requiredDocuments,feasibilityReport;
    private RecyclerView rvDocuments,rvEligibility,rvFeasibility;
    /**
     * Created once in onCreate and shared by both requests; only getSubsidyDetails shows it, but
     * either error handler can hide it.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_layout);
        // One queue per screen, owned by this activity and stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        ImageView imgActivity = (ImageView) findViewById(R.id.imgActivity);
        TextView txtComponentName = (TextView)findViewById(R.id.txtComponentName);
        TextView txtSubComponentName = (TextView)findViewById(R.id.txtSubComponentName);
        TextView txtActivityName = (TextView)findViewById(R.id.txtActivityName);
        TextView txtActivityCode = (TextView)findViewById(R.id.txtActivityCode);
        Button btnContinue=(Button)findViewById(R.id.btnContinue);
        llSubsidy=(LinearLayout)findViewById(R.id.llSubsidy);
        rvDocuments=(RecyclerView)findViewById(R.id.rvDocuments);
        rvEligibility=(RecyclerView)findViewById(R.id.rvEligibility);
        rvFeasibility=(RecyclerView)findViewById(R.id.rvFeasibility);
        eligibilityCriteria=new ArrayList<String>();
        requiredDocuments=new ArrayList<String>();
        feasibilityReport=new ArrayList<String>();
        rvDocuments.setLayoutManager(new LinearLayoutManager(this));
        rvDocuments.setNestedScrollingEnabled(false);
        rvEligibility.setLayoutManager(new LinearLayoutManager(this));
        rvEligibility.setNestedScrollingEnabled(false);
        rvFeasibility.setLayoutManager(new LinearLayoutManager(this));
        rvFeasibility.setNestedScrollingEnabled(false);
        customProgressDialogOne = new CustomProgressDialogOne(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.activity_details));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The record must already be stored in MySingleton before this screen opens; every text
        // field below and both request bodies read from it without a null check.
        activities = MySingleton.getInstance().activities;
        txtComponentName.setText(activities.getComponentName());
        txtSubComponentName.setText(activities.getSubComponentName());
        txtActivityCode.setText(activities.getActivityCode());
        txtActivityName.setText(activities.getActivityName());
        // The record's image path is appended to a fixed host, and the placeholder drawable is
        // shown while the image loads.
        Glide.with(this).load("https://storage.example"+activities.getActivityImagePath())
                .apply(new RequestOptions().placeholder(R.drawable.place_holder).fitCenter())
                .into(imgActivity);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityDetails.this,SubmitActivity.class));
            }
        });
        // Both requests are queued without waiting on each other, so their responses can arrive in
        // either order; each writes only to its own views.
        getSubsidyDetails();
        getRequiredDEF();
    }

    /**
     * Returns true without inflating a menu resource, so no items are added to the options menu
     * here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate; the two language ids pass this activity to the
        // matching Config setter and consume the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests whose tag equals this class are cancelled, which covers both requests
        // built below; Volley delivers no callback for a cancelled request, so the listeners won't
        // touch the destroyed views.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(ActivityDetails.class);
            }
        });
        queue.stop();
        // Hiding the dialog here keeps it from outliving the window if the screen closes while the
        // subsidy request is still pending.
        customProgressDialogOne.hideCustomDialog();
    }

    /**
     * Shows the progress dialog, posts the activity ID, and turns each subsidy term in the reply
     * into one row of three cells inside llSubsidy.
     */
    private void getSubsidyDetails(){
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq=new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetActivityWiseSubsidy", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    JSONArray responseArray=new JSONArray(response);
                    // An empty array hides the whole subsidy block, and the loop below then adds
                    // nothing.
                    if (responseArray.length() <=0){
                        llSubsidy.setVisibility(View.GONE);
                    }
                    for (int i=0;i<responseArray.length();i++){
                        JSONObject jsonObject=responseArray.getJSONObject(i);
                        LinearLayout linearLayout=new LinearLayout(ActivityDetails.this);
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayout.setLayoutParams(params);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Weights of 2, 4 and 4 out of a sum of 10 give the term name 20% of the
                        // row width and each subsidy column 40%.
                        linearLayout.setWeightSum(10);
                        TextView txtPaymentTermName=new TextView(ActivityDetails.this);
                        TextView txtGenCat=new TextView(ActivityDetails.this);
                        TextView txtSC=new TextView(ActivityDetails.this);
                        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,2f);
                        txtPaymentTermName.setLayoutParams(params1);
                        txtPaymentTermName.setGravity(Gravity.CENTER);
                        txtPaymentTermName.setTextColor(ContextCompat.getColor(ActivityDetails.this,R.color.login_grey));
                        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,4f);
                        txtGenCat.setLayoutParams(params2);
                        txtGenCat.setGravity(Gravity.CENTER);
                        txtGenCat.setTextColor(ContextCompat.getColor(ActivityDetails.this,R.color.login_grey));
                        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,4f);
                        txtSC.setLayoutParams(params3);
                        txtSC.setGravity(Gravity.CENTER);
                        txtSC.setTextColor(ContextCompat.getColor(ActivityDetails.this,R.color.login_grey));
                        // Each cell's text is wrapped in a span set to the _13sdp pixel size, so
                        // that dimension sets the font size rather than the TextView default.
                        Spannable spannable=new SpannableString(jsonObject.getString("PaymentTermName"));
                        spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen._13sdp)),0,spannable.length(),0);
                        txtPaymentTermName.setText(spannable);
                        // Shows percentage and amount together: SubsidyPerComm 50 and
                        // SubsidyAmtComm 25000 give "50% or 25000 INR". The next cell repeats this
                        // with the ScST keys.
                        Spannable spannable1=new SpannableString(jsonObject.getString("SubsidyPerComm")+"% or "+jsonObject.getString("SubsidyAmtComm")+" INR");
                        spannable1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen._13sdp)),0,spannable1.length(),0);
                        txtGenCat.setText(spannable1);
                        spannable1=new SpannableString(jsonObject.getString("SubsidyPerScST")+"% or "+jsonObject.getString("SubsidyAmtScST")+" INR");
                        spannable1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen._13sdp)),0,spannable1.length(),0);
                        txtSC.setText(spannable1);
                        linearLayout.addView(txtPaymentTermName);
                        linearLayout.addView(txtGenCat);
                        linearLayout.addView(txtSC);
                        llSubsidy.addView(linearLayout);
                    }
                }catch (JSONException e){
                    // A missing key or bad JSON stops the loop part way. Rows added before the
                    // failure stay on screen, and the parser message is shown in a toast.
                    Toast.makeText(ActivityDetails.this, "Error: "+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the subsidy block stays visible with no
                // rows added.
                customProgressDialogOne.hideCustomDialog();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values, so a null activity ID or resource string would
                // throw here while the request body is being built.
                Map<String,String>data=new Hashtable<>();
                data.put("SecurityKey", getResources().getString(R.string.security_key));
                data.put("ActivityID",activities.getActivityID());
                data.put("Lang", getResources().getString(R.string.lang));
                return data;
            }
        };
        // The timeout is 120000 ms and the retry count is negative, so Volley's attempt check
        // fails after the first timeout. The request is sent once and then reported as an error.
        RetryPolicy retryPolicy=new DefaultRetryPolicy(2*60000,-1,1.0f);
        strReq.setRetryPolicy(retryPolicy);
        // This tag is what the filter in onDestroy matches to cancel the request.
        strReq.setTag(ActivityDetails.class);
        queue.add(strReq);
    }

    /**
     * Fetches the eligibility, document and feasibility text for the activity in one call and
     * binds each section to its own list. It doesn't show the progress dialog.
     */
    private void getRequiredDEF(){
        StringUTF8Request strReq=new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetActivityWiseRequirementEDF", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // Only the first element is read. An empty array throws JSONException, which
                    // is logged, and all three lists are left without adapters.
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    JSONArray jsonArrayEligibility=jsonObject.getJSONArray("EligibilityCriateria");
                    // An empty eligibility array hides its heading and list; the adapter is still
                    // set, on an empty list.
                    if (jsonArrayEligibility.length() == 0){
                        TextView txtEligibilityCriteria=findViewById(R.id.txtEligibilityCriteria);
                        txtEligibilityCriteria.setVisibility(View.GONE);
                        rvEligibility.setVisibility(View.GONE);
                    }
                    for (int i=0;i<jsonArrayEligibility.length();i++){
                        JSONObject jsonObjectEligibility=jsonArrayEligibility.getJSONObject(i);
                        eligibilityCriteria.add(jsonObjectEligibility.getString("EligibilityCriateria"));
                    }
                    rvEligibility.setAdapter(new StringAdapter(ActivityDetails.this,eligibilityCriteria));
                    JSONArray jsonArrayDocument=jsonObject.getJSONArray("DocumentDetails");
                    if (jsonArrayDocument.length() ==0){
                        TextView txtReqDocuments=findViewById(R.id.txtReqDocuments);
                        txtReqDocuments.setVisibility(View.GONE);
                        rvDocuments.setVisibility(View.GONE);
                    }
                    for (int i=0;i<jsonArrayDocument.length();i++){
                        JSONObject jsonObjectDocument=jsonArrayDocument.getJSONObject(i);
                        requiredDocuments.add(jsonObjectDocument.getString("DocumentDetails"));
                    }
                    rvDocuments.setAdapter(new StringAdapter(ActivityDetails.this,requiredDocuments));
                    // A missing key in any section throws before the later sections are bound,
                    // while the earlier sections keep what they already show.
                    JSONArray jsonArrayFeasibility=jsonObject.getJSONArray("FeasibilityDetails");
                    // The feasibility section is always hidden.
                    TextView txtFeasibilityReport=findViewById(R.id.txtFeasibilityReport);
                    txtFeasibilityReport.setVisibility(View.GONE);
                    rvFeasibility.setVisibility(View.GONE);
                    for (int i=0;i<jsonArrayFeasibility.length();i++){
                        JSONObject jsonObjectFeasibility=jsonArrayFeasibility.getJSONObject(i);
                        // Feasibility items are still collected and given an adapter even though
                        // the heading and list were set to GONE above.
                        feasibilityReport.add(jsonObjectFeasibility.getString("FeasibilityDetails"));
                    }
                    rvFeasibility.setAdapter(new StringAdapter(ActivityDetails.this,feasibilityReport));
                }catch (JSONException e){
                    // Parse failures are only logged; nothing is shown to the user, and the dialog
                    // isn't touched on this path.
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This request never shows the dialog, but an error here hides the one opened by
                // getSubsidyDetails, even while that request is still running.
                customProgressDialogOne.hideCustomDialog();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String,String>data=new Hashtable<>();
                data.put("SecurityKey", getResources().getString(R.string.security_key));
                data.put("ActivityID", activities.getActivityID());
                data.put("Lang", getResources().getString(R.string.lang));
                return data;
            }
        };
        RetryPolicy retryPolicy=new DefaultRetryPolicy(2*60000,-1,1.0f);
        strReq.setRetryPolicy(retryPolicy);
        strReq.setTag(ActivityDetails.class);
        queue.add(strReq);
    }
}
