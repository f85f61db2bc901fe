/*
 * Shows a community registration's profile fetched from a remote service, then moves on to
 * verification or a desk screen. onCreate takes the registration ID from MySingleton, binds the
 * text views and posts the ID along with the security key and language. The response listener
 * copies fields from the first JSON object in the reply into the views. Continue routes by static
 * flags set outside this class: isVerification first, then desk 1, desk 2 and sanction 4. Requests
 * are tagged with this class so that onDestroy cancels any still pending.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetails extends AppCompatActivity {
    private TextView txtAuthPerson, txtGender, txtAuthMobile, txtAuthEmail, txtHouseNo, txtStreet,
            txtDistrict, txtTaluka, txtPost, txtPinCode, txtVillage, txtClusterCode, txtMobile, txtMobile1,
            txtLandline, txtEmail, txtPan, txtPanchayatCode;
    private CustomProgressDialogOne customProgressDialogOne;
    private RequestQueue queue;

    /**
     * Read from MySingleton once in onCreate. getParams reads it again later, when Volley builds
     * the request body.
     */
    private String registration_id;
    /**
     * Read only by the Continue handler. isVerification is always unboxed and must be non-null.
     * The desk flags are unboxed only when it is false, and then only up to the first true one.
     */
    public static Boolean preSanctionDesk1, preSanctionDesk2, sanctionDesk4, isVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_detail_dialog);

        queue = Volley.newRequestQueue(this);
        registration_id = MySingleton.getInstance().registration_id;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.registration_details));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        txtPanchayatCode = findViewById(R.id.txtPanchayatCode);
        txtAuthPerson = findViewById(R.id.txtAuthPerson);
        txtGender = findViewById(R.id.txtGender);
        txtAuthMobile = findViewById(R.id.txtAuthMobile);
        txtAuthEmail = findViewById(R.id.txtAuthEmail);
        txtHouseNo = findViewById(R.id.txtHouseNo);
        txtStreet = findViewById(R.id.txtStreet);
        txtDistrict = findViewById(R.id.txtDistrict);
        txtTaluka = findViewById(R.id.txtTaluka);
        txtPost = findViewById(R.id.txtPost);
        txtPinCode = findViewById(R.id.txtPinCode);
        txtVillage = findViewById(R.id.txtVillage);
        txtClusterCode = findViewById(R.id.txtClusterCode);
        txtMobile = findViewById(R.id.txtMobile);
        txtMobile1 = findViewById(R.id.txtMobile1);
        txtLandline = findViewById(R.id.txtLandline);
        txtEmail = findViewById(R.id.txtEmail);
        txtPan = findViewById(R.id.txtPan);

        Button btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification takes priority over every desk flag. In the desk branch, the first
                // true flag picks the screen; if none is true, nothing starts but this screen
                // still finishes.
                if (isVerification) {
                    startActivity(new Intent(CommunityDetails.this, CommunityVerificationActivity.class));
                    finish();
                } else {
                    if (preSanctionDesk1) {
                        startActivity(new Intent(CommunityDetails.this, PreSanction1.class));
                    } else if (preSanctionDesk2) {
                        startActivity(new Intent(CommunityDetails.this, PreSanction2.class));
                    } else if (sanctionDesk4) {
                        startActivity(new Intent(CommunityDetails.this, Sanction4.class));
                    }
                    finish();
                }
            }
        });

        getFPOProfileDetail();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Records the resume time in "user_details" under "time", the same key AppDetails writes.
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
        // The up arrow acts as back, and the language items switch the locale through Config; any
        // other item falls through to the superclass.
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
    protected void onDestroy() {
        super.onDestroy();
        // The filter matches the tag set in getFPOProfileDetail, so only this screen's own request
        // is cancelled.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(CommunityDetails.class);
            }
        });
        queue.stop();
    }

    /**
     * Shows the progress dialog, then posts the registration ID with the security key and
     * language. Both the success path and the error path hide the dialog.
     */
    private void getFPOProfileDetail() {
        customProgressDialogOne = new CustomProgressDialogOne(CommunityDetails.this);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/CommunityProfileDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden before parsing, so a malformed reply does not
                            // leave it on screen.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first array element is read. An empty array throws
                            // JSONException, which is caught below and leaves every view unfilled.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            txtPanchayatCode.setText(jsonObject.getString("GramPanchayatCode"));
                            txtAuthPerson.setText(jsonObject.getString("Name"));
                            txtGender.setText(jsonObject.getString("Gender"));
                            txtAuthMobile.setText(jsonObject.getString("GramPanchayatMobile"));
                            txtAuthEmail.setText(jsonObject.getString("GramPanchayatEmail"));
                            txtHouseNo.setText(jsonObject.getString("Address1HouseNo"));
                            txtStreet.setText(jsonObject.getString("Address1StreetName"));
                            // The district view is filled from the CityName key, not from a
                            // district key.
                            txtDistrict.setText(jsonObject.getString("CityName"));
                            txtTaluka.setText(jsonObject.getString("Taluka"));
                            txtPost.setText(jsonObject.getString("PostName"));
                            txtPinCode.setText(jsonObject.getString("Address1PinCode"));
                            txtVillage.setText(jsonObject.getString("VillageName"));
                            txtClusterCode.setText(jsonObject.getString("CLUSTERCODE"));
                            txtMobile.setText(jsonObject.getString("MobileNumber"));
                            txtMobile1.setText(jsonObject.getString("MobileNumber2"));
                            txtLandline.setText(jsonObject.getString("LandLineNumber"));
                            txtEmail.setText(jsonObject.getString("EmailId"));
                            txtPan.setText(jsonObject.getString("PanNumber"));
                        } catch (JSONException e) {
                            // Only JSONException is caught here. A missing key stops the copying,
                            // so fields after it keep their layout text while earlier ones are
                            // already set.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the dialog; the user sees no message.
                customProgressDialogOne.hideCustomDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the base headers unchanged.
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws on a null value, so registration_id must be non-null when
                // Volley builds the body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                params.put("RegistrationID", registration_id);
                return params;
            }
        };
        // Sets a 120-second timeout with the default backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This tag must stay equal to the class checked in onDestroy's cancel filter.
        strReq.setTag(CommunityDetails.class);
        queue.add(strReq);
    }
}
