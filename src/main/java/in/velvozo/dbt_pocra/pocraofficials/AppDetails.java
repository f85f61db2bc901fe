/*
 * Shows one application's details fetched from a remote service, then hands off to the next desk
 * screen. onCreate reads the selected application from MySingleton, binds the views and sends one
 * POST carrying the application ID. The response listener fills the views, loads the activity
 * image and saves the bank-link status in default shared preferences. The Continue button picks
 * its target from the static desk flags, checked in the order desk 1, desk 2, sanction 4. Requests
 * are tagged with this class so that onDestroy can cancel any that are still pending.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetails extends AppCompatActivity {
    /**
     * Static routing flags are set outside this class and read only by the Continue handler. The
     * first true flag wins. Each flag reached in the if chain is unboxed, so it must be non-null
     * by the time Continue is pressed.
     */
    public static Boolean preSanctionDesk1, preSanctionDesk2, sanctionDesk4;
    /**
     * Default preferences, written in the response handler under the key "banklinkStatus".
     */
    SharedPreferences sharedPreferences;
    private CustomProgressDialogOne customProgressDialogOne;
    private TextView txtRegisteredAs, txtDate, txtStatus, txtName, txtComponentName, txtSubComponent, txtActivityName,
            txtActivityCode, txtFunds, txtPastBenefit, txtKhataKramank, txtLocation, txtSurveyNo, txt712Hectare, txt712Are;
    private ImageView imgActivity;
    private RequestQueue queue;
    /**
     * The application is handed over through MySingleton. Its ID goes into the request body, and
     * its beneficiary type ID decides whether the land block is made visible.
     */
    private Applications application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_detail_dialog);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        queue = Volley.newRequestQueue(this);

        application = MySingleton.getInstance().application;

        // Type ID "1" makes the land-detail block visible; any other ID leaves it as the layout
        // declares it. The response handler fills the land fields on a separate test: whether the
        // returned beneficiary type name is "Individual Farmers".
        if (application.getBeneficiaryTypesID().equalsIgnoreCase("1")) {
            LinearLayout llLandDetails = findViewById(R.id.llLandDetails);
            llLandDetails.setVisibility(View.VISIBLE);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Application Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        txtRegisteredAs = findViewById(R.id.txtRegisteredAs);
        txtDate = findViewById(R.id.txtDate);
        txtStatus = findViewById(R.id.txtStatus);
        txtName = findViewById(R.id.txtName);
        txtComponentName = findViewById(R.id.txtComponentName);
        txtSubComponent = findViewById(R.id.txtSubComponent);
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityCode = findViewById(R.id.txtActivityCode);
        txtFunds = findViewById(R.id.txtFunds);
        txtPastBenefit = findViewById(R.id.txtPastBenefit);
        txtKhataKramank = findViewById(R.id.txtKhataKramank);
        txtLocation = findViewById(R.id.txtLocation);
        txtSurveyNo = findViewById(R.id.txtSurveyNo);
        txt712Hectare = findViewById(R.id.txt712Hectare);
        txt712Are = findViewById(R.id.txt712Are);
        imgActivity = findViewById(R.id.imgActivity);

        Button btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one screen is started, the first whose flag is true. If all flags are
                // false, nothing opens, but finish still closes this screen.
                if (preSanctionDesk1) {
                    startActivity(new Intent(AppDetails.this, PreSanction1.class));
                } else if (preSanctionDesk2) {
                    startActivity(new Intent(AppDetails.this, PreSanction2.class));
                } else if (sanctionDesk4) {
                    startActivity(new Intent(AppDetails.this, Sanction4.class));
                }
                // Runs on every path, so pressing Continue always removes this screen from the
                // back stack.
                finish();
            }
        });

        getApplicationDetails();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Stamps the current time into the "user_details" file on every resume. This file is
        // separate from the default preferences that hold the bank-link status.
        SharedPreferences sharedPreference = getSharedPreferences("user_details", MODE_PRIVATE);
        sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves like the back button; the two language items
            // delegate to Config and consume the event.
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only requests whose tag is this class, matching setTag in getApplicationDetails.
        // A late response therefore cannot touch views after the activity is gone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(AppDetails.class);
            }
        });
        queue.stop();
    }

    /**
     * Shows a progress dialog, then posts the security key, application ID and language as form
     * fields. Both the success listener and the error listener hide the dialog again.
     */
    private void getApplicationDetails() {
        customProgressDialogOne = new CustomProgressDialogOne(AppDetails.this);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/GetAPPLICATIONDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden before parsing, so a malformed response or a
                            // missing key still clears it.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first element of the returned array is used. An empty array
                            // throws here; the exception is caught below and leaves every view
                            // unfilled.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // The relative image path from the response is appended to a fixed
                            // host. The placeholder shows until Glide finishes, and fitCenter
                            // scales the image inside the view.
                            Glide.with(AppDetails.this)
                                    .load("https://storage.example" + jsonObject.getString("ActivityImagePath"))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.place_holder)
                                            .fitCenter())
                                    .into(imgActivity);

                            txtRegisteredAs.setText(jsonObject.getString("BeneficiaryTypes"));
                            txtName.setText(jsonObject.getString("RegisterName"));
                            txtDate.setText(jsonObject.getString("Date"));
                            // Joins stage and status, so a stage "Desk 1" with status "Pending"
                            // displays as "Desk 1 (Pending)".
                            txtStatus.setText(jsonObject.getString("ApprovalStages") + " (" + jsonObject.getString("APPStatus") + ")");

                            txtComponentName.setText(jsonObject.getString("Component"));
                            txtSubComponent.setText(jsonObject.getString("SubComponentName"));
                            txtActivityName.setText(jsonObject.getString("Activity"));
                            txtActivityCode.setText(jsonObject.getString("ActivityCode"));
                            txtActivityCode.setText(jsonObject.getString("ActivityCode"));
                            txtFunds.setText(jsonObject.getString("BalanceFundSource"));
                            txtPastBenefit.setText(jsonObject.getString("PastBenefitHistory"));

                            // Persists the bank-link status under "banklinkStatus" in default
                            // preferences. apply writes to disk asynchronously, and the value is
                            // also logged.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("banklinkStatus", jsonObject.getString("BanklinkStatus"));
                            editor.apply();
                            Log.d("banklinkStatus", "=" + jsonObject.getString("BanklinkStatus"));

                            // Land fields are filled only when the type name matches, ignoring
                            // case. For other types those views keep their layout text.
                            if (jsonObject.getString("BeneficiaryTypes").equalsIgnoreCase("Individual Farmers")) {
                                txtKhataKramank.setText(jsonObject.getString("Hectare8A"));
                                txtSurveyNo.setText(jsonObject.getString("SURVEYNo712"));
                                txt712Hectare.setText(jsonObject.getString("Hectare712"));
                                txt712Are.setText(jsonObject.getString("Are712"));
                                // From API 24 the fromHtml overload that takes a mode flag is
                                // used; older versions fall back to the single-argument form.
                                // LANDVILLAGE is rendered as HTML, not as plain text.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    txtLocation.setText(Html.fromHtml(jsonObject.getString("LANDVILLAGE"), Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    txtLocation.setText(Html.fromHtml(jsonObject.getString("LANDVILLAGE")));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, including JSONException from a missing key, is only
                            // logged. Views set before the failure keep their new values, and
                            // later ones stay unfilled.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the dialog. No message is shown and the views keep
                // their layout text.
                customProgressDialogOne.hideCustomDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds no headers of its own beyond those of the base request.
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // These are the form fields sent in the POST body. Hashtable throws on a null
                // value, so a null application ID would fail here when Volley builds the body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationID", application.getApplicationID());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // Sets a 120-second timeout with the default backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This tag must stay equal to the one checked by the cancel filter in onDestroy.
        strReq.setTag(AppDetails.class);
        queue.add(strReq);
    }
}
