/*
 * Collects the registration details of a group (type, name, number, date and two server-supplied
 * categories), contact details for a promoter, a CEO and an authorised person, and two attached
 * documents, then posts them in one request. onCreateView builds the spinners, sends two requests
 * that fill the registered-through and registered-under lists, and wires the listeners.
 * onActivityResult turns a picked file or a camera photo into Base64 text held in documentFile or
 * documentFile1. On Continue, validation() rebuilds the rules and save() posts the form; a success
 * reply is copied into the "Registration Details" preferences and the host's Callback moves the
 * pager. Text watchers compare each edit with that saved copy to raise a shared "change" flag, and
 * reset() refills the form from it.
 */
package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.FPORegistrationActivity;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.DelayAutoCompleteTextView;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields shared by the listeners made in onCreateView, the network
 * callbacks and onActivityResult. Those fields must be assigned before any listener fires. The
 * host activity must implement Callback, because onAttach casts it. It must also be a
 * FPORegistrationActivity, because the register-as listener casts it to reach the action bar.
 */
public class RegistrationDetailsFPO extends Fragment {
    /**
     * Root of the inflated layout. init(), reset() and the Continue handler look up further views
     * through it, so they only work after onCreateView has run.
     */
    private View view;
    public Button btnContinue;
    /**
     * Base64 text of the registration certificate. It is set by the result branches for request
     * codes 1, 10 and 101 and sent as RegistrationCertificate. While it is still null, save()
     * sends an empty string instead.
     */
    private String documentFile;
    /**
     * Base64 text of the proof of authorisation. It is set by the result branches for request
     * codes 2, 20 and 102 and sent as ProofAuthorisation, with an empty string sent while it is
     * still null.
     */
    private String documentFile1;
    private EditText etRegistrationNo, etPromoterMobile, etPromoterLandline, etPromoterEmail, etCEOMobile, etCEOLandline,
            etCEOEmail, etAuthMobile, etAuthEmail;
    private DelayAutoCompleteTextView etName, etPromoterName, etCEOName, etAuthPerson, etAuthDesignation;
    /**
     * Volley queue owned by this fragment. Every request added to it carries this class as its
     * tag, so onDestroy can cancel them together.
     */
    private RequestQueue queue;
    private Spinner spRegisteredThrough, spRegisteredUnder, spRegisterAs;
    /**
     * Labels shown by the three spinners. Each list is index-aligned with the ID list of the same
     * name, so a spinner position picks the matching ID.
     */
    private ArrayList<String> registerThrough, registerUnder, registerAs;
    /**
     * IDs sent to the server, one per label at the same index. Index 0 holds the placeholder text
     * itself, so an unselected spinner yields the placeholder as its ID.
     */
    private ArrayList<String> registerThroughID, registerUnderID, registerAsID;
    /**
     * Replaced by every call to validation(). The Continue handler calls validation() first, so
     * the optional email and landline rules match what those fields hold at that moment.
     */
    private AwesomeValidation mAwesomeValidation;
    /**
     * IDs of the current spinner selections. The spinner listeners update them, and save() reads
     * them both for the request parameters and for the stored copy.
     */
    private String registerThroughId, registerUnderId, registerAsId;
    /**
     * sharedPreferences is the "registration" file that keeps registration_id and a few key
     * values. sharedPreferences1 is the "Registration Details" file, which holds the form as last
     * saved and the "change" flag.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1;
    private Context context;
    private Activity activity;
    /**
     * A new dialog is created by each save() and hidden by that request's success or error
     * listener.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    /*
      Initialize  to get Position of current page
    */
    public static int newPageNumber = 1;
    /**
     * Set in onAttach and cleared in onDetach. The success path of save() calls it to move the
     * pager.
     */
    private Callback mCallback;
    /**
     * A fresh Calendar is taken on each tap of the date row. It supplies both the dialog's
     * starting date and its latest selectable date.
     */
    private Calendar newCalendar;
    private TextView etDate, etProofOfAuth, etCertificate;
    private RadioGroup rgAuthGender, rgCEOGender, rgPromoterGender;
    /**
     * Checked radio buttons, captured on each Continue click. save() reads their text to map each
     * gender to Male, Female or Other.
     */
    private RadioButton rdAuthGender, rdCEOGender, rdPromoterGender;
    /**
     * Static flag, starting true, that is read by the OK handler of alertDialogBox.
     */
    public static boolean permission = true;
    /**
     * Name of the file handled by the latest onActivityResult branch that reads a picked path;
     * each such result overwrites it.
     */
    String filename;
    /**
     * Number of dots in filename. A picked file is accepted only when this is exactly 1.
     */
    int count = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.registration_details_fpo, container, false);
        context = view.getContext();
        // activity is used by validation() to register rules by view ID, and by the register-as
        // listener to reach the host's action bar.
        activity = (Activity) view.getContext();
        // The queue is created once per fragment instance; a later onCreateView on the same
        // instance reuses it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        // All six lists are recreated on each onCreateView, dropping any server entries loaded for
        // an earlier view.
        registerAs = new ArrayList<>();
        registerAsID = new ArrayList<>();
        registerThrough = new ArrayList<>();
        registerThroughID = new ArrayList<>();
        registerUnder = new ArrayList<>();
        registerUnderID = new ArrayList<>();
        // Holds registration_id, which save() sends as PoRegistrationID and overwrites from each
        // successful reply.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        /*
          Declare sharedpreferences to store data in local storage
         */
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);
        /*
          Bind views for Button and LinearLayout
         */
        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        LinearLayout llDate = (LinearLayout) view.findViewById(R.id.llDate);
        Button btnRegistrationCertificate = (Button) view.findViewById(R.id.btnRegistrationCertificate);
        Button btnProofOfAuth = (Button) view.findViewById(R.id.btnProofOfAuth);
        /*
          Bind views for TextView
         */
        etProofOfAuth = (TextView) view.findViewById(R.id.etProofOfAuth);
        etCertificate = (TextView) view.findViewById(R.id.etCertificate);
        /*
          Bind views for EditText
         */
        etName = (DelayAutoCompleteTextView) view.findViewById(R.id.etName);
        etPromoterName = (DelayAutoCompleteTextView) view.findViewById(R.id.etPromoterName);
        etRegistrationNo = (EditText) view.findViewById(R.id.etRegistrationNo);
        etDate = (TextView) view.findViewById(R.id.etDate);
        etPromoterMobile = (EditText) view.findViewById(R.id.etPromoterMobile);
        etPromoterLandline = (EditText) view.findViewById(R.id.etPromoterLandline);
        etPromoterEmail = (EditText) view.findViewById(R.id.etPromoterEmail);
        etCEOName = (DelayAutoCompleteTextView) view.findViewById(R.id.etCEOName);
        etCEOMobile = (EditText) view.findViewById(R.id.etCEOMobile);
        etCEOLandline = (EditText) view.findViewById(R.id.etCEOLandline);
        etCEOEmail = (EditText) view.findViewById(R.id.etCEOEmail);
        etAuthPerson = (DelayAutoCompleteTextView) view.findViewById(R.id.etAuthPerson);
        etAuthDesignation = (DelayAutoCompleteTextView) view.findViewById(R.id.etAuthDesignation);
        etAuthMobile = (EditText) view.findViewById(R.id.etAuthMobile);
        etAuthEmail = (EditText) view.findViewById(R.id.etAuthEmail);
        /*
          Initialize Spinner
         */
        spRegisteredThrough = (Spinner) view.findViewById(R.id.spRegisteredThrough);
        spRegisteredUnder = (Spinner) view.findViewById(R.id.spRegisteredUnder);
        spRegisterAs = (Spinner) view.findViewById(R.id.spRegisterAs);
        /*
          Bind views for RadioGroup
         */
        rgAuthGender = (RadioGroup) view.findViewById(R.id.rgAuthGender);
        rgCEOGender = (RadioGroup) view.findViewById(R.id.rgCEOGender);
        rgPromoterGender = (RadioGroup) view.findViewById(R.id.rgPromoterGender);
        /*
          Set default text
         */
        etProofOfAuth.setText(context.getResources().getString(R.string.no_file_chosen));
        etCertificate.setText(context.getResources().getString(R.string.no_file_chosen));
        // Register-as choices are fixed in code. Index 0 is the localised placeholder, which the
        // spinner validator rejects.
        registerAs.add(context.getResources().getString(R.string.select_string));
        registerAs.add("FPO");
        registerAs.add("FPC");
        registerAs.add("FIG");
        registerAs.add("SHGs");
        registerAs.add("Other types of groups");
        // These IDs are paired by position with the labels above. Position 1 maps to "3", position
        // 2 to "4", and so on up to position 5 with "7". Adding a label needs an ID inserted at
        // the same index, or every later position sends the wrong ID.
        registerAsID.add(context.getResources().getString(R.string.select_string));
        registerAsID.add("3");
        registerAsID.add("4");
        registerAsID.add("5");
        registerAsID.add("6");
        registerAsID.add("7");

        // The two server-backed spinners start with only the placeholder; their lists are filled
        // when the matching request replies.
        registerThrough.add(context.getResources().getString(R.string.select_string));
        registerThroughID.add(context.getResources().getString(R.string.select_string));
        registerUnder.add(context.getResources().getString(R.string.select_string));
        registerUnderID.add(context.getResources().getString(R.string.select_string));

        // Each adapter wraps the list object itself. The response handlers show new entries by
        // setting a new adapter over the refilled list.
        spRegisterAs.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, registerAs));
        spRegisteredUnder.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, registerUnder));
        spRegisteredThrough.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, registerThrough));
        // init() must run after all views are bound, because it sets the label texts through view.
        init();
        // Creating a request.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetRegisteredThrough",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The placeholder at index 0 is saved before the lists are cleared,
                            // then added back first, so index 0 stays the placeholder in both
                            // lists. This also leaves registerThroughId equal to the placeholder
                            // until the user picks again.
                            registerThroughId = registerThroughID.get(0);
                            registerThrough.clear();
                            registerThroughID.clear();
                            registerThrough.add(registerThroughId);
                            registerThroughID.add(registerThroughId);
                            // The reply is parsed as a JSON array of objects holding Value (the
                            // label) and KeyID (the ID). For [{"Value":"A","KeyID":"9"}] the
                            // labels become [placeholder, A] and the IDs [placeholder, 9]. A reply
                            // that is not such an array throws JSONException, which is only
                            // logged, and the lists keep just the placeholder.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                registerThrough.add(jsonObject.getString("Value"));
                                registerThroughID.add(jsonObject.getString("KeyID"));
                                /*
                                  Update spinner adapter
                                 */
                                spRegisteredThrough.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerThrough));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error shows one generic alert. The spinner then keeps only
                // its placeholder, which validation rejects.
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Request parameters
            @Override
            protected Map<String, String> getParams() {
                // The security key and the language, both taken from string resources, are sent as
                // form parameters.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each attempt times out after 120000 ms, which is two minutes. The class tag lets
        // onDestroy cancel this request if the fragment goes away first.
        strReq.setTag(RegistrationDetailsFPO.class);
        queue.add(strReq);

        // Creating a request.
        StringUTF8Request strReq1 = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetRegisteredUnder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same rebuild as for registered-through: the placeholder stays at
                            // index 0, then Value/KeyID pairs are appended in reply order, so
                            // labels and IDs stay aligned.
                            registerUnderId = registerUnderID.get(0);
                            registerUnder.clear();
                            registerUnderID.clear();
                            registerUnder.add(registerUnderId);
                            registerUnderID.add(registerUnderId);
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                registerUnder.add(jsonObject.getString("Value"));
                                registerUnderID.add(jsonObject.getString("KeyID"));
                                /*
                                  Update spinner adapter
                                 */
                                spRegisteredUnder.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerUnder));
                            }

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

            // Request parameters
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // Adding request to request queue
        strReq1.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq1.setTag(RegistrationDetailsFPO.class);
        // Both list requests are queued together and may reply in either order. Each one touches
        // only its own two lists and its own spinner.
        queue.add(strReq1);

        /*
          Set listener on Spinner register as to get selected item's position
         */
        spRegisterAs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*
                  Get register as id on the basis of position
                 */
                registerAsId = registerAsID.get(position);
                // The title becomes the register string plus the chosen label; position 2, for
                // example, adds "FPC". Choosing the placeholder restores the bare register title.
                if (!spRegisterAs.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    // The null check skips the title update when the host has no action bar. The
                    // cast requires the host to be FPORegistrationActivity.
                    if (((FPORegistrationActivity) activity).getSupportActionBar() != null)
                        ((FPORegistrationActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.register) + " " + spRegisterAs.getSelectedItem().toString());
                } else {
                    if (((FPORegistrationActivity) activity).getSupportActionBar() != null)
                        ((FPORegistrationActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.register));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*
          Set listener on Spinner Register through to get selected item's position
         */
        spRegisteredThrough.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*
                  Set true for change field in shared preferences, if user change value of register through Spinner
                 */
                if (!sharedPreferences1.getString("register_through", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spRegisteredThrough.getSelectedItem().toString())) {
                    // The chosen label is compared, ignoring case, with the label stored as
                    // register_through at the last save, or with the placeholder when nothing is
                    // stored. On first display the placeholder is selected and matches that
                    // default, so no change is flagged.
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                /*
                  Get register through id on the basis of position
                 */
                registerThroughId = registerThroughID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*
          Set listener on Spinner Register under to get selected item's position
         */
        spRegisteredUnder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*
                  Set true for change field in shared preferences, if user change value of register under Spinner
                 */
                if (!sharedPreferences1.getString("register_under", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(spRegisteredUnder.getSelectedItem().toString())) {
                    // Same rule for register_under. The flag is only set here and never cleared,
                    // so picking the saved value again keeps it true until the next successful
                    // save.
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                /*
                  Get register under id on the basis of position
                 */
                registerUnderId = registerUnderID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*
          Set listener on continue Button
         */
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() runs before validate() so that the rule set, including the optional
                // email and landline rules, matches the current text.
                validation();

                // validate() checks every registered rule and shows errors through each rule's
                // callbacks; save() runs only if all of them pass.
                if (mAwesomeValidation.validate()) {
                    // getCheckedRadioButtonId gives the checked button of each group, which is
                    // then looked up in the fragment's view. These fields are what save() and its
                    // parameter builder read.
                    rdAuthGender = view.findViewById(rgAuthGender.getCheckedRadioButtonId());
                    rdCEOGender = view.findViewById(rgCEOGender.getCheckedRadioButtonId());
                    rdPromoterGender = view.findViewById(rgPromoterGender.getCheckedRadioButtonId());
                    save();
                }
            }
        });

        /*
          Set listener on proof of authorization Button
         */
        btnProofOfAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                /*
                  Runtime permission check on Marshmallow and above
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All three permissions must already be granted before the chooser opens. If
                    // any is missing, all three are requested with code 2, and
                    // onRequestPermissionsResult opens the same chooser once they are granted.
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // The arguments 2 and 102 match request codes that onActivityResult routes
                        // to the proof-of-authorisation slot, documentFile1.
                        Config.documentDialog(RegistrationDetailsFPO.this, 2, 102);

                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                } else {
                    // Below API 23 permissions are granted at install, so the chooser opens
                    // directly.
                    Config.documentDialog(RegistrationDetailsFPO.this, 2, 102);
                }
            }
        });

        /*
          Set listener on registration certificate Button
         */
        btnRegistrationCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                /*
                  Runtime permission check on Marshmallow and above
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // The arguments 1 and 101 match request codes that onActivityResult routes
                        // to the certificate slot, documentFile.
                        Config.documentDialog(RegistrationDetailsFPO.this, 1, 101);

                    } else {
                        // Requested with code 1, so the permission result reopens the certificate
                        // chooser rather than the proof chooser.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    Config.documentDialog(RegistrationDetailsFPO.this, 1, 101);
                }


            }
        });

        /*
          Set listener on Linear layout for Date
         */
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                  Get calendar instance
                 */
                newCalendar = Calendar.getInstance();
                // The dialog opens on today's date. onDateSet receives a zero-based month, which
                // Calendar.set also expects, so no adjustment is needed before formatting.
                final DatePickerDialog startTime = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        /*
                          Get calendar instance
                         */
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The dd/MM/yyyy pattern pads day and month to two digits. Setting the
                        // text fires the date watcher, which flags a change if the date differs
                        // from the saved registration_date.
                        etDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH));
  /*
    Disable future date
  */
                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                // setMaxDate uses the moment captured when the row was tapped, which blocks any
                // later day.
                startTime.show();
            }
        });

        /*
          Add text watcher for register no EditText
         */
        etRegistrationNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of registration number EditText
                 */
                if (!sharedPreferences1.getString("registration_no", "").equalsIgnoreCase(etRegistrationNo.getText().toString())) {
                    // Every text watcher here uses the same rule: when the text differs, ignoring
                    // case, from the value stored at the last successful save ("" if none), change
                    // is set to true. With a saved number "AB12", typing "AB123" sets it; deleting
                    // back to "AB12" leaves it true; and "ab12" never sets it. Only save() clears
                    // the flag.
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for date TextView
         */
        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of date TextView
                 */
                if (!sharedPreferences1.getString("registration_date", "").equalsIgnoreCase(etDate.getText().toString())) {
                    // registration_date defaults to "", so an empty date on a fresh form raises no
                    // change; a picked date does.
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for promoter mobile EditText
         */
        etPromoterMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of promoter mobile EditText
                 */
                if (!sharedPreferences1.getString("promoter_mobile", "").equalsIgnoreCase(etPromoterMobile.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for promoter email EditText
         */
        etPromoterEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of promoter email EditText
                 */
                if (!sharedPreferences1.getString("promoter_email", "").equalsIgnoreCase(etPromoterEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for promoter landline EditText
         */
        etPromoterLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of promoter landline EditText
                 */
                if (!sharedPreferences1.getString("promoter_land_line", "").equalsIgnoreCase(etPromoterLandline.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for ceo mobile EditText
         */
        etCEOMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of ceo mobile EditText
                 */
                if (!sharedPreferences1.getString("ceo_mobile", "").equalsIgnoreCase(etCEOMobile.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for ceo email EditText
         */
        etCEOEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of ceo email EditText
                 */
                if (!sharedPreferences1.getString("ceo_email", "").equalsIgnoreCase(etCEOEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for ceo landline EditText
         */
        etCEOLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of ceo landline EditText
                 */
                if (!sharedPreferences1.getString("ceo_land_line", "").equalsIgnoreCase(etCEOLandline.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for authentication mobile EditText
         */
        etAuthMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of authentication mobile EditText
                 */
                if (!sharedPreferences1.getString("auth_mobile", "").equalsIgnoreCase(etAuthMobile.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
          Add text watcher for authentication email EditText
         */
        etAuthEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /*
                  Set true for change field in shared preferences, if user change value of authentication email EditText
                 */
                if (!sharedPreferences1.getString("auth_email", "").equalsIgnoreCase(etAuthEmail.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The view is returned with all listeners attached. Saved values are not loaded here;
        // reset() does that.
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement Callback; otherwise this cast throws ClassCastException during
        // attach.
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null; // avoid leaking
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles six request codes, each only with RESULT_OK, so a cancelled pick changes
        // nothing. Codes 1 and 10 fill the certificate (documentFile), and codes 2 and 20 fill the
        // proof of authorisation (documentFile1); codes 10 and 20 first pass the path through
        // Config.compressImage. Codes 101 and 102 take the camera image from Config.imageUrl and
        // re-encode it as PNG.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // The picker returns a file path in the PickFile extra. If the extra is
                    // missing, new File(null) throws NullPointerException, which the catch below
                    // turns into the upload error alert.
                    String sPickedFilePath = data.getStringExtra("PickFile");

                    File f = new File(sPickedFilePath);
                    filename = "";
                    filename = f.getName();
                    // Counts the dots in the file name. "deed.pdf" gives 1 and is accepted;
                    // "scan.v2.pdf" gives 2 and "scan" gives 0, and both are rejected below. Each
                    // character is also printed to standard output.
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
                    // The whole file is read into memory in chunks of 11 * 1024 = 11264 bytes. The
                    // finally block closes the stream even when a read fails.
                    InputStream inputStream = new FileInputStream(f);//You can get an inputStream using any I/O API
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
                    // The bytes are encoded only when the name passed the dot check.
                    // Base64.DEFAULT output contains line breaks, and these are sent as part of
                    // ProofAuthorisation.
                    byte[] byteArray = bos.toByteArray();
                    if (count == 1) {
                        documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        etProofOfAuth.setText(f.getName());
                    } else {
                        // A rejected name shows the extension error and restores the no-file
                        // label. That label makes the proof validator fail on the next Continue.
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        etProofOfAuth.setText(getResources().getString(R.string.no_file_chosen));
                    }
                    // Clears any earlier validation error and red colour, whether the file was
                    // accepted or rejected.
                    etProofOfAuth.setError(null);
                    etProofOfAuth.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    // Flags a change when the file name shown differs from the proof_of_auth name
                    // stored at the last save.
                    if (!sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etProofOfAuth.getText().toString())) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    String sPickedFilePath = data.getStringExtra("PickFile");


                    // The picked image is first compressed, then the steps mirror the code-2
                    // branch. The name that is checked and shown is therefore that of the
                    // compressed file.
                    String imageUrl = Config.compressImage(activity, sPickedFilePath);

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
                    InputStream inputStream = new FileInputStream(f);//You can get an inputStream using any I/O API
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
                    if (count == 1) {
                        documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        etProofOfAuth.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        etProofOfAuth.setText(getResources().getString(R.string.no_file_chosen));
                    }
                    etProofOfAuth.setError(null);
                    etProofOfAuth.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    if (!sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etProofOfAuth.getText().toString())) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        // Same steps as the code-2 branch, but the result goes to documentFile, the certificate
        // label and the registration_certificate key.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    String sPickedFilePath = data.getStringExtra("PickFile");

                    File f = new File(sPickedFilePath);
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
                    InputStream inputStream = new FileInputStream(f);//You can get an inputStream using any I/O API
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
                    if (count == 1) {
                        documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        etCertificate.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        etCertificate.setText(getResources().getString(R.string.no_file_chosen));
                    }
                    etCertificate.setError(null);
                    etCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                    if (!sharedPreferences1.getString("registration_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etCertificate.getText().toString())) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        // Compressed-image counterpart of code 1, filling the certificate slot.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    String sPickedFilePath = data.getStringExtra("PickFile");


                    String imageUrl = Config.compressImage(activity, sPickedFilePath);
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
                    InputStream inputStream = new FileInputStream(f);//You can get an inputStream using any I/O API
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
                    if (count == 1) {
                        documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        etCertificate.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        etCertificate.setText(getResources().getString(R.string.no_file_chosen));
                    }
                    etCertificate.setError(null);
                    etCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                    if (!sharedPreferences1.getString("registration_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etCertificate.getText().toString())) {
                        sharedPreferences1.edit().putBoolean("change", true).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        // Camera result for the certificate. The photo is read from the path held in
        // Config.imageUrl, compressed, decoded and re-encoded; no dot check is applied here.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                // decodeFile returns null when the file cannot be decoded. The compress call that
                // follows then throws, and the catch shows the upload error.
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect, and the encoded
                // bytes can be larger than the compressed file on disk.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);

                File f = new File(imageurl);

                etCertificate.setText(f.getName());
                etCertificate.setError(null);
                etCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("registration_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etCertificate.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }

        }
        // Camera result for the proof of authorisation. It works like code 101 but writes
        // documentFile1 and the proof label.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                etProofOfAuth.setText(f.getName());
                etProofOfAuth.setError(null);
                etProofOfAuth.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etProofOfAuth.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }

        }
    }

    /**
     * Shows a dialog with the app name as its title that cannot be cancelled. Its only button, OK,
     * dismisses it.
     */
    public void alertDialogBox(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.app_name);

        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (permission) {
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        // Code 2 belongs to the proof button. grantResults follow the order of the request array:
        // write storage, read storage, then camera. All three must be granted before the chooser
        // reopens.
        if (requestCode == 2) {
            // Received permission result for storage and camera permissions
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // This means permission is granted.

                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();

                Config.documentDialog(RegistrationDetailsFPO.this, 2, 102);

            } else {
                //Check if the user also checked `never show this again`
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                    // When none of the three permissions would show a rationale, they are treated
                    // as permanently denied: Config.permission is set and the permission_denied
                    // message is shown. Otherwise the permission_denied1 message is shown.
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                }
            }
        }
        // Code 1 mirrors code 2 for the certificate button and reopens the chooser with 1 and 101.
        if (requestCode == 1) {
            // Received permission result for storage and camera permissions
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // This means permission is granted.

                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();

                Config.documentDialog(RegistrationDetailsFPO.this, 1, 101);

            } else {
                //Check if the user also checked `never show this again`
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
        // Cancels every queued or running request tagged with this class, so their listeners are
        // not delivered to a destroyed fragment, then stops the queue.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // All three requests added to this private queue set this tag, so getTag() is not
                // null for them.
                return request.getTag().equals(RegistrationDetailsFPO.class);
            }
        });
        queue.stop();
    }

    /*
      Save Otherdetails data on server
     */
    private void save() {
        // A progress dialog covers the form until the reply or an error arrives.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/OtherRegistrationDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is hidden first, so it goes away even when parsing below
                            // fails.
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // The reply is a JSON array whose first object carries MessageType. It
                            // counts as success when MessageType contains "Sucess"; any other
                            // value goes to the else branch, which shows the server's Message.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                // The RegistrationID issued by the server is stored, so the next
                                // save sends it as PoRegistrationID. The register-as ID,
                                // registration number and name are stored with it.
                                sharedPreferences.edit().putString("registration_id", jsonObject.getString("RegistrationID")).apply();
                                sharedPreferences.edit().putString("registration_as", registerAsId).apply();
                                sharedPreferences.edit().putString("registration_no", etRegistrationNo.getText().toString()).apply();
                                sharedPreferences.edit().putString("Name", etName.getText().toString()).apply();
                                /* Initialize field in shared preferences to the default value after getting successful response
                                 */
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                                // What is written here is the copy that the watchers and spinner
                                // listeners compare against and that reset() reads back. change
                                // was just cleared, so the form counts as unmodified until the
                                // next edit.
                                sharedPreferences1.edit().putString("name", etName.getText().toString()).apply();
                                sharedPreferences1.edit().putString("registration_no", etRegistrationNo.getText().toString()).apply();
                                sharedPreferences1.edit().putString("registration_date", etDate.getText().toString()).apply();
                                sharedPreferences1.edit().putString("promoter_name", etPromoterName.getText().toString()).apply();
                                sharedPreferences1.edit().putString("promoter_mobile", etPromoterMobile.getText().toString()).apply();
                                sharedPreferences1.edit().putString("promoter_land_line", etPromoterLandline.getText().toString()).apply();
                                sharedPreferences1.edit().putString("promoter_email", etPromoterEmail.getText().toString()).apply();
                                // Gender is stored as a fixed English word. It is Other by default
                                // and is overwritten with Male or Female when the checked button's
                                // text equals the localised male or female string, ignoring case.
                                sharedPreferences1.edit().putString("promoter_gender", "Other").apply();
                                if (rdPromoterGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {

                                    sharedPreferences1.edit().putString("promoter_gender", "Male").apply();
                                } else if (rdPromoterGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                                    sharedPreferences1.edit().putString("promoter_gender", "Female").apply();
                                }
                                sharedPreferences1.edit().putString("ceo_name", etCEOName.getText().toString()).apply();
                                sharedPreferences1.edit().putString("ceo_mobile", etCEOMobile.getText().toString()).apply();
                                sharedPreferences1.edit().putString("ceo_land_line", etCEOLandline.getText().toString()).apply();
                                sharedPreferences1.edit().putString("ceo_email", etCEOEmail.getText().toString()).apply();
                                sharedPreferences1.edit().putString("ceo_gender", "Other").apply();
                                if (rdCEOGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                                    sharedPreferences1.edit().putString("ceo_gender", "Male").apply();
                                } else if (rdCEOGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                                    sharedPreferences1.edit().putString("ceo_gender", "Female").apply();
                                }
                                sharedPreferences1.edit().putString("auth_person_name", etAuthPerson.getText().toString()).apply();
                                sharedPreferences1.edit().putString("auth_designation", etAuthDesignation.getText().toString()).apply();
                                sharedPreferences1.edit().putString("auth_mobile", etAuthMobile.getText().toString()).apply();
                                sharedPreferences1.edit().putString("auth_email", etAuthEmail.getText().toString()).apply();
                                sharedPreferences1.edit().putString("auth_gender", "Other").apply();
                                if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                                    sharedPreferences1.edit().putString("auth_gender", "Male").apply();
                                } else if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                                    sharedPreferences1.edit().putString("auth_gender", "Female").apply();
                                }
                                sharedPreferences1.edit().putString("register_as", spRegisterAs.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("register_as_id", registerAsId).apply();
                                sharedPreferences1.edit().putString("register_through", spRegisteredThrough.getSelectedItem().toString()).apply();
                                sharedPreferences1.edit().putString("register_through_id", registerThroughId).apply();
                                sharedPreferences1.edit().putString("register_under", spRegisteredUnder.getSelectedItem().toString()).apply();
                                // The key for the registered-under ID is spelled
                                // regester_under_id. reset() reads the same spelling, so both must
                                // change together.
                                sharedPreferences1.edit().putString("regester_under_id", registerUnderId).apply();
                                sharedPreferences1.edit().putString("registration_certificate", etCertificate.getText().toString()).apply();
                                sharedPreferences1.edit().putString("proof_of_auth", etProofOfAuth.getText().toString()).apply();
                                // Locks the register-as spinner, its parent, the name and the
                                // registration number after a successful save. The parent must be
                                // a FrameLayout for the cast on the next line.
                                spRegisterAs.setEnabled(false);
                                ((FrameLayout) spRegisterAs.getParent()).setEnabled(false);
                                etName.setEnabled(false);
                                etRegistrationNo.setEnabled(false);
                                // Moves the host's pager to newPageNumber, then puts that static
                                // back to 1.
                                mCallback.setViewPagerCurrentPage(newPageNumber);
                                newPageNumber = 1;
                            } else {
                                // A failure reply leaves the form editable and the change flag as
                                // it was.
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON array whose first object has the keys
                            // read above ends here and shows the generic network error.
                            Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dialog is hidden and nothing is stored.
                customProgressDialogOne.hideCustomDialog();

                Config.alertDialog(context, getResources().getString(R.string.err_internet1));

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Request parameters
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Empty on the first save. After a successful save it holds the ID the server
                // returned, so later saves send that ID.
                params.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("RegisterAs", registerAsId);
                params.put("Name", etName.getText().toString());
                params.put("PORegistrationDate", etDate.getText().toString());
                params.put("RegistrationNo", etRegistrationNo.getText().toString());
                // Null document strings are sent as empty strings. Validation checks only the
                // labels, not these fields.
                params.put("RegistrationCertificate", documentFile != null ? documentFile : "");
                params.put("RegistrationUnder", registerUnderId);
                params.put("RegistrationThrough", registerThroughId);
                params.put("PramoterName", etPromoterName.getText().toString());
                // Each of the three gender parameters starts as Other and is replaced by Male or
                // Female, using the same label comparison as the stored copy.
                params.put("Gender", "Other");
                if (rdPromoterGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                    params.put("Gender", "Male");
                } else if (rdPromoterGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                    params.put("Gender", "Female");
                }
                params.put("MobileNo", etPromoterMobile.getText().toString());
                params.put("LandlineNo", etPromoterLandline.getText().toString());
                params.put("Email", etPromoterEmail.getText().toString());
                params.put("CeoName", etCEOName.getText().toString());
                params.put("CeoGender", "Other");
                if (rdCEOGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                    params.put("CeoGender", "Male");
                } else if (rdCEOGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                    params.put("CeoGender", "Female");
                }
                params.put("CeoMobileNo", etCEOMobile.getText().toString());
                params.put("CeoLandlineNo", etCEOLandline.getText().toString());
                params.put("CeoEmail", etCEOEmail.getText().toString());
                params.put("AuthorisedPersonName", etAuthPerson.getText().toString());
                params.put("Disignation", etAuthDesignation.getText().toString());
                params.put("ProofAuthorisation", documentFile1 != null ? documentFile1 : "");
                params.put("AuthorizedGender", "Other");
                if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                    params.put("AuthorizedGender", "Male");
                } else if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                    params.put("AuthorizedGender", "Female");
                }
                params.put("AuthorisedMobileNo", etAuthMobile.getText().toString());
                params.put("AuthorisedEmailId", etAuthEmail.getText().toString());
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Same tag and two-minute timeout as the list requests, so onDestroy also cancels a
        // pending save.
        strReq.setTag(RegistrationDetailsFPO.class);
        queue.add(strReq);
    }

    /*
      Show data according to Shared preferences
     */
    public void reset() {
        // Reopens the "Registration Details" file and refills the text fields, the promoter and
        // authorised-person gender groups, both document labels and the three spinners from it.
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);
        // setText fires the text watchers, but each value equals the stored one, so no change is
        // flagged.
        etName.setText(sharedPreferences1.getString("name", ""));
        etDate.setText(sharedPreferences1.getString("registration_date", ""));
        etRegistrationNo.setText(sharedPreferences1.getString("registration_no", ""));
        etPromoterName.setText(sharedPreferences1.getString("promoter_name", ""));
        etPromoterMobile.setText(sharedPreferences1.getString("promoter_mobile", ""));
        etPromoterLandline.setText(sharedPreferences1.getString("promoter_land_line", ""));
        etPromoterEmail.setText(sharedPreferences1.getString("promoter_email", ""));
        ((RadioButton) view.findViewById(R.id.rdPromoterOther)).setChecked(true);
        // Other is checked first, so the group has a selection even when no gender is stored; a
        // stored Male or Female then replaces it.
        if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Male")) {

            ((RadioButton) view.findViewById(R.id.rdPromoterMale)).setChecked(true);
        } else if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) view.findViewById(R.id.rdPromoterFemale)).setChecked(true);
        }
        etCEOName.setText(sharedPreferences1.getString("ceo_name", ""));
        etCEOMobile.setText(sharedPreferences1.getString("ceo_mobile", ""));
        etCEOLandline.setText(sharedPreferences1.getString("ceo_land_line", ""));
        etCEOEmail.setText(sharedPreferences1.getString("ceo_email", ""));
        etAuthPerson.setText(sharedPreferences1.getString("auth_person_name", ""));
        etAuthDesignation.setText(sharedPreferences1.getString("auth_designation", ""));
        etAuthMobile.setText(sharedPreferences1.getString("auth_mobile", ""));
        etAuthEmail.setText(sharedPreferences1.getString("auth_email", ""));
        ((RadioButton) view.findViewById(R.id.rdAuthOther)).setChecked(true);
        if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("male")) {

            ((RadioButton) view.findViewById(R.id.rdAuthMale)).setChecked(true);
        } else if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("female")) {
            ((RadioButton) view.findViewById(R.id.rdAuthFemale)).setChecked(true);
        }
        // The no-file label is the default, so the certificate validator fails unless a file name
        // was saved.
        etCertificate.setText(sharedPreferences1.getString("registration_certificate", context.getResources().getString(R.string.no_file_chosen)));

        // Selection is restored by ID, through Config.getIndex over the current ID list. For the
        // two server-backed spinners that list holds only the placeholder until the matching reply
        // has been parsed.
        spRegisterAs.setSelection(Config.getIndex(sharedPreferences1.getString("register_as_id", context.getResources().getString(R.string.select_string)), registerAsID));
        spRegisteredThrough.setSelection(Config.getIndex(sharedPreferences1.getString("register_through_id", context.getResources().getString(R.string.select_string)), registerThroughID));
        spRegisteredUnder.setSelection(Config.getIndex(sharedPreferences1.getString("regester_under_id", context.getResources().getString(R.string.select_string)), registerUnderID));
        etProofOfAuth.setText(sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)));
        // Rebuilds the rules so the optional email and landline rules follow the restored text.
        validation();
    }

    /*
      Design title of all EditText and Add compulsory sign
     */
    private void init() {
        // Each label shows the field title in grey bold, followed by a red superscript asterisk
        // that marks it required; the proof label uses fixed text and is not bold. API 24 and
        // later use fromHtml with FROM_HTML_MODE_LEGACY, and older versions use the one-argument
        // form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtRegisterAs)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.register_as) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegistrationNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegistrationCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegisteredUnder)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registered_under) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegisteredThrough)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registered_through) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPromoterName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPromoterGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPromoterMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCEOName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCEOMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCEOGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.auth_person) + " " + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthDesignation)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.designation) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtProofOfAuth)).setText(Html.fromHtml("<font color=#808080>Proof Of Authorization</font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

        } else {
            ((TextView) view.findViewById(R.id.txtRegisterAs)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.register_as) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegistrationNo)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegistrationCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registration_certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegisteredUnder)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registered_under) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegisteredThrough)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.registered_through) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPromoterName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPromoterGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPromoterMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCEOName)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCEOMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCEOGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.auth_person) + " " + context.getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthDesignation)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.designation) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtProofOfAuth)).setText(Html.fromHtml("<font color=#808080>Proof Of Authorization</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + context.getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

        }
    }

    /*
      Add validation
     */
    private void validation() {
        // UI Form validation using awesome validation jar
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Each call builds a fresh validator in BASIC style. The proof label passes unless it
        // still shows the no-file text, compared ignoring case.
        mAwesomeValidation.addValidation(activity, R.id.etProofOfAuth, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView textView = (TextView) validationHolder.getView();
                return !textView.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));

            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                // On failure the label gets the error message, its text turns red and it takes
                // focus. Making it focusable first lets a plain TextView receive focus.
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                // The reset restores the grey colour that is also used for chosen files.
                textViewError.setError(null);
                textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            }
        }, R.string.err_upload_authorization_certificate);
        // The authorised person's email is required and must match Android's email address
        // pattern.
        mAwesomeValidation.addValidation(activity, R.id.etAuthEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        // Two rules apply to one field. The first rejects blank text, since it needs at least one
        // non-whitespace character, so "   " fails. The second needs the ten-digit pattern
        // [0-9]{10}.
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "[0-9]{10}", R.string.err_mobile_no1);
        mAwesomeValidation.addValidation(activity, R.id.etAuthDesignation, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_designation);
        mAwesomeValidation.addValidation(activity, R.id.etAuthPerson, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        // CEO email and landline are optional: their rules are added only when the field is
        // non-empty at the time validation() runs.
        if (etCEOEmail.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etCEOEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        }
        if (etCEOLandline.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etCEOLandline, "[0-9]{10}", R.string.err_email);
        }

        // CEO mobile and name are required, with the same non-blank and ten-digit rules as the
        // authorised person's.
        mAwesomeValidation.addValidation(activity, R.id.etCEOMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etCEOMobile, "[0-9]{10}", R.string.err_mobile_no1);
        mAwesomeValidation.addValidation(activity, R.id.etCEOName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        // Promoter email and landline follow the same optional rule, and promoter mobile and name
        // the same required rules.
        if (etPromoterEmail.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etPromoterEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        }
        if (etPromoterLandline.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etPromoterLandline,"[0-9]{10}", R.string.err_email);
        }
        mAwesomeValidation.addValidation(activity, R.id.etPromoterMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etPromoterMobile, "[0-9]{10}", R.string.err_mobile_no1);
        mAwesomeValidation.addValidation(activity, R.id.etPromoterName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        // Same custom rule as the proof label, applied to the registration certificate.
        mAwesomeValidation.addValidation(activity, R.id.etCertificate, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                TextView textView = (TextView) validationHolder.getView();
                return !textView.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));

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
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            }
        }, R.string.err_upload_registration_certificate);
        // Spinner rules fail while the selected label equals the placeholder text. The error is
        // drawn on the spinner's selected item view, which is cast to TextView.
        mAwesomeValidation.addValidation(activity, R.id.spRegisteredThrough, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);
        // Same placeholder test for registered-under. On failure, focus goes to the spinner itself
        // rather than to its item view.
        mAwesomeValidation.addValidation(activity, R.id.spRegisteredUnder, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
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
        // The date field is a TextView filled only by the picker, and the non-blank rule rejects
        // it while it is empty.
        mAwesomeValidation.addValidation(activity, R.id.etDate, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_date);
        mAwesomeValidation.addValidation(activity, R.id.etRegistrationNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_registration_no);
        mAwesomeValidation.addValidation(activity, R.id.etName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        // Register-as fails on its placeholder at position 0; any of the five fixed types passes.
        mAwesomeValidation.addValidation(activity, R.id.spRegisterAs, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                Spinner spinner = (Spinner) validationHolder.getView();
                return !spinner.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string));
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
        }, R.string.err_sp_category);
    }
}
