/*
 * Edits a farmer's address, contact, caste category and disability details, prefilled from the
 * user_details preferences and posted to a save endpoint when Continue is pressed. onCreateView
 * fills the form through init and starts the category and district loads. It then wires cascading
 * spinners: a district loads talukas, a taluka loads posts and villages, and a chosen village or
 * post fetches its cluster code or PIN code. Each listener raises a shared change flag in the
 * preferences when its value differs from the stored one, and only a successful save clears it and
 * writes the values back. Certificates picked in onActivityResult are kept as Base64 text until
 * save sends them, and every request goes through one tagged Volley queue that onDestroy cancels.
 */
package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AlertDialog;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * One page of a pager. The host must implement Callback, because onAttach casts it. The page moves
 * back to page 0 or forward to newPageNumber only through that callback.
 */
public class EditBasicDetailsFarmer extends Fragment {
    private View view;
    private Context context;
    /**
     * The view's context cast to Activity. Validation needs it to find the views it checks, and
     * image compression needs it as well.
     */
    private Activity activity;
    private Spinner spCategory, spDistrict, spTaluka, spVillage, spPost;
    /**
     * Certificate labels show either a chosen file name or the no_file_chosen string. Validation
     * treats that exact string as meaning no file was chosen.
     */
    private TextView etDisabilityCertificate, txtCategoryCertificate;
    private EditText etDisabilityPercent, etClusterCode, etPinCode, etHouseNo, etStreetNo, etEmail, etLandLine, etMobile1, etMobile2, etPan;
    public Button btnPrevious, btnContinue;
    private LinearLayout llCategoryCertificate, llDisabilityPercentage, llDisabilityCertificate;
    /**
     * Points at whichever handicap radio button was last set in init, reset or the Continue
     * handler. save reads its text, not the group's checked id, to decide PhysicallyHandicap.
     */
    private RadioButton rdHandicap;
    private RadioGroup rgHandicap;
    /**
     * Each name list runs parallel to its id list. Index 0 of both holds the select_string
     * placeholder, and name i belongs to the key at index i. So a spinner position is used
     * directly as an index into the id list.
     */
    private ArrayList<String> categories, categoriesID, village, villageID, districts, districtsID, talukas, talukasID, post, postID;
    /**
     * Selected ids that save sends. documentFile holds the disability certificate and
     * documentFile1 the category certificate, both as Base64 text, and both stay empty until a
     * file is picked in this view.
     */
    private String categoryId, districtId, talukaId, documentFile, documentFile1, villageId, postId;
    /**
     * Built in onCreateView only when null, and set back to null in onDestroy, so one queue serves
     * every request of a view's life.
     */
    private RequestQueue queue;
    private Callback mCallback;
    /**
     * user_details preferences serve three roles. They supply the prefilled values, receive the
     * saved ones, and hold the boolean change flag that every listener may raise.
     */
    private SharedPreferences sharedPreferences1;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Pager index requested through the callback after a successful save.
     */
    public static int newPageNumber = 2;
    /**
     * Static, so one value is shared by every instance. onCreateView sets it to true each time a
     * view is created.
     */
    public static boolean permission;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.farmer_basic_details, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        // A queue is created only if none exists. onDestroy stops it and sets it to null, so a
        // view created after that builds a new one here.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        permission = true;
        // Fresh lists on every view creation, so a recreated view never shows rows loaded for an
        // earlier one.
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
        // An empty string means no new document was picked. save still sends these values as they
        // are, so an unchanged stored certificate goes out as an empty string.
        documentFile = "";
        documentFile1 = "";
        btnContinue = view.findViewById(R.id.btnContinue);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        Button btnDisabilityCertificate = view.findViewById(R.id.btnDisabilityCertificate);
        Button btnCategoryCertificate = view.findViewById(R.id.btnCategoryCertificate);
        etDisabilityCertificate = view.findViewById(R.id.etDisabilityCertificate);
        txtCategoryCertificate = view.findViewById(R.id.txtCategoryCertificate);
        // Both labels start as no_file_chosen. init, reset or a listener replaces them with a
        // stored name when their section is shown.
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
        // Every list starts with the placeholder at index 0. The load responses keep that first
        // entry and append the server rows after it, which keeps positions and ids aligned.
        categories.add(context.getResources().getString(R.string.select_string));
        categoriesID.add(context.getResources().getString(R.string.select_string));
        districts.add(context.getResources().getString(R.string.select_string));
        districtsID.add(context.getResources().getString(R.string.select_string));
        talukas.add(context.getResources().getString(R.string.select_string));
        talukasID.add(context.getResources().getString(R.string.select_string));
        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        post.add(context.getResources().getString(R.string.select_string));
        postID.add(context.getResources().getString(R.string.select_string));
        // Must be assigned before init, which reads every prefilled field from it.
        sharedPreferences1 = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // init runs before any listener below is attached. So its setText and setChecked calls
        // neither raise the change flag nor fire the handicap listener.
        init();
        // Both loads are asynchronous. Their responses fill the lists and restore the stored
        // selections, and those selections then reach the spinner listeners registered below.
        getCategory();
        getDistrict();
        // Fires for a user's pick and for the selection restored after a list load. A real
        // district loads its talukas. The placeholder instead shrinks the taluka list to the
        // placeholder alone, which in turn sends the taluka listener to position 0.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                // Compares the id at this position with the stored Address1City_ID, ignoring case.
                // For example, picking the placeholder when nothing is stored matches the default
                // and leaves the flag down.
                if (!sharedPreferences1.getString("Address1City_ID", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(districtsID.get(i))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // districtId must be set before getTaluka, because its parameters read
                    // districtId when Volley builds the request body.
                    districtId = districtsID.get(i);
                    getTaluka();
                } else {
                    talukas.clear();
                    talukas.add(context.getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A real taluka loads posts and, through getPosts, villages. The placeholder resets both
        // the post and the village lists to the placeholder alone.
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                if (!sharedPreferences1.getString("Address1TalukaID", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(talukasID.get(i))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // talukaId must be set before getPosts. Both the post and the village requests
                    // read it when their bodies are built.
                    talukaId = talukasID.get(i);
                    getPosts();
                } else {
                    post.clear();
                    post.add(context.getResources().getString(R.string.select_string));
                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A real village asks the server for its cluster code. The first returned Value goes into
        // etClusterCode, and a failed request or the placeholder empties the field.
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                if (!sharedPreferences1.getString("Address1VillageID", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(villageID.get(i))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    villageId = villageID.get(i);
                    // sent as read now, so a later replacement of the village list does not change it
                    final String selectedVillageId = villageId;
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONArray jarray = new JSONArray(response);
                                        // Only element 0 is read. An empty array makes
                                        // getJSONObject throw JSONException, which is printed and
                                        // leaves the field unchanged.
                                        JSONObject jsonObject = jarray.getJSONObject(0);
                                        etClusterCode.setText(jsonObject.getString("Value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request leaves the field empty rather than showing a code
                            // from an earlier village.
                            etClusterCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = super.getHeaders();
                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> parameters = new Hashtable<String, String>();
                            parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            parameters.put("VillageID", selectedVillageId);
                            parameters.put("Lang", context.getResources().getString(R.string.lang));
                            return parameters;
                        }
                    };
                    // 120000 ms is a two-minute timeout. With -1 retries Volley gives up after the
                    // first attempt, so the 1.0 backoff multiplier never takes effect. The other
                    // requests in this class use the same policy.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
                    // The class tag is what onDestroy matches to cancel this request together with
                    // the others.
                    strReq.setTag(EditBasicDetailsFarmer.class);
                    queue.add(strReq);
                } else {
                    etClusterCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Works like the village listener but fills the PIN code field. The placeholder also
        // clears postId, so save then sends an empty post id.
        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                if (!sharedPreferences1.getString("Address1Post_ID", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(postID.get(i))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    postId = postID.get(i);
                    // sent as read now, so a later replacement of the post list does not change it
                    final String selectedPostId = postId;
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetPostWisePin",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONArray jarray = new JSONArray(response);
                                        JSONObject jsonObject = jarray.getJSONObject(0);
                                        // The first row's Value becomes the PIN code. Later rows,
                                        // if any, are ignored.
                                        etPinCode.setText(jsonObject.getString("Value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            etPinCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = super.getHeaders();
                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> parameters = new Hashtable<String, String>();
                            parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            parameters.put("Post_ID", selectedPostId);
                            parameters.put("Lang", context.getResources().getString(R.string.lang));
                            return parameters;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
                    strReq.setTag(EditBasicDetailsFarmer.class);
                    queue.add(strReq);
                } else {
                    // Placeholder selected: no post id is kept and no PIN request is made.
                    postId = "";
                    etPinCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Shows the category certificate section for any real category except id 5. Id 5 and the
        // placeholder hide it, and save then leaves FileCATEGORYCERITIFICATE empty.
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!sharedPreferences1.getString("CATEGORY", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(categoriesID.get(i))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                // categoryId is taken even for the placeholder, so save sends whatever sits at
                // this position, including the placeholder text. Validation blocks saving while
                // the placeholder is selected.
                categoryId = categoriesID.get(i);
                if (!categoryId.equalsIgnoreCase("5") && !spCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    llCategoryCertificate.setVisibility(View.VISIBLE);
                    // Shows only the part of the stored value after its last slash. For example,
                    // docs/a/cert.pdf shows cert.pdf. A value with no slash shows in full, because
                    // lastIndexOf gives -1 and the substring starts at 0.
                    txtCategoryCertificate.setText(sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
                } else {
                    llCategoryCertificate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Yes shows the percentage row, refilled from the stored value, and also the certificate
        // row when that value is 40 or more. No clears the percentage and hides both rows.
        // Clearing the text also fires the percentage watcher below.
        rgHandicap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
                    // The stored HANDICAP defaults to NO. So picking Yes with nothing stored
                    // raises the change flag, and picking No does not.
                    if (!sharedPreferences1.getString("HANDICAP", "NO").equalsIgnoreCase("YES")) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }
                    llDisabilityPercentage.setVisibility(View.VISIBLE);
                    etDisabilityPercent.setText(sharedPreferences1.getString("DISABILITYPer", ""));
                    // Integer.parseInt runs only on text that Config.isValidNumber accepts.
                    if (Config.isValidNumber(etDisabilityPercent.getText().toString())) {
                        if (Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40) {
                            llDisabilityCertificate.setVisibility(View.VISIBLE);
                            etDisabilityCertificate.setText(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
                        }
                    }
                } else {
                    if (!sharedPreferences1.getString("HANDICAP", "NO").equalsIgnoreCase("NO")) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }
                    etDisabilityPercent.setText("");
                    llDisabilityPercentage.setVisibility(View.GONE);
                    llDisabilityCertificate.setVisibility(View.GONE);
                }
            }
        });
        // Keeps the certificate row in step with the typed percentage. For example, 39 hides it,
        // 40 shows it, and text that is not a valid number hides it.
        etDisabilityPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares against the stored DISABILITYPer, ignoring case, before any visibility
                // change.
                if (!sharedPreferences1.getString("DISABILITYPer", "").equalsIgnoreCase(etDisabilityPercent.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (Config.isValidNumber(etDisabilityPercent.getText().toString())) {
                    if (Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40) {
                        llDisabilityCertificate.setVisibility(View.VISIBLE);
                    } else {
                        llDisabilityCertificate.setVisibility(View.GONE);
                    }
                } else {
                    llDisabilityCertificate.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnCategoryCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and up, the document dialog opens with codes 2 and 102 only when
                // storage write, storage read and camera are all granted. Otherwise all three are
                // requested under code 2, and onRequestPermissionsResult opens the dialog once
                // they are granted. Older versions grant permissions at install, so the dialog
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                            context.checkSelfPermission(Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
                        Config.documentDialog(EditBasicDetailsFarmer.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                } else {
                    Config.documentDialog(EditBasicDetailsFarmer.this, 2, 102);
                }
            }
        });
        // Same flow for the disability certificate, using dialog codes 1 and 101 and permission
        // request code 1.
        btnDisabilityCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                            context.checkSelfPermission(Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
                        Config.documentDialog(EditBasicDetailsFarmer.this, 1, 101);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    Config.documentDialog(EditBasicDetailsFarmer.this, 1, 101);
                }
            }
        });
        // Returns to pager page 0 through the host callback, without validating or saving
        // anything.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.setViewPagerCurrentPage(0);
            }
        });
        // The rules are rebuilt on each press, because which ones apply depends on which
        // certificate and percentage sections are visible at that moment.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
                if (mAwesomeValidation.validate()) {
                    int selectedId = rgHandicap.getCheckedRadioButtonId();
                    // save reads rdHandicap's text, so it must point at the checked button before
                    // save is called.
                    rdHandicap = (RadioButton) EditBasicDetailsFarmer.this.view.findViewById(selectedId);
                    save();
                }
            }
        });
        // This watcher and the ones below only compare a field with its stored preference and
        // raise the change flag on a difference. Case is ignored, so typing abc over a stored ABC
        // leaves the flag down.
        etHouseNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("Address1HouseNo", "").equalsIgnoreCase(etHouseNo.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Street name, compared with the stored Address1StreetName.
        etStreetNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("Address1StreetName", "").equalsIgnoreCase(etStreetNo.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // First mobile number, compared with the stored MobileNumber.
        etMobile1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("MobileNumber", "").equalsIgnoreCase(etMobile1.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Second mobile number, compared with the stored MobileNumber2.
        etMobile2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("MobileNumber2", "").equalsIgnoreCase(etMobile2.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Landline, compared with the stored LandLineNumber.
        etLandLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("LandLineNumber", "").equalsIgnoreCase(etLandLine.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Email, compared with the stored EmailId.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("EmailId", "").equalsIgnoreCase(etEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // PAN, compared with the stored PanNumber ignoring case, although validation accepts only
        // uppercase letters.
        etPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("PanNumber", "").equalsIgnoreCase(etPan.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * When the page becomes visible after its view exists, districts are reloaded. The restored
     * district selection then refreshes the taluka, post and village lists. The getView check
     * skips calls made before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            getDistrict();
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // If the host does not implement Callback, this cast throws ClassCastException as soon as
        // the fragment attaches.
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host.
        mCallback = null;
    }

    /**
     * Replaced by every call to validation. Only the Continue handler calls validate on it.
     */
    AwesomeValidation mAwesomeValidation;

    /**
     * Shared by all the file branches of onActivityResult. filename is the chosen file's name, and
     * count is the number of dots found in it.
     */
    String filename;
    int count = 0;

    /**
     * Handles six request codes. Codes 1 and 10 fill the disability certificate, and 2 and 20 the
     * category certificate, each from a PickFile path; 10 and 20 first pass through
     * Config.compressImage. Codes 101 and 102 take a camera image from Config.imageUrl for the
     * disability and category certificate. File branches accept a name with exactly one dot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category certificate chosen as a file. The picker returns the chosen path in the
        // PickFile extra.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            try {
                File f = new File(data.getStringExtra("PickFile"));
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    // Counts the dots in the name. For example, cert.pdf gives 1 and is accepted,
                    // while cert.v2.pdf gives 2 and cert gives 0, and both are refused below.
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }
                // Reads the whole file into memory in 11264-byte chunks (11 * 1024). The finally
                // block closes the stream even when a read throws.
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    byte[] b = new byte[11 * 1024];
                    int bytesRead = 0;
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                // On refusal only the label returns to no_file_chosen. documentFile1 keeps
                // whatever was encoded before.
                if (count == 1) {
                    // Base64.DEFAULT output contains line breaks, and the text is sent exactly
                    // like this as a save parameter.
                    documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtCategoryCertificate.setText(f.getName());
                } else {
                    EditBasicDetailsFarmer.this.alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtCategoryCertificate.setText(getResources().getString(R.string.no_file_chosen));
                }
                // Clears any validation error left on the label and restores its normal colour,
                // whether or not the file was accepted.
                txtCategoryCertificate.setError(null);
                txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                // The shown name is compared with the stored one, ignoring case. save stores the
                // label text, so picking a file with the stored name leaves the flag down.
                if (!sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
        // Same steps as code 2, but the picked path first goes through Config.compressImage, and
        // the name and bytes of the file it returns are used.
        if (requestCode == 20 && resultCode == RESULT_OK && null != data) {
            try {
                String imageurl = Config.compressImage(activity, data.getStringExtra("PickFile"));
                File f = new File(imageurl);
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead = 0;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if (count == 1) {
                    documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtCategoryCertificate.setText(f.getName());
                } else {
                    EditBasicDetailsFarmer.this.alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtCategoryCertificate.setText(getResources().getString(R.string.no_file_chosen));
                }
                txtCategoryCertificate.setError(null);
                txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Disability counterpart of code 2. It writes documentFile and etDisabilityCertificate and
        // compares against FileHANDICAPCERITIFICATE.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            try {
                File f = new File(data.getStringExtra("PickFile"));
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    byte[] b = new byte[11 * 1024];
                    int bytesRead = 0;
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if (count == 1) {
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    etDisabilityCertificate.setText(f.getName());
                } else {
                    EditBasicDetailsFarmer.this.alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    etDisabilityCertificate.setText(getResources().getString(R.string.no_file_chosen));
                }
                etDisabilityCertificate.setError(null);
                etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Disability counterpart of code 20, compressing the picked image before reading it.
        if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
            try {
                String imageurl = Config.compressImage(activity, data.getStringExtra("PickFile"));
                File f = new File(imageurl);
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead = 0;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if (count == 1) {
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    etDisabilityCertificate.setText(f.getName());
                } else {
                    EditBasicDetailsFarmer.this.alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    etDisabilityCertificate.setText(getResources().getString(R.string.no_file_chosen));
                }
                etDisabilityCertificate.setError(null);
                etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
        // Camera result for the disability certificate. No data check is made, because the path
        // comes from Config.imageUrl rather than an extra. The image is decoded and re-encoded as
        // PNG, where the quality of 100 has no effect. A failed decode leaves photo null, so
        // compress throws into the catch and the upload error is shown. No dot check applies.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                etDisabilityCertificate.setText(f.getName());
                etDisabilityCertificate.setError(null);
                etDisabilityCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etDisabilityCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
        // Camera result for the category certificate. Same steps as code 101, writing
        // documentFile1 and txtCategoryCertificate.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txtCategoryCertificate.setText(f.getName());
                txtCategoryCertificate.setError(null);
                txtCategoryCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(txtCategoryCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
    }


    /**
     * Shows a message dialog titled with the app name that cannot be cancelled by tapping outside
     * or pressing back. Only its OK button closes it.
     */
    public void alertDialogBox(final Context context, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(msg).setTitle(R.string.app_name);
        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The request codes match the buttons: 2 for the category certificate and 1 for the disability
     * certificate. When all three permissions are granted, the same dialog the button would have
     * opened is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 2) {
            // Indexes 0 to 2 follow the three permissions requested by the button handlers, in the
            // same order.
            if (grantResults[0] == PERMISSION_GRANTED
                    && grantResults[1] == PERMISSION_GRANTED
                    && grantResults[2] == PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted",
                        Toast.LENGTH_LONG).show();
                Config.documentDialog(EditBasicDetailsFarmer.this, 2, 102);
            } else {
                // If no permission would show a rationale, the denial is treated as permanent and
                // permission_denied is shown. Otherwise permission_denied1 is shown.
                if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                        !shouldShowRequestPermissionRationale(permissions[1]) &&
                        !shouldShowRequestPermissionRationale(permissions[2])) {
                    // user also checked "never ask again"
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
        if (requestCode == 1) {
            if (grantResults[0] == PERMISSION_GRANTED
                    && grantResults[1] == PERMISSION_GRANTED
                    && grantResults[2] == PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted",
                        Toast.LENGTH_LONG).show();
                Config.documentDialog(EditBasicDetailsFarmer.this, 1, 101);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                        !shouldShowRequestPermissionRationale(permissions[1]) &&
                        !shouldShowRequestPermissionRationale(permissions[2])) {
                    // user also checked "never ask again"
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
    }

    /**
     * Cancels every request tagged with this class before stopping the queue. A cancelled Volley
     * request delivers no response, so late replies do not reach this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditBasicDetailsFarmer.class);
            }
        });
        queue.stop();
        // the pager adds this same fragment again after a page is added or removed: it then makes a new queue
        queue = null;
    }


    /**
     * Builds the rule set from what is on screen now. Certificate rules apply only to visible
     * sections, and the 0–100 range only when Yes is checked. PAN, email, landline and second
     * mobile get pattern rules only when non-empty. Category, village, taluka, district and the
     * first mobile are always checked, while post, PIN code and cluster code get no rule.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // A category certificate counts as chosen once its label no longer shows no_file_chosen.
        // So a name restored from preferences passes even when no new file was picked.
        if (llCategoryCertificate.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(activity, R.id.txtCategoryCertificate, new CustomValidation() {
                @Override
                public boolean compare(ValidationHolder validationHolder) {
                    return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
                }
            }, new CustomValidationCallback() {
                @Override
                public void execute(ValidationHolder validationHolder) {
                    // On failure the label gets the error icon, turns red and takes focus. It is
                    // made focusable first, because a plain TextView does not take focus by
                    // default.
                    TextView textViewError = (TextView) (validationHolder.getView());
                    textViewError.setError(validationHolder.getErrMsg());
                    textViewError.setTextColor(Color.RED);
                    textViewError.setFocusable(true);
                    textViewError.setFocusableInTouchMode(true);
                    textViewError.requestFocus();
                }
            }, new CustomErrorReset() {
                @Override
                public void reset(ValidationHolder validationHolder) {
                    // A passing check clears the error and sets the label back to black.
                    TextView textViewError = (TextView) (validationHolder.getView());
                    textViewError.setError(null);
                    textViewError.setTextColor(Color.BLACK);


                }
            }, R.string.err_upload_category_certificate);
        }
        if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
            // Guava closed range, so 0 and 100 pass while -1 and 101 fail. save later parses this
            // field with Integer.parseInt, and this rule lets the save go ahead only when the
            // field holds a number.
            mAwesomeValidation.addValidation(activity, R.id.etDisabilityPercent, Range.closed(0, 100), R.string.err_disability_per);
        }
        // Applies only while the certificate row is visible, which means Yes is checked with a
        // percentage of 40 or more.
        if (llDisabilityCertificate.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(activity, R.id.etDisabilityCertificate, new CustomValidation() {
                @Override
                public boolean compare(ValidationHolder validationHolder) {
                    return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
                }
            }, new CustomValidationCallback() {
                @Override
                public void execute(ValidationHolder validationHolder) {
                    TextView textViewError = (TextView) (validationHolder.getView());
                    textViewError.setError(validationHolder.getErrMsg());
                    textViewError.setTextColor(Color.RED);
                    textViewError.setFocusable(true);
                    textViewError.setFocusableInTouchMode(true);
                    textViewError.requestFocus();
                }
            }, new CustomErrorReset() {
                @Override
                public void reset(ValidationHolder validationHolder) {
                    TextView textViewError = (TextView) (validationHolder.getView());
                    textViewError.setError(null);
                    // Unlike the category label, this label resets to login_grey, the same colour
                    // onActivityResult gives it.
                    textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));


                }
            }, R.string.err_upload_disability_certificate);
        }
        // Spinner rules fail while the placeholder row is selected. The error is drawn on the
        // spinner's selected item view, which is cast to TextView, and focus then moves to the
        // spinner.
        mAwesomeValidation.addValidation(activity, R.id.spCategory, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                // Reset clears the error from the selected row and restores login_grey. The
                // village, taluka and district rules restore black instead.
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(null);
                textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

            }
        }, R.string.err_sp_category);
        // Optional fields are checked only when they have text, so an empty PAN, email, landline
        // or second mobile passes.
        if (!etPan.getText().toString().equalsIgnoreCase("")) {
            // PAN pattern: five capital letters, four digits, then one capital letter, for example
            // ABCDE1234F.
            mAwesomeValidation.addValidation(activity, R.id.etPan, "[A-Z]{5}[0-9]{4}[A-Z]{1}", R.string.err_Pan);

        }
        if (!etEmail.getText().toString().equalsIgnoreCase("")) {
            // Uses Android's built-in email address pattern.
            mAwesomeValidation.addValidation(activity, R.id.etEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);

        }
        if (!etLandLine.getText().toString().equalsIgnoreCase("")) {
            // The landline must be exactly ten digits, the same rule as the mobile numbers, and it
            // shares their error message.
            mAwesomeValidation.addValidation(activity, R.id.etLandLine, "[0-9]{10}", R.string.err_mobile_no1);

        }
        if (!etMobile2.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etMobile2, "[0-9]{10}", R.string.err_mobile_no1);
        }
        // The first mobile has two rules. The first fails on blank or whitespace-only text with
        // err_mobile_no. The second requires exactly ten digits and reports err_mobile_no1.
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "[0-9]{10}", R.string.err_mobile_no1);
        // Village, taluka and district are required in the same way as category, each with its own
        // error message.
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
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
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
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
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);

            }
        }, R.string.err_sp_district);
    }

    /**
     * Reloads every field from user_details and drops picked documents. Unlike init, it runs after
     * the listeners are attached. setChecked fires the handicap listener, which shows or hides the
     * rows, and each setText reaches a watcher that finds the stored value. A stored HANDICAP
     * other than YES, including none, selects No.
     */
    public void reset() {
        sharedPreferences1 = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // documents picked and then discarded are not sent with a later save
        documentFile = "";
        documentFile1 = "";
        etHouseNo.setText(sharedPreferences1.getString("Address1HouseNo", ""));
        etStreetNo.setText(sharedPreferences1.getString("Address1StreetName", ""));
        etMobile1.setText(sharedPreferences1.getString("MobileNumber", ""));
        etMobile2.setText(sharedPreferences1.getString("MobileNumber2", ""));
        etLandLine.setText(sharedPreferences1.getString("LandLineNumber", ""));
        etEmail.setText(sharedPreferences1.getString("EmailId", ""));
        etPan.setText(sharedPreferences1.getString("PanNumber", ""));
        if (sharedPreferences1.getString("HANDICAP", "").equalsIgnoreCase("YES")) {
            rdHandicap = (RadioButton) view.findViewById(R.id.rdYes);
            rdHandicap.setChecked(true);
            // Filled again here even though the handicap listener has just loaded the same stored
            // percentage.
            etDisabilityPercent.setText(sharedPreferences1.getString("DISABILITYPer", ""));
            if (Config.isValidNumber(etDisabilityPercent.getText().toString())){
                if (Integer.parseInt(etDisabilityPercent.getText().toString()) >= 40) {
                    // The certificate name is shown only for 40 or more, the same threshold that
                    // makes its row visible.
                    etDisabilityCertificate.setText(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
                }
            }
        } else {
            rdHandicap = (RadioButton) view.findViewById(R.id.rdNo);
            rdHandicap.setChecked(true);
        }
        // The district and category selections use whatever the id lists hold now. Changing the
        // district selection fires its listener, which reloads talukas, posts and villages.
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("Address1City_ID", context.getResources().getString(R.string.select_string)), districtsID));
        spCategory.setSelection(Config.getIndex(sharedPreferences1.getString("CATEGORY", context.getResources().getString(R.string.select_string)), categoriesID));
        // The category label is refreshed only while its section is visible.
        if (llCategoryCertificate.getVisibility() == View.VISIBLE) {
            txtCategoryCertificate.setText(sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences1.getString("FileCATEGORYCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
        }
    }

    /**
     * Fills the form from user_details before any listener is attached. Any HANDICAP value except
     * NO, ignoring case, selects Yes, including an empty one. Both disability rows are then shown
     * with the stored percentage and certificate name, without the 40 check the listener applies.
     */
    private void init() {
        etHouseNo.setText(sharedPreferences1.getString("Address1HouseNo", ""));
        etStreetNo.setText(sharedPreferences1.getString("Address1StreetName", ""));
        etMobile1.setText(sharedPreferences1.getString("MobileNumber", ""));
        etMobile2.setText(sharedPreferences1.getString("MobileNumber2", ""));
        etLandLine.setText(sharedPreferences1.getString("LandLineNumber", ""));
        etEmail.setText(sharedPreferences1.getString("EmailId", ""));
        etPan.setText(sharedPreferences1.getString("PanNumber", ""));
        if (sharedPreferences1.getString("HANDICAP", "NO").equalsIgnoreCase("NO")) {
            rdHandicap = (RadioButton) view.findViewById(R.id.rdNo);
            rdHandicap.setChecked(true);
        } else {
            rdHandicap = (RadioButton) view.findViewById(R.id.rdYes);
            rdHandicap.setChecked(true);
            llDisabilityPercentage.setVisibility(View.VISIBLE);
            etDisabilityPercent.setText(sharedPreferences1.getString("DISABILITYPer", ""));
            llDisabilityCertificate.setVisibility(View.VISIBLE);
            etDisabilityCertificate.setText(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences1.getString("FileHANDICAPCERITIFICATE", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
        }
        // Field labels are set as bold grey HTML. A red superscript asterisk marks required
        // fields, while house no, post and pin code get an empty red span and no marker. API 24
        // and up uses FROM_HTML_MODE_LEGACY, and older versions the one-argument fromHtml.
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
            ((TextView) view.findViewById(R.id.txtHouseNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.house_no) + "</b></font> <font color=#ed5564></font>"));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564></font>"));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564></font>"));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCategory)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.category) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtUploadCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDisabilityPercent)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.disability) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtUploadDisCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * Shows a progress dialog, posts the form, and hides the dialog when either a response or an
     * error arrives. Parameters are read when Volley builds the body, so they reflect the fields
     * at send time rather than at the call.
     */
    private void save() {
        customProgressDialogOne = new CustomProgressDialogOne (context);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/registration.asmx/SaveBasicDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before parsing, so the dialog closes even if the response is
                            // not valid JSON.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jarray = new JSONArray(response);
                            JSONObject jsonObject = jarray.getJSONObject(0);
                            // Success means the first row's MessageType contains the text Sucess.
                            // The change flag is then cleared, every sent value and the chosen
                            // spinner names are written back, and the pager moves to
                            // newPageNumber. Any other MessageType shows the server's Message as a
                            // toast and stays on this page.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                                sharedPreferences1.edit().putString("Address1HouseNo", etHouseNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("Address1StreetName", etStreetNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("district", spDistrict.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("Address1City_ID", districtId).apply();
                                sharedPreferences1.edit().putString("taluka", spTaluka.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("Address1TalukaID", talukaId).apply();
                                sharedPreferences1.edit().putString("post", spPost.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("Address1Post_ID", postId).apply();
                                sharedPreferences1.edit().putString("village", spVillage.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("Address1VillageID", villageId).apply();
                                sharedPreferences1.edit().putString("MobileNumber", etMobile1.getText().toString()).apply();
                                sharedPreferences1.edit().putString("MobileNumber2", etMobile2.getText().toString()).apply();
                                sharedPreferences1.edit().putString("LandLineNumber", etLandLine.getText().toString()).apply();
                                sharedPreferences1.edit().putString("EmailId", etEmail.getText().toString()).apply();
                                sharedPreferences1.edit().putString("PanNumber", etPan.getText().toString()).apply();
                                sharedPreferences1.edit().putString("category", spCategory.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("CATEGORY", categoryId).apply();
                                if (llCategoryCertificate.getVisibility() == View.VISIBLE) {
                                    // Stores the shown file name, not the Base64 content, and only
                                    // while the category section is visible.
                                    sharedPreferences1.edit().putString("FileCATEGORYCERITIFICATE", txtCategoryCertificate.getText().toString()).apply();
                                }
                                // Decided by the checked button's text matching alert_yes, not by
                                // its id.
                                if (rdHandicap.getText().toString().equalsIgnoreCase(getString(R.string.alert_yes))) {

                                    sharedPreferences1.edit().putString("HANDICAP", "YES").apply();
                                } else {

                                    sharedPreferences1.edit().putString("HANDICAP", "NO").apply();
                                }
                                // The percentage is stored whenever Yes is checked. The
                                // certificate name is stored only when its row is visible, which
                                // means 40 or more.
                                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {
                                    sharedPreferences1.edit().putString("DISABILITYPer", etDisabilityPercent.getText().toString()).apply();
                                    if (llDisabilityCertificate.getVisibility() == View.VISIBLE) {
                                        sharedPreferences1.edit().putString("FileHANDICAPCERITIFICATE", etDisabilityCertificate.getText().toString()).apply();
                                    }

                                }
                                mCallback.setViewPagerCurrentPage(newPageNumber);
                            } else {
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only closes the dialog. No message is shown and the page stays as it
                // is.
                customProgressDialogOne.hideCustomDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable refuses null values, so every id and field read here must be non-null
                // when the body is built.
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("RegistrationID", sharedPreferences1.getString("registration_id", ""));
                parameters.put("PanNumber", etPan.getText().toString());
                parameters.put("EmailID", etEmail.getText().toString());
                parameters.put("LandLineNumber", etLandLine.getText().toString());
                parameters.put("MobileNumber2", etMobile2.getText().toString());
                parameters.put("MobileNumber", etMobile1.getText().toString());
                parameters.put("Address1VillageID", villageId);
                parameters.put("Address1PinCode", etPinCode.getText().toString());
                parameters.put("Address1HouseNo", etHouseNo.getText().toString());
                parameters.put("Address1StreetName", etStreetNo.getText().toString());
                parameters.put("Address1City_ID", districtId);
                parameters.put("Address1TalukaID", talukaId);
                parameters.put("Address1Post_ID", postId);
                // For example, Yes with 25 sends PhysicallyHandicap NO and leaves every disability
                // field empty. Yes with 60 sends YES, 60 under both percentage keys, and
                // documentFile as the certificate.
                if (rdHandicap.getText().toString().equalsIgnoreCase(getString(R.string.alert_yes))) {
                    parameters.put("PhysicallyHandicap", "YES");
                } else {
                    parameters.put("PhysicallyHandicap", "NO");
                }
                // The disability and certificate keys start empty, and the cases below overwrite
                // only some of them.
                parameters.put("HANDICAP", "");
                parameters.put("DISABILITYPer", "");
                parameters.put("DisabilityPer", "");
                parameters.put("FileHANDICAPCERITIFICATE", "");
                parameters.put("FileCATEGORYCERITIFICATE", "");
                if (rgHandicap.getCheckedRadioButtonId() == R.id.rdYes) {

                    // Values below 40 are sent as not handicapped.
                    if (Integer.parseInt(etDisabilityPercent.getText().toString()) < 40) {
                        parameters.put("PhysicallyHandicap", "NO");
                    } else {
                        parameters.put("DISABILITYPer", etDisabilityPercent.getText().toString());
                        parameters.put("DisabilityPer", etDisabilityPercent.getText().toString());
                        parameters.put("FileHANDICAPCERITIFICATE", documentFile);
                    }

                }
                // The category file is sent only while its section is visible, which means a real
                // category other than id 5.
                parameters.put("CATEGORY", categoryId);
                if (llCategoryCertificate.getVisibility() == View.VISIBLE) {
                    parameters.put("FileCATEGORYCERITIFICATE", documentFile1);
                }
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * The endpoint and parameters depend on LandStatus. YES uses GetDistrict and adds LevelType_ID
     * 1, and any other value uses GetCityPoCRA. Both send the same fixed State_ID.
     */
    private void getDistrict() {
        String districtUrl;
        if (sharedPreferences1.getString("LandStatus", "NO").equalsIgnoreCase("YES")) {
            districtUrl = "GetDistrict";
        } else {
            districtUrl = "GetCityPoCRA";
        }
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/" + districtUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Keeps entry 0 of the id list as the head of both lists and holds it
                            // in districtId until a district is chosen. Server rows follow as
                            // Value/KeyID pairs. For example, one row with Value A and KeyID 7
                            // gives names [placeholder, A] and ids [placeholder, 7].
                            districtId = districtsID.get(0);
                            districts.clear();
                            districtsID.clear();
                            districts.add(districtId);
                            districtsID.add(districtId);
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                districts.add(jsonObject.getString("Value"));
                                districtsID.add(jsonObject.getString("KeyID"));
                            }

                            spDistrict.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                            // Restoring the stored district fires the district listener and so
                            // starts the taluka load.
                            spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("Address1City_ID", context.getResources().getString(R.string.select_string)), districtsID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner shows whatever the list already holds, which always
                // includes the placeholder.
                spDistrict.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("State_ID", "27");
                if (sharedPreferences1.getString("LandStatus", "NO").equalsIgnoreCase("YES")) {
                    parameters.put("LevelType_ID", "1");
                }
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Loads the caste categories. The response restores the stored CATEGORY, which drives the
     * certificate section through the category listener.
     */
    private void getCategory() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetCastCategory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same head-keeping rebuild as the district list, with categoryId
                            // holding entry 0 until a category is chosen.
                            categoryId = categoriesID.get(0);
                            categories.clear();
                            categoriesID.clear();
                            categories.add(categoryId);
                            categoriesID.add(categoryId);
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                categories.add(jsonObject.getString("Value"));
                                categoriesID.add(jsonObject.getString("KeyID"));
                            }
                            spCategory.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
                            // The restored category fires the category listener, which shows or
                            // hides the certificate section.
                            spCategory.setSelection(Config.getIndex(sharedPreferences1.getString("CATEGORY", context.getResources().getString(R.string.select_string)), categoriesID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the existing list is shown again, at least the placeholder.
                spCategory.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Loads the talukas for districtId. The listener sets districtId just before calling this
     * method.
     */
    private void getTaluka() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Carries the first name entry into talukaId and to the head of both
                            // lists. Every other taluka row is replaced by the server rows.
                            talukaId = talukas.get(0);
                            talukas.clear();
                            talukasID.clear();
                            talukasID.add(talukaId);
                            talukas.add(talukaId);
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                talukas.add(jsonObject.getString("Value"));
                                talukasID.add(jsonObject.getString("KeyID"));
                            }
                            spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                            // The restored taluka fires the taluka listener, which loads posts and
                            // villages.
                            spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("Address1TalukaID", context.getResources().getString(R.string.select_string)), talukasID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner shows the current list again.
                spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("City_ID", districtId);
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Loads the posts for the chosen district and taluka. Both ids are read when the request body
     * is built.
     */
    private void getPosts() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetPostMaster",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Villages are requested on both the success and the error path, so a
                            // taluka change refreshes the village list even if the post load
                            // fails.
                            getVillages();
                            post.clear();
                            postID.clear();
                            postID.add(context.getResources().getString(R.string.select_string));
                            // postId stays empty until the restored or chosen post sets it again
                            // through the post listener.
                            postId = "";
                            post.add(context.getResources().getString(R.string.select_string));
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                post.add(jsonObject.getString("Value"));
                                postID.add(jsonObject.getString("KeyID"));
                            }
                            spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                            // The restored post fires the post listener, which requests the PIN
                            // code.
                            spPost.setSelection(Config.getIndex(sharedPreferences1.getString("Address1Post_ID", context.getResources().getString(R.string.select_string)), postID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getVillages();
                spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("City_ID", districtId);
                parameters.put("TalukaID", talukaId);
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Loads the villages for the current districtId and talukaId. It is called only from getPosts,
     * once its response or error arrives.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://farmer-api.example/uat/APPData/CommanAPI.asmx/GetVillage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Keeps the first entry as the head of both lists, then appends the
                            // server rows in the same order to names and ids.
                            String firstVillage = village.get(0);
                            village.clear();
                            villageID.clear();
                            villageID.add(firstVillage);
                            village.add(firstVillage);
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                village.add(jsonObject.getString("Value"));
                                villageID.add(jsonObject.getString("KeyID"));
                            }
                            spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                            // The restored village fires the village listener and its cluster-code
                            // request.
                            spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("Address1VillageID", context.getResources().getString(R.string.select_string)), villageID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                // On error the village list keeps its current entries and is not requested again.
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<String, String>();
                parameters.put("SecurityKey", context.getResources().getString(R.string.security_key));
                parameters.put("City_ID", districtId);
                parameters.put("TalukaID", talukaId);
                parameters.put("Lang", context.getResources().getString(R.string.lang));
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, (float) 1.0));
        strReq.setTag(EditBasicDetailsFarmer.class);
        queue.add(strReq);

    }
}
