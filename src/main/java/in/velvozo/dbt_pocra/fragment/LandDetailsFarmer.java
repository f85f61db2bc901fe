/*
 * Collects a farmer's land records in two linked steps inside a paged registration flow. The first
 * step is an 8A entry: district, taluka, village, khata number, area in hectare and are, and an
 * attached document. The second is one or more 7/12 entries, each tied to an 8A entry that is
 * already saved. Cascading spinners are filled by POST requests on one Volley queue, and each
 * keeps a placeholder at index 0 plus a parallel ID list, so a chosen position maps straight to a
 * server KeyID. Picked or captured documents come back through onActivityResult as Base64 strings
 * held in fields until a save request sends them. Saving an 8A reloads the 8A picker used by the
 * 7/12 form, and saving a 7/12 reloads the expandable summary of all land entries.
 */
package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything is shared through fields: the parallel name/ID lists, the selected IDs, the Base64
 * documents and the view references. Volley delivers its callbacks on the main thread, so those
 * callbacks update views and lists directly. The host activity must implement Callback, because
 * onAttach casts it.
 */
public class LandDetailsFarmer extends Fragment {

    /**
     * permission is set to true each time the view is built. context is the inflated view's
     * context and serves every resource lookup, adapter and dialog below.
     */
    public static boolean permission;private Context context;
    private View view;
    private Activity activity;
    /**
     * Shown around the land-list and save requests, and hidden in both their success and error
     * listeners so it never stays on screen after a reply.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    private Spinner spDistrict, spTaluka, spVillage, spKhataKramank;
    /**
     * Rebuilt from scratch by validation() or validation712() on each add click, so only the rules
     * for the pressed button are checked.
     */
    private AwesomeValidation mAwesomeValidation;
    /**
     * Created anew in every onCreateView, tagged per request with this class, and stopped in
     * onDetach.
     */
    private RequestQueue queue;
    private EditText etKhataKramank, etHectare, etAre, etSurveyNumber, et712Hectare, et712Are;
    /**
     * These labels double as the "document chosen" flag. Validation passes only while their text
     * differs from the no_file_chosen string.
     */
    private TextView txtForm8A,txtForm712;
    private Button btnAdd8A, btnContinue, btnForm8A;
    private SharedPreferences sharedPreferences;
    /**
     * The four IDs hold either a server KeyID or the placeholder text. documentFile is the Base64
     * of the 8A document and documentFile1 is the Base64 of the 7/12 document, and both keep their
     * value until the next accepted file replaces them.
     */
    private String districtId, talukaId, villageId, khataKramankId, documentFile, documentFile1;
    /**
     * Number of '.' characters in the last picked file name. onActivityResult accepts a picked
     * file only when this is exactly 1.
     */
    int count = 0;
    String filename;
    private RadioButton rdWith, rdWithout;
    /**
     * Section holding the 7/12 form, made visible after an 8A save succeeds.
     */
    private LinearLayout ll712;
    private NonScrollExpandableListView expListView;
    /**
     * listDataHeader and listDataChild are the same instances handed to the adapter, and
     * getLandDetails refills them in place. child is replaced with a fresh list for each header
     * parsed.
     */
    private ArrayList<Header> listDataHeader;
    private HashMap<String, ArrayList<Child>> listDataChild;
    private ExpandableListAdapter listAdapter;
    private ArrayList<Child> child;

    // Array list to provide IDs and values
    private ArrayList<String> district, districtID, taluka, talukaID, village, villageID, khataKramank, khataKramankID;


    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public LandDetailsFarmer() {
        // Required empty public constructor
    }


    /**
     * Seeds every spinner list with its placeholder before the adapters and listeners are
     * attached. It then starts the district request and wires the buttons, so every later position
     * lookup has matching display and ID lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.farmer_land_details, container, false);

        //binding the context id
        context = view.getContext();
        //binding the host activity
        activity = (Activity) view.getContext();
        //binding the network queue to process the request
        queue = Volley.newRequestQueue(context);

        // Flag is set each time the view is created.
        permission = true;

        // Both collections must exist before the adapter is built, because the adapter keeps these
        // exact references.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        district = new ArrayList<>();
        districtID = new ArrayList<>();

        taluka = new ArrayList<>();
        talukaID = new ArrayList<>();

        village = new ArrayList<>();
        villageID = new ArrayList<>();

        khataKramank = new ArrayList<>();
        khataKramankID = new ArrayList<>();

        etKhataKramank = view.findViewById(R.id.etKhataKramank);
        etHectare = view.findViewById(R.id.etHectare);
        etAre = view.findViewById(R.id.etAre);
        etSurveyNumber = view.findViewById(R.id.etSurveyNumber);
        et712Hectare = view.findViewById(R.id.et712Hectare);
        et712Are = view.findViewById(R.id.et712Are);

        txtForm8A = view.findViewById(R.id.txtForm8A);
        txtForm712 = view.findViewById(R.id.txtForm712);

        // Starting with the no_file_chosen text makes both document validations fail until a file
        // is accepted.
        txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
        txtForm712.setText(context.getResources().getString(R.string.no_file_chosen));

        btnContinue=view.findViewById(R.id.btnContinue);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);
        btnForm8A = view.findViewById(R.id.btnForm8A);
        Button btnForm712 = view.findViewById(R.id.btnForm712);
        RadioGroup rgLandStatus = view.findViewById(R.id.rgLandStatus);
        rdWith = view.findViewById(R.id.rdWith);
        rdWithout = view.findViewById(R.id.rdWithout);
        LinearLayout ll8A = view.findViewById(R.id.ll8A);
        ll712 = view.findViewById(R.id.ll712);
        btnAdd8A = view.findViewById(R.id.btnAdd8A);
        Button btnAdd712 = view.findViewById(R.id.btnAdd712);

        spDistrict = view.findViewById(R.id.spLandDistrict);
        spTaluka = view.findViewById(R.id.spLandTaluka);
        spVillage = view.findViewById(R.id.spLandVillage);
        spKhataKramank = view.findViewById(R.id.spKhataKramank);

        customProgressDialogOne = new CustomProgressDialogOne(context);

        // The land-status label and radio group are hidden, but their radios are still restored
        // from preferences and later disabled after an 8A save.
        TextView txtLandStatus = view.findViewById(R.id.txtLandStatus);
        txtLandStatus.setVisibility(View.GONE);
        rgLandStatus.setVisibility(View.GONE);

        // Same preference file from which registration_id is read for every list and save request
        // below.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);

        // Each display list and its ID list start with the same placeholder, so index i means the
        // same entry in both. For example, display ["Select", "A"] pairs with IDs ["Select",
        // "K1"], and position 1 maps to K1.
        khataKramank.add(context.getResources().getString(R.string.select_string));
        khataKramankID.add(context.getResources().getString(R.string.select_string));
        spKhataKramank.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, khataKramank));

        village.add(context.getResources().getString(R.string.select_string));
        villageID.add(context.getResources().getString(R.string.select_string));
        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));

        taluka.add(context.getResources().getString(R.string.select_string));
        talukaID.add(context.getResources().getString(R.string.select_string));
        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));

        district.add(context.getResources().getString(R.string.select_string));
        districtID.add(context.getResources().getString(R.string.select_string));
        spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, district));

        // Applies the styled labels before any data arrives.
        init();

        // A missing land_status key falls back to "NO", which checks rdWithout.
        if (sharedPreferences.getString("land_status", "NO").equalsIgnoreCase("YES"))
            rdWith.setChecked(true);
        else rdWithout.setChecked(true);

        // Each change stores "YES" for rdWith and "NO" for any other button, so the stored value
        // always mirrors the current radio.
        rgLandStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdWith)
                    sharedPreferences.edit().putString("land_status", "YES").apply();
                else
                    sharedPreferences.edit().putString("land_status", "NO").apply();
            }
        });

        // The district list is requested once per view creation. State_ID is sent as the fixed
        // "27".
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetCityPoCRA", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The current index 0 (the placeholder) is saved before clearing, so the
                    // rebuilt list is the placeholder followed by the server entries. districtId
                    // keeps the placeholder until the user picks a district.
                    districtId = districtID.get(0);

                    districtID.clear();
                    district.clear();

                    district.add(districtId);
                    districtID.add(districtId);

                    // Expects a JSON array of objects with Value (display text) and KeyID. A
                    // malformed body only prints a stack trace, and the spinner keeps its old
                    // adapter.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        district.add(jsonObject.getString("Value"));
                        districtID.add(jsonObject.getString("KeyID"));
                    }
                    // A new adapter puts the spinner back on position 0, so the district listener
                    // takes its placeholder branch.
                    spDistrict.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, district));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure only an alert is shown, and the district spinner keeps just
                // the placeholder.
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {
            // Returns Volley's default headers unchanged; all inputs travel as form parameters.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws NullPointerException on a null value, so every value put here
                // must be non-null.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("State_ID", "27");
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // The timeout is 120 seconds. A negative retry count leaves Volley no retries, so each
        // request gets one attempt before the error listener runs.
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag groups every request from this screen under one key on the queue.
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);

        // Drives the district to taluka cascade. Position indexes districtID directly because both
        // lists were filled in step.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // A real district stores its KeyID and fetches talukas. The placeholder shrinks
                // the taluka list back to the placeholder alone.
                if (!spDistrict.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    districtId = districtID.get(position);
                    getTalukas();
                } else {
                    taluka.clear();
                    talukaID.clear();
                    taluka.add(context.getResources().getString(R.string.select_string));
                    talukaID.add(context.getResources().getString(R.string.select_string));
                    // Resetting the taluka adapter returns it to position 0, which leads the
                    // taluka listener to clear the villages in turn.
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // A real taluka stores its KeyID and fetches villages for districtId plus
                // talukaId.
                if (!spTaluka.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    talukaId = talukaID.get(position);
                    getVillages();
                } else {
                    // The placeholder leaves only the placeholder in the village lists.
                    villageID.clear();
                    village.clear();
                    village.add(context.getResources().getString(R.string.select_string));
                    villageID.add(context.getResources().getString(R.string.select_string));
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting the placeholder leaves villageId at its previous value. The village
                // validation catches a placeholder selection before any save.
                if (!spVillage.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    villageId = villageID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spKhataKramank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder clears khataKramankId to an empty string, which save712Detail
                // would send as SURVEYNo8A. validation712 blocks that case first.
                if (!spKhataKramank.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    khataKramankId = khataKramankID.get(position);
                else
                    khataKramankId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        expListView = view.findViewById(R.id.lvExp);
        // Read-only rows: the profile editor (1) and the officials' view (2) leave their own mode in the static flag.
        ExpandableListAdapter.flag = 0;
        // The adapter reads the field collections directly, so getLandDetails mutates them and
        // then calls notifyDataSetChanged instead of building a new adapter.
        listAdapter = new ExpandableListAdapter(context, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);

        if (sharedPreferences.getString("", "").equalsIgnoreCase("YES")) {
            rdWith.setChecked(true);
        }

        // On API 23 and above, storage and camera permissions are runtime grants. When all three
        // are held the document dialog opens with 1 and 101, the codes onActivityResult handles
        // for the 8A document; otherwise they are requested under code 1.
        btnForm8A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        Config.documentDialog(LandDetailsFarmer.this, 1, 101);

                    } else
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 1);
                } else {
                    // Below API 23 the permissions are granted at install time, so the dialog
                    // opens directly.
                    Config.documentDialog(LandDetailsFarmer.this, 1, 101);
                }
            }
        });

        // The same flow for the 7/12 document, using 2 and 102 for the dialog and 2 for the
        // permission request.
        btnForm712.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        Config.documentDialog(LandDetailsFarmer.this, 2, 102);

                    } else
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 2);
                } else {
                    Config.documentDialog(LandDetailsFarmer.this, 2, 102);
                }
            }
        });
		
        // Rules are rebuilt on every click, then checked. save8ADetail runs only when all 8A rules
        // pass.
        btnAdd8A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validation();
                if (mAwesomeValidation.validate())
                    save8ADetail();
            }
        });

        btnAdd712.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				
				// Uses the 7/12 rule set, which replaces the 8A one held in mAwesomeValidation.
				validation712();
                if (mAwesomeValidation.validate())
                    save712Detail();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the host's pager to page 1 through the Callback set in onAttach.
                mCallback.setViewPagerCurrentPage(1);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the host's pager to page 3; save712Detail makes this button visible after
                // a successful save.
                mCallback.setViewPagerCurrentPage(3);
            }
        });

        return view;
    }

    /**
     * A host context that does not implement Callback makes this cast throw ClassCastException
     * when the fragment attaches.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mCallback = (Callback) activity;
    }

    /**
     * Non-null between onAttach and onDetach. save8ADetail checks it for null because it is used
     * from a network callback.
     */
    private Callback mCallback;

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null; // => avoid leaking
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the fragment leaves.
        queue.stop();
    }

    /**
     * Stores a document for one of two forms. Codes 1 and 10 fill the 8A document and codes 2 and
     * 20 fill the 7/12 document; 10 and 20 compress the image first, and 101 and 102 read a camera
     * capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//picked file attaching
        if (requestCode == 2 && resultCode == Activity.RESULT_OK&& data!=null) {
            try {
                // The picker returns a filesystem path in the "PickFile" extra, not a content URI.
                String imageurl = data.getStringExtra("PickFile");
                File imgFile = new File(imageurl);
                filename = "";
                // Counts the dots in the name. "form.pdf" gives 1 and is accepted, "form.v2.pdf"
                // gives 2 and "form" gives 0, and both of those are rejected below.
                filename = imgFile.getName();
                if (null != filename && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count = count +1;
                        }
                    }
                }
                // Reads the whole file into memory in 11 KB chunks. The finally block closes the
                // stream even when a read throws.
                InputStream inputStream = new FileInputStream(imgFile);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead;

                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                // On acceptance the Base64 is kept for the save request and the label shows the
                // name, which also satisfies validation712.
                if(count == 1) {
                    documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtForm712.setText(imgFile.getName());
                }else{
                    // On rejection the label goes back to no_file_chosen, so validation fails
                    // until another file is accepted.
                    alertDialogBox(context,getResources().getString(R.string.err_fileextension));
                    String fileNameNot = getResources().getString(R.string.no_file_chosen);
                    txtForm712.setText(fileNameNot);
                }

            } catch (IOException e) {
                // FileNotFoundException falls here too. The user sees the upload error and the
                // fields keep their previous values.
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Same as code 2, except the file is first passed through Config.compressImage. The name
        // checked and shown is that of the path it returns.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK&& data!=null) {
            try {
                //compressing the image
                String imageurl = data.getStringExtra("PickFile");
                imageurl = Config.compressImage(activity,imageurl);
                File imgFile = new File(imageurl);
                filename = "";
                filename = imgFile.getName();
                if (null != filename && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count = count +1;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(imgFile);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead;

                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if(count == 1){
                    documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtForm712.setText(imgFile.getName());
                }else{
                    alertDialogBox(context,getResources().getString(R.string.err_fileextension));
                    String fileNameNot = getResources().getString(R.string.no_file_chosen);
                    txtForm712.setText(fileNameNot);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
        //intent fileattaching
        if (requestCode == 1 && resultCode == Activity.RESULT_OK&& data!=null ) {
            String imageurl = data.getStringExtra("PickFile");
            File imgFile = new File(imageurl);
            filename = "";
            filename = imgFile.getName();
            if (null != filename && filename.length() > 0) {
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count = count +1;
                    }
                }
            }
            try{InputStream inputStream = new FileInputStream(imgFile);//You can get an inputStream using any IO API
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[11 * 1024];
            int bytesRead;

            try {
                while ((bytesRead = inputStream.read(b)) != -1) {
                    bos.write(b, 0, bytesRead);
                }
            } finally {
                inputStream.close();
            }
            byte[] byteArray = bos.toByteArray();
            if(count == 1) {
                // The 8A Base64 goes to documentFile, and txtForm8A's new text lets validation()
                // pass.
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                txtForm8A.setText(imgFile.getName());
            }else{
                alertDialogBox(context,getResources().getString(R.string.err_fileextension));
                String fileNameNot = getResources().getString(R.string.no_file_chosen);
                txtForm8A.setText(fileNameNot);
            }

        } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }}
        // Picked 8A image, compressed first, then checked and encoded exactly like code 1.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK&& data!=null) {
            String imageurl = data.getStringExtra("PickFile");
            imageurl = Config.compressImage(activity,imageurl);
            File imgFile = new File(imageurl);
            filename = "";
            filename = imgFile.getName();
            if (null != filename && filename.length() > 0) {
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count = count +1;
                    }
                }
            }
            try{
                InputStream inputStream = new FileInputStream(imgFile);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                if(count == 1) {
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    txtForm8A.setText(imgFile.getName());
                }else{
                    alertDialogBox(context,getResources().getString(R.string.err_fileextension));
                    String fileNameNot = getResources().getString(R.string.no_file_chosen);
                    txtForm8A.setText(fileNameNot);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
        // getting the bitmap values of uploaded image
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.imageUrl;
                imageurl = Config.compressImage(activity,imageurl);
                // decodeFile returns null for an unreadable image, and the compress call then
                // throws. The catch below turns any such failure into a toast.
                Bitmap photo = BitmapFactory.decodeFile(imageurl);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect. The re-encoded
                // bytes, not the original file, become the Base64 document.
                photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                byte[] byteArray = bytes.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File imgFile = new File(imageurl);

                txtForm8A.setText(imgFile.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to read the captured image", Toast.LENGTH_LONG).show();
            }
        }

        // A camera capture for the 7/12 document, handled like 101 but stored in documentFile1 and
        // shown on txtForm712.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.imageUrl;
                imageurl = Config.compressImage(activity,imageurl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                byte[] byteArray = bytes.toByteArray();
                documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File imgFile = new File(imageurl);

                txtForm712.setText(imgFile.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to read the captured image", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * A non-cancelable alert with a single OK button that only dismisses it. It is used for the
     * file-name rejection.
     */
    public void alertDialogBox(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array comes back when the permission request was interrupted, so there
        // is nothing to index.
        if (grantResults.length == 0) return;
        if (requestCode == 2) {
            // Indexes 0 to 2 follow the order requested by the button handlers: write storage,
            // read storage, camera. All three must be granted before the 7/12 dialog reopens.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(LandDetailsFarmer.this, 2, 102);
            } else if (shouldShowRequestPermissionRationale(permissions[0])
                    || shouldShowRequestPermissionRationale(permissions[1])
                    || shouldShowRequestPermissionRationale(permissions[2])) {
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
            } else {
                // Reaching this branch means no permission may be asked for again.
                // Config.permission is set before the stronger denial message.
                Config.permission = true;
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
            }
        }
        // The same handling for the 8A request, reopening the dialog with 1 and 101.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(LandDetailsFarmer.this, 1, 101);
            } else if (shouldShowRequestPermissionRationale(permissions[0])
                    || shouldShowRequestPermissionRationale(permissions[1])
                    || shouldShowRequestPermissionRationale(permissions[2])) {
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
            } else {
                Config.permission = true;
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Rebuilds the summary list of all saved land entries for the current registration. It is
     * called after each successful 7/12 save.
     */
    private void getLandDetails() {
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/GetLandDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is hidden before parsing, so a JSON failure below cannot leave it
                    // showing.
                    customProgressDialogOne.hideCustomDialog();

                    // Clearing first means the list always reflects only the latest reply, never a
                    // merge with earlier ones.
                    listDataHeader.clear();
                    listDataChild.clear();

                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // One header per 8A record, built from its survey number, area and
                        // location names, then tagged with its LandID.
                        Header header = new Header(jsonObject.getString("SURVEYNo8A"), jsonObject.getString("Hectare8A"), jsonObject.getString("Are8A"),
                                jsonObject.getString("LANDDISTRICT"), jsonObject.getString("LANDTALUKA"), jsonObject.getString("LANDVILLAGE"));

                        header.setLandID(jsonObject.getString("LandID"));

                        listDataHeader.add(header);

                        // Each 8A record carries its 7/12 extracts in the nested cls712 array.
                        // Every one becomes a Child that keeps its own LandID.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("cls712");
                        child = new ArrayList<>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                            child.add(new Child(jsonObject1.getString("SurveyNo712"), jsonObject1.getString("Hectare712"),
                                    jsonObject1.getString("Are712"), jsonObject1.getString("LandID")));
                        }
                        // Children are keyed by the header's LandID. If two records share a
                        // LandID, both headers are added but the later child list replaces the
                        // earlier one in the map.
                        listDataChild.put(jsonObject.getString("LandID"), child);
                    }

                    listAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog is hidden and the list keeps whatever it showed before.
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
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // A missing registration_id is sent as an empty string.
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Fills the 7/12 form's 8A picker with this registration's saved 8A entries. The KeyID of the
     * chosen entry is later sent as SURVEYNo8A.
     */
    private void get8ADetail() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/Get8A", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Keeps the placeholder at index 0, the same way the district handler does.
                    // khataKramankId briefly holds the placeholder text.
                    khataKramankId = khataKramankID.get(0);
                    khataKramank.clear();
                    khataKramankID.clear();

                    khataKramank.add(khataKramankId);
                    khataKramankID.add(khataKramankId);

                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        khataKramank.add(jsonObject.getString("Value"));
                        khataKramankID.add(jsonObject.getString("KeyID"));
                    }
                    // The new adapter puts the picker back on position 0, which clears
                    // khataKramankId to an empty string through its listener.
                    spKhataKramank.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, khataKramank));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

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
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Sends one 8A entry with its Base64 document. On success it switches the screen to 7/12 entry
     * and clears the 8A form for the next record.
     */
    private void save8ADetail() {
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/Save8ADetail", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();

                    // Only the first object of the reply array is read. MessageType is matched as
                    // a substring, and any other value shows the server's Message.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    if (jsonObject.getString("MessageType").contains("Sucess")) {
						new android.app.AlertDialog.Builder(context).setTitle("DBT_PoCRa").setMessage("Please add at least 1 712 form with every 8A form").setPositiveButton(R.string.okay,new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
                        // The land-status radios are locked after the first 8A save, so that
                        // choice cannot change once records exist.
                        rdWith.setEnabled(false);
                        rdWithout.setEnabled(false);

                        ll712.setVisibility(View.VISIBLE);

                        // District returns to the placeholder. The taluka lists shrink to their
                        // own index 0 entry and talukaId takes that value, while the village lists
                        // shrink to the placeholder.
                        spDistrict.setSelection(0);
                        talukaId = talukaID.get(0);

                        taluka.clear();
                        talukaID.clear();

                        taluka.add(talukaId);
                        talukaID.add(talukaId);
                        spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, taluka));

                        village.clear();
                        village.add(context.getResources().getString(R.string.select_string));
                        villageID.clear();
                        villageID.add(context.getResources().getString(R.string.select_string));
                        spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, village));

                        // Clearing the label to no_file_chosen forces a new document for the next
                        // 8A. documentFile itself is left unchanged until a file is accepted.
                        etKhataKramank.setText("");
                        etHectare.setText("");
                        etAre.setText("");
                        txtForm8A.setText(context.getResources().getString(R.string.no_file_chosen));
                        // Reloads the 8A picker so the entry just saved can be chosen for a 7/12.
                        get8ADetail();
                        // Asks the host to disable tab 3 after every new 8A save.
                        if (mCallback != null) mCallback.disableTab(3);
                    } else
                        Config.alertDialog(context, jsonObject.getString("Message"));
                } catch (JSONException e) {
                    // A reply that does not parse is logged and reported to the user as a
                    // connection error.
                    AppLogger.appendLog(e.getMessage());
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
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
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                // LandStatus is always sent as "YES", whatever the hidden radios hold.
                params.put("LandStatus", "YES");
                // These IDs come from the spinner listeners. validation() has already rejected
                // placeholder selections on all three spinners.
                params.put("LANDDISTRICT", districtId);
                params.put("LANDTALUKA", talukaId);
                params.put("LANDVILLAGE", villageId);
                // The khata number typed in the 8A form is sent as SURVEYNo8A.
                params.put("SURVEYNo8A", etKhataKramank.getText().toString());
                params.put("Hectare8A", etHectare.getText().toString());
                params.put("Are8A", etAre.getText().toString());
                // This must be non-null for the Hashtable. It holds the last accepted document,
                // and validation() only checks that txtForm8A shows a file name.
                params.put("FileFORM8A", documentFile);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Sends one 7/12 extract linked to the 8A entry chosen in spKhataKramank, then refreshes the
     * summary list.
     */
    private void save712Detail() {
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/Save712Detail", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();

                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                        // After any successful 7/12 save the user can go on to the next page.
                        btnContinue.setVisibility(View.VISIBLE);

                        // Re-enables the 8A spinners, fields and buttons so another 8A can be
                        // added.
                        spDistrict.setEnabled(true);
                        spTaluka.setEnabled(true);
                        spVillage.setEnabled(true);
                        etKhataKramank.setEnabled(true);
                        etHectare.setEnabled(true);
                        etAre.setEnabled(true);

                        // Resets the 7/12 form. Moving the picker to position 0 clears
                        // khataKramankId through its listener.
                        spKhataKramank.setSelection(0);
                        etSurveyNumber.setText("");
                        et712Hectare.setText("");
                        et712Are.setText("");

                        btnForm8A.setEnabled(true);
                        btnAdd8A.setEnabled(true);

                        // Shows the summary list and reloads it from the server so the new extract
                        // appears under its 8A header.
                        expListView.setVisibility(View.VISIBLE);
                        getLandDetails();
                    } else
                        Config.alertDialog(context, jsonObject.getString("Message"));
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                // The KeyID of the chosen 8A entry is what ties this extract to that record on the
                // server.
                params.put("SURVEYNo8A", khataKramankId);
                params.put("SurveyNo712", etSurveyNumber.getText().toString());
                params.put("Hectare712", et712Hectare.getText().toString());
                params.put("Are712", et712Are.getText().toString());
                // Like FileFORM8A, this must be non-null for the Hashtable; validation712()
                // ensures txtForm712 shows a file name.
                params.put("File712", documentFile1);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Registers the 8A checks, one rule for each of the document label, are, hectare, khata
     * number, village, taluka and district. validate() then runs them all together.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.txtForm8A, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView v = (TextView) validationHolder.getView();

                // The only thing checked is the label text. Any text other than no_file_chosen
                // counts as a chosen document.
                if (v.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) validationHolder.getView();

                // The error is shown on the label and its text turns red. The view is made
                // focusable first, because requestFocus does nothing on a view that cannot take
                // focus.
                textViewError.setError(validationHolder.getErrMsg());// validation holder message
                textViewError.setTextColor(Color.RED);

                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) validationHolder.getView();

                // Clearing the error and restoring black text undoes a previous failure when the
                // check passes.
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_form_8A);
        // The pattern requires at least one non-whitespace character. Empty text or "   " fails,
        // while " 2" passes; no numeric format or range is checked.
        mAwesomeValidation.addValidation(activity, R.id.etAre, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_are);
        mAwesomeValidation.addValidation(activity, R.id.etHectare, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_hectare);
        mAwesomeValidation.addValidation(activity, R.id.etKhataKramank, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_khata_kramank);
        // A spinner fails while it shows the placeholder. The error is attached to the view of its
        // selected row, since the Spinner itself has no error display.
        mAwesomeValidation.addValidation(activity, R.id.spLandVillage, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                if (spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {

                // The selected row's view is cast to TextView to carry the error mark and red
                // text.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();

                textViewError.setError(validationHolder.getErrMsg());// validation holder message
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
        }, R.string.err_sp_village);
        // The same placeholder rule for the taluka spinner.
        mAwesomeValidation.addValidation(activity, R.id.spLandTaluka, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                if (spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();

                textViewError.setError(validationHolder.getErrMsg());// validation holder message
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
        // The same placeholder rule for the district spinner.
        mAwesomeValidation.addValidation(activity, R.id.spLandDistrict, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                if (spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();

                textViewError.setError(validationHolder.getErrMsg());// validation holder message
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
    }

    /**
     * Registers the 7/12 checks: the document label, are, hectare, survey number, and a
     * non-placeholder entry in the 8A picker.
     */
    private void validation712() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.txtForm712, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView v = (TextView) validationHolder.getView();

                // As with the 8A label, any text other than no_file_chosen passes.
                if (v.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) validationHolder.getView();

                textViewError.setError(validationHolder.getErrMsg());// validation holder message
                textViewError.setTextColor(Color.RED);

                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {

                TextView textViewError = (TextView) validationHolder.getView();

                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_form_712);
        // The same non-blank pattern as the 8A fields, applied to the 7/12 inputs.
        mAwesomeValidation.addValidation(activity, R.id.et712Are, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_are);
        mAwesomeValidation.addValidation(activity, R.id.et712Hectare, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_hectare);
        mAwesomeValidation.addValidation(activity, R.id.etSurveyNumber, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_survey_no);
        // Blocks a save while the 8A picker is on its placeholder, which is the case where
        // khataKramankId is empty.
        mAwesomeValidation.addValidation(activity, R.id.spKhataKramank, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                if (spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();

                textViewError.setError(validationHolder.getErrMsg());// validation holder message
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
        }, R.string.err_khata_kramank);
    }

    /**
     * Builds every field label as the localized name in bold with a coloured superscript asterisk
     * marking it as required. The text is the same on all API levels.
     */
    private void init() {
        // From API 24 on, Html.fromHtml takes a mode flag. The older overload used in the else
        // branch is the only one available before that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // HTML styled text
            TextView txtDistrict = view.findViewById(R.id.txtDistrict);
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtTaluka = view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtVillage = view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtKhataKramank = view.findViewById(R.id.txtKhataKramank);
            txtKhataKramank.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txt8AHectare = view.findViewById(R.id.txt8AHectare);
            txt8AHectare.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txt8A_Are = view.findViewById(R.id.txt8A_Are);
            txt8A_Are.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtUploadForm8A = view.findViewById(R.id.txtUploadForm8A);
            txtUploadForm8A.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.form_8A) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txt8A_KhatKramank = view.findViewById(R.id.txt8A_KhatKramank);
            txt8A_KhatKramank.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string._8A_khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtSurveyNo = view.findViewById(R.id.txtSurveyNo);
            txtSurveyNo.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.survey_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txt712Hectare = view.findViewById(R.id.txt712Hectare);
            txt712Hectare.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txt712Are = view.findViewById(R.id.txt712Are);
            txt712Are.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtUploadForm712 = view.findViewById(R.id.txtUploadForm712);
            txtUploadForm712.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string._712_extracts) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

        } else {

            // HTML styled text
            TextView txtDistrict = view.findViewById(R.id.txtDistrict);
            txtDistrict.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.district) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtTaluka = view.findViewById(R.id.txtTaluka);
            txtTaluka.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.taluka) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtVillage = view.findViewById(R.id.txtVillage);
            txtVillage.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.village) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtKhataKramank = view.findViewById(R.id.txtKhataKramank);
            txtKhataKramank.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txt8AHectare = view.findViewById(R.id.txt8AHectare);
            txt8AHectare.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txt8A_Are = view.findViewById(R.id.txt8A_Are);
            txt8A_Are.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtUploadForm8A = view.findViewById(R.id.txtUploadForm8A);
            txtUploadForm8A.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.form_8A) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txt8A_KhatKramank = view.findViewById(R.id.txt8A_KhatKramank);
            txt8A_KhatKramank.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string._8A_khata_kramank) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtSurveyNo = view.findViewById(R.id.txtSurveyNo);
            txtSurveyNo.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.survey_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txt712Hectare = view.findViewById(R.id.txt712Hectare);
            txt712Hectare.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.hectare) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txt712Are = view.findViewById(R.id.txt712Are);
            txt712Are.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.are) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtUploadForm712 = view.findViewById(R.id.txtUploadForm712);
            txtUploadForm712.setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string._712_extracts) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

        }
    }

    /**
     * Loads the talukas of districtId. It is called from the district listener on every real
     * selection.
     */
    private void getTalukas() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetTaluka", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Keeps index 0, the placeholder, and rebuilds both lists as the placeholder
                    // plus the server entries.
                    String select = taluka.get(0);
                    taluka.clear();
                    talukaID.clear();
                    talukaID.add(select);
                    // talukaId is set to the placeholder text, matching the position 0 that the
                    // new adapter selects.
                    talukaId = context.getResources().getString(R.string.select_string);
                    taluka.add(select);
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        taluka.add(jsonObject.getString("Value"));
                        talukaID.add(jsonObject.getString("KeyID"));
                    }
                    spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the adapter is set again with the unchanged list, which returns the
                // taluka spinner to position 0.
                spTaluka.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, taluka));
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
                // The district KeyID is sent as City_ID.
                params.put("City_ID", districtId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }

    /**
     * Loads the villages for the selected district and taluka. It is called from the taluka
     * listener on every real selection.
     */
    private void getVillages() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://dbt-api.mahapocra.gov.in/uat/APPData/CommanAPI.asmx/GetVillage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Keeps the placeholder at index 0 before refilling. villageId is not reset
                    // here.
                    String select = village.get(0);
                    village.clear();
                    villageID.clear();
                    villageID.add(select);
                    village.add(select);
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        village.add(jsonObject.getString("Value"));
                        villageID.add(jsonObject.getString("KeyID"));
                    }
                    spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the village spinner is re-bound to its current list, which puts it back
                // on position 0.
                spVillage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, village));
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
                // Both parent IDs are sent, so the reply is limited to the chosen district and
                // taluka.
                params.put("City_ID", districtId);
                params.put("TalukaID", talukaId);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(120000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(LandDetailsFarmer.class);
        queue.add(strReq);
    }
}
