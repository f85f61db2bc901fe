/*
 * Shows one farmer's registration profile and land holdings, then sends the user on to the next
 * screen. onCreate binds the views and wires the buttons, then starts two Volley POST requests
 * keyed by the registration id from MySingleton. The first fills the profile text views and stores
 * three certificate paths; the second rebuilds the header and child collections behind the
 * expandable land list. The certificate links read those stored paths, so they depend on the
 * profile response having arrived. Static desk and verification flags pick the screen the continue
 * button opens.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import in.velvozo.dbt_pocra.adapter.ExpandableListAdapter;
import in.velvozo.dbt_pocra.data.Child;
import in.velvozo.dbt_pocra.data.Header;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.NonScrollExpandableListView;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen state shared between onCreate, the two network callbacks and the click
 * listeners; every field is filled on the main thread, where Volley delivers its callbacks.
 */
public class FarmerDetails extends AppCompatActivity {

    private TextView txtName, txtGender, txtDate, txtAadhaar, txtMobile, txtMobile1, txtEmail, txtLandline, txtHouseNo,
            txtStreet, txtVillage, txtPost, txtDistrict, txtPan, txtPinCode, txtTaluka, txtClusterCode;

    /**
     * The three certificate views start hidden unless the layout says otherwise;
     * getFarmerProfileDetail makes them visible only when the profile data calls for a
     * certificate.
     */
    private TextView txtCategory, txtHandicap, txtDisabilityPercent, txtLandStatus, txtDisabilityCertificate, txtViewCertificate, txtCategoryCertificate;
    /**
     * One queue per activity; onDestroy cancels every request on it by tag, so each request added
     * here must carry the FarmerDetails tag.
     */
    private RequestQueue queue;
    /**
     * Static routing flags read only by the continue button. Being static, they keep whatever
     * value was last assigned anywhere in the process, so the opener must set them before this
     * screen's button is pressed.
     */
    public static Boolean preSanctionDesk1;
    public static Boolean preSanctionDesk2, isVerification;
    public static Boolean sanctionDesk4;

    /**
     * Relative file paths copied from the profile response; they stay unset until that response is
     * parsed, and the click listeners append them to the file host or pass them to ImageActivity.
     */
    private String categoryCertificate, disabilityCertificate, landlessCertificate;

    /**
     * Sent as the RegistrationID form field of both requests. Hashtable rejects null values, so
     * getParams throws if this is null when the request is sent.
     */
    private String registration_id;
    private ExpandableListAdapter listAdapter;
    /**
     * Maps each land record's LandID to its 7/12 child rows; the adapter is built over this same
     * map and list, so they are cleared and refilled in place rather than replaced.
     */
    HashMap<String, ArrayList<Child>> listDataChild;
    ArrayList<Header> listDataHeader;
    private ArrayList<Child> childs;
    /**
     * Created in getFarmerProfileDetail and reused by getLandDetails, so the profile request must
     * be started first.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_detail_dialog);
        queue = Volley.newRequestQueue(this);
        // Read once here; both requests capture this value through getParams when Volley builds
        // their bodies.
        registration_id = MySingleton.getInstance().registration_id;
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        this.txtAadhaar = (TextView) findViewById(R.id.txtAadhaar);
        this.txtName = (TextView) findViewById(R.id.txtName);
        this.txtGender = (TextView) findViewById(R.id.txtGender);
        this.txtDate = (TextView) findViewById(R.id.txtDate);
        this.txtCategory = (TextView) findViewById(R.id.txtCategory);
        this.txtCategoryCertificate = (TextView) findViewById(R.id.txtCategoryCertificate);
        this.txtHouseNo = (TextView) findViewById(R.id.txtHouseNo);
        this.txtStreet = (TextView) findViewById(R.id.txtStreet);
        this.txtDistrict = (TextView) findViewById(R.id.txtDistrict);
        this.txtTaluka = (TextView) findViewById(R.id.txtTaluka);
        this.txtPost = (TextView) findViewById(R.id.txtPost);
        this.txtPinCode = (TextView) findViewById(R.id.txtPinCode);
        this.txtVillage = (TextView) findViewById(R.id.txtVillage);
        this.txtClusterCode = (TextView) findViewById(R.id.txtClusterCode);

        this.txtMobile = (TextView) findViewById(R.id.txtMobile);
        this.txtMobile1 = (TextView) findViewById(R.id.txtMobile1);
        this.txtLandline = (TextView) findViewById(R.id.txtLandline);
        this.txtEmail = (TextView) findViewById(R.id.txtEmail);
        this.txtPan = (TextView) findViewById(R.id.txtPan);
        this.txtHandicap = (TextView) findViewById(R.id.txtHandicap);
        this.txtDisabilityPercent = (TextView) findViewById(R.id.txtDisabilityPercent);
        this.txtDisabilityCertificate = (TextView) findViewById(R.id.txtDisabilityCertificate);
        this.txtLandStatus = (TextView) findViewById(R.id.txtLandStatus);
        this.txtViewCertificate = (TextView) findViewById(R.id.txtViewCertificate);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);

        // The action bar title joins two string resources with a space, and the up arrow is routed
        // through onOptionsItemSelected back to onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.farmer) + " " + getResources().getString(R.string.registration_details));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification mode wins over every desk flag. Otherwise the flags are tried in
                // order, desk 1, then desk 2, then desk 4, so if two are true the earlier one
                // wins. When none is true no screen starts, but this screen still closes.
                if (!isVerification) {
                    if (preSanctionDesk1) {
                        startActivity(new Intent(FarmerDetails.this, PreSanction1.class));
                    } else if (preSanctionDesk2) {
                        startActivity(new Intent(FarmerDetails.this, PreSanction2.class));
                    } else if (sanctionDesk4) {
                        startActivity(new Intent(FarmerDetails.this, Sanction4.class));
                    }
                    finish();
                } else {
                    startActivity(new Intent(FarmerDetails.this, FarmerVerificationActivity.class));
                    finish();
                }
            }
        });

        txtCategoryCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extension is everything from the last dot, so "cert.PDF" gives ".PDF", which
                // matches case-insensitively. PDFs open in an outside viewer through a full
                // address built from the file host plus the relative path; anything else is shown
                // by ImageActivity, which gets the bare relative path.
                String extension = categoryCertificate.substring(Math.max(0, categoryCertificate.lastIndexOf(".")));
                if (extension.equalsIgnoreCase(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example" + categoryCertificate));
                    startActivity(browserIntent);
                } else {
                    startActivity(new Intent(FarmerDetails.this, ImageActivity.class).putExtra("url", categoryCertificate));
                }
            }
        });

        txtDisabilityCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the category certificate. This view becomes visible only when
                // the profile reports HANDICAP as YES.
                String extension = disabilityCertificate.substring(Math.max(0, disabilityCertificate.lastIndexOf(".")));
                if (extension.equalsIgnoreCase(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example" + disabilityCertificate));
                    startActivity(browserIntent);
                } else {
                    startActivity(new Intent(FarmerDetails.this, ImageActivity.class).putExtra("url", disabilityCertificate));
                }
            }
        });

        txtViewCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the landless certificate is checked for a blank path; a blank or all-space
                // value shows the no-file alert instead of opening anything.
                if (!landlessCertificate.trim().equalsIgnoreCase("")) {
                    String extension = landlessCertificate.substring(Math.max(0, landlessCertificate.lastIndexOf(".")));
                    if (extension.equalsIgnoreCase(".pdf")) {
                        Uri uri = Uri.parse("https://files.example" + landlessCertificate);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browserIntent);
                    } else {
                        startActivity(new Intent(FarmerDetails.this, ImageActivity.class).putExtra("url", landlessCertificate));
                    }
                } else {
                    Config.alertDialog(FarmerDetails.this, getResources().getString(R.string.err_no_file));
                }
            }
        });

        // The profile request is started before the land request because it creates the progress
        // dialog that getLandDetails shows again.
        getFarmerProfileDetail();

        NonScrollExpandableListView expListView = (NonScrollExpandableListView) findViewById(R.id.lvExp);
        expListView.setVisibility(View.VISIBLE);
        // The static adapter flag is set before the adapter is constructed, so this value is in
        // place from the first bind.
        ExpandableListAdapter.flag = 2;
        // The adapter starts over the still-empty collections; the land response fills these same
        // objects and then notifies the adapter.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        getLandDetails();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Each time the screen returns to the foreground, the current time in milliseconds is
        // saved under "time" in the private "user_details" preferences.
        SharedPreferences sharedPreference = getSharedPreferences("user_details", MODE_PRIVATE);
        sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Language items call into Config and consume the event; unhandled items fall through
            // to the superclass.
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
        // Removes pending requests from this screen's queue so their callbacks do not touch the
        // views after destruction; the filter matches on the class object used as the tag.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(FarmerDetails.class);
            }
        });
        queue.stop();
    }


    private void getFarmerProfileDetail() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        // Posts form parameters and expects a JSON array whose first element holds the farmer's
        // profile; any further elements are ignored.
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/FarmerProfileDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is hidden before parsing, so a malformed or empty response still
                    // clears it; the JSONException is only printed, and fields after the failing
                    // key stay unset.
                    customProgressDialogOne.hideCustomDialog();
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    txtAadhaar.setText(jsonObject.getString("AadharNo"));
                    txtDate.setText(jsonObject.getString("DOB"));
                    txtName.setText(jsonObject.getString("Name"));
                    txtGender.setText(jsonObject.getString("Gender"));
                    txtCategory.setText(jsonObject.getString("CategoryMaster"));
                    txtHouseNo.setText(jsonObject.getString("Address1HouseNo"));
                    txtStreet.setText(jsonObject.getString("Address1StreetName"));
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

                    txtHandicap.setText(jsonObject.getString("HANDICAP"));
                    // A case-insensitive YES reveals the disability certificate link and fills the
                    // percentage; for any other value the percentage view keeps its layout text.
                    if (jsonObject.getString("HANDICAP").equalsIgnoreCase("YES")) {
                        txtDisabilityCertificate.setVisibility(View.VISIBLE);
                        txtDisabilityPercent.setText(jsonObject.getString("DISABILITYPer"));
                    }

                    // Every category except "Others" (case-insensitive) carries a certificate, so
                    // only then is its link shown.
                    if (!jsonObject.getString("CategoryMaster").equalsIgnoreCase("Others")) {
                        txtCategoryCertificate.setVisibility(View.VISIBLE);
                    }

                    txtLandStatus.setText(jsonObject.getString("LandStatus"));

                    // The landless certificate link is shown when LandStatus is anything but YES,
                    // which includes blank values.
                    if (!jsonObject.getString("LandStatus").equalsIgnoreCase("YES")) {
                        txtViewCertificate.setVisibility(View.VISIBLE);
                    }

                    // The paths are stored last, after all text is set, so a missing key earlier
                    // in the object leaves them unset.
                    categoryCertificate = jsonObject.getString("FileCATEGORYCERITIFICATE");
                    disabilityCertificate = jsonObject.getString("FileHANDICAPCERITIFICATE");
                    landlessCertificate = jsonObject.getString("LandLessCertificate");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the dialog; the fields keep their layout defaults and nothing
                // is reported to the user.
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // The security key comes from a string resource and is sent with the registration
                // id as form fields of the POST body.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", registration_id);
                return params;
            }
        };
        // The first timeout is 2 * 60 * 1000 = 120000 ms, so a slow server gets two minutes before
        // the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is the class object that onDestroy's filter compares against.
        strReq.setTag(FarmerDetails.class);
        queue.add(strReq);
    }

    private void getLandDetails() {
        // Reuses the dialog created by getFarmerProfileDetail, so it fails if called before that
        // method. Both responses hide the same dialog, so whichever arrives first clears it.
        customProgressDialogOne.showCustomDialog();
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetLandDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    // Clearing first keeps the list free of duplicate rows if the response is
                    // delivered more than once.
                    listDataHeader.clear();
                    listDataChild.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each top-level object is one 8A land record; its LandID is also the key
                        // under which its 7/12 rows are stored.
                        Header header = new Header(jsonObject.getString("SURVEYNo8A"),
                                jsonObject.getString("Hectare8A"),
                                jsonObject.getString("Are8A"),
                                jsonObject.getString("LANDDISTRICT"),
                                jsonObject.getString("LANDTALUKA"),
                                jsonObject.getString("LANDVILLAGE"));
                        header.setFileFORM8A(jsonObject.getString("FileFORM8A"));
                        header.setLandID(jsonObject.getString("LandID"));
                        listDataHeader.add(header);

                        JSONArray jsonArrayChild = jsonObject.getJSONArray("cls712");
                        // A fresh list per record is required, because the map keeps a reference
                        // to it; reusing one list would give every header the same children.
                        childs = new ArrayList<>();
                        for (int j = 0; j < jsonArrayChild.length(); j++) {
                            JSONObject jsonObjectChild = jsonArrayChild.getJSONObject(j);

                            Child child = new Child(jsonObjectChild.getString("SurveyNo712"),
                                    jsonObjectChild.getString("Hectare712"),
                                    jsonObjectChild.getString("Are712"),
                                    jsonObjectChild.getString("LandID"));
                            child.setFile712(jsonObjectChild.getString("File712"));
                            childs.add(child);
                        }
                        // Records sharing a LandID overwrite the earlier entry's children, so only
                        // the last record's 7/12 rows remain under that key.
                        listDataChild.put(jsonObject.getString("LandID"), childs);
                    }
                    // Runs only after the whole array parses; on a JSONException the collections
                    // may be partly filled and the adapter is not notified.
                    listAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", registration_id);
                return params;
            }
        };
        // Same two-minute timeout and tag as the profile request, so onDestroy's cancel covers
        // both.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(FarmerDetails.class);
        queue.add(strReq);
    }
}
