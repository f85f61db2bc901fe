/*
 * Shows one registration profile fetched from a web service and lets an official open its attached
 * documents and move on to the next step. onCreate binds the views, wires the click handlers and
 * then calls getFPOProfileDetail, which posts the stored registration id through a Volley queue
 * owned by this activity. The response listener fills the text views and stores the two document
 * paths that the "View Certificate" handlers later open. The Continue button picks its target from
 * the static flags, and onDestroy cancels any request still pending under this class's tag.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FPODetails extends AppCompatActivity{

    /**
     * Routing flags for the Continue button; this class only reads them, so they must already hold
     * values before the button is tapped.
     */
    public static Boolean sanctionDesk4, preSanctionDesk1,
            preSanctionDesk2, isVerification;
    /**
     * The plain-named views show the registered address and contacts, and the views with a C after
     * "txt" show the second address block (Address2 keys in the response).
     */
    private TextView txtRegistrationNo, txtName, txtRegisteredUnder, txtDate,
            txtRegisteredThrough, txtPromoterName, txtGender,
            txtPromoterMobile, txtPromoterLandline, txtPromoterEmail,
            txtCEOName, txtCEOGender, txtCEOMobile, txtCEOLandline, txtCeoEmail,
            txtAuthPerson, txtAuthGender, txtAuthDesignation,
            txtAuthMobile, txtAuthEmail, txtHouseNo, txtStreet, txtDistrict,
            txtTaluka, txtPost, txtPinCode, txtVillage, txtClusterCode,
            txtMobile, txtMobile1, txtLandline, txtEmail, txtPan, txtCHouseNo,
            txtCStreet, txtCDistrict, txtCTaluka, txtCPost, txtCPinCode,
            txtCVillage, txtCClusterCode, txtCMobile, txtCMobile1, txtCLandline;
    /**
     * Relative document paths taken from the response; they stay null until a response has been
     * parsed, and each "View Certificate" handler builds its target from them.
     */
    private String registrationCertificate, proofOfAuth;
    /**
     * The registration id is copied once in onCreate from MySingleton and sent as the
     * RegistrationID parameter of the profile request.
     */
    private String registration_id;
    /**
     * Created per activity so that onDestroy can cancel this screen's requests without touching
     * any other queue.
     */
    private RequestQueue queue;
    /**
     * Replaced on each fetch, and hidden again by both the success and the error listener.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fpo_detail_dialog);

        // Read before the request is built, so the request's getParams sends the id as it stood
        // when the screen was created.
        registration_id = MySingleton.getInstance().registration_id;

        queue = Volley.newRequestQueue(FPODetails.this);

        if (getSupportActionBar() != null) {
            // A placeholder title; the response replaces it with the beneficiary type followed by
            // " Registration Details".
            getSupportActionBar().setTitle(getResources().getString(R.string.registration_details));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        txtRegistrationNo = findViewById(R.id.txtRegistrationNo);
        txtName = findViewById(R.id.txtName);
        txtRegisteredUnder = findViewById(R.id.txtRegisteredUnder);
        txtDate = findViewById(R.id.txtDate);
        txtRegisteredThrough = findViewById(R.id.txtRegisteredThrough);
        TextView txtRegistrationCertificate = (TextView) findViewById(R.id.txtRegistrationCertificate);
        txtPromoterName = findViewById(R.id.txtPromoterName);
        txtGender = findViewById(R.id.txtGender);
        txtPromoterMobile = findViewById(R.id.txtPromoterMobile);
        txtPromoterLandline = findViewById(R.id.txtPromoterLandline);
        txtPromoterEmail = findViewById(R.id.txtPromoterEmail);
        txtCEOName = findViewById(R.id.txtCEOName);
        txtCEOGender = findViewById(R.id.txtCEOGender);
        txtCEOMobile = findViewById(R.id.txtCEOMobile);
        txtCEOLandline = findViewById(R.id.txtCEOLandline);
        txtCeoEmail = findViewById(R.id.txtCeoEmail);
        txtAuthPerson = findViewById(R.id.txtAuthPerson);
        txtAuthGender = findViewById(R.id.txtAuthGender);
        txtAuthDesignation = findViewById(R.id.txtAuthDesignation);
        TextView txtProofOfAuth = (TextView) findViewById(R.id.txtProofOfAuth);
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
        txtCHouseNo = findViewById(R.id.txtCHouseNo);
        txtCStreet = findViewById(R.id.txtCStreet);
        txtCDistrict = findViewById(R.id.txtCDistrict);
        txtCTaluka = findViewById(R.id.txtCTaluka);
        txtCPost = findViewById(R.id.txtCPost);
        txtCPinCode = findViewById(R.id.txtCPinCode);
        txtCVillage = findViewById(R.id.txtCVillage);
        txtCClusterCode = findViewById(R.id.txtCClusterCode);
        txtCMobile = findViewById(R.id.txtCMobile);
        txtCMobile1 = findViewById(R.id.txtCMobile1);
        txtCLandline = findViewById(R.id.txtCLandline);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);

        // From API 24 onward fromHtml takes a mode flag, and older releases only have the
        // one-argument form; both branches render the same underlined link text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtRegistrationCertificate.setText(Html
                    .fromHtml("<u>View Certificate</u>", Html.FROM_HTML_MODE_LEGACY));
            txtProofOfAuth.setText(Html
                    .fromHtml("<u>View Certificate</u>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtRegistrationCertificate.setText(Html.fromHtml("<u>View Certificate</u>"));
            txtProofOfAuth.setText(Html.fromHtml("<u>View Certificate</u>"));
        }

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the non-verification branch the desks are checked in order 1, 2, 4 and only
                // the first true flag opens a screen. If none is true, nothing opens, but the
                // activity still finishes.
                if (!isVerification) {
                    if (preSanctionDesk1) {
                        startActivity(new Intent(FPODetails.this, PreSanction1.class));
                    } else if (preSanctionDesk2) {
                        startActivity(new Intent(FPODetails.this, PreSanction2.class));
                    } else if (sanctionDesk4) {
                        startActivity(new Intent(FPODetails.this, Sanction4.class));
                    }
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    FPODetails.this.finish();
                } else {
                    startActivity(new Intent(FPODetails.this, FPOVerificationActivity.class));
                    FPODetails.this.finish();
                }
            }
        });

        txtRegistrationCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extension is the text from the last dot onward, so "/docs/cert.PDF" yields
                // ".PDF", which matches case-insensitively. A PDF goes to an external viewer with
                // the storage base prepended, and any other type goes to ImageActivity with the
                // bare path.
                if (registrationCertificate == null) {
                    return;
                }
                if (registrationCertificate.substring(Math.max(0, registrationCertificate.lastIndexOf(".")))
                        .equalsIgnoreCase(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://storage.example" + registrationCertificate));
                    startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(FPODetails.this, ImageActivity.class)
                            .putExtra("url", registrationCertificate);
                    startActivity(intent);
                }
            }
        });

        txtProofOfAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same extension test as the registration certificate. For example,
                // "/docs/auth.jpg" gives ".jpg" and opens in ImageActivity, while ".pdf" opens the
                // prefixed link in an external viewer.
                if (proofOfAuth == null) {
                    return;
                }
                if (proofOfAuth.substring(Math.max(0, proofOfAuth.lastIndexOf(".")))
                        .equalsIgnoreCase(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://storage.example" + proofOfAuth));
                    startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(FPODetails.this, ImageActivity.class)
                            .putExtra("url", proofOfAuth);
                    startActivity(intent);
                }
            }
        });

        // Started last, after every view and handler exists, so the response listener can fill the
        // fields the moment it runs.
        getFPOProfileDetail();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Remember the time of the last user activity
        SharedPreferences sharedPreference = this.getSharedPreferences("user_details",
                Context.MODE_PRIVATE);
        // Runs on every resume, not just the first one. apply writes the preference
        // asynchronously, so the timestamp is not yet on disk when this method returns.
        sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like Back. The two language items only call Config and consume the
        // event, so this screen is not re-created here.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:

                Config.setLanguageEnglish(FPODetails.this);

                return true;

            case R.id.lng_Marathi:

                Config.setLanguageMarathi(FPODetails.this);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every request from this screen carries the FPODetails.class tag, so the filter matches
        // all of them. Cancelling stops their listeners from touching views after the activity is
        // gone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(FPODetails.class);
            }
        });
        queue.stop();

    }

    /**
     * Shows the progress dialog and then posts a form request. The success listener parses the
     * first element of the JSON array into the views, and the error listener only hides the
     * dialog, so the fields keep their layout text.
     */
    private void getFPOProfileDetail() {

        customProgressDialogOne = new CustomProgressDialogOne(FPODetails.this);

        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/FPOFPCOtherProfileDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // Hidden before parsing, so the dialog closes even when the body is
                            // not valid JSON or a key is missing.
                            customProgressDialogOne.hideCustomDialog();

                            // Only the first profile in the array is read; an empty array makes
                            // getJSONObject(0) throw, and the catch below just logs it.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(jsonObject.getString("BeneficiaryTypes")
                                        + " Registration Details");
                            }

                            // getString throws JSONException on the first missing key. That stops
                            // the rest of this block, so fields set earlier keep their values and
                            // later ones keep the layout text.
                            txtRegistrationNo.setText(jsonObject.getString("FPORegistrationNo"));
                            txtName.setText(jsonObject.getString("RegisterName"));
                            txtDate.setText(jsonObject.getString("RegistrationDate"));
                            txtRegisteredUnder.setText(jsonObject.getString("RegisterUnder"));
                            txtRegisteredThrough.setText(jsonObject.getString("RegisteredThrough"));
                            // Stored rather than shown, because the registration certificate link
                            // opens it on tap.
                            registrationCertificate = jsonObject.getString("RegistrationCertifecate");
                            txtPromoterName.setText(jsonObject.getString("PromoterName"));
                            txtGender.setText(jsonObject.getString("PromoterGender"));
                            txtPromoterMobile.setText(jsonObject.getString("Promotermobile"));
                            txtPromoterLandline.setText(jsonObject.getString("Promoterlandline"));
                            txtPromoterEmail.setText(jsonObject.getString("PromoterEmail"));
                            txtCEOName.setText(jsonObject.getString("CeoName"));
                            txtCEOGender.setText(jsonObject.getString("CeoGender"));
                            txtCEOMobile.setText(jsonObject.getString("CeoMobile"));
                            txtCEOLandline.setText(jsonObject.getString("CeoLandline"));
                            txtCeoEmail.setText(jsonObject.getString("CeoEmail"));
                            txtAuthPerson.setText(jsonObject.getString("CeoAuthorisedPerson"));
                            txtAuthDesignation.setText(jsonObject.getString("CeoDesignation"));
                            // Stored for the proof-of-authority link rather than shown.
                            proofOfAuth = jsonObject.getString("AuthorisedCertifecate");
                            txtAuthGender.setText(jsonObject.getString("CeoAuthorisedPersonGen"));
                            txtAuthMobile.setText(jsonObject.getString("CeoAuthorisedPersonMob"));
                            txtAuthEmail.setText(jsonObject.getString("CeoAuthorisedPersonEmail"));
                            txtHouseNo.setText(jsonObject.getString("Address1HouseNo"));
                            txtStreet.setText(jsonObject.getString("Address1StreetName"));
                            txtDistrict.setText(jsonObject.getString("CityName"));
                            txtTaluka.setText(jsonObject.getString("Taluka"));
                            txtPost.setText(jsonObject.getString("PostName"));
                            txtPinCode.setText(jsonObject.getString("Address1PinCode"));
                            txtVillage.setText(jsonObject.getString("VillageName"));
                            txtClusterCode.setText(jsonObject.getString("Clusters"));
                            txtMobile.setText(jsonObject.getString("MobileNumber"));
                            txtMobile1.setText(jsonObject.getString("MobileNumber2"));
                            txtLandline.setText(jsonObject.getString("LandLineNumber"));
                            txtEmail.setText(jsonObject.getString("EmailID"));
                            txtPan.setText(jsonObject.getString("PanNumber"));
                            txtCHouseNo.setText(jsonObject.getString("Address2HouseNo"));
                            txtCStreet.setText(jsonObject.getString("Address2StreetName"));
                            // The second address block uses the Address2 keys, and its district,
                            // taluka, post and village fields come from the ID-named keys and are
                            // shown as received.
                            txtCDistrict.setText(jsonObject.getString("Address2City_ID"));
                            txtCTaluka.setText(jsonObject.getString("Address2TalukaID"));
                            txtCPost.setText(jsonObject.getString("Address2Post_ID"));
                            txtCPinCode.setText(jsonObject.getString("Address2PinCode"));
                            txtCVillage.setText(jsonObject.getString("Address2VillageID"));
                            txtCClusterCode.setText(jsonObject.getString("Address2Clusters"));
                            txtCMobile.setText(jsonObject.getString("Address2Mob1"));
                            txtCMobile1.setText(jsonObject.getString("Address2Mob2"));
                            txtCLandline.setText(jsonObject.getString("Address2LandLine"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No message is shown on failure; the user is left with the unfilled screen.
                customProgressDialogOne.hideCustomDialog();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null keys and values, so the security key, registration_id and
                // the lang resource must all be non-null when Volley asks for the parameters.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", registration_id);
                // The lang resource follows the app's current locale, so the language chosen from
                // the menu decides the response language on the next load.
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // A 120000 ms (two minute) timeout with backoff multiplier 1.0. With a retry count of -1,
        // the first attempt already uses up the allowance, so a timeout goes straight to the error
        // listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                -1, 1.0f));
        // This tag is what the filter in onDestroy matches when it cancels pending requests.
        strReq.setTag(FPODetails.class);
        queue.add(strReq);
    }
}
