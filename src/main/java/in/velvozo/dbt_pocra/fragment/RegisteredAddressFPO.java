/*
 * Collects a registered office address and contact details on one page of a view pager, fills four
 * linked dropdowns from a remote service, and posts the finished form. Creating the view starts
 * the district request. Choosing a district loads its talukas; choosing a taluka loads its posts
 * and then its villages; choosing a post or a village fetches the PIN code or the cluster code
 * into a text field. The "Registered Address Details" preferences hold the last saved answers,
 * which are used to reselect items after each list loads, and also a "change" flag that the
 * listeners raise whenever the screen differs from those answers. Continue rebuilds the validation
 * rules and sends the form only if they pass; a successful reply stores every field, lowers the
 * flag and asks the host to switch pages. All requests share one Volley queue and one tag, so
 * onDestroy can cancel them together.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a host that implements Callback, because onAttach casts the host to it; any
 * other host makes that cast throw ClassCastException.
 */
public class RegisteredAddressFPO extends Fragment {
    /**
     * Continue validates the form and then saves it; Previous jumps to pager page 0 without saving
     * anything.
     */
    public Button btnContinue, btnPrevious;
    EditText etOfficeNo, etStreetNo, etPinCode, etClusterCode, etMobile1, etMobile2, etLandline, etEmail, etPan;
    Spinner spDistrict, spTaluka, spPost, spVillage;
    private Callback mCallback;
    private View view;
    private RequestQueue queue;
    private Context context;
    private SharedPreferences sharedPreferences, sharedPreferences1;
    /**
     * Names shown in the four spinners. Each list keeps the select placeholder at index 0, so a
     * spinner position can be used directly as an index into the list.
     */
    private ArrayList<String> districts, talukas, villages, posts;
    /**
     * Server ids that run parallel to the name lists: entry i here is the KeyID for entry i there,
     * and index 0 holds the same placeholder text. A selected position therefore indexes both
     * lists.
     */
    private ArrayList<String> districtsID, talukasID, villageID, postID;
    /**
     * Ids of the current choices. They are sent by the requests and saved on success, and can
     * briefly hold the placeholder text, for example districtId just after the district list
     * loads.
     */
    private String districtId, talukaId, villageId, postId;
    /**
     * Replaced on every validation() call, so the PAN rule follows whatever the PAN field holds at
     * that moment.
     */
    private AwesomeValidation mAwesomeValidation;
    private Activity activity;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Pager page to show after a successful save. It is static, so all instances share it, and it
     * is set back to 2 right after use; any other value therefore lasts for one save only.
     */
    public static int newPageNumber = 2;

    /**
     * Inflates the layout, seeds each spinner with only the placeholder, wires the listeners that
     * drive the cascade and sends the first district request. The lists must exist before the
     * adapters are built and before any response arrives, which is why they are created first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.registered_address_fpo, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();

        // A queue left over from an earlier view of this instance is stopped before it is
        // replaced, so it no longer dispatches requests.
        if (queue != null) {
            queue.stop();
        }
        queue = Volley.newRequestQueue(context);
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();
        villages = new ArrayList<>();
        villageID = new ArrayList<>();
        posts = new ArrayList<>();
        postID = new ArrayList<>();
        // The first store is read only for the registration id that save() sends. The second store
        // holds this page's saved answers together with the change flag.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
        etOfficeNo = (EditText) view.findViewById(R.id.etOfficeNo);
        etStreetNo = (EditText) view.findViewById(R.id.etStreetNo);
        etPinCode = (EditText) view.findViewById(R.id.etPinCode);
        etClusterCode = (EditText) view.findViewById(R.id.etClusterCode);
        etMobile1 = (EditText) view.findViewById(R.id.etMobile1);
        etMobile2 = (EditText) view.findViewById(R.id.etMobile2);
        etLandline = (EditText) view.findViewById(R.id.etLandline);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPan = (EditText) view.findViewById(R.id.etPan);

        spDistrict = (Spinner) view.findViewById(R.id.spDistrict);
        spTaluka = (Spinner) view.findViewById(R.id.spTaluka);
        spVillage = (Spinner) view.findViewById(R.id.spVillage);
        spPost = (Spinner) view.findViewById(R.id.spPost);

        // The placeholder goes into both the name list and the id list so the two stay the same
        // length. After three districts load, both lists hold four entries, and position 2 means
        // the second server row in each.
        districts.add(context.getResources().getString(R.string.select_string));
        districtsID.add(context.getResources().getString(R.string.select_string));
        spDistrict.setAdapter(new SpinnerAdapter(activity, districts));

        talukas.add(context.getResources().getString(R.string.select_string));
        talukasID.add(context.getResources().getString(R.string.select_string));
        spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));

        villages.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, villages));

        posts.add(context.getResources().getString(R.string.select_string));
        postID.add(context.getResources().getString(R.string.select_string));
        spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, posts));

        // Runs after inflation because init() looks up label views in the inflated view.
        init();

        // Districts spinner.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetCityPoCRA",
                new Response.Listener<String>() {
                    // Rebuilds the district lists from the reply, keeping the placeholder at the
                    // front.
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The current first entry, which is the placeholder, is read before
                            // the lists are cleared so the rebuilt lists still start with it. As a
                            // result, districtId holds the placeholder until the user picks a
                            // district.
                            districtId = districtsID.get(0);
                            districts.clear();
                            districtsID.clear();
                            districts.add(districtId);
                            districtsID.add(districtId);

                            // Each array element must have "Value" (the shown name) and "KeyID". A
                            // reply that is not an array, or that lacks a key, throws
                            // JSONException, and the lists stay however far they had been filled,
                            // possibly with only the placeholder.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                districts.add(jsonObject.getString("Value"));
                                districtsID.add(jsonObject.getString("KeyID"));
                                spDistrict.setAdapter(new SpinnerAdapter(activity, districts));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the district list keeps only its placeholder, and an alert
                // shows the generic connection message.
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body. State_ID is a fixed value, and Lang comes
                // from resources, so the reply follows the app's language setting.
                Map<String, String> params = new Hashtable();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("State_ID", "27");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        // The timeout is 120000 ms, that is two minutes. Volley retries only while the number of
        // attempts so far is at most the maximum, so a maximum of -1 allows no retry, and a
        // timeout reaches the error listener after the first attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // onDestroy cancels every queued request that carries this tag.
        strReq.setTag(RegisteredAddressFPO.class);
        queue.add(strReq);

        // Talukas spinner.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs on user taps and also whenever a new adapter or a setSelection call changes the
            // selection. That is how a saved district, once restored, pushes the cascade on to
            // talukas.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Compares names case-insensitively with the saved district, or with the
                // placeholder if none is saved. Any difference raises "change". No listener in
                // this class ever lowers the flag; only a successful save does.
                if (!sharedPreferences1.getString("district", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spDistrict.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // position is valid in districtsID because both lists share the placeholder at
                    // index 0.
                    districtId = districtsID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                            new Response.Listener<String>() {
                                // Rebuilds the taluka lists, then restores the saved taluka if it
                                // is present.
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Uses the same placeholder-keeping rebuild as the
                                        // district lists, so talukaId holds the placeholder until
                                        // a taluka is chosen.
                                        talukaId = talukasID.get(0);
                                        talukas.clear();
                                        talukasID.clear();
                                        talukasID.add(talukaId);
                                        talukas.add(talukaId);

                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            talukas.add(jsonObject.getString("Value"));
                                            talukasID.add(jsonObject.getString("KeyID"));
                                        }

                                        // A fresh adapter is set, and then the saved taluka_id is
                                        // looked up in the new id list through Config.getIndex and
                                        // selected. That selection fires the taluka listener,
                                        // which continues the cascade to posts and villages.
                                        spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                                        spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id",
                                                context.getResources().getString(R.string.select_string)), talukasID));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request resets both taluka lists to the placeholder alone,
                            // so talukas from a previously chosen district cannot be picked.
                            talukas.clear();
                            talukasID.clear();
                            talukas.add(context.getResources().getString(R.string.select_string));
                            talukasID.add(context.getResources().getString(R.string.select_string));
                            spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                            Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable();
                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            // The id is taken when Volley builds the request body, using the
                            // position captured when the selection happened.
                            params.put("City_ID", districtsID.get(position));
                            params.put("Lang", context.getResources().getString(R.string.lang));
                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // Moving the district back to the placeholder leaves the taluka spinner
                    // offering only the placeholder.
                    talukas.clear();
                    talukas.add(context.getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Posts and villages spinners.
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Loads posts for the chosen taluka. Choosing the placeholder instead clears both the
            // post and village spinners.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Raises "change" when the shown taluka name differs, ignoring case, from the
                // saved one.
                if (!sharedPreferences1.getString("taluka", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spTaluka.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // talukaId must be set before getPosts() runs, because both the post request
                    // and the village request read it to build their bodies.
                    talukaId = talukasID.get(position);
                    getPosts();
                } else {
                    // Returning the taluka to the placeholder leaves only the placeholder in the
                    // post and village spinners, since both depend on the taluka.
                    posts.clear();
                    posts.add(context.getResources().getString(R.string.select_string));
                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, posts));
                    villages.clear();
                    villages.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, villages));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing.
            }
        });

        //Cluster Code.
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fetches the cluster code for the chosen village, or clears the field when the
            // placeholder is chosen.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                if (!sharedPreferences1.getString("village", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spVillage.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // villageId is updated even if the cluster request later fails; in that case
                    // the error listener only empties the field.
                    villageId = villageID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        // Only the first array element is read, and its "Value"
                                        // becomes the cluster code. An empty array throws
                                        // JSONException, and the field keeps its earlier text.
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        etClusterCode.setText(jsonObject.getString("Value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The field is cleared so a code from a previously chosen village does
                            // not remain on screen.
                            etClusterCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable();
                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            params.put("VillageID", villageID.get(position));
                            params.put("Lang", context.getResources().getString(R.string.lang));
                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // With no village chosen there is no cluster code to show.
                    etClusterCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing.
            }
        });

        //PIN Code
        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fetches the PIN code for the chosen post, or clears the field when the placeholder
            // is chosen.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                if (!sharedPreferences1.getString("post", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spPost.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // postId is also written by getPosts(), which resets it to the placeholder
                    // each time a new post list arrives.
                    postId = postID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetPostWisePin",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        // The first element's "Value" becomes the PIN code. An
                                        // empty reply array throws JSONException and leaves the
                                        // field unchanged.
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        etPinCode.setText(jsonObject.getString("Value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The field is cleared on failure so a PIN from an earlier post does
                            // not remain.
                            etPinCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable();
                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            params.put("Post_ID", postID.get(position));
                            params.put("Lang", context.getResources().getString(R.string.lang));
                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // With no post chosen, the PIN field is emptied.
                    etPinCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing.
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules are rebuilt before validate() so the optional PAN rule matches the
                // current text. save() runs only when every rule passes.
                validation();
                if (mAwesomeValidation.validate()) {
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to page 0 without saving and without touching the change flag.
                mCallback.setViewPagerCurrentPage(0);
            }
        });

        etOfficeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares the text case-insensitively with the saved office number, which is
                // empty if none is saved. If "12A" is saved, typing "12a" does not raise the flag,
                // typing "12AB" does, and deleting back to "12A" leaves the flag raised.
                if (!sharedPreferences1.getString("office_no", "").equalsIgnoreCase(etOfficeNo.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etStreetNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the street field against its saved "street_no" value.
                if (!sharedPreferences1.getString("street_no", "").equalsIgnoreCase(etStreetNo.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMobile1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the first mobile number against "mobile1".
                if (!sharedPreferences1.getString("mobile1", "").equalsIgnoreCase(etMobile1.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMobile2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the second mobile number, which has no validation rule, against
                // "mobile2".
                if (!sharedPreferences1.getString("mobile2", "").equalsIgnoreCase(etMobile2.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the landline field against the "land_line" key.
                if (!sharedPreferences1.getString("land_line", "").equalsIgnoreCase(etLandline.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the email field. The comparison ignores case, so changing only
                // letter case never raises the flag.
                if (!sharedPreferences1.getString("email", "").equalsIgnoreCase(etEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the PAN field against "pan".
                if (!sharedPreferences1.getString("pan", "").equalsIgnoreCase(etPan.getText().toString())) {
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
     * The host must implement Callback; the parameter is a Context despite its name, and the cast
     * throws if the host does not match.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on mCallback is null. Both the Previous button and the success path of save()
        // call it.
        mCallback = null;
    }

    /**
     * Cancels every request in this queue that is tagged with this class, so no listener runs
     * against a destroyed view, then stops the queue. Every request built in this class sets that
     * tag, so getTag() is non-null inside the filter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(RegisteredAddressFPO.class);
            }
        });
        queue.stop();
    }

    /**
     * Shows a progress dialog and posts every field together with the registration id. Both
     * listeners hide the dialog, and only a success reply stores the answers and moves the pager.
     */
    private void save() {
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/OtherRegisteredAddress",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden before parsing, so a malformed reply still
                            // removes it.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // Success means the first element's MessageType contains the text
                            // "Sucess". Any other reply shows the server's own Message in an
                            // alert.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                // The flag is lowered and every answer stored, so the listeners'
                                // later comparisons are made against what was just sent. Each
                                // value uses its own editor and apply().
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                                sharedPreferences1.edit().putString("office_no", etOfficeNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("street_no", etStreetNo.getText().toString()).apply();
                                // Spinner names are stored beside their ids: the names feed the
                                // change comparisons, and the ids are used to reselect items
                                // through Config.getIndex.
                                sharedPreferences1.edit().putString("district", spDistrict.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("district_id", districtId).apply();
                                sharedPreferences1.edit().putString("taluka", spTaluka.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("taluka_id", talukaId).apply();
                                sharedPreferences1.edit().putString("post", spPost.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("post_id", postId).apply();
                                sharedPreferences1.edit().putString("pin_code", etPinCode.getText().toString()).apply();
                                sharedPreferences1.edit().putString("cluster_code", etClusterCode.getText().toString()).apply();
                                sharedPreferences1.edit().putString("village", spVillage.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("village_id", villageId).apply();
                                sharedPreferences1.edit().putString("mobile1", etMobile1.getText().toString()).apply();
                                sharedPreferences1.edit().putString("mobile2", etMobile2.getText().toString()).apply();
                                sharedPreferences1.edit().putString("land_line", etLandline.getText().toString()).apply();
                                sharedPreferences1.edit().putString("email", etEmail.getText().toString()).apply();
                                sharedPreferences1.edit().putString("pan", etPan.getText().toString()).apply();
                                // Switches the pager to the stored target page and then restores
                                // the default of 2.
                                mCallback.setViewPagerCurrentPage(newPageNumber);
                                newPageNumber = 2;
                            } else {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that fails to parse shows the same generic connection
                            // message as a network error.
                            Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                // Values are read when Volley builds the body, that is, at send time.
                // Hashtable.put throws NullPointerException on a null value, so every id and text
                // here must be non-null by then.
                Map<String, String> params = new Hashtable();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The registration id comes from the other store, and is an empty string when that
                // store has none.
                params.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("OfficeNo", etOfficeNo.getText().toString());
                params.put("StreetNo", etStreetNo.getText().toString());
                params.put("District", districtId);
                params.put("Taluka", talukaId);
                params.put("Post", postId);
                params.put("PinCode", etPinCode.getText().toString());
                params.put("Village", villageId);
                params.put("CLUSTERCODE", etClusterCode.getText().toString());
                params.put("Mobile1", etMobile1.getText().toString());
                params.put("Mobile2", etMobile2.getText().toString());
                params.put("LandlineNo", etLandline.getText().toString());
                params.put("EmailId", etEmail.getText().toString());
                params.put("PanNo", etPan.getText().toString());
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Reloads the saved answers into the text fields and selects each spinner by its saved id,
     * then rebuilds the rules. Positions come from the id lists as they stand when this runs.
     * Because validate() is not called, no errors are shown here.
     */
    public void reset() {
        // Fetches the same store opened in onCreateView, under the same name.
        sharedPreferences1 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);

        etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandline.setText(sharedPreferences1.getString("land_line", ""));
        etEmail.setText(sharedPreferences1.getString("email", ""));
        etPan.setText(sharedPreferences1.getString("pan", ""));
        etPinCode.setText(sharedPreferences1.getString("pin_code", ""));
        etClusterCode.setText(sharedPreferences1.getString("cluster_code", ""));
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id",
                context.getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id",
                context.getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id",
                context.getResources().getString(R.string.select_string)), postID));
        spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id",
                context.getResources().getString(R.string.select_string)), villageID));

        // Rebuilding the rules keeps the optional PAN rule in line with the restored PAN text.
        validation();
    }

    /**
     * Each label shows its resource text in bold gray followed by a red superscript asterisk.
     * Android N and later use fromHtml with FROM_HTML_MODE_LEGACY, since the one-argument form is
     * deprecated there; older releases use the one-argument form.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.office_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + ": </b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.office_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * A new instance is created on every call, so rules from earlier calls do not pile up. Errors
     * use the library's BASIC style on the fields themselves.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // PAN is optional: the rule is added only when the field is non-empty. The pattern
        // requires five uppercase letters, four digits and one uppercase letter, so "ABCDE1234F"
        // fits while "abcde1234f" and "ABCD1234F" do not.
        if (!etPan.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etPan, "[A-Z]{5}[0-9]{4}[A-Z]{1}", R.string.err_Pan);
        }

        // The first mobile number is required and must match ten digits, for example "0123456789".
        // The second mobile, landline and email fields get no rules.
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "[0-9]{10}", R.string.err_mobile_no1);

        // The village spinner fails when its selected item equals the placeholder text, ignoring
        // case.
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // The selected row view is cast to TextView, so a row layout whose root is another
                // kind of view would throw ClassCastException here. The spinner is then made
                // focusable in touch mode so that requestFocus can actually move focus to it.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                // Clears the error icon and restores black text once the village rule passes
                // again.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);

        // The post spinner uses the same placeholder rule and the same error display, with its own
        // message.
        mAwesomeValidation.addValidation(activity, R.id.spPost, new CustomValidation() {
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
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_post);

        // The taluka spinner uses the same placeholder rule and the same error display, with its
        // own message.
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
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);

        // The district spinner uses the same placeholder rule and the same error display, with its
        // own message.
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
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_district);

        // The office number needs at least one non-whitespace character: "   " fails and " 12"
        // passes. (?m) lets ^ and $ match at line breaks in multi-line text.
        mAwesomeValidation.addValidation(activity, R.id.etOfficeNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_house_no);
    }

    /**
     * Loads posts for the current district and taluka. The response path and the error path both
     * then request villages, so villages load even when posts fail.
     */
    private void getPosts() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetPostMaster",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Villages are requested before this reply is parsed, so a malformed
                            // post reply still lets the village list fill.
                            getVillages();
                            posts.clear();
                            postID.clear();
                            postID.add(context.getResources().getString(R.string.select_string));
                            // postId goes back to the placeholder until the post listener sets it
                            // again from a real selection.
                            postId = context.getResources().getString(R.string.select_string);
                            posts.add(context.getResources().getString(R.string.select_string));

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                posts.add(jsonObject.getString("Value"));
                                postID.add(jsonObject.getString("KeyID"));
                            }

                            spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, posts));
                            // Restoring the saved post fires the post listener, which fetches its
                            // PIN code.
                            spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id",
                                    context.getResources().getString(R.string.select_string)), postID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getVillages();
                // On failure the current post list is shown again through a fresh adapter. No
                // alert is raised here; getVillages() raises one if its own request fails.
                spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, posts));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Both the district id and the taluka id are read at send time, so they reflect
                // the latest selections.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Loads villages for the current district and taluka and restores the saved village, which in
     * turn fetches its cluster code.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetVillage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The current first entry, which is the placeholder, is kept as the
                            // head of the rebuilt name and id lists.
                            String select = villages.get(0);
                            villages.clear();
                            villageID.clear();
                            villageID.add(select);
                            villages.add(select);

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                villages.add(jsonObject.getString("Value"));
                                villageID.add(jsonObject.getString("KeyID"));
                            }

                            spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, villages));
                            // Selecting the saved village_id fires the village listener, which
                            // fetches the cluster code.
                            spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id",
                                    context.getResources().getString(R.string.select_string)), villageID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the existing village list is shown again through a fresh adapter,
                // followed by the generic connection alert.
                spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, villages));
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressFPO.class);
        queue.add(strReq);
    }
}
