/*
 * Edits and saves the correspondence address tied to a stored registration ID, on one page of a
 * view pager. The address is either typed in or copied from the stored registered address.
 * District, taluka, post and village lists come from cascading POST requests on one Volley queue:
 * choosing a district loads talukas, choosing a taluka loads posts and then villages, and choosing
 * a post or village fills the pin or cluster code. Three SharedPreferences files act as shared
 * state. The correspondence file seeds the form and gets a "change" flag whenever a field differs
 * from it, the registered file feeds the "same as registered" checkbox, and the user file supplies
 * the registration ID. Continue builds the validation rules, checks them and only then submits; a
 * success reply writes every value back and asks the host Callback to switch pages.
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
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must implement Callback, since onAttach casts to it. Every request this class adds is
 * tagged with the class object, so onDestroy can cancel them all with one filter.
 */
public class EditCorrespondenceAddressFPO extends Fragment {
    private View view;
    /**
     * The five free-text inputs are filled from preferences and watched for changes. Pin and
     * cluster code are filled by lookup replies or by sameAsRegistered, and they are not watched.
     */
    private EditText etOfficeNo, etStreetNo, etPinCode, etClusterCode, etMobile1, etMobile2, etLandline;
    /**
     * When checked, the registered address is copied into the form and the inputs are disabled.
     * Its state is also stored as sameAsRegistered on a successful save.
     */
    private CheckBox chkSame;
    /**
     * These spinners form a cascade in which each selection drives the next request. Their
     * positions index straight into the matching ID lists.
     */
    private Spinner spDistrict, spTaluka, spVillage, spPost;
    /**
     * The container whose touchable EditTexts and Spinners sameAsRegistered disables as a group.
     */
    private LinearLayout llAddress;
    /**
     * Four pairs of parallel lists: the names feed the spinner adapters, and the ID at the same
     * index is what gets sent and stored. Index 0 of each holds the select_string placeholder, so
     * a spinner position maps straight to its ID. For example, position 3 of spDistrict reads
     * districtsID.get(3).
     */
    private ArrayList<String> districts, districtsID, talukas, talukasID, village, villageID, post, postID;
    /**
     * sharedPreferences1 is the correspondence file that this page edits, and sharedPreferences2
     * is the registered file that is only read. sameAsRegistered and reset fetch their file again
     * before reading it.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1, sharedPreferences2;
    /**
     * Set in onAttach and cleared in onDetach. It is used for the Previous button and for
     * navigation after a successful save.
     */
    private Callback mCallback;
    public Button btnContinue, btnPrevious;
    /**
     * Static, so one value is shared by every instance. The success path of save navigates to it
     * and then writes 3 back, so any other value set from outside applies to one successful save
     * only.
     */
    public static int newPageNumber = 3;
    private Context context;
    private Activity activity;
    /**
     * Replaced on every call to validation(), so validate() always runs against the most recently
     * built rules.
     */
    private AwesomeValidation mAwesomeValidation;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * One queue per fragment instance. It is created in onCreateView only while still null and
     * stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * IDs of the current real selections, read by save, getPosts and getVillages. Each spinner
     * listener updates its own ID only when a non-placeholder item is chosen. The taluka and post
     * replies reset talukaId and postId to the placeholder text while their lists are rebuilt.
     */
    private String districtId, talukaId, postId, villageId;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout also holds email and PAN fields, which init hides for this page.
        view = inflater.inflate(R.layout.registered_address_fpo, container, false);
        context = view.getContext();
        // AwesomeValidation.addValidation takes this Activity to find the validated views by their
        // IDs.
        activity = (Activity) view.getContext();
        // Reused if the view is created again on the same instance, so earlier tagged requests
        // share the queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        // Holds "registration_id", which save() sends. On a successful save, pin_code and
        // cluster_code are written here as well as to the correspondence preferences.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE); // 0 - for private mode
        // Correspondence values are edited and saved here; registered values are only read, both
        // for the checkbox and when picking list selections.
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE); // 0 - for private mode
        sharedPreferences2 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE); // 0 - for private mode

        // Each view creation starts with fresh lists, so entries loaded for an earlier view are
        // dropped.
        districts = new ArrayList<>();
        districtsID = new ArrayList<>();
        talukas = new ArrayList<>();
        talukasID = new ArrayList<>();
        village = new ArrayList<>();
        villageID = new ArrayList<>();
        post = new ArrayList<>();
        postID = new ArrayList<>();

        btnContinue = view.findViewById(R.id.btnContinue);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        etOfficeNo = view.findViewById(R.id.etOfficeNo);
        etStreetNo = view.findViewById(R.id.etStreetNo);
        etPinCode = view.findViewById(R.id.etPinCode);
        etClusterCode = view.findViewById(R.id.etClusterCode);
        etMobile1 = view.findViewById(R.id.etMobile1);
        etMobile2 = view.findViewById(R.id.etMobile2);
        etLandline = view.findViewById(R.id.etLandline);
        spDistrict = view.findViewById(R.id.spDistrict);
        spTaluka = view.findViewById(R.id.spTaluka);
        spVillage = view.findViewById(R.id.spVillage);
        spPost = view.findViewById(R.id.spPost);
        chkSame = view.findViewById(R.id.chkSame);
        llAddress = view.findViewById(R.id.llAddress);

        // Every list starts with the placeholder so each has a position 0 before any request
        // returns. getVillages later depends on village.get(0) existing.
        talukas.add(getResources().getString(R.string.select_string));
        talukasID.add(getResources().getString(R.string.select_string));
        village.add(getResources().getString(R.string.select_string));
        villageID.add(getResources().getString(R.string.select_string));
        post.add(getResources().getString(R.string.select_string));
        postID.add(getResources().getString(R.string.select_string));
        districts.add(getResources().getString(R.string.select_string));
        districtsID.add(getResources().getString(R.string.select_string));

        // init runs before the checkbox listener is attached, so its setChecked call does not fire
        // the listener. That is why init calls sameAsRegistered itself.
        init();

        chkSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking copies the registered values and disables the inputs. Unchecking only
                // re-enables the named inputs and leaves the copied values in place until the user
                // edits them.
                if (isChecked) {
                    sameAsRegistered();
                } else {
                    etOfficeNo.setEnabled(true);
                    etStreetNo.setEnabled(true);
                    etMobile1.setEnabled(true);
                    etMobile2.setEnabled(true);
                    etLandline.setEnabled(true);
                    // Each spinner's parent is enabled along with it. The cast requires every one
                    // of these spinners to sit directly inside a FrameLayout; otherwise
                    // ClassCastException is thrown.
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

        // The district list loads once per view creation, and this reply is the only place the
        // districts are filled. State_ID and Lang are fixed per build, so the same list comes back
        // each time.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetCityPoCRA", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The lists are cleared and the placeholder is re-added before parsing,
                    // keeping index 0 as the placeholder in both lists.
                    districts.clear();
                    districtsID.clear();
                    districts.add(getResources().getString(R.string.select_string));
                    districtsID.add(getResources().getString(R.string.select_string));
                    // The reply is a JSON array of objects with Value as the shown name and KeyID
                    // as the ID. For a reply [{Value:A, KeyID:5}], the lists become [select, A]
                    // and [select, 5].
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        districts.add(object.getString("Value"));
                        districtsID.add(object.getString("KeyID"));
                    }
                    // A new ArrayAdapter is built over the same list object on each load. Setting
                    // it replaces whatever the spinner showed before.
                    spDistrict.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, districts));
                    // While the box is checked, the stored district comes from the registered
                    // file; otherwise it comes from the correspondence file. With nothing stored,
                    // the placeholder text is what gets looked up in districtsID.
                    if (chkSame.isChecked()) {
                        spDistrict.setSelection(Config.getIndex(sharedPreferences2.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
                    } else {
                        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array of such objects is only printed, and no
                    // adapter is set by this call. The lists may already be cleared to just the
                    // placeholder by then.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner shows the current list, which at this point holds
                // only the placeholder.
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
                // Hashtable throws NullPointerException on a null key or value, so every value put
                // here must be non-null. The resource strings and the fixed State_ID always are.
                Map<String, String> param = new Hashtable();
                param.put("SecurityKey", getResources().getString(R.string.security_key));
                param.put("State_ID", "27");
                param.put("Lang", getResources().getString(R.string.lang));

                return param;
            }
        };
        // The timeout is 120 000 ms. With Volley's DefaultRetryPolicy, a retry count of -1 leaves
        // no retry, so a timeout goes straight to the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
        // This tag is what the filter in onDestroy matches on.
        strReq.setTag(EditCorrespondenceAddressFPO.class);
        queue.add(strReq);

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                // A district ID that differs from the stored correspondence district ID marks the
                // form as changed. Only a successful save clears the flag. equalsIgnoreCase treats
                // IDs that differ only in letter case as equal.
                if (!sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(districtsID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                // The placeholder is detected by its shown text, not by position 0.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // districtId is set before the request so that getPosts and getVillages later
                    // send this district.
                    districtId = districtsID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetTaluka", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Rebuilding drops the old district's talukas. talukaId falls back
                                // to the placeholder text until a taluka is chosen from the new
                                // list.
                                talukas.clear();
                                talukasID.clear();
                                talukasID.add(getResources().getString(R.string.select_string));
                                talukaId = getResources().getString(R.string.select_string);
                                talukas.add(getResources().getString(R.string.select_string));
                                JSONArray array = new JSONArray(response);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    talukas.add(object.getString("Value"));
                                    talukasID.add(object.getString("KeyID"));
                                }
                                // Setting the adapter replaces the taluka list on screen. The
                                // selection below then picks the stored taluka if its ID is in the
                                // new list.
                                spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                                // The stored taluka comes from the file that matches the checkbox,
                                // as for the district.
                                if (chkSame.isChecked()) {
                                    spTaluka.setSelection(Config.getIndex(sharedPreferences2.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));
                                } else {
                                    spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));
                                }

                            } catch (JSONException e) {
                                // A malformed reply is printed and leaves the lists cleared to the
                                // placeholder, but the old adapter stays on screen.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the taluka list is not cleared, so the spinner may show the
                            // talukas of the previously loaded district.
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
                            Map<String, String> param = new Hashtable();
                            param.put("SecurityKey", getResources().getString(R.string.security_key));
                            // position is captured from onItemSelected. districtsID is read at
                            // that index when Volley builds the request body.
                            param.put("City_ID", districtsID.get(position));
                            param.put("Lang", getResources().getString(R.string.lang));

                            return param;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
                    strReq.setTag(EditCorrespondenceAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // Choosing the placeholder reduces the taluka list to the placeholder without
                    // a request. districtId keeps its last real value.
                    talukas.clear();
                    talukasID.clear();
                    talukasID.add(getResources().getString(R.string.select_string));
                    talukas.add(getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, talukas));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                // A taluka ID that differs from the stored one marks the form as changed, as for
                // the district.
                if (!sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(talukasID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // talukaId must be set before getPosts, since the post request and the village
                    // request it starts both send this value.
                    talukaId = talukasID.get(position);

                    getPosts();


                } else {
                    // With the placeholder taluka, the post list is reduced to the placeholder and
                    // the village names are cleared without any request. A selected post or
                    // village therefore disappears from the screen.
                    post.clear();
                    postID.clear();
                    postID.add(getResources().getString(R.string.select_string));
                    post.add(getResources().getString(R.string.select_string));
                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post));

                    village.clear();
                    village.add(getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                // A village ID that differs from the stored correspondence village ID marks the
                // form as changed.
                if (!sharedPreferences1.getString("village_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(villageID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // villageId is what save sends. The request below fetches the cluster code
                    // belonging to this village.
                    villageId = villageID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetVillageWiseCluster", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Only the first object's Value is used. An empty array makes
                                // getJSONObject(0) throw JSONException, which is printed and
                                // leaves the cluster code as it was.
                                JSONArray array = new JSONArray(response);
                                JSONObject object = array.getJSONObject(0);
                                etClusterCode.setText(object.getString("Value"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed lookup empties the field so that a code from an earlier
                            // village is not shown with the new one.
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
                            Map<String, String> param = new Hashtable();
                            param.put("SecurityKey", getResources().getString(R.string.security_key));
                            // The ID is read at the captured position when the request body is
                            // built.
                            param.put("VillageID", villageID.get(position));
                            param.put("Lang", getResources().getString(R.string.lang));

                            return param;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
                    strReq.setTag(EditCorrespondenceAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // Choosing the placeholder village empties the cluster code without a request.
                    etClusterCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                // A post ID that differs from the stored correspondence post ID marks the form as
                // changed.
                if (!sharedPreferences1.getString("post_id", getResources().getString(R.string.select_string)).equalsIgnoreCase(postID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spPost.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // postId is what save sends. The request below fetches the pin code belonging
                    // to this post.
                    postId = postID.get(position);
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetPostWisePin", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray array = new JSONArray(response);
                                // As with the cluster lookup, only the first object's Value is
                                // used, and an empty array leaves the pin code unchanged after
                                // printing the exception.
                                JSONObject object = array.getJSONObject(0);
                                etPinCode.setText(object.getString("Value"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed lookup empties the pin code field.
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
                            Map<String, String> param = new Hashtable();
                            param.put("SecurityKey", getResources().getString(R.string.security_key));
                            param.put("Post_ID", postID.get(position));
                            param.put("Lang", getResources().getString(R.string.lang));

                            return param;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
                    strReq.setTag(EditCorrespondenceAddressFPO.class);
                    queue.add(strReq);
                } else {
                    // Choosing the placeholder post empties the pin code without a request.
                    etPinCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule set is rebuilt on every click before validate() runs. save is reached
                // only when all five rules pass: four spinners off the placeholder, and a
                // non-blank office number.
                validation();
                if (mAwesomeValidation.validate()) {
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back switches to page 1 without saving and without touching the change
                // flag.
                mCallback.setViewPagerCurrentPage(1);
            }
        });
        // Each watcher compares the whole field text, ignoring case, with the stored
        // correspondence value and sets change on any difference. Typing the stored value back
        // does not clear the flag. The watchers are attached after init, so the first fill does
        // not set the flag. Later setText calls from reset, setFragmentVisible or sameAsRegistered
        // do set it when the text differs.
        etOfficeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The default is an empty string, so on a form that was never saved the first
                // character typed marks a change.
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
                // land_line is the same key that save writes and that init, reset and
                // sameAsRegistered read for this field.
                if (!sharedPreferences1.getString("land_line", "").equalsIgnoreCase(etLandline.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * Sends the whole correspondence address in one POST. On success it copies every value into
     * the correspondence file, so init, reset and setFragmentVisible later restore what the server
     * accepted.
     */
    private void save() {
        // A new dialog is made on each call. Both the reply path and the error path hide it.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/registration.asmx/OtherCorrespondenceAddress",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden before parsing, so a JSONException cannot leave
                            // it on screen.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray array = new JSONArray(response);
                            // Only the first object of the reply array is read. MessageType
                            // decides success, and Message is shown otherwise.
                            JSONObject object = array.getJSONObject(0);
                            // Success is a case-sensitive contains test on MessageType, so any
                            // MessageType with that text inside it counts as success.
                            if (object.getString("MessageType").contains("Sucess")) {
                                // Clearing change first marks the stored values as matching the
                                // form. Each put below is its own edit and apply, so the values
                                // are written one by one rather than in one commit.
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                                // The checkbox state is stored so that init, reset and
                                // setFragmentVisible know which file to fill the form from.
                                sharedPreferences1.edit().putBoolean("sameAsRegistered", chkSame.isChecked()).apply();
                                sharedPreferences1.edit().putString("office_no", etOfficeNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("street_no", etStreetNo.getText().toString()).apply();
                                // Shown names are stored next to the IDs. This file restores
                                // spinners by ID only and never reads these names back.
                                sharedPreferences1.edit().putString("district", spDistrict.getSelectedItem().toString()).apply();
                                // The IDs come from the fields set by the listeners, not from the
                                // spinners' current positions.
                                sharedPreferences1.edit().putString("district_id", districtId).apply();
                                sharedPreferences1.edit().putString("taluka", spTaluka.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("taluka_id", talukaId).apply();
                                sharedPreferences1.edit().putString("post", spPost.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("post_id", postId).apply();
                                // Pin and cluster codes go to "user_details" and to the
                                // correspondence preferences, which reset() reads.
                                sharedPreferences.edit().putString("pin_code", etPinCode.getText().toString()).apply();
                                sharedPreferences.edit().putString("cluster_code", etClusterCode.getText().toString()).apply();
                                sharedPreferences1.edit().putString("pin_code", etPinCode.getText().toString()).apply();
                                sharedPreferences1.edit().putString("cluster_code", etClusterCode.getText().toString()).apply();
                                // The village name and ID are written after the pin and cluster
                                // codes. The order has no effect, since each apply is separate.
                                sharedPreferences1.edit().putString("village", spVillage.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("village_id", villageId).apply();
                                sharedPreferences1.edit().putString("mobile1", etMobile1.getText().toString()).apply();
                                sharedPreferences1.edit().putString("mobile2", etMobile2.getText().toString()).apply();
                                sharedPreferences1.edit().putString("land_line", etLandline.getText().toString()).apply();

                                // Navigation happens only after the values are stored, so the next
                                // page sees them. Later saves then go to page 3, the next page.
                                mCallback.setViewPagerCurrentPage(newPageNumber);
                                // Resetting after navigation means the value used for this save
                                // was read first.
                                newPageNumber = 3;

                            } else {
                                // The server's Message is shown and nothing is stored. The change
                                // flag is left as it was.
                                Toast.makeText(context, object.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON is only printed. No message
                            // appears and the page stays where it is.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogOne.hideCustomDialog();
                        // Any Volley error, including a timeout, shows the err_internet1 text in a
                        // dialog, and nothing is stored.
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
                Map<String, String> param = new Hashtable();
                param.put("SecurityKey", getResources().getString(R.string.security_key));
                // The registration ID comes from user_details and defaults to an empty string when
                // missing.
                param.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                // SameAsAddress is sent as the text true or false.
                if (chkSame.isChecked()) {
                    param.put("SameAsAddress", "true");
                } else {
                    param.put("SameAsAddress", "false");
                }
                param.put("CorresOfficeNo", etOfficeNo.getText().toString());
                param.put("CorresStreetNo", etStreetNo.getText().toString());
                // Hashtable throws NullPointerException on a null value, so districtId, talukaId,
                // postId and villageId must each have been set by a selection before this runs.
                param.put("CorresDistrict", districtId);
                param.put("CorresTaluka", talukaId);
                param.put("CorresPost", postId);
                // Pin and cluster codes are sent as shown in their fields, whether a lookup reply
                // or sameAsRegistered filled them.
                param.put("CorresPinCode", etPinCode.getText().toString());
                param.put("CorresVillage", villageId);
                param.put("CorresCLUSTERCODE", etClusterCode.getText().toString());
                param.put("CorresMobile1", etMobile1.getText().toString());
                param.put("CorresMobile2", etMobile2.getText().toString());
                param.put("LandlineNo", etLandline.getText().toString());
                param.put("Lang", getResources().getString(R.string.lang));

                return param;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
        strReq.setTag(EditCorrespondenceAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Copies the registered address from its preferences file into the form and disables the
     * inputs. The taluka, post and village lists may not yet hold the registered IDs when this
     * runs. Their load replies check the box and select the registered IDs later.
     */
    public void sameAsRegistered() {
        sharedPreferences2 = context.getSharedPreferences("Registered Address Details", Context.MODE_PRIVATE); // 0 - for private mode
        etOfficeNo.setText(sharedPreferences2.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences2.getString("street_no", ""));
        etMobile1.setText(sharedPreferences2.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences2.getString("mobile2", ""));
        etLandline.setText(sharedPreferences2.getString("land_line", ""));
        // Pin and cluster codes are copied directly rather than waiting for the post and village
        // lookups. A later lookup reply overwrites them.
        etPinCode.setText(sharedPreferences2.getString("pin_code", ""));
        etClusterCode.setText(sharedPreferences2.getString("cluster_code", ""));

        // Each spinner is selected by ID, using the index Config.getIndex gives for the stored ID
        // within the matching ID list. The placeholder text is used when nothing is stored.
        spDistrict.setSelection(Config.getIndex(sharedPreferences2.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences2.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences2.getString("post_id", getResources().getString(R.string.select_string)), postID));
        spVillage.setSelection(Config.getIndex(sharedPreferences2.getString("village_id", getResources().getString(R.string.select_string)), villageID));

        // Every touchable EditText and Spinner inside llAddress is disabled. Each spinner's parent
        // is cast to FrameLayout here, so a spinner in any other container would throw
        // ClassCastException.
        for (View v : llAddress.getTouchables()) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                editText.setEnabled(false);
            }
            if (v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                spinner.setEnabled(false);
                ((FrameLayout) spinner.getParent()).setEnabled(false);
            }
        }
    }

    /**
     * Restores the form from the correspondence file and rebuilds the validation rules. setChecked
     * fires the checkbox listener only when the state changes. If the box turns on,
     * sameAsRegistered first copies the registered values, and the lines below then overwrite the
     * text fields with the correspondence values while the inputs stay disabled.
     */
    public void reset() {
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE); // 0 - for private mode
        chkSame.setChecked(sharedPreferences1.getBoolean("sameAsRegistered", false));
        etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
        etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
        etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
        etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
        etLandline.setText(sharedPreferences1.getString("land_line", ""));
        etPinCode.setText(sharedPreferences1.getString("pin_code", ""));
        etClusterCode.setText(sharedPreferences1.getString("cluster_code", ""));

        // These selections find their IDs only in whatever lists have already loaded. The cascade
        // replies select again when their lists arrive.
        spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
        spTaluka.setSelection(Config.getIndex(sharedPreferences1.getString("taluka_id", getResources().getString(R.string.select_string)), talukasID));
        spPost.setSelection(Config.getIndex(sharedPreferences1.getString("post_id", getResources().getString(R.string.select_string)), postID));
        spVillage.setSelection(Config.getIndex(sharedPreferences1.getString("village_id", getResources().getString(R.string.select_string)), villageID));

        // validation only builds the rules; nothing is checked until validate is called on the new
        // instance.
        validation();
    }

    /**
     * Adapts the shared layout to this page and fills it from the correspondence file. With the
     * box unchecked, only the five free-text fields are filled here. Pin and cluster codes are
     * left to the post and village lookups, and spinner positions to the list replies.
     */
    private void init() {
        chkSame.setVisibility(View.VISIBLE);
        ((EditText) view.findViewById(R.id.etEmail)).setVisibility(View.GONE);
        ((EditText) view.findViewById(R.id.etPan)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txtEmail)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txtPan)).setVisibility(View.GONE);
        // At this point only the placeholders are in the lists. The cascade replies make the real
        // selections later, reading the registered file while the box is checked.
        if (sharedPreferences1.getBoolean("sameAsRegistered", false)) {
            chkSame.setChecked(true);
            sameAsRegistered();
        } else {
            etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
            etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
            etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
            etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
            etLandline.setText(sharedPreferences1.getString("land_line", ""));
        }

        // Html.fromHtml with flags exists from API 24 (N); older devices use the one-argument
        // form. Each label is the grey bold name followed by a red superscript asterisk. The
        // office number's red font tag is empty, so that label shows no asterisk, matching its
        // free-text rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font>" + " " + "<font color=#ed5564></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtOfficeNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.office_no) + "</b></font>" + " " + "<font color=#ed5564></font>"));
            ((TextView) view.findViewById(R.id.txtDistrict)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtTaluka)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPost)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.post) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPinCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.pin_code) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtVillage)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtClusterCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.cluster_code) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtMobile1)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile1) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * Builds a fresh AwesomeValidation with four spinner rules and one regex rule, discarding any
     * earlier instance. A spinner rule fails when the shown item equals select_string, ignoring
     * case. On failure it marks the selected item's TextView with the error, turns it red and
     * moves focus to the spinner. The reset callback clears the error and sets the text back to
     * black.
     */
    private void validation() {
        //ValidationStyle.BASIC is for Simple Error Messages
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.spVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                String select_village = getResources().getString(R.string.select_string);
                return (!((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(select_village));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // getSelectedView is cast to TextView, so the root of the spinner item layout must
                // be a TextView.
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);

        mAwesomeValidation.addValidation(activity, R.id.spPost, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                String select_village = getResources().getString(R.string.select_string);
                return (!((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(select_village));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Same handling as the village rule: an error on the selected item, red text and
                // focus on the post spinner.
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_post);

        mAwesomeValidation.addValidation(activity, R.id.spTaluka, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                String select_taluka = getResources().getString(R.string.select_string);
                return (!((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(select_taluka));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Same handling as the village rule, applied to the taluka spinner.
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);

        mAwesomeValidation.addValidation(activity, R.id.spDistrict, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                String select_taluka = getResources().getString(R.string.select_string);
                return (!((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(select_taluka));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Same handling as the village rule, applied to the district spinner.
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_district);

        // The office number needs at least one non-whitespace character. (?m) lets ^ match at any
        // line start, \s* skips leading blanks and \S+ needs a visible character. So an empty
        // string and "   " fail, while "  12A" passes.
        mAwesomeValidation.addValidation(activity, R.id.etOfficeNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_house_no);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallback = null; // avoid leaking the activity
    }

    @Override
    public void onDestroy() {
        // Cancels every tagged request still queued or in flight, so that no reply callback runs
        // for this destroyed fragment. It then stops the queue's dispatchers.
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Every request in this private queue is added by this class with its tag set, so
                // getTag is non-null for each one here.
                return request.getTag().equals(EditCorrespondenceAddressFPO.class);
            }
        });
        queue.stop();
    }

    /**
     * Refreshes the fields when the page becomes visible. In the checked branch, office number
     * still comes from the correspondence values while the rest come from the registered ones. The
     * district is restored from the values that match the branch.
     */
    public void setFragmentVisible() {
        // Only the district is selected here. When its position changes, the district listener
        // reloads the talukas, and the cascade selects taluka, post and village from the file that
        // matches the checkbox.
        if (sharedPreferences1.getBoolean("sameAsRegistered", false)) {
            chkSame.setChecked(true);
            etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
            etStreetNo.setText(sharedPreferences2.getString("street_no", ""));
            etMobile1.setText(sharedPreferences2.getString("mobile1", ""));
            etMobile2.setText(sharedPreferences2.getString("mobile2", ""));
            etLandline.setText(sharedPreferences2.getString("land_line", ""));
            spDistrict.setSelection(Config.getIndex(sharedPreferences2.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
        } else {
            etOfficeNo.setText(sharedPreferences1.getString("office_no", ""));
            etStreetNo.setText(sharedPreferences1.getString("street_no", ""));
            etMobile1.setText(sharedPreferences1.getString("mobile1", ""));
            etMobile2.setText(sharedPreferences1.getString("mobile2", ""));
            etLandline.setText(sharedPreferences1.getString("land_line", ""));
            spDistrict.setSelection(Config.getIndex(sharedPreferences1.getString("district_id", getResources().getString(R.string.select_string)), districtsID));
        }
    }

    /**
     * Loads the posts for districtId and talukaId. Once the reply or error arrives, it starts the
     * village load with the same two IDs, so the two lists are requested one after the other
     * rather than together.
     */
    private void getPosts() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetPostMaster", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getVillages is started before the post list is parsed, so the village
                    // request goes out even if this reply is malformed.
                    getVillages();
                    post.clear();
                    postID.clear();
                    postID.add(context.getResources().getString(R.string.select_string));
                    // postId falls back to the placeholder text until a post is selected from the
                    // new list.
                    postId = context.getResources().getString(R.string.select_string);
                    post.add(context.getResources().getString(R.string.select_string));
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        post.add(object.getString("Value"));
                        postID.add(object.getString("KeyID"));
                    }
                    spPost.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, post));
                    // With "same as registered" checked, the registered post ID is selected.
                    spPost.setSelection(Config.getIndex((chkSame.isChecked() ? sharedPreferences2 : sharedPreferences1).getString("post_id", getResources().getString(R.string.select_string)), postID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the village load still runs, and the post spinner shows the post list
                // as it currently is.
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
                Map<String, String> param = new Hashtable();
                param.put("SecurityKey", getResources().getString(R.string.security_key));
                // Both IDs must be non-null for the Hashtable. The taluka listener sets talukaId
                // just before calling getPosts, and districtId was set earlier when the district
                // was chosen.
                param.put("City_ID", districtId);
                param.put("TalukaID", talukaId);
                param.put("Lang", getResources().getString(R.string.lang));

                return param;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
        strReq.setTag(EditCorrespondenceAddressFPO.class);
        queue.add(strReq);
    }

    /**
     * Rebuilds the village list for districtId and talukaId. No post ID is sent, so the list
     * depends only on district and taluka.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.agri-registry.example/uat/APPData/CommanAPI.asmx/GetVillage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The first entry is kept as the first entry of both new lists. village always
                    // holds at least one element here, since each clear of it in this file is
                    // followed by adding the placeholder back.
                    String select = village.get(0);
                    village.clear();
                    villageID.clear();
                    villageID.add(select);
                    village.add(select);
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        village.add(object.getString("Value"));
                        villageID.add(object.getString("KeyID"));
                    }
                    // As with the other lists, a new adapter over the rebuilt list replaces the
                    // one on screen before the stored village is selected.
                    spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                    // With "same as registered" checked, the registered village ID is selected.
                    spVillage.setSelection(Config.getIndex((chkSame.isChecked() ? sharedPreferences2 : sharedPreferences1).getString("village_id", getResources().getString(R.string.select_string)), villageID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The names list is left unchanged on error, so the spinner may still show the
                // villages of an earlier taluka.
                spVillage.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                // Each error shows the current list.
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new Hashtable();
                param.put("SecurityKey", getResources().getString(R.string.security_key));
                // These are the same two IDs as the post request that started this call.
                param.put("City_ID", districtId);
                param.put("TalukaID", talukaId);
                param.put("Lang", getResources().getString(R.string.lang));

                return param;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), -1, 1f));
        strReq.setTag(EditCorrespondenceAddressFPO.class);
        queue.add(strReq);
    }
}
