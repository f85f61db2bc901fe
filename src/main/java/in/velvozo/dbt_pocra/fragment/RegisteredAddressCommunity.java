/*
 * Collects and saves a community's registered address as one page of a pager-based registration
 * flow, using Volley POST requests for every lookup and for the save. The district, taluka, post
 * and village spinners form a cascade: the district list loads when the view is built, picking a
 * district loads talukas, picking a taluka loads posts and then villages, and picking a village or
 * a post fills the cluster code or pin code from the server. Each spinner keeps a label list and a
 * parallel id list, both headed by the localized placeholder, and the spinner position is used to
 * index the id list. Saved values live in the "Registered Address Details" preferences, which seed
 * the fields and reselect stored ids as lists arrive, and any edit that differs from them sets a
 * "change" flag there. Continue rebuilds the validation rules and, when they pass, posts the form
 * and moves the pager on a success reply.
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
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * The host activity must implement Callback, which is how this page moves the pager backwards and
 * forwards; all network work goes through one Volley queue whose requests share a single tag.
 */
public class RegisteredAddressCommunity extends Fragment {

    /**
     * Root of the inflated layout, kept so that init can look up the label views after
     * onCreateView has assigned it.
     */
    private View view;
    private Context context;
    /**
     * The view's context cast to Activity; SpinnerAdapter and AwesomeValidation are both given
     * this activity, and the validation rules locate their views by id within it.
     */
    private Activity activity;

    /**
     * One queue per fragment instance, shared by every lookup and by save, and stopped in
     * onDestroy.
     */
    private RequestQueue queue;

    /**
     * Built fresh on each save and hidden in both the success and error listeners of that request.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    private Spinner spDistrict, spTaluka, spVillage, spPost;
    private EditText etOfficeNo, etStreetNo, etPinCode, etClusterCode, etMobile1, etMobile2, etLandline, etEmail, etPan;
    public Button btnContinue, btnPrevious;

    /**
     * Each label list runs parallel to its id list: index 0 holds the placeholder in both, and
     * index i of the labels names the item whose id sits at index i of the ids, so a spinner
     * position can be used directly on the id list.
     */
    private ArrayList<String> districts, districtsID, talukas, talukasID, village, villageID, post, postID;
    /**
     * Ids of the current selections, sent by save and by the post and village lookups; until a
     * real item is picked they can hold the placeholder text copied from index 0 of an id list.
     */
    private String districtId, talukaId, villageId, postId;

    /**
     * Assigned in onAttach and cleared in onDetach; used by the Previous button and by a
     * successful save to change the pager page.
     */
    private Callback mCallback;

    /**
     * The first set holds user details and supplies registration_id to save; the second holds the
     * saved address values plus the "change" flag.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1;

    /**
     * Target page after a successful save; in this class it is read only by save, which puts it
     * back to 2 afterwards, so any other value set from outside lasts for a single successful
     * save.
     */
    public static int newPageNumber = 2;

    /**
     * Rebuilt from scratch by every validation() call, because which optional fields get rules
     * depends on whether they are empty at that moment.
     */
    private AwesomeValidation mAwesomeValidation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.registered_address_fpo, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();

        // The null check keeps a single queue if the view is recreated while this fragment
        // instance lives on.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        districts = new ArrayList<>();
        districtsID = new ArrayList<>();

        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();

        village = new ArrayList<>();
        villageID = new ArrayList<>();

        post = new ArrayList<>();
        postID = new ArrayList<>();

        // Two preference files: "user_details" for the registration id and "Registered Address
        // Details" for what this page last saved.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);

        btnContinue = view.findViewById(R.id.btnContinue);
        btnPrevious = view.findViewById(R.id.btnPrevious);

        etOfficeNo = view.findViewById(R.id.etOfficeNo);
        etStreetNo = view.findViewById(R.id.etStreetNo);
        etPinCode = view.findViewById(R.id.etPinCode);
        etClusterCode = view.findViewById(R.id.etClusterCode);
        etMobile1 = view.findViewById(R.id.etMobile1);
        etMobile2 = view.findViewById(R.id.etMobile2);
        etLandline = view.findViewById(R.id.etLandline);
        etEmail = view.findViewById(R.id.etEmail);
        etPan = view.findViewById(R.id.etPan);

        spDistrict = view.findViewById(R.id.spDistrict);
        spTaluka = view.findViewById(R.id.spTaluka);
        spVillage = view.findViewById(R.id.spVillage);
        spPost = view.findViewById(R.id.spPost);

        // Both lists start with the same placeholder so label and id stay aligned at index 0 and
        // the spinner shows the placeholder until the district reply arrives.
        districts.add(context.getResources().getString(R.string.select_string));
        districtsID.add(context.getResources().getString(R.string.select_string));

        // The district spinner uses the project's SpinnerAdapter while the other three use a plain
        // ArrayAdapter bound to the customSpinnerItem text view of spinner_item.
        final SpinnerAdapter adapterDistrict = new SpinnerAdapter(activity, districts);
        spDistrict.setAdapter(adapterDistrict);

        talukas.add(context.getResources().getString(R.string.select_string));
        talukasID.add(context.getResources().getString(R.string.select_string));

        ArrayAdapter adapterTalukas = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas);
        spTaluka.setAdapter(adapterTalukas);

        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));

        ArrayAdapter adapterVillages = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village);
        spVillage.setAdapter(adapterVillages);

        post.add(context.getResources().getString(R.string.select_string));
        postID.add(context.getResources().getString(R.string.select_string));

        ArrayAdapter adapterPost = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post);
        spPost.setAdapter(adapterPost);

        // init fills the text fields before any TextWatcher below is added, so seeding them from
        // preferences does not set the change flag.
        init();

        // Loads the district list; the reply is a JSON array of objects whose Value is the shown
        // label and whose KeyID is the id sent in later requests.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetCityPoCRA", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Index 0 still holds the placeholder here, so it is read before clearing and
                    // put back as the head of both rebuilt lists; districtId keeps that
                    // placeholder until a district is picked.
                    districtId = districtsID.get(0);
                    districts.clear();
                    districtsID.clear();

                    districts.add(districtId);
                    districtsID.add(districtId);

                    JSONArray jsonArray = new JSONArray(response);

                    // Example: a reply of [{"Value":"A","KeyID":"5"}] leaves districts as
                    // [placeholder, A] and districtsID as [placeholder, 5], so choosing position 1
                    // yields id 5.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        districts.add(jsonObject.getString("Value"));
                        districtsID.add(jsonObject.getString("KeyID"));
                    }

                    // A fresh adapter over the refilled list makes the spinner show the new items.
                    SpinnerAdapter adapterDistrict = new SpinnerAdapter(activity, districts);
                    spDistrict.setAdapter(adapterDistrict);

                    // Reselects the stored district by the index Config.getIndex gives for the
                    // saved id within districtsID; that selection runs the district listener,
                    // which starts the taluka lookup.
                    spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", ""), districtsID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or a network error, ends in the same
                // localized alert.
                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {
            // Adds nothing to Volley's default headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Volley calls this when it builds the form body; Hashtable throws
            // NullPointerException on a null value, so every value put here must be non-null.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The state id is a constant here rather than a user choice.
                params.put("State_ID", "27");
                params.put("Lang", "" + context.getResources().getString(R.string.lang));

                return params;
            }
        };

        // 120000 ms timeout; with a retry count of -1 Volley gives up after the first failed
        // attempt instead of retrying.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The class object as tag lets onDestroy cancel exactly the requests this page queued.
        strReq.setTag(RegisteredAddressCommunity.class);
        queue.add(strReq);

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Compares the stored label with the shown one, ignoring case; the default is the
                // placeholder, so landing on the placeholder with nothing saved does not mark a
                // change. Once set, the flag stays true until a successful save.
                if (!sharedPreferences1.getString("district", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spDistrict.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // Choosing the placeholder sends no request and empties the taluka list instead.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // The spinner position indexes the id list, which relies on labels and ids
                    // staying aligned.
                    districtId = districtsID.get(position);

                    // Loads the talukas of the chosen district, with replies in the same Value and
                    // KeyID shape as the district list.
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetTaluka", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The placeholder at index 0 is reused as the head of the rebuilt
                                // lists, and talukaId holds it until a taluka is picked, so a
                                // change of district never leaves an old taluka id behind.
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

                                ArrayAdapter adapterTalukas = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas);
                                spTaluka.setAdapter(adapterTalukas);

                                // Reselects the saved taluka; with no saved id the placeholder is
                                // looked up instead, and the resulting selection drives the taluka
                                // listener.
                                spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the taluka lists shrink to the placeholder alone, so
                            // talukas of a previous district cannot still be picked, and the alert
                            // follows.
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
                            Map<String, String> params = new Hashtable<String, String>();

                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            // The position captured from this selection indexes districtsID when
                            // Volley builds the body.
                            params.put("City_ID", districtsID.get(position));
                            params.put("Lang", "" + context.getResources().getString(R.string.lang));

                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressCommunity.class);
                    queue.add(strReq);
                } else {
                    // With no district chosen the taluka spinner offers only the placeholder, so
                    // nothing can be picked beneath an unpicked district.
                    talukas.clear();
                    talukas.add(context.getResources().getString(R.string.select_string));

                    ArrayAdapter adapterTalukas = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas);
                    spTaluka.setAdapter(adapterTalukas);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Same change rule as for the district: stored taluka label against the shown one,
                // ignoring case.
                if (!sharedPreferences1.getString("taluka", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spTaluka.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    talukaId = talukasID.get(position);

                    // getPosts sends both districtId and talukaId, so the taluka id must be
                    // assigned first; it also triggers the village lookup once the post reply or
                    // error comes back.
                    getPosts();
                } else {
                    // A placeholder taluka reduces both the post and the village spinners to the
                    // placeholder, leaving nothing below it selectable.
                    post.clear();
                    post.add(context.getResources().getString(R.string.select_string));

                    ArrayAdapter adapterPost = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post);
                    spPost.setAdapter(adapterPost);

                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));

                    ArrayAdapter adapterVillages = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village);
                    spVillage.setAdapter(adapterVillages);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (!sharedPreferences1.getString("village", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spVillage.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // Only a real village triggers the cluster code lookup; the placeholder clears the
                // field in the else branch.
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    villageId = villageID.get(position);

                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Only the first object of the reply is used; an empty array
                                // throws JSONException, which is logged and leaves the cluster
                                // code as it was.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                etClusterCode.setText(jsonObject.getString("Value"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed lookup clears the field so the cluster code of a previously
                            // chosen village does not linger.
                            etClusterCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<String, String>();

                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            // The captured position indexes villageID when Volley builds the body.
                            params.put("VillageID", villageID.get(position));
                            params.put("Lang", "" + context.getResources().getString(R.string.lang));

                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressCommunity.class);
                    queue.add(strReq);
                } else {
                    etClusterCode.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (!sharedPreferences1.getString("post", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spPost.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // Picking a real post looks up its pin code and writes it into etPinCode; the
                // placeholder clears that field instead.
                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    postId = postID.get(position);

                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetPostWisePin", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // As with the cluster code, only the first object counts, and an
                                // empty or malformed reply is logged and leaves the pin code
                                // unchanged.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                etPinCode.setText(jsonObject.getString("Value"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Clearing on failure keeps the pin code of an earlier post from being
                            // submitted with a new one.
                            etPinCode.setText("");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<String, String>();

                            params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                            params.put("Post_ID", postID.get(position));
                            params.put("Lang", "" + context.getResources().getString(R.string.lang));

                            return params;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    strReq.setTag(RegisteredAddressCommunity.class);
                    queue.add(strReq);
                } else {
                    etPinCode.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rules are rebuilt on each click so optional fields are checked only when filled;
        // example: an empty email adds no rule, while "abc" adds the email rule and fails it,
        // blocking save.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();

                if (mAwesomeValidation.validate()) {
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first page; mCallback is non-null only between onAttach and
                // onDetach.
                mCallback.setViewPagerCurrentPage(0);
            }
        });

        // Each watcher compares the current text with the stored value for its key, defaulting to
        // "", so typing into a field that has no saved value marks the page changed; retyping the
        // original text does not clear the flag.
        etOfficeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("office_no", "").equalsIgnoreCase(etOfficeNo.getText().toString())) {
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
                if (!sharedPreferences1.getString("street_no", "").equalsIgnoreCase(etStreetNo.getText().toString())) {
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
                if (!sharedPreferences1.getString("mobile1", "").equalsIgnoreCase(etMobile1.getText().toString())) {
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
                if (!sharedPreferences1.getString("mobile2", "").equalsIgnoreCase(etMobile2.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("land_line", "").equalsIgnoreCase(etLandline.getText().toString())) {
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
                if (!sharedPreferences1.getString("email", "").equalsIgnoreCase(etEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the same change rule for the PAN field even though init hides that field.
        etPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("pan", "").equalsIgnoreCase(etPan.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every request tagged by this page; Volley delivers no response or error callback
        // for a request cancelled on the main thread, so none of the listeners above run after
        // this.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(RegisteredAddressCommunity.class);
            }
        });
        // Stops the queue's dispatcher threads, ending this fragment's use of the queue.
        queue.stop();
    }

    /**
     * Posts the whole form with the currently selected ids, shows a progress dialog for the
     * duration, and on a success reply stores every value locally and moves the pager to
     * newPageNumber.
     */
    private void save() {
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

// Request a string response from the provided URL.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/registration.asmx/CommunityRegisteredAddress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing so the dialog also closes when the reply fails to
                    // parse.
                    customProgressDialogOne.hideCustomDialog();

                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Success is decided by a substring check on MessageType against the literal
                    // here; any other reply shows the server's Message in a toast and leaves the
                    // stored values and the change flag as they were.
                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                        // Clearing the flag marks the stored values as matching what the server
                        // now holds.
                        sharedPreferences1.edit().putBoolean("change", false).apply();

                        // Each value gets its own apply; both the labels and the ids are stored,
                        // the labels for the change checks in the listeners and the ids for
                        // reselection when lists load.
                        sharedPreferences1.edit().putString("office_no", etOfficeNo.getText().toString()).apply();
                        sharedPreferences1.edit().putString("street_no", etStreetNo.getText().toString()).apply();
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

                        // Moves to the target page and then restores the default of 2 for the next
                        // save.
                        mCallback.setViewPagerCurrentPage(newPageNumber);

                        newPageNumber = 2;
                    } else {
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON array ends in the same alert as a
                    // network failure.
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
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Read from the user details file; an empty string is sent when no registration id
                // is stored there.
                params.put("ComRegistrationID", sharedPreferences.getString("registration_id", ""));
                // The office number field is what is sent under the GramPanchayatAddress key.
                params.put("GramPanchayatAddress", etOfficeNo.getText().toString());
                params.put("StreetNo", etStreetNo.getText().toString());
                // The district, taluka, post and village values are ids taken from the parallel id
                // lists, not the labels shown in the spinners.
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
                params.put("Lang", "" + context.getResources().getString(R.string.lang));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressCommunity.class);
        queue.add(strReq);
    }

    /**
     * Reloads the stored values into the form, for use after the view exists because it touches
     * the views directly; the watchers see text equal to the stored values and so do not set the
     * change flag, and reselecting the district restarts the lookup cascade.
     */
    public void reset() {
        // Fetched again so the values read below come from the named preference file.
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

        // Falls back to looking up the placeholder when no district id is stored.
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", context.getResources().getString(R.string.select_string)), districtsID));

        // Rebuilds the rules so that they match the refilled optional fields.
        validation();
    }

    /**
     * Seeds the free-text fields from stored values, hides the PAN row and renders the
     * required-field labels; pin and cluster codes are not seeded here because their lookups fill
     * them.
     */
    private void init() {
        etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandline.setText(sharedPreferences1.getString("land_line", ""));
        etEmail.setText(sharedPreferences1.getString("email", ""));

        // Both the PAN input and its label are hidden; the input still exists, so its watcher
        // stays attached.
        etPan.setVisibility(View.GONE);
        TextView txtPan = view.findViewById(R.id.txtPan);
        txtPan.setVisibility(View.GONE);
        txtPan.setVisibility(View.GONE);
        EditText etPan = view.findViewById(R.id.etPan);
        etPan.setVisibility(View.GONE);

        // Html.fromHtml with a mode flag exists from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //for 24 api and more
            TextView txtOfficeNo = view.findViewById(R.id.txtOfficeNo);
            // Each label is the localized text in bold and a colour, followed by a superscript
            // asterisk in a second colour marking the field as required.
            txtOfficeNo.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gram_panchayat_address) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtDistrict = view.findViewById(R.id.txtDistrict);
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtTaluka = view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtPost = view.findViewById(R.id.txtPost);
            txtPost.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtPinCode = view.findViewById(R.id.txtPinCode);
            txtPinCode.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtVillage = view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtClusterCode = view.findViewById(R.id.txtClusterCode);
            txtClusterCode.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + ": </b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtMobile1 = view.findViewById(R.id.txtMobile1);
            txtMobile1.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            //for below 24 api
            TextView txtOfficeNo = view.findViewById(R.id.txtOfficeNo);
            txtOfficeNo.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gram_panchayat_address) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtDistrict = view.findViewById(R.id.txtDistrict);
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtTaluka = view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtPost = view.findViewById(R.id.txtPost);
            txtPost.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtPinCode = view.findViewById(R.id.txtPinCode);
            txtPinCode.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtVillage = view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtClusterCode = view.findViewById(R.id.txtClusterCode);
            txtClusterCode.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtMobile1 = view.findViewById(R.id.txtMobile1);
            txtMobile1.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * Builds a fresh AwesomeValidation in BASIC style holding only the rules that apply to the
     * form as it stands now.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Optional fields get a rule only when non-empty, so leaving email, landline or second
        // mobile blank never fails validation.
        if (!etEmail.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        }

        if (!etLandline.getText().toString().equalsIgnoreCase("")) {
            // The landline is held to the same ten-digit pattern and error message as the mobile
            // numbers.
            mAwesomeValidation.addValidation(activity, R.id.etLandline, "[0-9]{10}", R.string.err_mobile_no1);
        }

        if (!etMobile2.getText().toString().equalsIgnoreCase("")) {
            mAwesomeValidation.addValidation(activity, R.id.etMobile2, "[0-9]{10}", R.string.err_mobile_no1);
        }

        // The first mobile gets two rules: a non-blank check, so "   " fails on the first rule,
        // and the ten-digit pattern.
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etMobile1, "[0-9]{10}", R.string.err_mobile_no1);

        // A spinner passes only when its shown label differs from the placeholder, ignoring case;
        // the same three parts are repeated below for post, taluka and district.
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {

                // The cast requires the spinner's selected item view to be a TextView; the error
                // is shown on it and focus is moved to the spinner so the user sees which choice
                // is missing.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED); //just to highlight that this is an error
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                // Undoes the error marking once the spinner passes again, putting the text back to
                // black.
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);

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
                textViewError.setTextColor(Color.RED); //just to highlight that this is an error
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
                textViewError.setTextColor(Color.RED); //just to highlight that this is an error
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
                textViewError.setTextColor(Color.RED); //just to highlight that this is an error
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

        // The office number field must contain at least one non-space character.
        mAwesomeValidation.addValidation(activity, R.id.etOfficeNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_house_no);
    }

    /**
     * Loads the posts for the current district and taluka, then hands on to getVillages from both
     * the success and the error listener, so villages load only after the post request completes.
     */
    private void getPosts() {
        // Request a string response from the provided URL.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetPostMaster", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Called before the reply is parsed, so the village list loads even when the
                    // post reply is malformed.
                    getVillages();

                    post.clear();
                    postID.clear();

                    // postId is reset to the placeholder so the post id of a previous taluka
                    // cannot be sent after the list changes.
                    postID.add(context.getResources().getString(R.string.select_string));
                    postId = context.getResources().getString(R.string.select_string);

                    post.add(context.getResources().getString(R.string.select_string));
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        post.add(jsonObject.getString("Value"));
                        postID.add(jsonObject.getString("KeyID"));
                    }

                    ArrayAdapter adapterPost = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post);
                    spPost.setAdapter(adapterPost);

                    // Reselects the saved post id, or looks up the placeholder when nothing is
                    // stored.
                    spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", context.getResources().getString(R.string.select_string)), postID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure villages are still requested, and the post spinner gets an adapter
                // over whatever the post list holds now; no alert is shown at this step.
                getVillages();

                ArrayAdapter adapterPost = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post);
                spPost.setAdapter(adapterPost);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // The district id is sent under City_ID, matching the key the taluka lookup uses
                // for the same id.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", "" + context.getResources().getString(R.string.lang));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressCommunity.class);
        queue.add(strReq);
    }

    /**
     * Loads the villages for the current district and taluka and reselects the saved village,
     * whose selection then drives the cluster code lookup.
     */
    private void getVillages() {
        // Request a string response from the provided URL.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-registry.example/uat/APPData/CommanAPI.asmx/GetVillage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The placeholder at index 0 is read before clearing and becomes the head of
                    // both rebuilt lists, keeping labels and ids aligned.
                    String select = village.get(0);

                    village.clear();
                    villageID.clear();

                    villageID.add(select);
                    village.add(select);

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        village.add(jsonObject.getString("Value"));
                        villageID.add(jsonObject.getString("KeyID"));
                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village);
                    spVillage.setAdapter(arrayAdapter);

                    // Reselects the saved village id, or the placeholder when none is stored.
                    spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the village lists keep their current contents, and the alert is
                // shown.
                ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village);
                spVillage.setAdapter(arrayAdapter);

                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Sends the same district and taluka ids as getPosts, so both lookups describe the
                // same area.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", "" + context.getResources().getString(R.string.lang));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegisteredAddressCommunity.class);
        queue.add(strReq);
    }
}
