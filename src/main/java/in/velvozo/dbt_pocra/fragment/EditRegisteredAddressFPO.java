/*
 * Edits the registered address and contact details of a registration as one page of a view pager,
 * loading linked location lists from the server and sending the form back to it. Districts are
 * fetched when the view is created. Choosing a district fetches its talukas. Choosing a taluka
 * fetches posts and then, once that reply or error arrives, villages. Choosing a village or a post
 * fills in the cluster code or pin code. The last saved values sit in the "Registered Address
 * Details" preferences: they prefill the form, pick spinner entries as lists arrive, and any edit
 * that differs from them sets the "change" flag, which only a successful save clears. Every
 * request goes through one Volley queue under one tag, so onDestroy can cancel them together.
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
 * A fragment whose host must implement Callback. It keeps each location list as a pair of
 * index-aligned name and id lists, and holds the chosen ids in fields that save() sends.
 */
public class EditRegisteredAddressFPO extends Fragment {

    /**
     * The page that a successful save moves the pager to. It is public and static so other code
     * can set it before a save, and save() sets it back to 2 right after using it, so any other
     * value lasts for one save only.
     */
    public static int newPageNumber = 2;
    public Button btnContinue;
    /**
     * Created on the first view creation and kept when the view is created again for the same
     * fragment. onDestroy cancels its tagged requests and stops it.
     */
    private RequestQueue queue;
    /**
     * Read only for its registration_id, which save() sends as the key of the registration being
     * edited.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The last saved address. It prefills the fields, preselects the spinners when their lists
     * arrive, and is the baseline every listener compares edits against. It is rewritten in full
     * after a successful save.
     */
    private SharedPreferences sharedPreferences1;
    private Context context;
    private Activity activity;
    private EditText etOfficeNo, etStreetNo, etPinCode, etClusterCode, etMobile1, etMobile2, etLandline, etEmail, etPan;
    private Spinner spDistrict, spTaluka, spVillage, spPost;
    private AwesomeValidation mAwesomeValidation;
    private View view;
    /**
     * Four pairs of parallel lists. The name list feeds a spinner adapter, and the id list at the
     * same index gives the key sent to the server, so each pair must be cleared and filled
     * together. In every pair filled here, index 0 holds the select placeholder.
     */
    private ArrayList<String> districts, talukas, village, post, districtsID, talukasID, villageID, postID;
    private Callback mCallback;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Ids of the current choices, used by save() and by the post and village lookups. The taluka
     * and post ids are reset to the placeholder each time their lists reload. The district and
     * village ids keep their last value until a new real entry is chosen.
     */
    private String districtId, talukaId, villageId, postId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host context implements Callback, which
        // the Previous button and a successful save use to switch pages.
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to a host it no longer belongs to.
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because init() looks up the label views through it.
        view = inflater.inflate(R.layout.registered_address_fpo, container, false);
        context = view.getContext();
        // The cast assumes the inflating context is an Activity. validation() registers all its
        // rules against this activity.
        activity = (Activity) view.getContext();
        // Skipped when the view is recreated for the same fragment, so pending requests on the
        // existing queue carry on.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        // All lists are rebuilt on every view creation, so spinner data never outlives the view
        // that shows it.
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        post = new ArrayList<>();
        postID = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);

        btnContinue = view.findViewById(R.id.btnContinue);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);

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

        // Placeholders go in before any reply, so the listeners and getVillages() can always read
        // index 0. The district pair gets its placeholder only when the district reply is parsed.
        talukas.add(getResources().getString(R.string.select_string));
        talukasID.add("Selelct");
        village.add(getResources().getString(R.string.select_string));
        villageID.add(getResources().getString(R.string.select_string));
        post.add(getResources().getString(R.string.select_string));
        postID.add(getResources().getString(R.string.select_string));

        // Runs before the text watchers are attached further down, so filling the fields from
        // preferences here does not raise the "change" flag.
        init();

        // get list of districts from server for spinner
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetCityPoCRA", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared and re-seeded before parsing, so a repeated reply does not append a
                    // second copy of the districts after the first.
                    districts.clear();
                    districtsID.clear();
                    districts.add(getResources().getString(R.string.select_string));
                    districtsID.add(getResources().getString(R.string.select_string));

                    // The reply is expected to be a JSON array of objects, each with a display
                    // "Value" and an id "KeyID". For example, [{"Value":"A","KeyID":"5"}] gives
                    // districts [placeholder, A] and districtsID [placeholder, 5].
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        districts.add(jsonObject.getString("Value"));
                        districtsID.add(jsonObject.getString("KeyID"));
                    }

                    // Binding the list and selecting the stored district lets the district
                    // listener run for the saved choice. That listener fetches the talukas, which
                    // in turn restore the rest of the saved chain.
                    spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                    spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", ""), districtsID));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a malformed reply the spinner still shows whatever was added before the
                    // failure, at least the placeholder, and a generic error alert follows.
                    spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the district list is bound as it stands, which is empty if no
                // district reply has been parsed since the view was created.
                spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added; the base class headers are sent unchanged, as in
                // every request in this fragment.
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley asks for these form fields when it builds the request body, not when the
                // request object is made. State_ID is a fixed value, and the key and language come
                // from string resources.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("State_ID", "27");
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // A timeout of 120000 ms, two minutes, with a backoff multiplier of 1.0. Every request in
        // this fragment uses this same policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        // Every request is tagged with this class, so the single filter in onDestroy can find and
        // cancel all of them.
        strReq.setTag(EditRegisteredAddressFPO.class);
        // Adding String request to request queue
        queue.add(strReq);

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Compares the stored district id, or the placeholder when none is stored, with
                // the chosen id, ignoring case. Any difference marks the form as changed, so
                // picking the placeholder with nothing saved leaves the flag alone.
                if (!sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(districtsID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // The test uses the shown text, so only an entry whose name equals the placeholder
                // text counts as no choice. In practice that is entry 0.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {

                    // Set before the request so that the later post and village lookups, and
                    // save(), use this district.
                    districtId = districtsID.get(position);

                    // get list of talukas from server according to spinner district selection
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetTaluka", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The taluka id goes back to the placeholder together with the
                                // list. A taluka chosen under the previous district is therefore
                                // not sent until the selection below or the user picks one again.
                                talukas.clear();
                                talukasID.clear();
                                talukasID.add(getResources().getString(R.string.select_string));
                                talukaId = getResources().getString(R.string.select_string);
                                talukas.add(getResources().getString(R.string.select_string));

                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Names and ids are appended in the same step, keeping each
                                    // taluka at the same index in both lists.
                                    talukas.add(jsonObject.getString("Value"));
                                    talukasID.add(jsonObject.getString("KeyID"));
                                }

                                spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                                // Reselects the saved taluka if this district's list holds it.
                                // When the selection changes, the taluka listener sets talukaId
                                // and requests posts.
                                spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A failed request rebinds the taluka lists unchanged.
                            spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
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
                            // The position is captured when the district is selected and read from
                            // the district id list when Volley builds the body.
                            params.put("City_ID", districtsID.get(position));
                            params.put("Lang", getResources().getString(R.string.lang));
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
                    strReq.setTag(EditRegisteredAddressFPO.class);
                    // Adding String request to request queue
                    queue.add(strReq);

                } else {

                    // Choosing the placeholder district fetches nothing and cuts the taluka
                    // choices down to the placeholder, so no taluka from an earlier district can
                    // stay chosen.
                    talukas.clear();
                    talukas.add(getResources().getString(R.string.select_string));
                    talukasID.clear();
                    talukasID.add(getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // The same change check as for districts, against the stored taluka id.
                if (!sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(talukasID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {

                    // Posts are requested first and villages only after the post request finishes,
                    // and both requests send the same districtId and talukaId.
                    talukaId = talukasID.get(position);
                    getPosts();

                } else {

                    // The placeholder taluka cuts both the post and the village lists down to
                    // their placeholders, so no post or village from an earlier taluka stays
                    // selectable.
                    post.clear();
                    post.add(getResources().getString(R.string.select_string));
                    postID.clear();
                    postID.add(getResources().getString(R.string.select_string));
                    spPost.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                    village.clear();
                    village.add(getResources().getString(R.string.select_string));
                    villageID.clear();
                    villageID.add(getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // The same change check, against the stored village id.
                if (!sharedPreferences1.getString("village_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(villageID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {

                    // Kept for save(). The cluster code for this village is then fetched and
                    // written into its field.
                    villageId = villageID.get(position);
                    // get cluster code from server according to spinner village selection
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                etClusterCode.setText("");
                                // Only the first entry is used. An empty array raises
                                // JSONException, which is caught, and the field is left
                                // empty.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                etClusterCode.setText(jsonObject.getString("Value"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network error blanks the field, so a cluster code left over from
                            // an earlier village is not kept.
                            etClusterCode.setText("");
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
                            // As with talukas, the position captured at selection time picks the
                            // village id sent here.
                            params.put("VillageID", villageID.get(position));
                            params.put("Lang", getResources().getString(R.string.lang));
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
                    strReq.setTag(EditRegisteredAddressFPO.class);
                    // Adding String request to request queue
                    queue.add(strReq);

                } else {
                    // Choosing the placeholder village also blanks the cluster code.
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

                // The same change check, against the stored post id.
                if (!sharedPreferences1.getString("post_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(postID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {

                    // Kept for save(). The pin code for this post is fetched next.
                    postId = postID.get(position);
                    // get pin code from server according to spinner post selection
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetPostWisePin", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                etPinCode.setText("");
                                // As with the cluster code, only the first entry counts, and an
                                // empty reply leaves the pin code empty.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                etPinCode.setText(jsonObject.getString("Value"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error blanks the pin code, just as choosing the placeholder post
                            // does.
                            etPinCode.setText("");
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
                            // The post id is taken from the position captured at selection time.
                            params.put("Post_ID", postID.get(position));
                            params.put("Lang", getResources().getString(R.string.lang));
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
                    strReq.setTag(EditRegisteredAddressFPO.class);
                    // Adding String request to request queue
                    queue.add(strReq);

                } else {
                    etPinCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validation();
                // The rules are rebuilt on each click because the PAN rule depends on whether the
                // field is empty right now. The save request is sent only when every rule passes.
                if (mAwesomeValidation.validate()) {
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to page 0 without saving. Typed edits stay in the fields, and the
                // "change" flag stays as it is.
                mCallback.setViewPagerCurrentPage(0);
            }
        });

        // Only the typed fields get watchers. The pin code and cluster code are filled by lookups,
        // and their changes are caught through the post and village spinners instead.
        etOfficeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // After every keystroke the whole text is compared with the stored value, ignoring
                // case. A difference sets the flag. Nothing here clears it, so typing the saved
                // value back still leaves the flag true.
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


                // The same rule, against the stored street_no.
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

                // The same rule, against the stored mobile1.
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

                // The same rule, against the stored mobile2.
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

                // The same rule, against the stored land_line.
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

                // The same rule, against the stored email. Because the comparison ignores case,
                // changing only letter case does not count as a change.
                if (!sharedPreferences1.getString("email", "").equalsIgnoreCase(etEmail.getText().toString())) {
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

                // The same rule, against the stored pan.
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
    public void onDestroy() {
        super.onDestroy();
        // Every request made here carries this tag, so the filter matches each pending request,
        // and Volley delivers no callbacks for cancelled requests.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditRegisteredAddressFPO.class);
            }
        });
        // The queue belongs to this fragment instance, so it is stopped once the fragment is
        // destroyed.
        queue.stop();
    }

    private void save() {

        // A new dialog is made for each save. Both the reply path and the error path hide it
        // before doing anything else.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        // Sends the whole form in one request. Spinner choices go as the ids held in fields, and
        // the text fields are read when Volley builds the body.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/OtherRegisteredAddress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so a malformed reply below still closes the dialog.
                    customProgressDialogOne.hideCustomDialog();

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Only the first object of the reply is checked. Success means a MessageType
                    // containing the exact text "Sucess"; any other reply shows that object's
                    // Message.
                    if (jsonObject.getString("MessageType").contains("Sucess")) {

                        // The flag is cleared first. The values written below become the new
                        // baseline that every listener and watcher compares against.
                        sharedPreferences1.edit().putBoolean("change", false).apply();

                        // Names and ids of the spinner choices are stored side by side, so the
                        // list replies and reset() can match the saved ids against freshly loaded
                        // lists.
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
                        sharedPreferences1.edit().putString("pan", etPan.getText().toString()).apply();

                        // Moves to the chosen page and then sets newPageNumber back to 2, so a
                        // page set by other code applies to this one save only.
                        mCallback.setViewPagerCurrentPage(newPageNumber);
                        newPageNumber = 2;

                    } else {
                        Config.alertDialog(context, jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected array, or has no first object, gets the
                    // same generic alert as a network failure.
                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request closes the dialog and shows the generic error, leaving the form
                // and the flag untouched.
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
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The registration id comes from the user details preferences, or an empty string
                // if none is stored.
                params.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("OfficeNo", etOfficeNo.getText().toString());
                params.put("StreetNo", etStreetNo.getText().toString());
                // These ids come from the fields set by the spinner listeners. Validation requires
                // each spinner to show a real entry before this request is built.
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
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(EditRegisteredAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Puts every field and spinner back to the last saved values, including the pin and cluster
     * codes that init() leaves to the lookups. The watchers are attached by now, but the text set
     * equals the stored text, so no change is flagged.
     */
    public void reset() {

        // The preferences are fetched again before reading.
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
        // Selections are matched against the id lists loaded right now, so a saved taluka, post or
        // village is found only if the current lists hold it.
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", getResources().getString(R.string.select_string)), postID));
        spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", getResources().getString(R.string.select_string)), villageID));

        // Only rebuilds the rules. Nothing is checked until validate() is called on them, as the
        // Continue button does.
        validation();
    }

    /**
     * Prefills the typed fields from the last save. Spinner choices are restored as each list
     * reply arrives, and the pin and cluster codes come from the post and village lookups.
     */
    private void init() {

        etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandline.setText(sharedPreferences1.getString("land_line", ""));
        etEmail.setText(sharedPreferences1.getString("email", ""));
        etPan.setText(sharedPreferences1.getString("pan", ""));

        // Labels of required fields get a grey bold name and a red superscript asterisk.
        // Html.fromHtml takes a flags argument only from API 24 (N), so older versions use the
        // one-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

        } else {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    // Checking Validation
    private void validation() {

        // A new validator on each call, so rules from an earlier call, such as a PAN rule for a
        // field since cleared, do not pile up. The office number rule at the end requires at least
        // one non-blank character.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        //pan
        if (!etPan.getText().toString().equalsIgnoreCase("")) {
            // PAN is optional and checked only when not empty: five capital letters, four digits,
            // then one capital letter. For example, "ABCDE1234F" passes and "ABCDE123F" fails.
            mAwesomeValidation.addValidation(activity, R.id.etPan, "[A-Z]{5}[0-9]{4}[A-Z]{1}", R.string.err_Pan);
        }

        //sp Village
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // A spinner passes when its shown entry's text differs from the placeholder text,
                // ignoring case.
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // The error is drawn on the spinner's selected item view, cast to TextView. The
                // spinner is made focusable so it can take focus and bring the error into view.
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
                // The reset clears the error mark and turns the text black again.
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);

        //sp Post
        mAwesomeValidation.addValidation(activity, R.id.spPost, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // The same placeholder test as for villages, applied to the post spinner.
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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

        //sp Taluka
        mAwesomeValidation.addValidation(activity, R.id.spTaluka, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // The same placeholder test, applied to the taluka spinner.
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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

        //sp District
        mAwesomeValidation.addValidation(activity, R.id.spDistrict, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // The same placeholder test, applied to the district spinner.
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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

        //office no
        mAwesomeValidation.addValidation(activity, R.id.etOfficeNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_house_no);
    }

    /**
     * Requests posts for the current districtId and talukaId. The reply path and the error path
     * both call getVillages(), so the village list is fetched after every finished post request.
     */
    private void getPosts() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetPostMaster", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Called before parsing, so villages are still requested when this reply is
                    // malformed.
                    getVillages();
                    post.clear();
                    postID.clear();
                    postID.add(context.getResources().getString(R.string.select_string));
                    // The post id falls back to the placeholder until the selection below restores
                    // a saved post or the user picks one.
                    postId = context.getResources().getString(R.string.select_string);
                    post.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        post.add(jsonObject.getString("Value"));
                        postID.add(jsonObject.getString("KeyID"));
                    }

                    spPost.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                    // When this changes the selection to a saved post, the post listener fetches
                    // its pin code.
                    spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", getResources().getString(R.string.select_string)), postID));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getVillages();
                // On error the post list is rebound unchanged, after the village request has been
                // queued.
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
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // Both ids are read when the body is built, so they match the district and taluka
                // chosen at send time.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(EditRegisteredAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Replaces the village list for the current district and taluka, reusing the list's first
     * entry as the placeholder for both names and ids.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetVillage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Entry 0 is copied instead of read from resources again. This needs the list
                    // to be non-empty, which holds because every place that clears it adds a
                    // placeholder back.
                    String defaultVillage = village.get(0);
                    village.clear();
                    villageID.clear();
                    villageID.add(defaultVillage);
                    village.add(defaultVillage);

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        village.add(jsonObject.getString("Value"));
                        villageID.add(jsonObject.getString("KeyID"));
                    }

                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                    // When this changes the selection to a saved village, the village listener
                    // fetches its cluster code.
                    spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", getResources().getString(R.string.select_string)), villageID));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The village list is rebound without being cleared.
                spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                // A failed request is reported, not repeated; the next taluka selection requests villages again.
                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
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
                // The same district and taluka ids as the post request, read when this body is
                // built.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(EditRegisteredAddressFPO.class);
        queue.add(strReq);
    }
}
