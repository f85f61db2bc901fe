package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ExpandableListAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Child;
import in.velvozo.dbt_pocra.data.Header;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.NonScrollExpandableListView;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted as a page of a view pager; the host activity must implement Callback, which onAttach
 * casts it to.
 */
public class EditLandDetailsFarmer extends Fragment {

    /**
     * Parallel lists: district.get(i) is the shown name and districtID.get(i) is the server KeyID
     * of the same row, and index 0 of both holds the select placeholder text, so a spinner
     * position can index the ID list directly. The taluka, village and khata pairs below follow
     * the same layout.
     */
    private ArrayList<String> district;
    private ArrayList<String> districtID;
    private ArrayList<String> taluka;
    private ArrayList<String> talukaID;
    private ArrayList<String> village;
    private ArrayList<String> villageID;
    /**
     * Filled from the farmer's own saved 8A entries by get8ADetail, not from a location lookup;
     * the picked KeyID becomes the SURVEYNo8A value sent with a 712 save.
     */
    private ArrayList<String> khataKramank;
    private ArrayList<String> khataKramankID;
    /**
     * Base64 text of the chosen 8A document (documentFile) and 712 document (documentFile1); both
     * start empty, are set in onActivityResult and are posted as they stand by save8ADetail and
     * save712Detail.
     */
    private String documentFile, documentFile1;
    /**
     * Name of the last picked file, held while onActivityResult counts its dots.
     */
    String filename;
    /**
     * Currently chosen server IDs. The first three start as the placeholder text and are what
     * save8ADetail posts; khataKramankId stays null until get8ADetail's response or a khata
     * spinner pick assigns it.
     */
    private String districtId, talukaId, villageId, khataKramankId;
    private EditText etKhataKramank, etHectare, etAre, etSurveyNumber, et712Hectare, et712Are;
    private TextView txtForm8A, txtForm712;
    private Button btnForm8A, btnContinue, btnAdd8A;
    private RadioButton rdWith, rdWithout;
    private Spinner spDistrict, spTaluka, spVillage, spKhataKramank;
    private LinearLayout ll8A, ll712, llDeleteSuccess;
    private AwesomeValidation mAwesomeValidation;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    private Context context;
    private RequestQueue queue;
    private Callback mCallback;
    private View view;
    /**
     * Number of '.' characters in the last picked file name; onActivityResult accepts a file only
     * when this is exactly 1.
     */
    int count = 0;
    /**
     * Static, so one value is shared by every instance of this fragment; set to true on each view
     * creation.
     */
    public static boolean permission;
    /**
     * Modal progress shown while a save request runs; the success and error callbacks of both
     * saves hide it.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    // farmer nonscroll expandable listview
    private NonScrollExpandableListView expListView;
    /**
     * Adapter over listDataHeader and listDataChild; getLandDetails refills these same list and
     * map objects and then notifies the adapter.
     */
    private ExpandableListAdapter listAdapter;
    private ArrayList<Header> listDataHeader;
    /**
     * Child rows for each land entry, keyed by that entry's LandID string.
     */
    private HashMap<String, ArrayList<Child>> listDataChild;
    /**
     * Scratch list rebuilt for each header in getLandDetails; the map keeps a reference to it, so
     * a new list is made per header instead of clearing this one.
     */
    private ArrayList<Child> childs;

    /**
     * Builds the page: binds views, seeds the location lists with the placeholder, sends the
     * district, land-list and 8A-list requests, and wires the cascade and button listeners. The
     * requests are asynchronous, so the spinners show only the placeholder until their responses
     * arrive.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.farmer_land_details, container, false);
        context = view.getContext();
        // The cast requires the inflater's context to be an Activity and throws ClassCastException
        // otherwise; activity is later handed to the validator, SpinnerAdapter and
        // Config.compressImage.
        activity = (Activity) view.getContext();

        // Created on the first view creation and reused if the view is inflated again for the same
        // fragment instance.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        permission = true;

        // Created before the adapter is built further down, because the adapter is constructed
        // with these objects.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        /********************************************* Initialization *******************************************************/
        district = new ArrayList<>();
        districtID = new ArrayList<>();

        taluka = new ArrayList<>();
        talukaID = new ArrayList<>();

        village = new ArrayList<>();
        villageID = new ArrayList<>();

        khataKramank = new ArrayList<>();
        khataKramankID = new ArrayList<>();

        // Empty until a document is picked; a save with no pick is stopped by the file-label
        // validation rather than by checking these strings.
        documentFile = "";
        documentFile1 = "";

        etKhataKramank = (EditText) view.findViewById(R.id.etKhataKramank);
        etHectare = (EditText) view.findViewById(R.id.etHectare);
        etAre = (EditText) view.findViewById(R.id.etAre);
        etSurveyNumber = (EditText) view.findViewById(R.id.etSurveyNumber);
        et712Hectare = (EditText) view.findViewById(R.id.et712Hectare);
        et712Are = (EditText) view.findViewById(R.id.et712Are);

        txtForm8A = (TextView) view.findViewById(R.id.txtForm8A);
        txtForm712 = (TextView) view.findViewById(R.id.txtForm712);

        // The label doubles as state: validation treats the exact no_file_chosen text as "no
        // document", so setting the label back to it is what marks a document as missing.
        txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
        txtForm712.setText(context.getResources().getString(R.string.no_file_chosen));

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        Button btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
        btnForm8A = (Button) view.findViewById(R.id.btnForm8A);
        Button btnForm712 = (Button) view.findViewById(R.id.btnForm712);

        RadioGroup rgLandStatus = (RadioGroup) view.findViewById(R.id.rgLandStatus);
        rdWith = (RadioButton) view.findViewById(R.id.rdWith);
        rdWithout = (RadioButton) view.findViewById(R.id.rdWithout);

        ll8A = (LinearLayout) view.findViewById(R.id.ll8A);
        ll712 = (LinearLayout) view.findViewById(R.id.ll712);
        llDeleteSuccess = (LinearLayout) view.findViewById(R.id.llDeleteSuccess);

        btnAdd8A = (Button) view.findViewById(R.id.btnAdd8A);
        Button btnAdd712 = (Button) view.findViewById(R.id.btnAdd712);

        ImageView imgDeleteSuccess = (ImageView) view.findViewById(R.id.imgDeleteSuccess);

        spDistrict = (Spinner) view.findViewById(R.id.spLandDistrict);
        spTaluka = (Spinner) view.findViewById(R.id.spLandTaluka);
        spVillage = (Spinner) view.findViewById(R.id.spLandVillage);
        spKhataKramank = (Spinner) view.findViewById(R.id.spKhataKramank);

        // land status choice is hidden on the edit screen
        TextView txtLandStatus = (TextView) view.findViewById(R.id.txtLandStatus);
        // On this edit screen the with/without land choice is hidden and Continue stays reachable;
        // the radio listener below only matters if the group is shown again.
        txtLandStatus.setVisibility(View.GONE);
        rgLandStatus.setVisibility(View.GONE);
        btnContinue.setVisibility(View.VISIBLE);

        customProgressDialogOne = new CustomProgressDialogOne(context);

        // The placeholder text stands in for the ID until a real row is chosen; the response
        // handlers later read index 0 of each ID list back into these fields.
        districtId = getResources().getString(R.string.select_string);
        villageId = getResources().getString(R.string.select_string);
        talukaId = getResources().getString(R.string.select_string);

        // Private store read for registration_id by every request and written with LandStatus
        // after a successful 8A save.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // Index 0 of every name/ID pair is the placeholder; the response handlers depend on
        // reading it back from index 0 before they clear the lists.
        khataKramank.add(getResources().getString(R.string.select_string));
        khataKramankID.add(getResources().getString(R.string.select_string));

        village.add(getResources().getString(R.string.select_string));
        villageID.add(getResources().getString(R.string.select_string));
        // Each location spinner starts with a one-row placeholder adapter so getSelectedItem() is
        // non-null when its listener first fires.
        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));

        taluka.add(getResources().getString(R.string.select_string));
        talukaID.add(getResources().getString(R.string.select_string));
        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));

        district.add(getResources().getString(R.string.select_string));
        districtID.add(getResources().getString(R.string.select_string));
        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, district));

        // Sets the required-field labels; it reads this.view, so it must run after the layout is
        // inflated.
        init();

        // Closing the delete-success banner only hides it; the same layout is also handed to the
        // list adapter below.
        imgDeleteSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDeleteSuccess.setVisibility(View.GONE);
            }
        });

        /************************************** Getting District List *****************************************************************************/
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://service.example/uat/APPData/CommanAPI.asmx/GetCityPoCRA",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Reads the placeholder from index 0 and sets districtId back to it,
                            // then clears both lists and restores it as row 0. For example, a
                            // response with two cities yields district = [placeholder, name1,
                            // name2] and districtID = [placeholder, key1, key2].
                            districtId = districtID.get(0);
                            districtID.clear();
                            district.clear();
                            district.add(districtId);
                            districtID.add(districtId);

                            JSONArray jsonArray = new JSONArray(response);
                            // Each JSON object gives its "Value" as the shown name and its "KeyID"
                            // as the ID at the same index; a missing key throws JSONException and
                            // stops the loop with the rows added so far.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                district.add(object.getString("Value"));
                                districtID.add(object.getString("KeyID"));

                            }
                            // A new adapter is set instead of notifying the old one; setting it
                            // returns the spinner to position 0, the placeholder.
                            spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, district));
                        } catch (JSONException e) {
                            // On malformed JSON the lists keep only the rows added before the
                            // failure, and the spinner keeps its earlier adapter.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure only shows a toast; the district list stays
                        // as it was and nothing here asks again.
                        Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                params.put("State_ID", "27");
                return params;
            }
        };
        // Timeout of 120000 ms with backoff multiplier 1.0; with a negative retry count Volley
        // gives up after the first timeout instead of retrying.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        // Tagged with the class so onDestroy can cancel it along with the other requests.
        strReq.setTag(EditLandDetailsFarmer.class);
        queue.add(strReq);

        /*******************************************District Spinner Click Listener***************************************************************/
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android also calls this when the adapter is first set at position 0, so the
            // placeholder branch runs once before any user pick.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Real picks are told apart from the placeholder by their shown text, compared
                // without regard to case.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // position can index districtID because the name and ID lists are kept the
                    // same length and order.
                    districtId = districtID.get(position);
                    /********************************************* Getting Taluka List ****************************************************************/
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                            "https://service.example/uat/APPData/CommanAPI.asmx/GetTaluka",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // talukaId is reset to the placeholder from index 0 before
                                        // the rebuild, and is then passed with the rebuilt
                                        // talukaID list to Config.getIndex to choose the spinner
                                        // position.
                                        talukaId = talukaID.get(0);
                                        taluka.clear();
                                        talukaID.clear();
                                        talukaID.add(talukaId);
                                        taluka.add(talukaId);

                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            taluka.add(jsonObject.getString("Value"));
                                            talukaID.add(jsonObject.getString("KeyID"));
                                        }
                                        // The new adapter shows the placeholder at row 0 followed
                                        // by the talukas of the chosen city.
                                        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                                        spTaluka.setSelection(Config.getIndex(talukaId, talukaID));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                                }
                            }
                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<>();
                            params.put("SecurityKey", getResources().getString(R.string.security_key));
                            params.put("Lang", getResources().getString(R.string.lang));
                            // position is final so that getParams, which Volley calls later when
                            // it sends the request, can still read it; it indexes districtID as
                            // that list stands at send time.
                            params.put("City_ID", districtID.get(position));
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
                    strReq.setTag(EditLandDetailsFarmer.class);
                    queue.add(strReq);
                } else {
                    // Placeholder picked: the taluka spinner is cut back to the placeholder row
                    // alone.
                    taluka.clear();
                    taluka.add(getResources().getString(R.string.select_string));
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*******************************************Taluk Spinner Click Listener*******************************************************************/
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // Recorded so save8ADetail posts the taluka chosen here.
                    talukaId = talukaID.get(position);
                    /********************************************* Getting Village List *************************************************************************/
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                            "https://service.example/uat/APPData/CommanAPI.asmx/GetVillage",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Same rebuild pattern as the taluka list: villageId is
                                        // reset to the placeholder and kept as row 0 of both
                                        // lists.
                                        villageId = villageID.get(0);
                                        village.clear();
                                        villageID.clear();
                                        villageID.add(villageId);
                                        village.add(villageId);

                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            village.add(jsonObject.getString("Value"));
                                            villageID.add(jsonObject.getString("KeyID"));
                                        }

                                        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                                        spVillage.setSelection(Config.getIndex(villageId, villageID));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                                }
                            }
                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<>();
                            params.put("SecurityKey", getResources().getString(R.string.security_key));
                            params.put("Lang", getResources().getString(R.string.lang));
                            // City_ID comes from districtId, the district last picked, while
                            // TalukaID comes from this pick's position.
                            params.put("City_ID", districtId);
                            params.put("TalukaID", talukaID.get(position));
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
                    strReq.setTag(EditLandDetailsFarmer.class);
                    queue.add(strReq);
                } else {
                    // Both village lists go back to the single placeholder row, so no village of
                    // an earlier taluka can be picked.
                    village.clear();
                    villageID.clear();
                    villageID.add(getResources().getString(R.string.select_string));
                    village.add(getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*******************************************Village Spinner Click Listener******************************************************************/
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the ID is recorded; nothing is fetched at village level. A placeholder pick
                // leaves villageId at its last value.
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    villageId = villageID.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*******************************************Khata Kramank Spinner Click Listener******************************************************************/
        spKhataKramank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked KeyID is what save712Detail sends as SURVEYNo8A; a placeholder pick
                // leaves the previous value in place.
                if (!spKhataKramank.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    khataKramankId = khataKramankID.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // farmer nonscroll  expandable listview
        expListView = (NonScrollExpandableListView) view.findViewById(R.id.lvExp);
        expListView.setVisibility(View.VISIBLE);
        // A static field of ExpandableListAdapter, set before the adapter is built; being static,
        // the value is shared with every other user of that class.
        ExpandableListAdapter.flag = 1;
        listAdapter = new ExpandableListAdapter(context, listDataHeader, listDataChild);
        // The adapter receives the delete-success banner layout through a public field.
        listAdapter.llDeleteSuccess = llDeleteSuccess;
        expListView.setAdapter(listAdapter);
        // The land-list and 8A-list requests run at the same time and fill separate lists, so
        // their responses may arrive in either order.
        getLandDetails();
        get8ADetail();

        // These locals shadow the rdWith and rdWithout fields but find the same views, so the
        // buttons disabled here are the ones save8ADetail disables again.
        RadioButton rdWith = (RadioButton) view.findViewById(R.id.rdWith);
        rdWith.setEnabled(false);

        RadioButton rdWithout = (RadioButton) view.findViewById(R.id.rdWithout);
        rdWithout.setEnabled(false);

        /**************************************************RadioGroup************************************************************************/
        rgLandStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rdWithout) {
                    btnContinue.setVisibility(View.VISIBLE);
                    ll8A.setVisibility(View.GONE);
                } else {
                    btnContinue.setVisibility(View.GONE);
                    ll8A.setVisibility(View.VISIBLE);
                }
            }
        });

        /********************************************************Form 8A Document*************************************************************************/
        btnForm8A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply from Android 6.0; on older versions the picker
                // opens straight away.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Write storage, read storage and camera must all be granted; if any one is
                    // missing, all three are requested together.
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 routes the answer to onRequestPermissionsResult, which
                        // opens the same 8A picker once all three permissions are granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                1);
                    } else {
                        // Config.documentDialog receives 1 and 101; onActivityResult stores
                        // results with request codes 1, 10 and 101 into documentFile, the 8A
                        // document.
                        Config.documentDialog(EditLandDetailsFarmer.this, 1, 101);
                    }
                } else {
                    Config.documentDialog(EditLandDetailsFarmer.this, 1, 101);
                }
            }
        });

        /********************************************************Form 712 Document*******************************************************************/
        btnForm712.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Request code 2 marks the 712 document; its picker results come back
                        // under request codes 2, 20 and 102 and fill documentFile1.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                2);
                    } else {
                        Config.documentDialog(EditLandDetailsFarmer.this, 2, 102);
                    }
                } else {
                    Config.documentDialog(EditLandDetailsFarmer.this, 2, 102);
                }
            }
        });

        btnAdd8A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 8A rules are rebuilt on each click because the 712 button replaces
                // mAwesomeValidation with its own rule set.
                validation();
                if (mAwesomeValidation.validate()) {
                    // Runs only when every 8A rule passes; the request itself still reads
                    // documentFile and the ID fields as they stand.
                    save8ADetail();
                }
            }
        });

        btnAdd712.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the 712 rules, replacing whatever the 8A button left in
                // mAwesomeValidation, before validating.
                validation712();
                if (mAwesomeValidation.validate()) {
                    save712Detail();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host activity to switch the view pager to page 1; mCallback is set in
                // onAttach and cleared in onDetach.
                mCallback.setViewPagerCurrentPage(1);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to page 3 of the view pager; save8ADetail asks the host to disable tab 3
                // after a successful save.
                mCallback.setViewPagerCurrentPage(3);
            }
        });

        return view;
    }

    // farmer nonscroll  expandable listview
    /***************************************** Getting Land Details List **********************************************************/
    private void getLandDetails() {
        // Fetches the farmer's saved land entries by registration_id and rebuilds the expandable
        // list: each 8A entry becomes a Header, and its "cls712" array becomes that header's Child
        // rows.
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://service.example/uat/APPData/registration.asmx/GetLandDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Both collections are cleared before parsing, so the refresh after a
                            // 712 save replaces the list rather than appending to it.
                            listDataHeader.clear();
                            listDataChild.clear();

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The six values shown in the group row come straight from the
                                // JSON; a missing key throws and ends parsing.
                                Header header = new Header(jsonObject.getString("SURVEYNo8A"),
                                        jsonObject.getString("Hectare8A"), jsonObject.getString("Are8A"),
                                        jsonObject.getString("LANDDISTRICT"), jsonObject.getString("LANDTALUKA"),
                                        jsonObject.getString("LANDVILLAGE"));
                                // The file value, the three location IDs, LandID and the update
                                // link are copied onto the header for the adapter to use per row.
                                header.setFileFORM8A(jsonObject.getString("FileFORM8A"));
                                header.setLandID(jsonObject.getString("LandID"));
                                header.setTalukaID(jsonObject.getString("TalukaID"));
                                header.setCity_ID(jsonObject.getString("City_ID"));
                                header.setVillageID(jsonObject.getString("VillageID"));
                                header.setUpDateLink(jsonObject.getString("UpDateLink"));
                                listDataHeader.add(header);

                                JSONArray jsonArray1 = jsonObject.getJSONArray("cls712");
                                // A new list per header, since the map keeps a reference to each
                                // one.
                                childs = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject object = jsonArray1.getJSONObject(j);
                                    Child child = new Child(object.getString("SurveyNo712"), object.getString("Hectare712"), object.getString("Are712"), object.getString("LandID"));
                                    child.setFile712(object.getString("File712"));
                                    child.setUpDateLink(object.getString("UpDateLink"));
                                    childs.add(child);
                                }
                                // Children are keyed by LandID; if two entries share a LandID, the
                                // later entry's children replace the earlier ones in the map while
                                // both headers stay in the list.
                                listDataChild.put(jsonObject.getString("LandID"), childs);
                            }
                            // Notifies only after the whole parse; on a JSON failure the list is
                            // left cleared or partly filled and no notify is sent.
                            listAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // Parse failures go to the app log instead of being shown to the user.
                            AppLogger.appendLog(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are logged only; the list keeps its previous contents.
                        AppLogger.appendLog(error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // The saved registration_id decides whose land entries come back.
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        strReq.setTag(EditLandDetailsFarmer.class);
        queue.add(strReq);
    }

    /***********************************************Getting Khata Kramank 8A Survey List *****************************************************/
    private void get8ADetail() {
        // Fetches the farmer's 8A entries for the khata spinner used by the 712 form; it runs
        // again after each successful 8A save so the new entry can be picked.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://service.example/uat/APPData/registration.asmx/Get8A",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Reads the placeholder from index 0 into khataKramankId before
                            // clearing, then restores it as row 0 of both lists.
                            khataKramankId = khataKramankID.get(0);
                            khataKramank.clear();
                            khataKramankID.clear();
                            khataKramank.add(khataKramankId);
                            khataKramankID.add(khataKramankId);

                            JSONArray jsonArray = new JSONArray(response);
                            // Any returned entry reveals the 712 panel; an empty result leaves the
                            // panel's visibility as it was.
                            if (jsonArray.length() > 0) {
                                ll712.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                khataKramank.add(jsonObject.getString("Value"));
                                khataKramankID.add(jsonObject.getString("KeyID"));
                            }
                            // Uses the project's SpinnerAdapter rather than ArrayAdapter; setting
                            // it returns the spinner to row 0, the placeholder.
                            spKhataKramank.setAdapter(new SpinnerAdapter(activity, khataKramank));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        strReq.setTag(EditLandDetailsFarmer.class);
        queue.add(strReq);
    }

    /*******************************************Saving Form 8A Data********************************************************************/
    private void save8ADetail() {
        // Shown before the request is queued; both the success and error callbacks hide it.
        customProgressDialogOne.showCustomDialog();
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://service.example/uat/APPData/registration.asmx/Save8ADetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before parsing so a malformed response still closes the
                            // dialog.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first object of the array is read; an empty array throws
                            // JSONException, which is printed and leaves the form untouched.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Success is decided by a substring test on MessageType; any other
                            // value shows the server's Message text in an alert.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Reminder that each 8A entry needs at least one 712 form, shown
                                // after each successful 8A save.
                                builder.setTitle("DBT_PoCRa").setMessage("Please add at least 1 712 form with every 8A form")
                                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog ad = builder.create();
                                ad.show();

                                // LandStatus YES is stored in the shared preferences; the radio
                                // buttons stay disabled and the 712 panel is shown.
                                sharedPreferences.edit().putString("LandStatus", "YES").apply();
                                rdWith.setEnabled(false);
                                rdWithout.setEnabled(false);
                                ll712.setVisibility(View.VISIBLE);

                                // Setting the district back to the placeholder makes the district
                                // listener take its placeholder branch.
                                spDistrict.setSelection(0);

                                // The taluka lists are cut back to their placeholder row here
                                // directly, and talukaId is reset to it.
                                talukaId = talukaID.get(0);
                                taluka.clear();
                                talukaID.clear();
                                taluka.add(talukaId);
                                talukaID.add(talukaId);
                                spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, taluka));

                                // The village spinner stays disabled until a successful 712 save
                                // enables it again in save712Detail.
                                spVillage.setEnabled(false);
                                villageId = villageID.get(0);
                                village.clear();
                                villageID.clear();
                                village.add(villageId);
                                villageID.add(villageId);
                                spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, village));

                                // Clears the 8A inputs and document label; documentFile keeps its
                                // Base64 text, but the reset label makes validation require a new
                                // pick before the next 8A save.
                                etKhataKramank.setText("");
                                etHectare.setText("");
                                etAre.setText("");
                                txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
                                // Reloads the 8A list so the entry just saved appears in the khata
                                // spinner.
                                get8ADetail();
                                // Tells the host to disable tab 3, the page that Continue
                                // navigates to.
                                mCallback.disableTab(3);
                            } else {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogOne.hideCustomDialog();
                        Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Form body: the location IDs chosen through the cascade, the typed khata number
                // sent as SURVEYNo8A, the area in hectare and are, and the Base64 document, with
                // LandStatus fixed to YES.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("LandStatus", "YES");
                params.put("LANDDISTRICT", districtId);
                params.put("LANDTALUKA", talukaId);
                params.put("LANDVILLAGE", villageId);
                params.put("SURVEYNo8A", etKhataKramank.getText().toString());
                params.put("Hectare8A", etHectare.getText().toString());
                params.put("Are8A", etAre.getText().toString());
                params.put("FileFORM8A", documentFile);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        strReq.setTag(EditLandDetailsFarmer.class);
        queue.add(strReq);
    }

    /*******************************************Saving Form 712 Data********************************************************************/
    private void save712Detail() {
        // Saves one 712 entry against the 8A entry picked in the khata spinner, then refreshes the
        // land list.
        customProgressDialogOne.showCustomDialog();
        final StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://service.example/uat/APPData/registration.asmx/Save712Detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // As in save8ADetail, the dialog closes before parsing so a malformed
                            // reply cannot leave it open.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);

                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Success enables the 8A inputs and buttons again, returns the khata
                            // spinner to its placeholder and clears the 712 area fields.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                spDistrict.setEnabled(true);
                                spTaluka.setEnabled(true);
                                spVillage.setEnabled(true);
                                etKhataKramank.setEnabled(true);
                                etHectare.setEnabled(true);
                                etAre.setEnabled(true);
                                spKhataKramank.setSelection(0);
                                et712Hectare.setText("");
                                et712Are.setText("");
                                btnForm8A.setEnabled(true);
                                btnAdd8A.setEnabled(true);
                                expListView.setVisibility(View.VISIBLE);
                                // Reloads the land list so the new 712 row appears under its 8A
                                // header.
                                getLandDetails();
                            } else {
                                // A failure shows the server's Message as a short toast, whereas
                                // the 8A save uses an alert.
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogOne.hideCustomDialog();
                        Toast.makeText(context, R.string.err_internet1, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                // SURVEYNo8A carries khataKramankId, the KeyID of the chosen 8A entry, not typed
                // text.
                params.put("SURVEYNo8A", khataKramankId);
                params.put("SurveyNo712", etSurveyNumber.getText().toString());
                params.put("Hectare712", et712Hectare.getText().toString());
                params.put("Are712", et712Are.getText().toString());
                params.put("File712", documentFile1);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        strReq.setTag(EditLandDetailsFarmer.class);
        queue.add(strReq);
    }

    /*******************************************Form 8A Document Validation********************************************************************/
    private void validation() {
        // A new validator each time holds only the 8A rules; the 712 rules that validation712
        // added to the previous instance are dropped with it.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Passes when the label shows anything other than the no_file_chosen text;
        // onActivityResult sets the label to the file name after a good pick.
        mAwesomeValidation.addValidation(activity, R.id.txtForm8A, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView txt8A = (TextView) validationHolder.getView();
                return !txt8A.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView txt8A = (TextView) validationHolder.getView();
                // Puts the error on the label, colours it red and moves focus there so the missing
                // document is visible.
                txt8A.setError(validationHolder.getErrMsg());
                txt8A.setTextColor(Color.RED);

                txt8A.setFocusable(true);
                txt8A.setFocusableInTouchMode(true);
                txt8A.requestFocus();
            }
        },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView txtForm8A = (TextView) validationHolder.getView();
                        txtForm8A.setError(null);
                        // Reset restores the grey colour that onActivityResult also uses.
                        txtForm8A.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    }
                },
                R.string.err_form_8A);

        // The pattern passes any text holding at least one non-whitespace character: "" and "   "
        // fail, " 1.5" passes. It does not check for a number, so "abc" passes as well.
        mAwesomeValidation.addValidation(activity, R.id.etAre, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_are);

        mAwesomeValidation.addValidation(activity, R.id.etHectare, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_hectare);

        mAwesomeValidation.addValidation(activity, R.id.etKhataKramank, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_khata_kramank);

        // Spinner rule: fails while the shown item is the placeholder text.
        mAwesomeValidation.addValidation(activity, R.id.spLandVillage, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spVillage = (Spinner) validationHolder.getView();
                        return !spVillage.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                },
                new CustomValidationCallback() {
                    public void execute(ValidationHolder validationHolder) {
                        // The error is set on the spinner's selected row view, so that row layout
                        // must be a TextView or this cast throws.
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(validationHolder.getErrMsg());
                        errorText.setTextColor(Color.RED);

                        ((Spinner) validationHolder.getView()).setFocusable(true);
                        ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                        ((Spinner) validationHolder.getView()).requestFocus();
                    }
                },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(null);
                        // Reset colours the selected row black.
                        errorText.setTextColor(Color.BLACK);
                    }
                }, R.string.err_sp_village);

        // Same placeholder rule for the taluka spinner, with its own error text.
        mAwesomeValidation.addValidation(activity, R.id.spLandTaluka, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spTaluka = (Spinner) validationHolder.getView();
                        return !spTaluka.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                },
                new CustomValidationCallback() {
                    public void execute(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(validationHolder.getErrMsg());
                        errorText.setTextColor(Color.RED);

                        ((Spinner) validationHolder.getView()).setFocusable(true);
                        ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                        ((Spinner) validationHolder.getView()).requestFocus();
                    }
                },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(null);
                        errorText.setTextColor(Color.BLACK);
                    }
                }, R.string.err_sp_taluka);

        // Same placeholder rule for the district spinner, with its own error text.
        mAwesomeValidation.addValidation(activity, R.id.spLandDistrict, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spDistrict = (Spinner) validationHolder.getView();
                        return !spDistrict.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                },
                new CustomValidationCallback() {
                    public void execute(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(validationHolder.getErrMsg());
                        errorText.setTextColor(Color.RED);

                        ((Spinner) validationHolder.getView()).setFocusable(true);
                        ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                        ((Spinner) validationHolder.getView()).requestFocus();
                    }
                },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(null);
                        errorText.setTextColor(Color.BLACK);
                    }
                }, R.string.err_sp_district);
    }

    /*******************************************712 Document Validation********************************************************************/
    private void validation712() {
        // A new validator holding only the 712 rules, replacing the 8A set.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Mirrors the 8A document rule, keyed on the txtForm712 label and its no_file_chosen text.
        mAwesomeValidation.addValidation(activity, R.id.txtForm712, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView txt712 = (TextView) validationHolder.getView();
                return !txt712.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView txt712 = (TextView) validationHolder.getView();
                txt712.setError(validationHolder.getErrMsg());
                txt712.setTextColor(Color.RED);

                txt712.setFocusable(true);
                txt712.setFocusableInTouchMode(true);
                txt712.requestFocus();
            }
        },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView txt712 = (TextView) validationHolder.getView();
                        txt712.setError(null);
                        // Reset colours the label black here, while onActivityResult sets it to
                        // grey after a new pick.
                        txt712.setTextColor(Color.BLACK);
                    }
                },
                R.string.err_form_712);

        // Same non-blank rule as the 8A fields, applied to the 712 are, hectare and survey number
        // inputs.
        mAwesomeValidation.addValidation(activity, R.id.et712Are, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_are);

        mAwesomeValidation.addValidation(activity, R.id.et712Hectare, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_hectare);

        mAwesomeValidation.addValidation(activity, R.id.etSurveyNumber, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_survey_no);

        // Requires a real 8A entry in the khata spinner, which get8ADetail fills.
        mAwesomeValidation.addValidation(activity, R.id.spKhataKramank, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner spKhataKramank = (Spinner) validationHolder.getView();
                        return !spKhataKramank.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
                    }
                },
                new CustomValidationCallback() {
                    public void execute(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(validationHolder.getErrMsg());
                        errorText.setTextColor(Color.RED);

                        ((Spinner) validationHolder.getView()).setFocusable(true);
                        ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                        ((Spinner) validationHolder.getView()).requestFocus();
                    }
                },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView errorText = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        errorText.setError(null);
                        errorText.setTextColor(Color.BLACK);
                    }
                }, R.string.err_khata_kramank1);
    }


    /**
     * Marks each required field label with its grey bold name followed by a red superscript
     * asterisk, built as HTML.
     */
    private void init() {

        // The Html.fromHtml overload taking a flag exists from Android 7.0; older versions use the
        // one-argument form, which parses the same way as FROM_HTML_MODE_LEGACY.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            final TextView txtDistrict = (TextView) view.findViewById(R.id.txtDistrict);
            // For example, the district label becomes the R.string.district text in bold grey
            // followed by a red "*".
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtTaluka = (TextView) view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtVillage = (TextView) view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtKhataKramank = (TextView) view.findViewById(R.id.txtKhataKramank);
            txtKhataKramank.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txt8AHectare = (TextView) view.findViewById(R.id.txt8AHectare);
            txt8AHectare.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txt8A_Are = (TextView) view.findViewById(R.id.txt8A_Are);
            txt8A_Are.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtUploadForm8A = (TextView) view.findViewById(R.id.txtUploadForm8A);
            txtUploadForm8A.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.form_8A) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txt8A_KhatKramank = (TextView) view.findViewById(R.id.txt8A_KhatKramank);
            txt8A_KhatKramank.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string._8A_khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtSurveyNo = (TextView) view.findViewById(R.id.txtSurveyNo);
            txtSurveyNo.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.survey_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txt712Hectare = (TextView) view.findViewById(R.id.txt712Hectare);
            txt712Hectare.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txt712Are = (TextView) view.findViewById(R.id.txt712Are);
            txt712Are.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            final TextView txtUploadForm712 = (TextView) view.findViewById(R.id.txtUploadForm712);
            txtUploadForm712.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string._712_extracts) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            // The branch for older versions sets the same labels with the same markup.
            final TextView txtDistrict = (TextView) view.findViewById(R.id.txtDistrict);
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtTaluka = (TextView) view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtVillage = (TextView) view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtKhataKramank = (TextView) view.findViewById(R.id.txtKhataKramank);
            txtKhataKramank.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txt8AHectare = (TextView) view.findViewById(R.id.txt8AHectare);
            txt8AHectare.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txt8A_Are = (TextView) view.findViewById(R.id.txt8A_Are);
            txt8A_Are.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtUploadForm8A = (TextView) view.findViewById(R.id.txtUploadForm8A);
            txtUploadForm8A.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.form_8A) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txt8A_KhatKramank = (TextView) view.findViewById(R.id.txt8A_KhatKramank);
            txt8A_KhatKramank.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string._8A_khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtSurveyNo = (TextView) view.findViewById(R.id.txtSurveyNo);
            txtSurveyNo.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.survey_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txt712Hectare = (TextView) view.findViewById(R.id.txt712Hectare);
            txt712Hectare.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txt712Are = (TextView) view.findViewById(R.id.txt712Are);
            txt712Are.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            final TextView txtUploadForm712 = (TextView) view.findViewById(R.id.txtUploadForm712);
            txtUploadForm712.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string._712_extracts) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }

    }

    /*
     * Cancel Volley Call
     * */
    @Override
    public void onDestroy() {
        // Cancels this fragment's pending requests and stops the queue, so late responses do not
        // reach the views and context of a destroyed fragment.
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // All seven requests built in this class set this tag, so getTag() is non-null for
                // them.
                return request.getTag().equals(EditLandDetailsFarmer.class);
            }
        });
        queue.stop();
        listAdapter.onStop();
    }

    /*
     * Setting up Tab Layout Callback
     * */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement Callback; otherwise this cast throws ClassCastException
        // when the fragment attaches.
        mCallback = (Callback) activity;
    }

    /*
     * Killing Tab layout Callback
     * */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the navigation buttons and save8ADetail's success path read it.
        mCallback = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Routes results by request code: 1 and 10 fill the 8A document, 2 and 20 fill the 712
        // document, and 101 and 102 read the image at Config.imageUrl. Codes 10 and 20 first pass
        // the path through Config.compressImage.
        super.onActivityResult(requestCode, resultCode, intent);
        if ((requestCode == 2) && (resultCode == Activity.RESULT_OK) && (intent != null)) {
            try {
                // The picked file's path arrives in the "PickFile" extra; a missing extra makes
                // new File(null) throw NullPointerException, which is caught below as an upload
                // error.
                File f = new File(intent.getStringExtra("PickFile"));
                filename = "";
                filename = f.getName();
                // Counts '.' in the name: "form.pdf" gives 1 and is accepted, while "form.v2.pdf"
                // gives 2 and "form" gives 0, both rejected below.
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
                // Reads the whole file into memory in 11264-byte chunks; the finally block closes
                // the stream even when a read fails.
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11264];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();

                // Accepted files are Base64-encoded with Base64.DEFAULT, which inserts line
                // breaks, and the label shows the file name.
                if (count == 1) {
                    documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    txtForm712.setText(f.getName());
                } else {
                    // On rejection the label goes back to no_file_chosen, so validation blocks the
                    // save even if documentFile1 still holds an earlier document.
                    alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtForm712.setText(context.getResources().getString(R.string.no_file_chosen));
                }

                // The error mark is cleared and the colour reset in both branches.
                txtForm712.setError(null);
                txtForm712.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        if ((requestCode == 20) && (resultCode == Activity.RESULT_OK) && (intent != null)) {
            try {
                // Code 20 reads the file that Config.compressImage returns rather than the picked
                // path, then follows the same steps as code 2.
                String imageUrl = Config.compressImage(activity, intent.getStringExtra("PickFile"));
                File f = new File(imageUrl);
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
                byte[] b = new byte[11264];
                int bytesRead;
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

                    txtForm712.setText(f.getName());
                } else {
                    alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtForm712.setText(context.getResources().getString(R.string.no_file_chosen));
                }

                txtForm712.setError(null);
                txtForm712.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Same steps as code 2, but the result goes to documentFile and the txtForm8A label.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (intent != null)) {
            try {
                File f = new File(intent.getStringExtra("PickFile"));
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
                byte[] b = new byte[11264];
                int bytesRead;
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

                    txtForm8A.setText(f.getName());
                } else {
                    alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
                }

                txtForm8A.setError(null);
                txtForm8A.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Code 10 runs the path through Config.compressImage and then fills the 8A document like
        // code 1.
        if ((requestCode == 10) && (resultCode == Activity.RESULT_OK) && (intent != null)) {
            try {
                String imageUrl = Config.compressImage(activity, intent.getStringExtra("PickFile"));
                File f = new File(imageUrl);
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
                byte[] b = new byte[11264];
                int bytesRead;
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

                    txtForm8A.setText(f.getName());
                } else {
                    alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
                }

                txtForm8A.setError(null);
                txtForm8A.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // No intent check here, since the image is read from the path in Config.imageUrl; it is
        // compressed, decoded and re-encoded as PNG before Base64, and no dot check applies.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                // decodeFile returns null when the file cannot be decoded; the compress call then
                // throws NullPointerException, which is caught as an upload error.
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 does not change the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txtForm8A.setText(f.getName());
                txtForm8A.setError(null);
                txtForm8A.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }


        // Same as code 101, but fills documentFile1 and the txtForm712 label.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txtForm712.setText(f.getName());

                txtForm712.setError(null);
                txtForm712.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
    }

    /**
     * Shows msg in a dialog titled with the app name that cannot be cancelled by back or an
     * outside tap; only the OK button closes it.
     */
    public void alertDialogBox(final Context context, String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(msg).setTitle(R.string.app_name);
        builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                permission = permission;
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Answers the requests made by the two document buttons: code 1 for the 8A picker and code
        // 2 for the 712 picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fewer than three results, as when the system interrupts the request and returns empty
        // arrays, means nothing is done.
        if (grantResults.length < 3 || permissions.length < 3) {
            return;
        }
        if (requestCode == 2) {

            // When all three are granted, the 712 picker opens straight away with the same codes
            // btnForm712 uses.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(EditLandDetailsFarmer.this, 2, 102);
            } else {
                // When Android reports that no rationale should be shown for any of the three, as
                // after a permanent denial, Config.permission is set and the permission_denied
                // message is shown; otherwise permission_denied1 is shown.
                if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                        !shouldShowRequestPermissionRationale(permissions[1]) &&
                        !shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }

        // Code 1 mirrors code 2 but opens the 8A picker with codes 1 and 101.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(EditLandDetailsFarmer.this, 1, 101);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                        !shouldShowRequestPermissionRationale(permissions[1]) &&
                        !shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
    }
}
