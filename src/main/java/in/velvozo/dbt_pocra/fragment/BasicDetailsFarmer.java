/*
 * Drives the basic-details page of a farmer registration pager, covering address, contact numbers,
 * caste category, disability and two certificate uploads. Location choices cascade through Volley
 * POST requests: a district loads its talukas, a taluka loads its posts and then its villages, a
 * village fills the cluster code and a post fills the pin code. Each handler stores the chosen key
 * in a field that later requests read. Edits to most fields are compared with the answers saved in
 * the "Basic Details" preferences, and any difference raises a "change" flag there. Continue
 * rebuilds the validation rules and sends the page to the save service; on success it writes the
 * values back to those preferences, lowers the flag and asks the host Callback to move the pager.
 * Picked or photographed certificates arrive in onActivityResult and are held as Base64 strings
 * until the save request reads them.
 */
package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.google.common.collect.Range;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment whose host activity implements Callback. Its fields are shared between the listeners,
 * the Volley responses and save(): the views, the parallel name and ID lists behind each spinner,
 * the keys currently selected, and the two Base64 certificate bodies.
 */
public class BasicDetailsFarmer extends Fragment {

    // Adding button instances
    public Button btnContinue, btnPrevious;
    // Page to open after a successful save
    public static int newPageNumber = 2;
    // Adding edittext instances
    private EditText etHouseNo, etStreetNo, etMobile1,
            etMobile2, etLandLine, etEmail, etPan, etPinCode, etClusterCode, etDisabilityPercent;
    //Declare context
    private Context context;
    // Adding validation library
    private AwesomeValidation mAwesomeValidation;
    //Declare activity
    private Activity activity;
    // Adding spinner instances
    private Spinner spCategory, spDistrict, spTaluka, spVillage, spPost;
    /**
     * Both are plain TextViews, not inputs. They show the chosen certificate's file name, or the
     * no_file_chosen text until a file arrives, and validation() treats that exact text as meaning
     * nothing was picked.
     */
    private TextView etDisabilityCertificate, txtCategoryCertificate;
    // Adding linear layout instances
    private LinearLayout llCategoryCertificate, llDisabilityPercentage, llDisabilityCertificate;
    // Array list instances
    private ArrayList<String> districts, districtsID, categories, categoriesID, talukas, talukasID, village, villageID, post, postID;
    // String instances
    private String districtId, talukaId, villageId, categoryId, postId;
    // Shared preferences instances
    private SharedPreferences sharedPreferences, sharedPreferences1;
    // Progress dialog
    private CustomProgressDialogOne customProgressDialogOne;
    //Add Request queue
    private RequestQueue queue;
    //Add Radio button
    private RadioButton rdHandicap;
    //Add Radio group
    private RadioGroup rgHandicap;
    //Add Document base64
    private String documentFile, documentFile1;
    //Add View
    private View view;

    /**
     * Builds the page each time the view is created. It finds the views, seeds every spinner list
     * with the placeholder and wires the listeners, then starts the category request and, when the
     * page is visible, the district request. The listeners are attached before any adapter is set,
     * so selections made later by the responses reach them and drive the cascade.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because init(), reset() and the Continue handler
        // look up labels and radio buttons through it.
        view = inflater.inflate(R.layout.farmer_basic_details, container, false);


        context = view.getContext();
        // The cast assumes the inflater's context is an Activity. Config.hideKeyboard,
        // Config.compressImage and every validation rule receive this reference.
        activity = (Activity) view.getContext();
        // A null queue means either none exists yet or onDestroy has stopped and dropped the
        // previous one; in both cases a new queue is made here.
        if (queue == null)
            queue = Volley.newRequestQueue(context);

        // The lists are recreated on every onCreateView, so a recreated view starts with
        // placeholders only and waits for the web services to refill them.
        categories = new ArrayList<>();
        categoriesID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();
        post = new ArrayList<>();
        postID = new ArrayList<>();

        btnContinue = view.findViewById(R.id.btnContinue);
        btnPrevious = view.findViewById(R.id.btnPrevious);

        Button btnDisabilityCertificate = view.findViewById(R.id.btnDisabilityCertificate);
        Button btnCategoryCertificate = view.findViewById(R.id.btnCategoryCertificate);

        etDisabilityCertificate = view.findViewById(R.id.etDisabilityCertificate);
        txtCategoryCertificate = view.findViewById(R.id.txtCategoryCertificate);

        // The no_file_chosen text marks an empty certificate. validation() rejects it, and the
        // preference comparisons in onActivityResult use it as their default.
        txtCategoryCertificate.setText(context.getResources().getString(R.string.no_file_chosen));
        etDisabilityCertificate.setText(context.getResources().getString(R.string.no_file_chosen));

        spCategory = view.findViewById(R.id.spCategory);
        spDistrict = view.findViewById(R.id.spDistrict);
        spTaluka = view.findViewById(R.id.spTaluka);
        spVillage = view.findViewById(R.id.spVillage);
        spPost = view.findViewById(R.id.spPost);

        llCategoryCertificate = view.findViewById(R.id.llCategoryCertificate);
        llDisabilityPercentage = view.findViewById(R.id.llDisabilityPercentage);
        llDisabilityCertificate = view.findViewById(R.id.llDisabilityCertificate);

        rgHandicap = view.findViewById(R.id.rgHandicap);

        etDisabilityPercent = view.findViewById(R.id.etDisabilityPercent);
        etClusterCode = view.findViewById(R.id.etClusterCode);
        etPinCode = view.findViewById(R.id.etPinCode);
        etHouseNo = view.findViewById(R.id.etHouseNo);
        etStreetNo = view.findViewById(R.id.etStreetNo);
        etMobile1 = view.findViewById(R.id.etMobile1);
        etMobile2 = view.findViewById(R.id.etMobile2);
        etLandLine = view.findViewById(R.id.etLandLine);
        etEmail = view.findViewById(R.id.etEmail);
        etPan = view.findViewById(R.id.etPan);

        // Adding default value to districts, category, talukas, village and Post spinner
        districts.add(context.getResources().getString(R.string.select_string));
        // Each ID list starts with the same placeholder as its name list, so position N in a
        // spinner maps to index N in the ID list. Every list-filling response keeps that pairing
        // by clearing both lists and re-adding the placeholder first.
        districtsID.add(context.getResources().getString(R.string.select_string));
        categories.add(context.getResources().getString(R.string.select_string));
        categoriesID.add(context.getResources().getString(R.string.select_string));
        talukas.add(context.getResources().getString(R.string.select_string));
        talukasID.add(context.getResources().getString(R.string.select_string));
        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        post.add(context.getResources().getString(R.string.select_string));
        postID.add(context.getResources().getString(R.string.select_string));

        // The registration preferences are read here only for registration_id and land_status.
        // Basic Details holds this page's last saved answers, plus the change flag that the
        // listeners below raise.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Basic Details", Context.MODE_PRIVATE);

        // init() must run after view and sharedPreferences1 are set, because it reads both. It
        // fills etMobile1 and etEmail before their watchers are attached below, so those fills
        // never touch the change flag.
        init();

        // District listener: a name that differs from the saved district raises the change flag. A
        // real district then fetches its talukas, while the placeholder empties the taluka
        // spinner.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Compares the display name, not the ID, with the saved district name, ignoring
                // case. Before any save the default is the placeholder, so selecting the
                // placeholder on a fresh form leaves the flag alone.
                if (!sharedPreferences1.getString("district", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spDistrict.getSelectedItem().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // For a real district, position indexes districtsID directly, because
                // getDistrict's response filled both lists in the same order.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Get districts id
                    districtId = districtsID.get(position);
                    // Get talukas list from web service
                    getTalukas();
                } else {

                    // Adding a default value to taluka spinner
                    talukas.clear();
                    // Only the taluka names are reset here, and the new adapter leaves the taluka
                    // spinner showing just the placeholder.
                    talukas.add(context.getResources().getString(R.string.select_string));

                    //Add a value to taluka spinner
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Taluka listener: mirrors the district listener one level down. A real taluka requests
        // the post list, and that response in turn requests the villages.
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {

                if (!sharedPreferences1.getString("taluka", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spTaluka.getSelectedItem().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // talukaId must be set before getPosts() runs, because both getPosts and the
                // getVillages call it triggers send it as TalukaID.
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Get talukas id
                    talukaId = talukasID.get(position);

                    // Get post list from web service
                    getPosts();
                } else {
                    // Adding a default value to post spinner
                    post.clear();
                    // Choosing the placeholder taluka resets both lower levels, posts and
                    // villages, to the placeholder alone, since neither list belongs to any taluka
                    // now.
                    post.add(context.getResources().getString(R.string.select_string));

                    //Add a value to post spinner
                    spPost.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, post));

                    // Adding a default value to village spinner
                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));
                    //Add a value to village spinner
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Village listener: a real village asks for its cluster code. The placeholder clears the
        // cluster field, so no code from an earlier village stays next to it.
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {

                if (!sharedPreferences1.getString("village", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spVillage.getSelectedItem().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // villageId comes from the same position in villageID, which getVillages fills in
                // step with the names.
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Get villages id
                    villageId = villageID.get(position);
                    // Get cluster from web service
                    getClusterCode();
                } else {
                    etClusterCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Post listener: a real post asks the pin-code service about that post and writes the
        // first returned Value into etPinCode. The placeholder clears both postId and the pin
        // code.
        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {

                if (!sharedPreferences1.getString("post", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spPost.getSelectedItem().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // Get post id
                    postId = postID.get(position);
                    final String selectedPostId = postId;

                    // Get pin code from web service
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetPostWisePin",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The reply is a JSON array, and only its first object is
                                        // read. An empty array or a missing Value key throws a
                                        // JSONException, which is only logged, so the pin code
                                        // stays as it was.
                                        JSONArray jsonArray = new JSONArray(response);
                                        JSONObject jsonData = jsonArray.getJSONObject(0);
                                        etPinCode.setText(jsonData.getString("Value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network or server error clears the pin code instead of
                                    // leaving the one from the previous post.
                                    etPinCode.setText("");
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> param = new Hashtable<>();
                            // Every request in this file sends SecurityKey and Lang from
                            // resources, with the request-specific keys in between.
                            param.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            // Sends the ID read when the item was selected, so a later
                            // replacement of the post list does not change it.
                            param.put("Post_ID", selectedPostId);
                            param.put("Lang", context.getResources().getString(R.string.lang));
                            return param;
                        }
                    };
                    // Sets a 120-second timeout with a retry count of -1. With these values,
                    // Volley's DefaultRetryPolicy gives up after the first failed attempt, so an
                    // error reaches the error listener without a resend. Every request in this
                    // file uses the same policy.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // onDestroy cancels requests by matching this class object as their tag, so
                    // every request added to the queue carries it.
                    strReq.setTag(BasicDetailsFarmer.class);
                    // Adding String request to request queue
                    queue.add(strReq);
                } else {
                    // postId is cleared here because save() sends it as Address1Post_ID. Keeping
                    // the old value would submit a post the form no longer shows.
                    postId = "";
                    etPinCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Category listener: records the selected category key, and shows the certificate upload
        // for every category except the placeholder and the key "5".
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (!sharedPreferences1.getString("category", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spCategory.getSelectedItem().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                // Get category id
                categoryId = categoriesID.get(position);

                // When the placeholder is selected, categoryId holds the placeholder text itself,
                // since categoriesID keeps it at position 0. Either that or the key "5" hides the
                // upload row. validation() and save() both check this row's visibility to decide
                // whether a category certificate is required and sent.
                if(categoryId.equalsIgnoreCase("5") || spCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))){
                    llCategoryCertificate.setVisibility(View.GONE);
                }else {
                    llCategoryCertificate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Change listener for radio button
        rgHandicap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id from the group rather than from the callback argument; for
                // this group both name the same button.
                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
                    if (!sharedPreferences1.getString("handicapped", "NO").equalsIgnoreCase("YES")){
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }

                    // Switching to Yes shows the percentage row. It shows the certificate row too
                    // only if the percentage field already holds 40 or more, e.g. 45 shows it and
                    // 39 does not.
                    llDisabilityPercentage.setVisibility(View.VISIBLE);
                    if(Config.isValidNumber(etDisabilityPercent.getText().toString()) && Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40)
                        llDisabilityCertificate.setVisibility(View.VISIBLE);
                } else {
                    if (!sharedPreferences1.getString("handicapped", "NO").equalsIgnoreCase("NO")){
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }
                    // Switching to No hides both rows and wipes the percentage. Clearing that text
                    // also runs the two percentage watchers, and the certificate label goes back
                    // to the no_file_chosen text.
                    llDisabilityPercentage.setVisibility(View.GONE);
                    llDisabilityCertificate.setVisibility(View.GONE);
                    etDisabilityPercent.setText("");
                    etDisabilityCertificate.setText(context.getResources().getString(R.string.no_file_chosen));
                }
            }
        });

        // Adding text change listener to disability percentage edit text
        etDisabilityPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares with the saved percentage, so retyping the stored value does not count
                // as a change.
                if (!sharedPreferences1.getString("disability_percent", "").equalsIgnoreCase(etDisabilityPercent.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                // The certificate row follows the number: 39, or text that Config.isValidNumber
                // rejects, hides it, while 40 or more shows it. validation() and save() then read
                // the row's visibility, so this threshold decides whether the certificate is
                // demanded and sent.
                if(Config.isValidNumber(etDisabilityPercent.getText().toString())){
                    if(Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40)
                        llDisabilityCertificate.setVisibility(View.VISIBLE);
                    else
                        llDisabilityCertificate.setVisibility(View.GONE);
                }else
                    llDisabilityCertificate.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // To handle click event of category certificate button
        btnCategoryCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks exist only from API 23 on; on older versions the
                // document dialog opens straight away.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Storage write, storage read and camera must all be granted already.
                    // Otherwise the three are requested under code 2, and
                    // onRequestPermissionsResult opens the same dialog once all three are granted.
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // onActivityResult treats results with codes 2, 20 and 102 as the category
                        // certificate and stores them in documentFile1.
                        Config.documentDialog(BasicDetailsFarmer.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                }else
                    Config.documentDialog(BasicDetailsFarmer.this, 2, 102);
            }
        });

        // To handle click event of disability certificate button
        btnDisabilityCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the category button, but with permission code 1. onActivityResult
                // treats codes 1, 10 and 101 as the disability certificate and stores them in
                // documentFile.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialog(BasicDetailsFarmer.this, 1, 101);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                }else
                    Config.documentDialog(BasicDetailsFarmer.this, 1, 101);
            }
        });

        // To handle click event of back button
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                Config.hideKeyboard(activity);
                // Going back to page 0 skips validation and saving, so unsaved edits live only in
                // the views and the change flag.
                mCallback.setViewPagerCurrentPage(0);
            }
        });

        // To handle click event of continue button
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                Config.hideKeyboard(activity);
                // Requesting for validation
                validation();
                // Calling validation
                if (mAwesomeValidation.validate()) {
                    // Remember the checked handicap radio button
                    rdHandicap = view.findViewById(rgHandicap.getCheckedRadioButtonId());
                    // rdHandicap is looked up just before save(), because the request's getParams
                    // reads its label to set PhysicallyHandicap.
                    save();
                }
            }
        });

        // Each text watcher below raises the change flag when its field differs, ignoring case,
        // from the value last saved under the matching key. The watchers never lower the flag;
        // only a successful save does.
        etHouseNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("house_no", "").equalsIgnoreCase(etHouseNo.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etStreetNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("street_no", "").equalsIgnoreCase(etStreetNo.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMobile1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a new number and then restoring the saved one leaves the flag raised,
                // since nothing here lowers it.
                if (!sharedPreferences1.getString("mobile1", "").equalsIgnoreCase(etMobile1.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMobile2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("mobile2", "").equalsIgnoreCase(etMobile2.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLandLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("land_line", "").equalsIgnoreCase(etLandLine.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("email", "").equalsIgnoreCase(etEmail.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("pan", "").equalsIgnoreCase(etPan.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tracks changes to the disability percentage
        etDisabilityPercent.addTextChangedListener(new TextWatcher() {
            // This second watcher on the same field repeats the first watcher's flag check. Both
            // run on each edit, so the resulting flag is the same either way.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("disability_percent", "").equalsIgnoreCase(etDisabilityPercent.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Categories load once per view, and getCategory keeps reissuing itself on error.
        // Districts load here when the page is already visible, else in setUserVisibleHint.
        getCategory();
        // getUserVisibleHint is true when the pager already shows this page. Otherwise
        // setUserVisibleHint loads the districts later, so one showing does not send the district
        // request twice.
        if (getUserVisibleHint())
            getDistrict();

        return view;
    }

    /**
     * Reloads districts every time this page becomes visible, so the list reflects the land_status
     * answer given on an earlier page. setUserVisibleHint is called by the pager, and it may be
     * called before onCreateView; that call is skipped and onCreateView loads the districts.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // getView() stays null until onCreateView has returned, and only then do the spinners,
        // lists and queue that getDistrict needs exist.
        if (visible && getView() != null) {
            getDistrict();
        }
    }

    // Callback to the hosting activity
    private Callback mCallback;

    /**
     * The host activity must implement Callback, or this cast throws ClassCastException. The
     * Previous button and a successful save both use it to move the pager.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity that is gone.
        mCallback = null;
    }

    // Handling picked documents and captured images
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each certificate can arrive by three routes. A picked file uses codes 2 and 1, a picked
        // image compressed first uses 20 and 10, and a camera photo found through Config.imageUrl
        // uses 102 and 101. Every route Base64-encodes the bytes, shows the file name, clears any
        // validation error, and raises the change flag if that name differs from the saved one.
        super.onActivityResult(requestCode, resultCode, data);

        // data carries the chosen file's path in the PickFile extra. If the extra is missing, new
        // File throws, and the catch below turns that into the upload-error alert.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                File documentFileFace = new File(data.getStringExtra("PickFile"));

                InputStream inputStream = new FileInputStream(documentFileFace);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The file is copied through an 11 KiB buffer into memory until read returns -1,
                // so the whole document is held at once before encoding.
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] bytes = bos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output. save() sends this string as
                // FileCATEGORYCERITIFICATE whenever the category row is visible.
                documentFile1 = Base64.encodeToString(bytes, Base64.DEFAULT);

                // Showing the file name replaces the no_file_chosen text, which is what lets the
                // certificate rule in validation() pass. The grey colour undoes the red set by a
                // failed validation.
                txtCategoryCertificate.setText(documentFileFace.getName());
                txtCategoryCertificate.setError(null);
                txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                // The saved value is a file name, so choosing a different file with the same name
                // does not raise the flag.
                if (!sharedPreferences1.getString("category_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read or encoding failure keeps the previous certificate string and label and
                // only shows an alert.
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                String path = data.getStringExtra("PickFile");
                // Config.compressImage returns the path of the file that is then read, and the
                // label shows that file's name rather than the picked one.
                String mSelection = Config.compressImage(activity, path);

                File documentFileFace = new File(mSelection);

                InputStream inputStream = new FileInputStream(documentFileFace);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] bytes = bos.toByteArray();
                documentFile1 = Base64.encodeToString(bytes, Base64.DEFAULT);

                txtCategoryCertificate.setText(documentFileFace.getName());
                txtCategoryCertificate.setError(null);
                txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("category_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Disability counterpart of code 2: the same read and encode, but stored in documentFile,
        // which save() sends as FileHANDICAPCERITIFICATE.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            File documentFileFace = new File(data.getStringExtra("PickFile"));
            try {
                InputStream inputStream = new FileInputStream(documentFileFace);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] bytes = bos.toByteArray();
                documentFile = Base64.encodeToString(bytes, Base64.DEFAULT);

                etDisabilityCertificate.setText(documentFileFace.getName());
                etDisabilityCertificate.setError(null);
                etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("disability_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }

        }

        // Disability counterpart of code 20, which compresses the picked image before reading it.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                String path = data.getStringExtra("PickFile");
                String mSelection = Config.compressImage(activity, path);

                File documentFileFace = new File(mSelection);

                InputStream inputStream = new FileInputStream(documentFileFace);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] bytes = bos.toByteArray();
                documentFile = Base64.encodeToString(bytes, Base64.DEFAULT);

                etDisabilityCertificate.setText(documentFileFace.getName());
                etDisabilityCertificate.setError(null);
                etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("disability_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Camera result for the disability certificate. The photo is found through Config.imageUrl
        // rather than through data, then compressed, decoded to a Bitmap and re-encoded as PNG;
        // PNG is lossless, so the quality argument of 100 has no effect. A result other than
        // RESULT_OK changes nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String mSelection = Config.compressImage(activity, Config.imageUrl);
                    // decodeFile returns null when the file cannot be decoded. The null then fails
                    // at compress and lands in the catch, which shows the upload-error alert.
                    Bitmap photo = BitmapFactory.decodeFile(mSelection);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    documentFile = Base64.encodeToString(bytes, Base64.DEFAULT);


                    File documentFileFace = new File(mSelection);
                    etDisabilityCertificate.setText(documentFileFace.getName());
                    etDisabilityCertificate.setError(null);
                    etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    if (!sharedPreferences1.getString("disability_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())){
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

        // Camera result for the category certificate: the same steps as code 101, but stored in
        // documentFile1 and shown in txtCategoryCertificate.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String mSelection = Config.compressImage(activity, Config.imageUrl);
                    Bitmap photo = BitmapFactory.decodeFile(mSelection);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    documentFile1 = Base64.encodeToString(bytes, Base64.DEFAULT);


                    File documentFileFace = new File(mSelection);
                    txtCategoryCertificate.setText(documentFileFace.getName());
                    txtCategoryCertificate.setError(null);
                    txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    if (!sharedPreferences1.getString("category_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())){
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

    }

    // Calling on PermissionResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        // Results are read by position: indexes 0, 1 and 2 follow the write, read and camera order
        // in which both buttons request them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 comes from the category button. Once all three permissions are granted, the
        // category dialog opens at once, so the user does not have to press the button again.
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(BasicDetailsFarmer.this, 2, 102);
            } else {
                // If no rationale is offered for any of the three permissions, Config.permission
                // is set and the permission_denied text is shown. If any of them still allows a
                // rationale, permission_denied1 is shown instead.
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
        // Code 1 is the disability button's counterpart and opens that button's dialog.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(BasicDetailsFarmer.this, 1, 101);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this class before stopping the queue, so
        // Volley delivers no response to listeners that would touch a destroyed fragment's views.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // The filter calls equals on getTag(), so it needs every request in this queue to
                // carry a tag; each request built in this file sets one.
                return request.getTag().equals(BasicDetailsFarmer.class);
            }
        });
        queue.stop();
        // the pager adds this same fragment again after a page is added or removed: it then makes a new queue
        queue = null;
    }

    /**
     * Refills the inputs from the Basic Details preferences. Each restored text equals the key its
     * watcher compares with, so the text watchers leave the change flag as it was.
     */
    public void reset() {
        // Looks the preference object up again by name, which gives the same stored values the
        // listeners compare against.
        sharedPreferences1 = context.getSharedPreferences("Basic Details", Context.MODE_PRIVATE);

        etHouseNo.setText(sharedPreferences1.getString("house_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandLine.setText(sharedPreferences1.getString("land_line", ""));
        etEmail.setText(sharedPreferences1.getString("email", ""));
        etPan.setText(sharedPreferences1.getString("pan", ""));

        // A stored YES checks rdYes, which runs the radio listener and shows the percentage row.
        // Anything else, including no stored value, checks rdNo, whose listener clears the
        // percentage and certificate fields.
        if(sharedPreferences1.getString("handicapped", "").equalsIgnoreCase("YES")) {
            rdHandicap = view.findViewById(R.id.rdYes);
            rdHandicap.setChecked(true);
            etDisabilityPercent.setText(sharedPreferences1.getString("disability_percent", ""));
            // The certificate name is restored only when the stored percentage is 40 or more, the
            // same threshold that shows the certificate row.
            if(Config.isValidNumber(etDisabilityPercent.getText().toString()) && Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40)
                etDisabilityCertificate.setText(sharedPreferences1.getString("disability_certificate", ""));
        }else {
            rdHandicap = view.findViewById(R.id.rdNo);
            rdHandicap.setChecked(true);
        }

        // Config.getIndex looks up the saved category key in categoriesID. The placeholder text is
        // the fallback key when no category was saved.
        spCategory.setSelection(Config.getIndex(sharedPreferences1.getString("category_id", context.getResources().getString(R.string.select_string)), categoriesID));
        // The category certificate name is restored only while its row is visible, as last set by
        // the category listener.
        if(llCategoryCertificate.getVisibility() == View.VISIBLE)
            txtCategoryCertificate.setText(sharedPreferences1.getString("category_certificate", context.getResources().getString(R.string.no_file_chosen)));
    }

    // Filling saved values and the field labels
    private void init() {
        // Only the first mobile number and the email are prefilled at creation; the other text
        // inputs start empty until reset() or the user fills them.
        etMobile1.setText(sharedPreferences1.getString("mobile1",""));
        etEmail.setText(sharedPreferences1.getString("email",""));

        // Each label is built from HTML: a grey bold caption followed by a red span. The span
        // holds a superscript asterisk for required fields and is empty for the optional house
        // number, post and pin code. API 24 and later pass the legacy mode flag, while older
        // versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtHouseNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.house_no) + "</b></font> <font color=#ed5564></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCategory)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.category) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtUploadCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDisabilityPercent)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.disability) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtUploadDisCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtHouseNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.house_no) + "</b></font> <font color=#ed5564></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtCategory)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.category) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtUploadCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtDisabilityPercent)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.disability) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            //noinspection deprecation
            ((TextView) view.findViewById(R.id.txtUploadDisCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    // Setting up the validation rules
    private void validation() {
        // A new validator is built on every Continue press, because several rules depend on the
        // form's current state: which rows are visible, whether Yes is checked, and which optional
        // fields hold text.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // When the category row is visible, its label must show a file name rather than the
        // no_file_chosen text. On failure the label turns red, gets the error message and takes
        // focus; the reset callback clears the error and turns the text black.
        if (llCategoryCertificate.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(activity, R.id.txtCategoryCertificate, new CustomValidation() {
                        @Override
                        public boolean compare(ValidationHolder validationHolder) {
                            return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
                        }
                    }, new CustomValidationCallback() {
                        @Override
                        public void execute(ValidationHolder validationHolder) {
                            TextView textViewError = (TextView) validationHolder.getView();
                            textViewError.setError(validationHolder.getErrMsg());
                            textViewError.setTextColor(Color.RED);
                            textViewError.setFocusable(true);
                            textViewError.setFocusableInTouchMode(true);
                            textViewError.requestFocus();
                        }
                    }
                    , new CustomErrorReset() {
                        @Override
                        public void reset(ValidationHolder validationHolder) {
                            TextView textViewError = (TextView) validationHolder.getView();
                            textViewError.setError(null);
                            textViewError.setTextColor(Color.BLACK);
                        }
                    }, R.string.err_upload_category_certificate);
        }
        if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
            // Range.closed accepts both ends, so 0 and 100 pass and 101 fails. The separate
            // threshold of 40 governs only the certificate row.
            mAwesomeValidation.addValidation(activity, R.id.etDisabilityPercent, Range.closed(0, 100), R.string.err_disability_per);
        }
        // The same file-chosen rule as for the category certificate, applied only while the
        // percentage has made the disability certificate row visible.
        if (llDisabilityCertificate.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(activity, R.id.etDisabilityCertificate, new CustomValidation() {
                @Override
                public boolean compare(ValidationHolder validationHolder) {
                    return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
                }
            }, new CustomValidationCallback() {
                @Override
                public void execute(ValidationHolder validationHolder) {
                    TextView textViewError = (TextView) validationHolder.getView();
                    textViewError.setError(validationHolder.getErrMsg());
                    textViewError.setTextColor(Color.RED);
                    textViewError.setFocusable(true);
                    textViewError.setFocusableInTouchMode(true);
                    textViewError.requestFocus();
                }
            }
                    , new CustomErrorReset() {
                @Override
                public void reset(ValidationHolder validationHolder) {
                    TextView textViewError = (TextView) validationHolder.getView();
                    textViewError.setError(null);
                    textViewError.setTextColor(Color.BLACK);
                }
            }, R.string.err_upload_disability_certificate);
        }
        // Spinner rules fail while the placeholder is selected. The error is drawn on the
        // spinner's selected view, cast to TextView, and focus moves to the spinner itself.
        mAwesomeValidation.addValidation(activity, R.id.spCategory, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();

            }
        }
                , new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_category);
        // Optional fields get a format rule only when they hold text, so a blank PAN, email,
        // landline or second mobile passes. A PAN must fit five capital letters, four digits and
        // one capital letter, e.g. ABCDE1234F.
        if (!etPan.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etPan, "[A-Z]{5}[0-9]{4}[A-Z]{1}", R.string.err_Pan);
        }
        if (!etEmail.getText().toString().equalsIgnoreCase("")) {
            // Email is checked with the platform's Patterns.EMAIL_ADDRESS expression.
            mAwesomeValidation.addValidation(activity, R.id.etEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        }
        // The landline shares the ten-digit pattern and the err_mobile_no1 message used for the
        // mobile numbers, e.g. 0201234567 passes.
        if (!etLandLine.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etLandLine, "[0-9]{10}", R.string.err_mobile_no1);
        }
        if (!etMobile2.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etMobile2, "[0-9]{10}", R.string.err_mobile_no1);
        }
        // The first mobile number gets two rules. The first requires at least one non-space
        // character and reports err_mobile_no; the second requires ten digits and reports
        // err_mobile_no1.
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "[0-9]{10}", R.string.err_mobile_no1);
        // Village, taluka and district must each be past the placeholder. They use the same error
        // and reset callbacks as the category spinner rule.
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();

            }
        }
                , new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);
        mAwesomeValidation.addValidation(activity, R.id.spTaluka, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();

            }
        }
                , new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);
        mAwesomeValidation.addValidation(activity, R.id.spDistrict, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();

            }
        }
                , new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_district);
    }

    // Calling web service and insert the data to web service
    private void save() {
        // A new progress dialog is created for each save and hidden by whichever listener Volley
        // calls, success or error.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();
        // Volley calls getParams while building the request body, so the views and selected keys
        // are read at send time rather than when save() runs.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/registration.asmx/SaveBasicDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden first, so a malformed reply, whose
                            // JSONException is only logged, does not leave it on screen.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonData = jsonArray.getJSONObject(0);
                            // Success is decided by MessageType containing the success text
                            // checked here. Any other reply shows its Message in a toast and
                            // leaves the page and the change flag as they are.
                            if (jsonData.getString("MessageType").contains("Sucess")) {
                                // The flag is lowered first. Then each field is written under the
                                // key that the listeners and reset() compare with: display names
                                // for the spinners, plus separate keys for their IDs. Each edit is
                                // applied on its own, not grouped into one commit.
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                                sharedPreferences1.edit().putString("house_no", etHouseNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("street_no", etStreetNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("district", spDistrict.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("district_id", districtId).apply();
                                sharedPreferences1.edit().putString("taluka", spTaluka.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("taluka_id", talukaId).apply();
                                sharedPreferences1.edit().putString("post", spPost.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("post_id", postId).apply();
                                sharedPreferences1.edit().putString("village", spVillage.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("village_id", villageId).apply();
                                sharedPreferences1.edit().putString("mobile1", etMobile1.getText().toString()).apply();
                                sharedPreferences1.edit().putString("mobile2", etMobile2.getText().toString()).apply();
                                sharedPreferences1.edit().putString("land_line", etLandLine.getText().toString()).apply();
                                sharedPreferences1.edit().putString("email", etEmail.getText().toString()).apply();
                                sharedPreferences1.edit().putString("pan", etPan.getText().toString()).apply();
                                sharedPreferences1.edit().putString("category", spCategory.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("category_id", categoryId).apply();
                                // The category certificate name is stored only when its row was
                                // shown, so a category without a certificate keeps the earlier
                                // stored name.
                                if (llCategoryCertificate.getVisibility() == View.VISIBLE)
                                    sharedPreferences1.edit().putString("category_certificate", txtCategoryCertificate.getText().toString()).apply();
                                // Stores "YES" or "NO" by the radio checked, whatever its display
                                // text, as reset() and the radio listener compare with those.
                                sharedPreferences1.edit().putString("handicapped", rgHandicap.getCheckedRadioButtonId() == R.id.rdYes ? "YES" : "NO").apply();
                                // The percentage and certificate name are stored only for Yes. A
                                // No answer leaves the earlier stored values in place, and reset()
                                // then ignores them.
                                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
                                    sharedPreferences1.edit().putString("disability_percent", etDisabilityPercent.getText().toString()).apply();
                                    if (llDisabilityCertificate.getVisibility() == View.VISIBLE)
                                        sharedPreferences1.edit().putString("disability_certificate", etDisabilityCertificate.getText().toString()).apply();
                                }
                                // newPageNumber is public and static, so it can be changed before
                                // a save. It falls back to 2 right after use, so any change lasts
                                // for one save only.
                                mCallback.setViewPagerCurrentPage(newPageNumber);
                                newPageNumber = 2;
                            } else {
                                // The service's own Message is shown as it comes, and the user
                                // stays on this page.
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors hide the dialog and show the err_internet1
                        // alert; nothing is stored and the flag stays raised.
                        customProgressDialogOne.hideCustomDialog();
                        Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values with a NullPointerException. Every value put here,
                // including the selected keys and the certificate strings, must therefore be
                // non-null when Volley calls this method.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // registration_id comes from the registration preferences; if no ID is stored, an
                // empty string is sent.
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("PanNumber", etPan.getText().toString());
                params.put("EmailID", etEmail.getText().toString());
                params.put("LandLineNumber", etLandLine.getText().toString());
                params.put("MobileNumber2", etMobile2.getText().toString());
                params.put("MobileNumber", etMobile1.getText().toString());
                // These IDs are the ones the spinner listeners stored. districtId goes out as
                // Address1City_ID, the same value the cascade sends as City_ID.
                params.put("Address1VillageID", villageId);
                // The pin code is whatever the post lookup last wrote into etPinCode, sent as
                // plain text.
                params.put("Address1PinCode", etPinCode.getText().toString());
                params.put("Address1HouseNo", etHouseNo.getText().toString());
                params.put("Address1StreetName", etStreetNo.getText().toString());
                params.put("Address1City_ID", districtId);
                params.put("Address1TalukaID", talukaId);
                params.put("Address1Post_ID", postId);
                // PhysicallyHandicap first follows the checked button's label compared with the
                // alert_yes string, and may be overridden below.
                if (rdHandicap.getText().toString().equalsIgnoreCase(getString(R.string.alert_yes)))
                    params.put("PhysicallyHandicap", "YES");
                else
                    params.put("PhysicallyHandicap", "NO");
                // The disability and certificate keys are always sent, empty by default, and are
                // filled only when the conditions below hold.
                params.put("HANDICAP", "");
                params.put("DISABILITYPer", "");
                params.put("DisabilityPer", "");
                params.put("FileHANDICAPCERITIFICATE", "");
                params.put("FileCATEGORYCERITIFICATE", "");
                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
                    // Yes with a valid percentage of 40 or more sends the percentage under both
                    // DISABILITYPer and DisabilityPer, plus the Base64 certificate; e.g. 60 fills
                    // both with 60. Yes with 35, or with text that Config.isValidNumber rejects,
                    // sets PhysicallyHandicap to NO and leaves the percentage empty.
                    if (Config.isValidNumber(etDisabilityPercent.getText().toString()) && Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40) {
                        params.put("DISABILITYPer", etDisabilityPercent.getText().toString());
                        params.put("DisabilityPer", etDisabilityPercent.getText().toString());
                        params.put("FileHANDICAPCERITIFICATE", documentFile);
                    } else {
                        params.put("PhysicallyHandicap", "NO");
                    }
                }
                // categoryId would be the placeholder text if no category were selected, but the
                // category rule in validation() stops save() from running in that case.
                params.put("CATEGORY", categoryId);
                // The category certificate is sent only while the category row is visible,
                // matching the validation rule.
                if (llCategoryCertificate.getVisibility() == View.VISIBLE)
                    params.put("FileCATEGORYCERITIFICATE", documentFile1);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting districts details
    private void getDistrict() {
        // land_status from the registration preferences picks the district service. YES uses
        // GetDistrict and adds LevelType_ID 1; anything else uses GetCityPoCRA without that key.
        // Both checks ignore case, so their different defaults, NO and No, behave the same.
        String districtUrl;
        if (sharedPreferences.getString("land_status", "NO").equalsIgnoreCase("YES"))
            districtUrl = "GetDistrict";
        else
            districtUrl = "GetCityPoCRA";
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/" + districtUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The placeholder is read from index 0 before clearing and put back as
                            // the first name and ID, so it survives every reload. This also resets
                            // districtId to the placeholder until a district is selected again.
                            districtId = districtsID.get(0);
                            // Adding a default value to district spinner
                            districts.clear();
                            districtsID.clear();
                            // Adding a default value to district spinner
                            districts.add(districtId);
                            // After the loop, Config.getIndex looks the saved district_id up in
                            // districtsID, so the saved district is selected again after each
                            // reload, and the district listener then fetches its talukas.
                            districtsID.add(districtId);
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // Get the length of the array list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                districts.add(jsonData.getString("Value"));
                                // Each object supplies a display Value and a KeyID, appended in
                                // step, so spinner position N stays on ID N.
                                districtsID.add(jsonData.getString("KeyID"));
                            }
                            // Add a value to district spinner
                            spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                            // Selecting the value to district spinner if user have district value
                            spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", context.getResources().getString(R.string.select_string)), districtsID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On failure the spinner is rebuilt from whatever the lists already hold: the
                    // placeholder alone on a first load, or the previous districts. No alert is
                    // shown and the request is not sent again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Add a value to district spinner
                        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // State_ID is a fixed value sent with every district request.
                params.put("State_ID", "27");
                if (sharedPreferences.getString("land_status", "No").equalsIgnoreCase("YES"))
                    params.put("LevelType_ID", "1");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting categories details
    private void getCategory() {
        // Loads the caste categories once per view. The response follows the same
        // placeholder-first pattern as the districts and then reselects the saved category_id.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetCastCategory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // categoryId holds the placeholder only briefly. Setting the selection
                            // below runs the category listener, which replaces it with the
                            // selected key and sets the certificate row's visibility.
                            categoryId = categoriesID.get(0);
                            // Adding a default value to category spinner
                            categories.clear();
                            categoriesID.clear();
                            // Adding a default value to category spinner
                            categories.add(categoryId);
                            categoriesID.add(categoryId);
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // Get the length of the array list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                categories.add(jsonData.getString("Value"));
                                categoriesID.add(jsonData.getString("KeyID"));
                            }
                            // Add a value to category spinner
                            spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
                            // Selecting the value to category spinner if user have category value
                            spCategory.setSelection(Config.getIndex(sharedPreferences1.getString("category_id", context.getResources().getString(R.string.select_string)), categoriesID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Add a value to category spinner
                        spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
                        // The error listener queues the same request again with no delay or limit.
                        // Categories are therefore requested until one attempt succeeds or
                        // onDestroy cancels the tagged requests.
                        getCategory();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting talukas details
    private void getTalukas() {
        // Requests the talukas of districtId. The response rebuilds the list with the placeholder
        // first and reselects the saved taluka_id.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Get the default value
                            String select = talukas.get(0);
                            // Adding a default value to taluka spinner
                            talukas.clear();
                            talukasID.clear();
                            talukasID.add(select);
                            // talukaId falls back to the placeholder until a taluka is selected,
                            // so a post or village request sent meanwhile carries no earlier
                            // taluka.
                            talukaId = context.getResources().getString(R.string.select_string);
                            talukas.add(select);
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // Get the length of the array list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                talukas.add(jsonData.getString("Value"));
                                talukasID.add(jsonData.getString("KeyID"));
                            }
                            // Add a value to taluka spinner
                            spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                            // Selecting the value to taluka spinner if user have taluka value
                            spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Unlike the district request, a failure here also shows the err_internet1
                    // alert, besides rebuilding the spinner from the current list.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Add a value to taluka spinner
                        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                        Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // districtId is read when Volley builds the body; normally it is still the
                // district selected when getTalukas was called.
                params.put("City_ID", districtId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting post details
    private void getPosts() {
        // Requests the posts of the selected district and taluka. Both of its listeners call
        // getVillages first, so the village list loads whether or not the post list does.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetPostMaster",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Getting villages data
                            getVillages();
                            // Adding a default value to post spinner
                            post.clear();
                            postID.clear();
                            postID.add(context.getResources().getString(R.string.select_string));
                            // postId is emptied rather than set to the placeholder, because save()
                            // sends it as Address1Post_ID. The restored selection, through the
                            // post listener, sets it again.
                            postId = "";
                            post.add(context.getResources().getString(R.string.select_string));
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // Get the length of the array list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                post.add(jsonData.getString("Value"));
                                postID.add(jsonData.getString("KeyID"));
                            }
                            // Add a value to post spinner
                            spPost.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                            // Selecting the value to post spinner if user have post value
                            spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", context.getResources().getString(R.string.select_string)), postID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Getting villages data
                        getVillages();
                        // Add a value to post spinner
                        spPost.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // getVillages sends the same district and taluka keys to the village service.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting villages details
    private void getVillages() {
        // Requests the villages of the selected district and taluka and reselects the saved
        // village_id; the village listener then asks for the cluster code.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetVillage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Get the default value
                            String select = village.get(0);
                            // Adding a default value to village spinner
                            village.clear();
                            villageID.clear();
                            // As in the other loaders, the placeholder taken from index 0 goes
                            // back at the head of both lists. villageId is left alone here,
                            // because the village listener sets it.
                            villageID.add(select);
                            village.add(select);
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // Get the length of the array list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                village.add(jsonData.getString("Value"));
                                villageID.add(jsonData.getString("KeyID"));
                            }
                            // Add a value to village spinner
                            spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                            // Selecting the value to village spinner if user have village value
                            spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failure rebuilds the village spinner from the current list and shows the
                    // err_internet1 alert.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Add a value to village spinner
                        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                        Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

    // Calling web service and getting cluster details
    private void getClusterCode() {
        // Asks for the cluster of villageId and shows the first returned Value in etClusterCode;
        // validation() has no rule for this field.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farmer-registry.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Getting JSON data to JSON Array
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array throws a JSONException here, which is only logged, so
                            // the cluster field keeps its previous text.
                            JSONObject jsonData = jsonArray.getJSONObject(0);
                            etClusterCode.setText(jsonData.getString("Value"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request keeps any cluster code already shown and only shows an
                    // alert.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("VillageID", villageId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(BasicDetailsFarmer.class);
        // Adding String request to request queue
        queue.add(strReq);
    }

}
