/*
 * Collects a correspondence address on one page of a view pager, filling district, taluka, post
 * and village spinners from POST calls and saving the form both to the server and to local
 * preferences. Each spinner is backed by a pair of parallel lists, one of display names and one of
 * server ids, and index 0 of each holds the select placeholder. Picking a district loads talukas,
 * picking a taluka loads posts and then villages, and picking a post or village fetches the pin
 * code or cluster code. A checkbox copies the address stored in the registered-address preferences
 * and locks the inputs, and each loader re-selects its saved id from whichever preference file the
 * checkbox points at. Listeners raise a change flag when a value differs from the saved one, and a
 * successful save writes every value back, clears the flag and asks the host Callback to move the
 * pager.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import in.velvozo.dbt_pocra.util.AppLogger;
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
 * Needs a host that implements Callback, because onAttach casts to it. The pager page it moves to
 * is newPageNumber after a successful save, or page 1 when going back.
 */
public class CorrespondenceAddressFPO extends Fragment {
    /**
     * Root of the inflated layout. init and validation look up views through it, so both need
     * onCreateView to have run first.
     */
    private View view;
    private Context context;
    private Activity activity;
    /**
     * Every request here is tagged with this fragment, so onDestroy can cancel them all before it
     * stops the queue.
     */
    private RequestQueue queue;
    /**
     * Parallel lists: position n of a name list and of its id list describe the same entry, and
     * position 0 of both is the placeholder. A spinner position can therefore index the id list
     * directly. Example: a district reply [{Value: A, KeyID: 5}] gives districts [select, A] and
     * districtsID [select, 5], and picking position 1 yields id 5.
     */
    private ArrayList<String> village, post, talukas, districts,
            villageID, postID, talukasID, districtsID;

    /**
     * Pager page shown after a successful save. save puts it back to 3 after use, so any other
     * value set beforehand applies to one save only. Being static, it is shared by every instance.
     */
    public static int newPageNumber = 3;


    private Spinner spVillage, spPost, spTaluka, spDistrict;
    public Button btnContinue, btnPrevious;

    private AwesomeValidation mAwesomeValidation;
    private EditText etOfficeNo, etStreetNo, etMobile1, etMobile2, etLandline, etPinCode, etClusterCode, etEmail, etPan;
    /**
     * sharedPreferences supplies the registration id sent with the save. sharedPreferences1 holds
     * the last saved correspondence values and the change flag. sharedPreferences2 is the
     * registered address that the checkbox copies.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1, sharedPreferences2;
    /**
     * Server ids of the current selections, sent by save. Each one is assigned only when a
     * non-placeholder item is picked, so it stays null until then. The taluka and post ids fall
     * back to the placeholder text while their lists reload.
     */
    private String villageId, talukaId, districtId, postId;
    private LinearLayout llAddress;
    private CheckBox chkSame;
    /**
     * Created anew for each save. It is hidden on both the response path and the error path.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Host activity seen as a Callback. It is set in onAttach and cleared in onDetach.
     */
    private Callback mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout also holds PAN and e-mail fields with their labels; init hides them
        // for this screen.
        view = inflater.inflate(R.layout.registered_address_fpo, container, false);

        context = view.getContext();
        activity = (Activity) view.getContext();
        // A queue is built only when none exists, so a view recreated for the same fragment
        // instance reuses it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        // Three separate preference files are opened; see the field comment for what each one
        // supplies.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE);
        sharedPreferences2 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);


        // The lists are recreated with every new view, so entries loaded for an earlier view are
        // dropped.
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        post = new ArrayList<>();
        postID = new ArrayList<>();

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
        chkSame = (CheckBox) view.findViewById(R.id.chkSame);
        llAddress = (LinearLayout) view.findViewById(R.id.llAddress);

        // Taluka, village and post start with only the placeholder, so each spinner has an entry
        // before any request returns. getVillages later reads village index 0 as its placeholder,
        // so that list must never be empty.
        talukas.add(context.getResources().getString(R.string.select_string));
        talukasID.add(context.getResources().getString(R.string.select_string));

        spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                talukas));

        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));

        spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                village));

        post.add(context.getResources().getString(R.string.select_string));
        postID.add(context.getResources().getString(R.string.select_string));

        spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                post));


        // Must run after the views above are looked up, since it changes their visibility and
        // label text.
        init();


        // Ticking the box copies the registered address and locks the form; unticking unlocks it
        // but keeps the copied values.
        chkSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The form is filled from the registered address first, then the inputs are
                // disabled so they cannot drift from it. Each spinner's parent is cast to
                // FrameLayout and disabled too, so the layout must wrap every spinner in one.
                if (b) {
                    sameAsRegistered();

                    // getTouchables returns only visible, enabled, clickable views inside
                    // llAddress, so this loop reaches the fields that are currently editable.
                    for (View view : llAddress.getTouchables()) {
                        if (view instanceof EditText) {
                            EditText et = ((EditText) view);
                            et.setEnabled(false);
                        }
                        if (view instanceof Spinner) {
                            Spinner sp = ((Spinner) view);
                            sp.setEnabled(false);
                            ((FrameLayout) sp.getParent()).setEnabled(false);

                        }
                    }
                } else {
                    // Disabled views are no longer found through getTouchables, so unticking
                    // re-enables each field by name. The values copied from the registered address
                    // stay in the fields.
                    etOfficeNo.setEnabled(true);
                    etStreetNo.setEnabled(true);
                    etPinCode.setEnabled(true);
                    etClusterCode.setEnabled(true);
                    etMobile1.setEnabled(true);
                    etMobile2.setEnabled(true);
                    etLandline.setEnabled(true);
                    etEmail.setEnabled(true);
                    etPan.setEnabled(true);
                    spDistrict.setEnabled(true);
                    ((FrameLayout) spDistrict.getParent()).setEnabled(true);
                    spTaluka.setEnabled(true);
                    ((FrameLayout) spTaluka.getParent()).setEnabled(true);
                    spPost.setEnabled(true);
                    ((FrameLayout) spPost.getParent()).setEnabled(true);
                    spVillage.setEnabled(true);
                    ((FrameLayout) spVillage.getParent()).setEnabled(true);

                }
            }
        });


        // Loads the district list once per view. The reply must be a JSON array of objects, with
        // Value as the shown name and KeyID as the server id.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetCityPoCRA", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // The lists are cleared and the placeholder re-added before parsing, so the
                    // placeholder stays at index 0 even when the array is empty. If parsing fails
                    // part-way, the lists keep the entries added so far and no adapter is set.
                    districts.clear();
                    districtsID.clear();

                    districts.add(context.getResources().getString(R.string.select_string));
                    districtsID.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        districts.add(jsonobject.getString("Value"));
                        districtsID.add(jsonobject.getString("KeyID"));

                    }
                    // The district spinner gets its first adapter here, so it has no items until
                    // this reply arrives.
                    spDistrict.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            districts));


                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());

                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed district call only shows an alert; the district spinner stays without
                // items.
                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the superclass headers unchanged. The same override on every request
                // below adds nothing either.
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so these values are read
                // at send time rather than when the request is queued.
                Map<String, String> kvPairs = new Hashtable<>();


                kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));
                // The state id is a fixed value in the code, not taken from any input.
                kvPairs.put("State_ID", "27");

                kvPairs.put("Lang", getResources().getString(R.string.lang));


                return kvPairs;
            }
        };

        // Each attempt may take up to 120000 ms. A negative retry count leaves Volley no retries,
        // so one timeout or failure goes straight to the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag lets onDestroy find and cancel this request.
        strReq.setTag(this);
        queue.add(strReq);


        // Choosing a district loads its talukas; choosing the placeholder empties the taluka
        // spinner.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Marks the form as changed when the shown district name differs,
                // case-insensitively, from the saved name. With nothing saved, the default is the
                // placeholder text, so a placeholder selection does not raise the flag.
                if (!sharedPreferences1.getString("district", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spDistrict.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                // Only a real district starts a taluka load. Position i is valid in districtsID
                // because the two lists are filled together.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {

                    districtId = districtsID.get(i);


                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetTaluka", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {

                                talukas.clear();
                                talukasID.clear();

                                // talukaId drops back to the placeholder text, so a taluka from
                                // the previous district cannot be sent before a new one is picked.
                                talukasID.add(context.getResources().getString(R.string.select_string));
                                talukaId = context.getResources().getString(R.string.select_string);


                                talukas.add(context.getResources().getString(R.string.select_string));

                                JSONArray jsonarray = new JSONArray(response);

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    talukas.add(jsonobject.getString("Value"));
                                    talukasID.add(jsonobject.getString("KeyID"));

                                }
                                spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                                        talukas));

                                // Restores the taluka from the registered address when the box is
                                // ticked, and from the last saved correspondence address
                                // otherwise. The id is looked up in talukasID, whose indexes match
                                // the spinner's.
                                if (chkSame.isChecked()) {
                                    spTaluka.setSelection(Config.getIndex(sharedPreferences2.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));

                                }else{
                                    spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));

                                }


                            } catch (JSONException e) {
                                // A malformed reply is only printed. The lists may hold a partial
                                // load, and the previous adapter stays on the spinner.
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = super.getHeaders();
                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> kvPairs = new Hashtable<>();


                            kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                            // Sends the id at position i of the district list, the same value
                            // stored in districtId above.
                            kvPairs.put("City_ID", districtsID.get(i));

                            kvPairs.put("Lang", getResources().getString(R.string.lang));

                            return kvPairs;
                        }
                    };

                    // Same policy as the district request: one attempt of up to 120 seconds.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    strReq.setTag(CorrespondenceAddressFPO.this);
                    queue.add(strReq);
                } else {
                    // Placeholder district: the taluka spinner is rebuilt with only the
                    // placeholder entry.
                    talukas.clear();

                    talukas.add(context.getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            talukas));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Choosing a taluka starts the post load, which in turn loads villages. Choosing the
        // placeholder empties both dependent spinners.
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same change check as the district spinner, compared against the saved taluka
                // name.
                if (!sharedPreferences1.getString("taluka", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spTaluka.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {

                    // talukaId must be set before getPosts, because both its request and the
                    // chained village request send districtId and talukaId.
                    talukaId = talukasID.get(i);


                    getPosts();

                } else {

                    // Placeholder taluka: post and village are cut back to just the placeholder,
                    // so nothing from an earlier taluka stays selectable. This also keeps village
                    // index 0 available for getVillages.
                    post.clear();

                    post.add(context.getResources().getString(R.string.select_string));
                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            post));

                    village.clear();

                    village.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            village));


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Choosing a village fetches its cluster code; choosing the placeholder clears it.
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same change check as the other spinners, compared against the saved village
                // name.
                if (!sharedPreferences1.getString("village", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spVillage.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {

                    villageId = villageID.get(i);

                    // Asks for the chosen village's cluster code. The reply's first array element
                    // carries the code in Value.
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONArray jsonarray = new JSONArray(response);
                                // An empty array throws here. The exception is caught below and
                                // the cluster code keeps its previous text.
                                JSONObject jsonobject = jsonarray.getJSONObject(0);

                                etClusterCode.setText(jsonobject.getString("Value"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed call clears the cluster code rather than leaving one from
                            // another village.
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
                            Map<String, String> kvPairs = new Hashtable<>();


                            kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                            // Sends the id at position i of villageID, the same value as
                            // villageId.
                            kvPairs.put("VillageID", villageID.get(i));

                            kvPairs.put("Lang", getResources().getString(R.string.lang));
                            return kvPairs;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    strReq.setTag(CorrespondenceAddressFPO.this);
                    queue.add(strReq);
                } else {
                    // Placeholder village: the cluster code is cleared.
                    etClusterCode.setText("");
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });







        // Choosing a post fetches its pin code; choosing the placeholder clears it.
        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same change check as the other spinners, compared against the saved post name.
                if (!sharedPreferences1.getString("post", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spPost.getSelectedItem().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {

                    postId = postID.get(i);


                    // Asks for the chosen post's pin code. The reply's first array element carries
                    // it in Value.
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetPostWisePin", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONArray jsonarray = new JSONArray(response);
                                // An empty array throws here. The exception is caught below and
                                // the pin code field is left as it was.
                                JSONObject jsonobject = jsonarray.getJSONObject(0);

                                etPinCode.setText(jsonobject.getString("Value"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed call clears the pin code rather than leaving one from
                            // another post.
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
                            Map<String, String> kvPairs = new Hashtable<>();


                            kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                            kvPairs.put("Post_ID",postID.get(i));

                            kvPairs.put("Lang", getResources().getString(R.string.lang));
                            return kvPairs;
                        }
                    };

                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    strReq.setTag(CorrespondenceAddressFPO.this);
                    queue.add(strReq);
                } else {
                    // Placeholder post: the pin code is cleared.
                    etPinCode.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Continue validates the form and saves only when every check passes.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilds the rule set on every click, so the checks run against the current
                // views. save starts only if validate passes every rule.
                validation();


                if (mAwesomeValidation.validate()) {
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to pager page 1 without saving. The change flag stays as the listeners
                // left it.
                mCallback.setViewPagerCurrentPage(1);
            }
        });

        // Five text fields get watchers: office, street, both mobiles and landline. Each raises
        // the change flag when its text differs from the saved value, where the default is the
        // empty string. The flag is never lowered here, so typing back the saved text leaves it
        // raised. Pin and cluster codes have no watcher; they are filled by the post and village
        // requests.
        etOfficeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
                if (!sharedPreferences1.getString("land_line", "").equalsIgnoreCase(etLandline.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The returned view is the one stored in the view field, which init and validation rely
        // on.
        return view;

    }

    /**
     * The cast throws ClassCastException if the host does not implement Callback, so this fragment
     * can only attach to such a host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mCallback = (Callback) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach, so pager navigation through it works only while the fragment is
        // attached.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so Volley does not deliver their
        // responses to listeners that touch views after destruction. Only then is the queue
        // stopped.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == CorrespondenceAddressFPO.this;
            }
        });
        queue.stop();
    }




    /**
     * Posts the whole form. Volley reads the fields when it builds the body, and the local copy is
     * written only after the server reports success.
     */
    private void save() {

        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/registration.asmx/OtherCorrespondenceAddress", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so the dialog closes even when the reply cannot be
                    // read.
                    customProgressDialogOne.hideCustomDialog();
                    JSONArray jsonarray = new JSONArray(response);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);

                    // Success is detected by MessageType containing the exact text checked here.
                    // Any other reply shows the server's Message in an alert and leaves the saved
                    // values untouched.
                    if (jsonobject.getString("MessageType").contains("Sucess")) {
                        // Clears the change flag and stores the values that the listeners compare
                        // against, so later edits are measured from this saved state. Names feed
                        // the change checks, and ids feed the getIndex lookups that restore
                        // selections.
                        sharedPreferences1.edit().putBoolean("change", false).apply();
                        sharedPreferences1.edit().putBoolean("sameAsRegistered", chkSame.isChecked()).apply();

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

                        // Moves the pager to newPageNumber, then restores the default of 3.
                        mCallback.setViewPagerCurrentPage(newPageNumber);
                        newPageNumber = 3;

                    } else {
                        Config.alertDialog(context, jsonobject.getString("Message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON array is logged and reported with the
                    // network error text.
                    AppLogger.appendLog(e.getMessage());

                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is closed on network failure too, before the alert is shown.
                customProgressDialogOne.hideCustomDialog();

                Config.alertDialog(context, getResources().getString(R.string.err_internet1));

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> kvPairs = new Hashtable<>();

                kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                // The registration id comes from the registration preferences; an empty string is
                // sent when none is stored.
                kvPairs.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));

                // Sends the checkbox state as the literal text true or false.
                if (chkSame.isChecked()) {
                    kvPairs.put("SameAsAddress", "true");
                } else {
                    kvPairs.put("SameAsAddress", "false");
                }

                kvPairs.put("CorresOfficeNo", etOfficeNo.getText().toString());
                kvPairs.put("CorresStreetNo", etStreetNo.getText().toString());
                // Hashtable rejects null values, so all four ids must already be set by spinner
                // selections when the body is built. The spinner rules in validation require a
                // non-placeholder choice in each.
                kvPairs.put("CorresDistrict", districtId);
                kvPairs.put("CorresTaluka", talukaId);
                kvPairs.put("CorresPost", postId);
                kvPairs.put("CorresPinCode", etPinCode.getText().toString());

                kvPairs.put("CorresVillage", villageId);
                kvPairs.put("CorresCLUSTERCODE", etClusterCode.getText().toString());
                kvPairs.put("CorresMobile1", etMobile1.getText().toString());
                kvPairs.put("CorresMobile2", etMobile2.getText().toString());
                kvPairs.put("CorresLandlineNo", etLandline.getText().toString());
                kvPairs.put("Lang", getResources().getString(R.string.lang));

                return kvPairs;
            }
        };

        // Same single-attempt policy of up to 120 seconds as the other requests.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Tagged like the loaders, so a save still in flight is cancelled in onDestroy.
        strReq.setTag(this);
        queue.add(strReq);
    }


    /**
     * Copies the registered address into the form. Text fields are filled at once. Spinner ids are
     * looked up in the current lists, and the taluka, post and village lists may still hold only
     * the placeholder. While the box stays ticked, the loaders re-select those ids from the
     * registered preferences as their replies arrive.
     */
    public void sameAsRegistered() {
        // The registered-address file is reopened on each call.
        sharedPreferences2 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE);

        etOfficeNo.setText(sharedPreferences2.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences2.getString("street_no", ""));
        etMobile1.setText(sharedPreferences2.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences2.getString("mobile2", ""));
        etLandline.setText(sharedPreferences2.getString("land_line", ""));
        etPinCode.setText(sharedPreferences2.getString("pin_code", ""));
        etClusterCode.setText(sharedPreferences2.getString("cluster_code", ""));


        // When the position changes, the district listener starts the cascade: talukas, then posts
        // and villages, each restored from the registered preferences while ticked.
        spDistrict.setSelection(Config.getIndex(sharedPreferences2.getString("district_id", context.getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences2.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences2.getString("post_id", context.getResources().getString(R.string.select_string)), postID));

        spVillage.setSelection(Config.getIndex(sharedPreferences2.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));

    }

    /**
     * Restores the form from the last saved correspondence values and rebuilds the validation
     * rules. The checkbox is set first. If its saved state differs from the current one, the
     * listener runs, and a ticked state fills the form from the registered address and disables
     * it. The saved text values below then overwrite the fields.
     */
    public void reset() {

        // The correspondence file is reopened before reading, so the latest saved values are used.
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE);
        chkSame.setChecked(sharedPreferences1.getBoolean("sameAsRegistered", false));

        etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandline.setText(sharedPreferences1.getString("land_line", ""));
        etPinCode.setText(sharedPreferences1.getString("pin_code", ""));
        etClusterCode.setText(sharedPreferences1.getString("cluster_code", ""));


        // Selecting the saved district lets the loaders restore taluka, post and village from this
        // file once their replies arrive, as long as the box is unticked.
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", context.getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", context.getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", context.getResources().getString(R.string.select_string)), postID));

        spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));


        // This only rebuilds the rules. Nothing is checked until validate runs on the next
        // Continue click.
        validation();
    }


    /**
     * Adapts the layout for this screen. It shows the same-as-registered checkbox, hides PAN and
     * e-mail with their labels, and writes each label as HTML: a bold name, then an asterisk after
     * the required ones. The office number label gets an empty marker instead of an asterisk.
     */
    private void init() {
        chkSame.setVisibility(View.VISIBLE);
        etPan.setVisibility(View.GONE);
        etEmail.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txtEmail)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txtPan)).setVisibility(View.GONE);

        // Android N and later take the fromHtml overload with legacy mode, while older versions
        // have only the one-argument form. Both branches build the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font>" + " <font color=#ed5564>" + "</font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

        } else {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font>" + " <font color=#ed5564>" + "</font>"));

            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font>" + " <font color=#ed5564><sup>*</sup></font>"));

        }
    }



    /**
     * Builds a fresh AwesomeValidation in BASIC style, dropping any earlier rules. Each of the
     * four spinners fails while its selected text equals the placeholder. On failure, the selected
     * item's TextView shows the error, turns red and the spinner takes focus; the reset turns the
     * text back to black.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);


        mAwesomeValidation.addValidation(view.findViewById(R.id.spVillage), new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Compares the shown text with the placeholder, not the id, so a placeholder
                // selection always fails whatever the id lists hold.
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // getSelectedView is cast to TextView, so the root of the spinner item layout must
                // be a TextView.
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(validationHolder.getErrMsg());
                tv1.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, (new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(null);
                tv1.setTextColor(Color.BLACK);
            }
        }), context.getString(R.string.err_sp_village));

        // Same placeholder rule for the post spinner, with the post error message.
        mAwesomeValidation.addValidation(view.findViewById(R.id.spPost), new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(validationHolder.getErrMsg());
                tv1.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, (new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(null);
                tv1.setTextColor(Color.BLACK);
            }
        }), context.getString(R.string.err_sp_post));

        // Same placeholder rule for the taluka spinner, with the taluka error message.
        mAwesomeValidation.addValidation(view.findViewById(R.id.spTaluka), new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(validationHolder.getErrMsg());
                tv1.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, (new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(null);
                tv1.setTextColor(Color.BLACK);
            }
        }), context.getString(R.string.err_sp_taluka));

        // Same placeholder rule for the district spinner, with the district error message.
        mAwesomeValidation.addValidation(view.findViewById(R.id.spDistrict), new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(validationHolder.getErrMsg());
                tv1.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, (new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView tv1 = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                tv1.setError(null);
                tv1.setTextColor(Color.BLACK);
            }
        }), context.getString(R.string.err_sp_district));

        // The office number must contain at least one non-space character. An empty entry or three
        // spaces fail, because \S+ finds nothing, while A-1 passes with \S+ matching the whole
        // text.
        mAwesomeValidation.addValidation(view.findViewById(R.id.etOfficeNo), "(?m)^\\s*\\S+[\\s\\S]*$", context.getString(R.string.err_house_no));

    }

    /**
     * Loads posts for districtId and talukaId. Both the success and the error path then call
     * getVillages, so villages are requested only after the post reply returns.
     */
    private void getPosts() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetPostMaster", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The village request is queued before the post list is rebuilt. It reads the
                    // same district and taluka ids when its body is built.
                    getVillages();

                    post.clear();
                    postID.clear();

                    postID.add(context.getResources().getString(R.string.select_string));
                    // postId drops back to the placeholder text, so a post from the previous
                    // taluka is not sent.
                    postId = context.getResources().getString(R.string.select_string);


                    post.add(context.getResources().getString(R.string.select_string));

                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        post.add(jsonobject.getString("Value"));
                        postID.add(jsonobject.getString("KeyID"));

                    }


                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            post));


                    // Restores the post from the registered or the saved correspondence
                    // preferences depending on the checkbox, as the taluka loader does.
                    if (chkSame.isChecked()) {
                        spPost.setSelection(Config.getIndex(sharedPreferences2.getString("post_id", context.getResources().getString(R.string.select_string)), postID));

                    }else{
                        spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", context.getResources().getString(R.string.select_string)), postID));

                    }


                } catch (JSONException e) {
                    // A malformed reply is only printed. The post lists may hold a partial load,
                    // and the spinner keeps its old adapter.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the villages are still requested, and the post spinner is rebuilt
                // from whatever the post list currently holds.
                getVillages();
                spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                        post));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> kvPairs = new Hashtable<>();


                kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                // Both ids are read when Volley builds the body, so they reflect the selections at
                // send time.
                kvPairs.put("City_ID", districtId);
                kvPairs.put("TalukaID", talukaId);
                kvPairs.put("Lang", getResources().getString(R.string.lang));

                return kvPairs;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag lets onDestroy cancel the post request.
        strReq.setTag(this);
        queue.add(strReq);
    }

    /**
     * Loads villages for the current district and taluka, then restores the village selection from
     * the preference file chosen by the checkbox.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.portal.example/uat/APPData/CommanAPI.asmx/GetVillage", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // Keeps the current index-0 entry as the placeholder. This relies on village
                    // never being empty, which the seeding in onCreateView and the placeholder
                    // branch of the taluka listener ensure.
                    String select = village.get(0);

                    village.clear();
                    villageID.clear();

                    // The placeholder goes into both lists, so index n still pairs a name with its
                    // id.
                    villageID.add(select);
                    village.add(select);

                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        village.add(jsonobject.getString("Value"));
                        villageID.add(jsonobject.getString("KeyID"));

                    }

                    // A new adapter replaces the old one, so the spinner shows only this taluka's
                    // villages.
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                            village));


                    // The registered village id is used while the box is ticked, otherwise the
                    // saved correspondence id; the lookup runs against villageID.
                    if (chkSame.isChecked()) {
                        spVillage.setSelection(Config.getIndex(sharedPreferences2.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));

                    }else{
                        spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", context.getResources().getString(R.string.select_string)), villageID));

                    }


                } catch (JSONException e) {
                    // A malformed reply is only printed. The lists may be partly filled, and the
                    // spinner keeps its old adapter.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is rebuilt from the current village list and an alert is
                // shown.
                spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem,
                        village));
                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> kvPairs = new Hashtable<>();


                kvPairs.put("SecurityKey", getResources().getString(R.string.security_key));

                // Same district and taluka ids as getPosts, read when the body is built.
                kvPairs.put("City_ID", districtId);
                kvPairs.put("TalukaID", talukaId);
                kvPairs.put("Lang", getResources().getString(R.string.lang));

                return kvPairs;
            }
        };

        // Same single-attempt policy of up to 120 seconds as the other loaders.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        strReq.setTag(this);
        queue.add(strReq);
    }


}
