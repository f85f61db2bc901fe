/*
 * Shows one registration's details to an official, reading the RegistrationId extra and posting it
 * with the resource security key through the Retrofit getDetails call. The asynchronous callback
 * copies the first record of the returned list into the String fields, then writes each into its
 * TextView, using the literal text "null" when a value is empty. It next parses groups of those
 * same strings as floats to show three sub-totals and their grand total. The String fields are the
 * state shared between the callback and the views, and only onResponse writes them. The options
 * menu offers Up navigation and two language choices handled by Config.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.velvozo.dbt_pocra.ApiClient;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Registeration_Details_Request;
import in.velvozo.dbt_pocra.Models.Registration_Details_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Config;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Registeration_Details_Activity extends AppCompatActivity {

    /**
     * Working copies of the first response record. Each holds the value of the getter assigned to
     * it in onResponse, not necessarily what its name suggests, and stays "" until a response
     * arrives.
     */
    String RegistrationId = "";
    String SecurityKey = "";
    String AadharNumber = "";
    String UserName = "";
    String Gender = "";
    String Date = "";
    String ApprovalDate = "";
    String Category = "";
    String HouseNumber = "";
    String StreetNumber = "";
    String District = "";
    String Post = "";
    String Pincode = "";
    String Village = "";
    String Cluster = "";
    String eTrand = "";
    String Mobile = "";
    String Mobile1 = "";
    String Landline = "";
    String Email = "";
    String TotalAmount = "";
    /**
     * Written only with the grand total computed at the end of onResponse.
     */
    String TotalAmount1 = "";
    /**
     * ToatalAmount2 and TotalAmount2 are separate fields: ToatalAmount2 holds getCom_PreventionTCM
     * and goes to txtDate15, while TotalAmount2 holds getCom_BalanceExclusionTCM and goes to
     * txtDate16.
     */
    String ToatalAmount2 = "";
    String TotalAmount2 = "";
    String TotalAmount3 = "";
    String Pancard = "";
    String GramPanchayatCode = "";
    String Project_Report_Date = "";
    String Project_Approval_Date = "";
    String Taluka = "";
    String IntegratedFarming = "";
    String SoilHealth = "";
    Float Total;

    /**
     * Bound once in onCreate before the request is sent, so the callback can always write to them.
     */
    TextView txtAadhaar1;
    TextView txtName1;
    TextView txtGender1;
    TextView txtDate1;
    TextView txtHouseNo1;
    TextView txtStreet1;
    TextView txtDistrict1;
    TextView txtPost1;
    TextView txtPinCode1;
    TextView txtVillage1;
    TextView txtClusterCode1;
    TextView txtMobile10;
    TextView txtMobile11;
    TextView txtLandline10;
    TextView txtEmail10;
    TextView txtLandStatus1;
    TextView txtTaluka1;
    TextView txtViewCertificate1;
    TextView txtGramPanchayatCode;
    TextView txtDate12;
    TextView txtDate13;
    TextView txtTaluka2;
    TextView txtTaluka3;
    TextView txtTaluka4;
    TextView txtTaluka5;
    TextView txtTaluka6;
    TextView txtDate14;
    TextView txtDate15;
    TextView txtDate16;
    TextView txtDate17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration_details);

        txtAadhaar1 = findViewById(R.id.txtAadhaar1);
        txtName1 = findViewById(R.id.txtName1);
        txtGender1 = findViewById(R.id.txtGender1);
        // The field is txtDate1 but the layout ID is txtDate11, so renaming either side needs
        // care.
        txtDate1 = findViewById(R.id.txtDate11);
        txtHouseNo1 = findViewById(R.id.txtHouseNo1);
        txtStreet1 = findViewById(R.id.txtStreet1);
        txtDistrict1 = findViewById(R.id.txtDistrict1);
        txtPost1 = findViewById(R.id.txtPost1);
        txtPinCode1 = findViewById(R.id.txtPinCode1);
        txtVillage1 = findViewById(R.id.txtVillage1);
        txtClusterCode1 = findViewById(R.id.txtClusterCode1);
        txtMobile10 = findViewById(R.id.txtMobile10);
        txtMobile11 = findViewById(R.id.txtMobile11);
        txtLandline10 = findViewById(R.id.txtLandline10);
        txtEmail10 = findViewById(R.id.txtEmail10);
        txtLandStatus1 = findViewById(R.id.txtLandStatus1);
        txtTaluka1 = findViewById(R.id.txtTaluka1);
        txtViewCertificate1 = findViewById(R.id.txtViewCertificate1);
        txtGramPanchayatCode = findViewById(R.id.txtGramPanchayatCode);
        txtDate12 = findViewById(R.id.txtDate12);
        txtDate13 = findViewById(R.id.txtDate13);
        txtTaluka2 = findViewById(R.id.txtTaluka2);
        txtTaluka3 = findViewById(R.id.txtTaluka3);
        txtTaluka4 = findViewById(R.id.txtTaluka4);
        txtTaluka5 = findViewById(R.id.txtTaluka5);
        txtTaluka6 = findViewById(R.id.txtTaluka6);
        txtDate14 = findViewById(R.id.txtDate14);
        txtDate15 = findViewById(R.id.txtDate15);
        txtDate16 = findViewById(R.id.txtDate16);
        txtDate17 = findViewById(R.id.txtDate17);

        // The action bar can be absent, depending on the theme, so it is checked first. Enabling
        // Up makes the arrow arrive as android.R.id.home in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.registration_details);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final
        Intent intent = getIntent();
        // A missing key yields "", which is still sent in the request.
        RegistrationId = intent.getExtras().getString("RegistrationId", "");
        Log.e("RegistrationId", "" + RegistrationId);
        // The key comes from string resources and travels in every request body next to the
        // registration ID.
        SecurityKey = getResources().getString(R.string.security_key);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        final Registeration_Details_Request post = new Registeration_Details_Request(SecurityKey, RegistrationId);
        // The request returns a list, but only the first element is used below.
        Call<List<Registration_Details_Response>> newCall = apiInterface.getDetails(post);
        // enqueue returns at once, and Retrofit delivers the callback on the Android main thread,
        // which is why it can set TextView text directly.
        newCall.enqueue(new Callback<List<Registration_Details_Response>>() {
            @Override
            public void onResponse(Call<List<Registration_Details_Response>> call, Response<List<Registration_Details_Response>> response) {
                try {
                    // Retrofit gives a null body for a non-success HTTP status. res.get(0) then
                    // throws NullPointerException, which the catch below absorbs, leaving every
                    // view with its layout text.
                    List<Registration_Details_Response> res = response.body();
                    AadharNumber = res.get(0).getCom_PeriodofMicroplanningFrom();
                    UserName = res.get(0).getRegisterName();
                    Gender = res.get(0).getCom_PeriodofMicroplanningTo();
                    // Date and Project_Report_Date both take getCom_ProjectReportDate, and
                    // ApprovalDate and Project_Approval_Date both take getCom_DCCApprovalDate.
                    // Only Date and ApprovalDate reach a view.
                    Date = res.get(0).getCom_ProjectReportDate();
                    ApprovalDate = res.get(0).getCom_DCCApprovalDate();
                    Category = res.get(0).getCategoryMasterID();
                    HouseNumber = res.get(0).getForestrybasedfarmingPractices();
                    StreetNumber = res.get(0).getTotalorchardPlanting();
                    District = res.get(0).getTotalalkalinelandmanagement();
                    Post = res.get(0).getEfficientAndsustainableuseoftotalwater();
                    Pincode = res.get(0).getWaterStorageAtthebase();
                    Village = res.get(0).getFineIrrigation();
                    Cluster = res.get(0).getAvailabilitywaterForProtectedIrrigation();
                    Mobile = res.get(0).getCreatingInfrastructure();
                    Mobile1 = res.get(0).getAgriculturalEquipmentCenter();
                    Landline = res.get(0).getClimatefriendlyvarieties();
                    Email = res.get(0).getTotalSeedHubInfrastructure();
                    GramPanchayatCode = res.get(0).getGramPanchayatCode();
                    Project_Report_Date = res.get(0).getCom_ProjectReportDate();
                    Project_Approval_Date = res.get(0).getCom_DCCApprovalDate();
                    Taluka = res.get(0).getTotalprotectedfarming();
                    eTrand = res.get(0).geteTerndingBy();
                    TotalAmount = res.get(0).getCom_UpscaleTCM();
                    ToatalAmount2 = res.get(0).getCom_PreventionTCM();
                    TotalAmount2 = res.get(0).getCom_BalanceExclusionTCM();
                    TotalAmount3 = res.get(0).getCom_Troubleshoot();
                    IntegratedFarming = res.get(0).getTotalIntegratedfarming();
                    SoilHealth = res.get(0).getImprovingoverallSoilhealth();

                    // Every block below follows the same rule: an empty value shows the text
                    // "null". A getter that returned null throws at length() instead, so this view
                    // and all later ones keep their layout text.
                    if (IntegratedFarming.length() == 0) {
                        txtTaluka5.setText("null");
                    } else {
                        txtTaluka5.setText(IntegratedFarming);
                    }

                    if (SoilHealth.length() == 0) {
                        txtTaluka6.setText("null");
                    } else {
                        txtTaluka6.setText(SoilHealth);
                    }

                    if (TotalAmount3.length() == 0) {
                        txtDate17.setText("null");
                    } else {
                        txtDate17.setText(TotalAmount3);
                    }

                    if (TotalAmount2.length() == 0) {
                        txtDate16.setText("null");
                    } else {
                        txtDate16.setText(TotalAmount2);
                    }

                    if (TotalAmount.length() == 0) {
                        txtDate13.setText("null");
                    } else {
                        txtDate13.setText(TotalAmount);
                    }

                    if (ToatalAmount2.length() == 0) {
                        txtDate15.setText("null");
                    } else {
                        txtDate15.setText(ToatalAmount2);
                    }

                    if (Cluster.length() == 0) {
                        txtClusterCode1.setText("null");
                    } else {
                        txtClusterCode1.setText(Cluster);
                    }

                    if (AadharNumber.length() == 0) {
                        txtAadhaar1.setText("null");
                    } else {
                        txtAadhaar1.setText(AadharNumber);
                    }

                    if (UserName.length() == 0) {
                        txtName1.setText("null");
                    } else {
                        txtName1.setText(UserName);
                    }

                    if (Gender.length() == 0) {
                        txtGender1.setText("null");
                    } else {
                        txtGender1.setText(Gender);
                    }

                    if (Date.length() == 0) {
                        txtDate1.setText("null");
                    } else {
                        txtDate1.setText(Date);
                    }

                    if (ApprovalDate.length() == 0) {
                        txtDate12.setText("null");
                    } else {
                        txtDate12.setText(ApprovalDate);
                    }

                    if (HouseNumber.length() == 0) {
                        txtHouseNo1.setText("null");
                    } else {
                        txtHouseNo1.setText(HouseNumber);
                    }

                    if (StreetNumber.length() == 0) {
                        txtStreet1.setText("null");
                    } else {
                        txtStreet1.setText(StreetNumber);
                    }

                    if (District.length() == 0) {
                        txtDistrict1.setText("null");
                    } else {
                        txtDistrict1.setText(District);
                    }

                    if (Post.length() == 0) {
                        txtPost1.setText("null");
                    } else {
                        txtPost1.setText(Post);
                    }

                    if (Pincode.length() == 0) {
                        txtPinCode1.setText("null");
                    } else {
                        txtPinCode1.setText(Pincode);
                    }

                    if (Village.length() == 0) {
                        txtVillage1.setText("null");
                    } else {
                        txtVillage1.setText(Village);
                    }

                    if (Mobile.length() == 0) {
                        txtMobile10.setText("null");
                    } else {
                        txtMobile10.setText(Mobile);
                    }

                    if (Mobile1.length() == 0) {
                        txtMobile11.setText("null");
                    } else {
                        txtMobile11.setText(Mobile1);
                    }

                    if (Landline.length() == 0) {
                        txtLandline10.setText("null");
                    } else {
                        txtLandline10.setText(Landline);
                    }

                    if (Email.length() == 0) {
                        txtEmail10.setText("null");
                    } else {
                        txtEmail10.setText(Email);
                    }

                    if (Taluka.length() == 0) {
                        txtTaluka1.setText("null");
                    } else {
                        txtTaluka1.setText(Taluka);
                    }

                    if (GramPanchayatCode.length() == 0) {
                        txtGramPanchayatCode.setText("null");
                    } else {
                        txtGramPanchayatCode.setText(GramPanchayatCode);
                    }

                    // First sub-total: the six values shown in txtHouseNo1, txtStreet1,
                    // txtDistrict1, txtTaluka1, txtTaluka5 and txtTaluka6. Any empty or
                    // non-numeric string throws NumberFormatException here, so no total is shown,
                    // while the text set above stays. Example: "100", "250.5", "0", "50", "0" and
                    // "0" sum to 400.5.
                    float Amount1 = Float.parseFloat(HouseNumber);
                    float Amount2 = Float.parseFloat(StreetNumber);
                    float Amount3 = Float.parseFloat(District);
                    float Amount4 = Float.parseFloat(Taluka);
                    float Amount5 = Float.parseFloat(IntegratedFarming);
                    float Amount6 = Float.parseFloat(SoilHealth);

                    // String.valueOf on a float gives text such as "400.5", or exponent form such
                    // as "1.0E7" for large sums. Both forms parse back in the grand-total step.
                    String TotalFee = String.valueOf(Amount1 + Amount2 + Amount3 + Amount4 + Amount5 + Amount6);
                    Log.e("TotalFee", "" + TotalFee);
                    txtTaluka2.setText(TotalFee);

                    // Second sub-total, from the values shown in txtPost1, txtPinCode1,
                    // txtVillage1 and txtClusterCode1. For example, "10", "20", "30" and "40" give
                    // "100.0".
                    float Amount11 = Float.parseFloat(Post);
                    float Amount22 = Float.parseFloat(Pincode);
                    float Amount33 = Float.parseFloat(Village);
                    float Amount44 = Float.parseFloat(Cluster);
                    String TotalFee1 = String.valueOf(Amount11 + Amount22 + Amount33 + Amount44);
                    txtTaluka3.setText(TotalFee1);

                    // Third sub-total, from the four values shown in the Mobile, Landline and
                    // Email views. Those fields hold the getCreatingInfrastructure,
                    // getAgriculturalEquipmentCenter, getClimatefriendlyvarieties and
                    // getTotalSeedHubInfrastructure values.
                    float Amount15 = Float.parseFloat(Mobile);
                    float Amount16 = Float.parseFloat(Mobile1);
                    float Amount17 = Float.parseFloat(Landline);
                    float Amount18 = Float.parseFloat(Email);
                    String TotalFee2 = String.valueOf(Amount15 + Amount16 + Amount17 + Amount18);
                    txtTaluka4.setText(TotalFee2);

                    // Grand total of the three sub-totals
                    float Amount7 = Float.parseFloat(TotalFee);
                    // The grand total re-parses the three sub-total strings rather than reusing
                    // the floats, so it inherits any float rounding already in them. Example:
                    // "400.5" + "100.0" + "99.5" gives "600.0".
                    float Amount8 = Float.parseFloat(TotalFee1);
                    float Amount9 = Float.parseFloat(TotalFee2);
                    // Kept in a field as well as shown, so it outlives this callback.
                    TotalAmount1 = String.valueOf(Amount7 + Amount8 + Amount9);
                    txtDate14.setText(TotalAmount1);

                } catch (NullPointerException | NumberFormatException | IndexOutOfBoundsException e) {
                    // Only these three exception types are caught here. Views set before the throw
                    // keep their new text, and later ones keep their layout text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Registration_Details_Response>> call, Throwable t) {
                // A network or conversion failure is only logged, and the screen keeps its layout
                // text.
                Log.d("Response", "onFailure: " + t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Also reached from the Up arrow handler, so Up and Back both close this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up arrives as android.R.id.home and is sent to onBackPressed. The two language items are
        // handed to Config and consumed, and any other item goes to the superclass.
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
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
