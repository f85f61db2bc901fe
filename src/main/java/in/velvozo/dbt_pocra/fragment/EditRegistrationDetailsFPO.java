/*
 * Shows an editable form of registration details that were saved earlier in the "Registration
 * Details" preferences, posts the edited form to a web service and, on success, writes it back.
 * onCreateView fills the form through init, loads the two server-driven spinner lists and wires
 * listeners; the text watchers and two spinner listeners compare each current value with the
 * stored one and raise a shared "change" flag when they differ. The document buttons open
 * Config.documentDialog, directly or after the runtime grant in onRequestPermissionsResult, and
 * the chosen files come back through onActivityResult as Base64 text. The continue button rebuilds
 * the rules in validation and then save posts everything; a successful reply stores the values in
 * both preference files, clears "change" and asks the hosting Callback to move its pager to
 * newPageNumber.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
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
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.DelayAutoCompleteTextView;
import in.velvozo.dbt_pocra.util.ImageActivity;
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

public class EditRegistrationDetailsFPO extends Fragment {

    /**
     * Page that save asks the host to show after a successful save. It is public and static, so
     * other code can set it before the save, and save puts it back to 1 once it has been used.
     */
    public static int newPageNumber = 1;
    public static boolean permission = true;
    public Button btnContinue;
    /**
     * Name of the document last read in onActivityResult and the number of dots in it; count
     * decides whether a picked file is accepted. Both are fields, so each result branch overwrites
     * the values left by the previous one.
     */
    String filename;
    int count = 0;
    private EditText etAuthEmail, etAuthMobile;
    private TextView etCertificate, etDate;
    private EditText etCEOEmail, etCEOLandline, etCEOMobile;
    private EditText etPromoterEmail, etPromoterLandline, etPromoterMobile;
    private EditText etRegistrationNo;
    private Spinner spRegisterAs, spRegisteredThrough, spRegisteredUnder;
    private View view;
    private AwesomeValidation mAwesomeValidation;
    private Context context;
    private Callback mCallback;
    /**
     * Parallel to the local registerAs list: position i of one holds the id of the label at
     * position i of the other, with the select_string placeholder at position 0 of both.
     */
    private ArrayList<String> registerAsID;
    /**
     * Same label and id pairing for the two lists filled from the server. They start with only the
     * placeholder, so each spinner has a valid first item before any response arrives.
     */
    private ArrayList<String> registerThrough, registerThroughID;
    private ArrayList<String> registerUnder, registerUnderID;

    /**
     * Ids of the current spinner choices, sent by save and stored on success. The selection
     * listeners set them, and the list callbacks briefly set them to the placeholder while a list
     * is rebuilt.
     */
    private String registerThroughId;
    private String registerUnderId;
    /**
     * The "user_details" file, which save updates with the registration id and a few identity
     * values; the "Registration Details" file in sharedPreferences1 is the one the form is filled
     * from, and it also holds the "change" flag.
     */
    private SharedPreferences sharedPreferences;
    private TextView etProofOfAuth;
    /**
     * Base64 text of a newly accepted registration certificate and proof of authorisation. Both
     * are empty strings until onActivityResult accepts a file, and save sends them as they are, so
     * an empty value means no new document for that field.
     */
    private String documentFile, documentFile1;
    /**
     * Local path of the chosen certificate and proof files; they reach the
     * "registration_certificate" and "proof_of_auth" keys only when save succeeds.
     */
    private String imageurl1, imageurl2;
    private String value;
    private String registerAsId;
    private RadioGroup rgPromoterGender, rgCEOGender, rgAuthGender;
    private RadioButton rdPromoterGender, rdCEOGender, rdAuthGender;
    /**
     * One Volley queue per fragment instance; every request put on it is tagged with this class so
     * onDestroy can cancel them together.
     */
    private RequestQueue queue;
    private DelayAutoCompleteTextView etName;
    private TextView etViewCertificate,etViewProofOfAuth;
    private SharedPreferences sharedPreferences1;
    private Activity activity;
    private DelayAutoCompleteTextView etPromoterName, etCEOName, etAuthPerson, etAuthDesignation;
    /**
     * Created anew by each save and hidden by whichever response listener runs.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Set to the current moment on each date click; it gives the picker both its starting date and
     * its latest allowed date.
     */
    private Calendar newCalendar;

    /**
     * Inflates the form, opens both preference files, builds the local register-as list, fills the
     * fields through init and starts the two list requests before wiring the listeners. Because
     * init runs before any text watcher is added, filling the fields from storage leaves the
     * "change" flag alone. Volley delivers the list responses on the main thread later, so their
     * spinner selections happen after the selection listeners below are in place.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.registration_details_fpo, container, false);
        context = view.getContext();
        // The cast expects the view to carry an Activity context; validation hands this activity
        // to every rule it adds.
        activity = (Activity) view.getContext();
        // A queue is created only on the first call for this instance; a later onCreateView of the
        // same fragment reuses it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // The form's source of truth: init, reset, the watchers, the selection listeners and the
        // view links all read their stored values from this file.
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);

        // Labels and ids are added in the same order, so the placeholder pairs with itself, FPO
        // with 3, FPC with 4, FIG with 5, SHGs with 6 and Other types of groups with 7.
        ArrayList<String> registerAs = new ArrayList<>();
        registerAsID = new ArrayList<>();
        registerThrough = new ArrayList<>();
        registerThroughID = new ArrayList<>();
        registerUnder = new ArrayList<>();
        registerUnderID = new ArrayList<>();
        documentFile = "";
        documentFile1 = "";
        // the documents stored now, kept by a save that sends no new one
        imageurl1 = sharedPreferences1.getString("registration_certificate", null);
        imageurl2 = sharedPreferences1.getString("proof_of_auth", null);

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        LinearLayout llDate = (LinearLayout) view.findViewById(R.id.llDate);
        Button btnRegistrationCertificate = (Button) view.findViewById(R.id.btnRegistrationCertificate);
        Button btnProofOfAuth = (Button) view.findViewById(R.id.btnProofOfAuth);
        etProofOfAuth = (TextView) view.findViewById(R.id.etProofOfAuth);
        etCertificate = (TextView) view.findViewById(R.id.etCertificate);
        etViewCertificate = (TextView) view.findViewById(R.id.etViewCertificate);
        etViewProofOfAuth = (TextView) view.findViewById(R.id.etViewProofOfAuth);
        etName = (DelayAutoCompleteTextView) view.findViewById(R.id.etName);
        etRegistrationNo = (EditText) view.findViewById(R.id.etRegistrationNo);
        etDate = (TextView) view.findViewById(R.id.etDate);
        etPromoterName = (DelayAutoCompleteTextView) view.findViewById(R.id.etPromoterName);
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
        spRegisteredThrough = (Spinner) view.findViewById(R.id.spRegisteredThrough);
        spRegisteredUnder = (Spinner) view.findViewById(R.id.spRegisteredUnder);
        spRegisterAs = (Spinner) view.findViewById(R.id.spRegisterAs);
        rgAuthGender = (RadioGroup) view.findViewById(R.id.rgAuthGender);
        rgCEOGender = (RadioGroup) view.findViewById(R.id.rgCEOGender);
        rgPromoterGender = (RadioGroup) view.findViewById(R.id.rgPromoterGender);
        etProofOfAuth.setText(context.getResources().getString(R.string.no_file_chosen));
        etCertificate.setText(context.getResources().getString(R.string.no_file_chosen));

        registerAs.add(context.getResources().getString(R.string.select_string));
        registerAs.add("FPO");
        registerAs.add("FPC");
        registerAs.add("FIG");
        registerAs.add("SHGs");
        registerAs.add("Other types of groups");
        registerAsID.add(context.getResources().getString(R.string.select_string));
        registerAsID.add("3");
        registerAsID.add("4");
        registerAsID.add("5");
        registerAsID.add("6");
        registerAsID.add("7");

        // The same placeholder text goes into both the label and the id list, so the placeholder's
        // id equals its label and the spinner rules in validation can recognise it.
        registerThrough.add(context.getResources().getString(R.string.select_string));
        registerThroughID.add(context.getResources().getString(R.string.select_string));
        registerUnder.add(context.getResources().getString(R.string.select_string));
        registerUnderID.add(context.getResources().getString(R.string.select_string));

        spRegisterAs.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, registerAs));
        // Restores the stored register-as choice by looking up the stored id in registerAsID and
        // selecting that position; with nothing stored, the placeholder text is looked up instead.
        // For example, a stored "5" sits at position 3 of registerAsID, so if Config.getIndex
        // returns that position the spinner shows FIG.
        spRegisterAs.setSelection(Config.getIndex(sharedPreferences1.getString("register_as_id", context.getResources().getString(R.string.select_string)), registerAsID));

        // Runs after every view is found and the register-as spinner has its adapter, because it
        // fills, checks and disables those views.
        init();

        // Loads the registered-through choices by POST; each JSON object in the reply array gives
        // a Value label and a KeyID id. The spinner gets its first adapter only from one of these
        // callbacks.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetRegisteredThrough", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The first id is always the placeholder, so it is kept while both lists are
                    // cleared and rebuilt; position 0 stays the placeholder and label i still
                    // matches id i. registerThroughId holds the placeholder until the selection
                    // listener sets the real choice.
                    registerThroughId = registerThroughID.get(0);
                    registerThrough.clear();
                    registerThroughID.clear();
                    registerThrough.add(registerThroughId);
                    registerThroughID.add(registerThroughId);
                    // For a reply of two objects, both lists end with three entries: the
                    // placeholder followed by two labels, and the placeholder followed by two
                    // KeyIDs.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        registerThrough.add(jsonObject.getString("Value"));
                        registerThroughID.add(jsonObject.getString("KeyID"));
                    }

                    spRegisteredThrough.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerThrough));
                    // Selects the stored id, or the placeholder if none is stored; the selection
                    // listener then sees the stored id and does not raise "change".
                    spRegisteredThrough.setSelection(Config.getIndex(sharedPreferences1.getString("register_through_id", context.getResources().getString(R.string.select_string)), registerThroughID));
                } catch (JSONException e) {
                    // A malformed reply leaves whatever entries were added before the failure, and
                    // the adapter is still set so the spinner has items to show.
                    e.printStackTrace();
                    spRegisteredThrough.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerThrough));
                }
            }
        }, new Response.ErrorListener() {
            // On a network failure the spinner shows only the placeholder, which the
            // registered-through rule in validation then rejects.
            @Override
            public void onErrorResponse(VolleyError error) {

                spRegisteredThrough.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerThrough));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            // Form fields of the POST body: the security key and the language code, both from
            // string resources.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        // Volley's DefaultRetryPolicy takes the timeout, the retry count and the backoff
        // multiplier: 2 * 60 * 1000 gives 120000 ms, and a retry count below zero means a
        // timed-out request is not attempted again.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, 1.0f));
        // The class tag lets onDestroy cancel this request along with every other one this
        // fragment queued.
        strReq.setTag(EditRegistrationDetailsFPO.class);
        queue.add(strReq);

        // Same steps as the registered-through request, for the registered-under list; its stored
        // id lives under the "regester_under_id" key, spelled exactly as save writes it.
        StringUTF8Request strReq1 = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetRegisteredUnder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    registerUnderId = registerUnderID.get(0);
                    registerUnder.clear();
                    registerUnderID.clear();
                    registerUnder.add(registerUnderId);
                    registerUnderID.add(registerUnderId);
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        registerUnder.add(jsonObject.getString("Value"));
                        registerUnderID.add(jsonObject.getString("KeyID"));
                    }

                    spRegisteredUnder.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerUnder));
                    spRegisteredUnder.setSelection(Config.getIndex(sharedPreferences1.getString("regester_under_id", context.getResources().getString(R.string.select_string)), registerUnderID));
                } catch (JSONException e) {
                    e.printStackTrace();
                    spRegisteredUnder.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerUnder));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spRegisteredUnder.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, registerUnder));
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
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }
        };
        strReq1.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, 1.0f));
        strReq1.setTag(EditRegistrationDetailsFPO.class);
        queue.add(strReq1);

        // Only records the chosen id. init disables this spinner, so it normally stays on the
        // stored choice, and unlike the two spinners below it raises no "change" flag.
        spRegisterAs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                registerAsId = registerAsID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRegisteredThrough.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Raises the shared flag when the chosen id differs, ignoring case, from the
                // stored one. Selections made while restoring the stored id match it, so only a
                // real change sets the flag; within this class only a successful save clears it.
                if (!sharedPreferences1.getString("register_through_id", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(registerThroughID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                registerThroughId = registerThroughID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRegisteredUnder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same check as for registered-through, against the "regester_under_id" key.
                if (!sharedPreferences1.getString("regester_under_id", context.getResources().getString(R.string.select_string)).equalsIgnoreCase(registerUnderID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                registerUnderId = registerUnderID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rules are rebuilt on every click because the optional email and landline rules depend on
        // whether those fields hold text at that moment. The checked radio buttons are looked up
        // only after validation passes, since save and its request body read their labels.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();

                if (mAwesomeValidation.validate()) {
                    // Each group's checked button is found by its id; init and reset always check
                    // one button per group, starting with Other.
                    rdAuthGender = view.findViewById(rgAuthGender.getCheckedRadioButtonId());
                    rdCEOGender = view.findViewById(rgCEOGender.getCheckedRadioButtonId());
                    rdPromoterGender = view.findViewById(rgPromoterGender.getCheckedRadioButtonId());
                    save();
                }
            }
        });

        btnProofOfAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 6 on, storage and camera access are runtime permissions: with all
                // three granted the document dialog opens at once, otherwise they are requested
                // under code 2 and onRequestPermissionsResult opens the dialog once granted.
                // Earlier versions grant them at install, so the dialog opens directly. Codes 2
                // and 102 are the ones onActivityResult handles for the proof of authorisation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialog(EditRegistrationDetailsFPO.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                } else {
                    Config.documentDialog(EditRegistrationDetailsFPO.this, 2, 102);
                }
            }
        });

        btnRegistrationCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same permission flow for the registration certificate, with permission code 1
                // and dialog codes 1 and 101, which onActivityResult handles for the certificate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialog(EditRegistrationDetailsFPO.this, 1, 101);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    Config.documentDialog(EditRegistrationDetailsFPO.this, 1, 101);
                }
            }
        });

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Calendar on each click, so both the starting date and the upper limit
                // track the current moment.
                newCalendar = Calendar.getInstance();

                DatePickerDialog startTime = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // monthOfYear is zero-based, as Calendar.set expects, so it is
                                // passed unchanged; the text is then written as two-digit day,
                                // two-digit month and four-digit year, the form the etDate watcher
                                // compares with the stored "registration_date".
                                newDate.set(year, monthOfYear, dayOfMonth);
                                etDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the current moment, so no future registration date can be
                // chosen.
                startTime.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                startTime.show();
            }
        });

        etViewCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the stored certificate, not a newly picked one. A stored path ending in
                // .pdf, in any letter case, is prefixed with the storage host and handed to
                // whatever app handles the view intent; any other path goes to ImageActivity as
                // the "url" extra.
                if (sharedPreferences1.getString("registration_certificate", "").toLowerCase().endsWith(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.example" + sharedPreferences1.getString("registration_certificate", "")));
                    context.startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(context, ImageActivity.class).putExtra("url", sharedPreferences1.getString("registration_certificate", ""));
                    context.startActivity(intent);
                }
            }
        });

        etViewProofOfAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice for the stored proof of authorisation: a .pdf path goes to the view
                // intent, anything else to ImageActivity.
                if (sharedPreferences1.getString("proof_of_auth", "").toLowerCase().endsWith(".pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.example" + sharedPreferences1.getString("proof_of_auth", "")));
                    context.startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(context, ImageActivity.class).putExtra("url", sharedPreferences1.getString("proof_of_auth", ""));
                    context.startActivity(intent);
                }
            }
        });

        // Each watcher below follows one pattern: after every edit the current text is compared,
        // ignoring case, with the value stored under its key, and any difference raises "change".
        // Typing a value back to what was stored does not lower the flag again. For example,
        // stored "12" and typed "123" set it.
        etRegistrationNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("registration_no", "").equalsIgnoreCase(etRegistrationNo.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // etDate gets text only from the picker, init or reset, so this fires when a new date is
        // picked or a stored one is restored.
        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("registration_date", "").equalsIgnoreCase(etDate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Promoter contact keys are "promoter_mobile", "promoter_email" and "promoter_land_line",
        // matching the keys save writes on success.
        etPromoterMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("promoter_mobile", "").equalsIgnoreCase(etPromoterMobile.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPromoterEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("promoter_email", "").equalsIgnoreCase(etPromoterEmail.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPromoterLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("promoter_land_line", "").equalsIgnoreCase(etPromoterLandline.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // CEO keys are "ceo_name", "ceo_mobile", "ceo_email" and "ceo_land_line", matching the
        // keys save writes on success.
        etCEOName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("ceo_name", "").equalsIgnoreCase(etCEOName.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCEOMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("ceo_mobile", "").equalsIgnoreCase(etCEOMobile.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCEOEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("ceo_email", "").equalsIgnoreCase(etCEOEmail.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCEOLandline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("ceo_land_line", "").equalsIgnoreCase(etCEOLandline.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Authorised-person keys are "auth_person_name", "auth_designation", "auth_mobile" and
        // "auth_email", matching the keys save writes on success.
        etAuthPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("auth_person_name", "").equalsIgnoreCase(etAuthPerson.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAuthDesignation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("auth_designation", "").equalsIgnoreCase(etAuthDesignation.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAuthMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("auth_mobile", "").equalsIgnoreCase(etAuthMobile.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAuthEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!sharedPreferences1.getString("auth_email", "").equalsIgnoreCase(etAuthEmail.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * The host must implement Callback, or this cast throws ClassCastException when the fragment
     * attaches; save uses mCallback to move the host's pager.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mCallback = (Callback) activity;
    }

    /**
     * Cleared on detach, so mCallback is set only while the fragment is attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Cancels every request still queued or running under this class's tag, so Volley delivers
     * none of their responses to the destroyed form, then stops the queue's threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditRegistrationDetailsFPO.class);
            }
        });
        queue.stop();
    }

    /**
     * Shows a progress dialog and posts the whole form; both listeners hide the dialog. When the
     * first object of the reply has a MessageType containing "Sucess", the values go into both
     * preference files, the three locked fields are disabled again and the host pager moves on;
     * any other MessageType shows the server's Message. A malformed reply or a network error shows
     * err_internet1. The parameters are read when Volley builds the body, not when save is called.
     */
    private void save() {
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/OtherRegistrationDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    JSONArray array = new JSONArray(response);
                    // Only the first element of the returned array is read.
                    JSONObject jsonObject = array.getJSONObject(0);

                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                        // The registration id from the reply is sent back as PoRegistrationID by
                        // the next save.
                        sharedPreferences.edit().putString("registration_id", jsonObject.getString("RegistrationID")).apply();
                        sharedPreferences.edit().putString("registration_as", registerAsId).apply();
                        sharedPreferences.edit().putString("registration_no", etRegistrationNo.getText().toString()).apply();
                        sharedPreferences.edit().putString("Name", etName.getText().toString()).apply();

                        // The stored values now equal the form, so the flag is cleared and the
                        // watchers find no difference until the next edit.
                        sharedPreferences1.edit().putBoolean("change", false).apply();
                        sharedPreferences1.edit().putString("name", etName.getText().toString()).apply();
                        sharedPreferences1.edit().putString("registration_no", etRegistrationNo.getText().toString()).apply();
                        sharedPreferences1.edit().putString("registration_date", etDate.getText().toString()).apply();
                        sharedPreferences1.edit().putString("promoter_name", etPromoterName.getText().toString()).apply();
                        sharedPreferences1.edit().putString("promoter_mobile", etPromoterMobile.getText().toString()).apply();
                        sharedPreferences1.edit().putString("promoter_land_line", etPromoterLandline.getText().toString()).apply();
                        sharedPreferences1.edit().putString("promoter_email", etPromoterEmail.getText().toString()).apply();

                        // Gender is stored in English words whatever the app language: Other by
                        // default, replaced by Male or Female when the checked button's label
                        // equals the localised male or female string, ignoring case.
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

                        // Both the label and the id of each spinner choice are stored; the ids are
                        // what onCreateView and reset select by.
                        sharedPreferences1.edit().putString("register_as", spRegisterAs.getSelectedItem().toString()).apply();
                        sharedPreferences1.edit().putString("register_as_id", registerAsId).apply();

                        sharedPreferences1.edit().putString("register_through", spRegisteredThrough.getSelectedItem().toString()).apply();
                        sharedPreferences1.edit().putString("register_through_id", registerThroughId).apply();

                        sharedPreferences1.edit().putString("register_under", spRegisteredUnder.getSelectedItem().toString()).apply();
                        sharedPreferences1.edit().putString("regester_under_id", registerUnderId).apply();

                        // The files that were sent: a picked PDF, or the compressed image picked or
                        // photographed; without a new one, the one stored before.
                        sharedPreferences1.edit().putString("registration_certificate",imageurl1).apply();
                        sharedPreferences1.edit().putString("proof_of_auth",imageurl2).apply();

                        // Locks again the fields that init locks, since the form stays visible
                        // after the save.
                        spRegisterAs.setEnabled(false);
                        etRegistrationNo.setEnabled(false);
                        etName.setEnabled(false);

                        // Moves the host to newPageNumber and then puts it back to 1, so a page
                        // chosen for one save does not carry over to the next.
                        mCallback.setViewPagerCurrentPage(newPageNumber);
                        newPageNumber = 1;
                    } else {
                        Config.alertDialog(context, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    // The dialog is already hidden at the top of the try, so a parse failure only
                    // adds the alert.
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            // A failed or timed-out request hides the dialog and shows err_internet1; nothing is
            // written to the preferences.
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
                // Hashtable throws NullPointerException on a null value, so every value put here
                // must be non-null when the body is built; the two document fields are empty
                // strings rather than null until a file is accepted.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                // Empty when user_details holds no registration_id yet.
                params.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("RegisterAs", registerAsId);
                params.put("Name", etName.getText().toString());
                params.put("PORegistrationDate", etDate.getText().toString());
                params.put("RegistrationNo", etRegistrationNo.getText().toString());
                // Empty unless a certificate was accepted since the view was created or reset last
                // ran.
                params.put("RegistrationCertificate", documentFile);
                params.put("RegistrationUnder", registerUnderId);
                params.put("RegistrationThrough", registerThroughId);
                params.put("PramoterName", etPromoterName.getText().toString());

                // Same mapping as in the success listener, so the sent gender and the stored
                // gender always agree; the CEO and authorised-person fields below follow it too.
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
                // Empty unless a proof of authorisation was accepted since the view was created or
                // reset last ran.
                params.put("ProofAuthorisation", documentFile1);
                params.put("AuthorizedGender", "Other");

                if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.male))) {
                    params.put("AuthorizedGender", "Male");
                } else if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.female))) {
                    params.put("AuthorizedGender", "Female");
                }

                params.put("AuthorisedMobileNo", etAuthMobile.getText().toString());
                params.put("AuthorisedEmailId", etAuthEmail.getText().toString());
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // Same 120000 ms timeout with no second attempt, and the same tag, as the list requests.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, -1, 1.0f));
        strReq.setTag(EditRegistrationDetailsFPO.class);
        queue.add(strReq);
    }

    /**
     * Reloads the form from "Registration Details": pending documents are dropped, each field and
     * radio group is set from its key and the spinners reselect the stored ids. It uses getView,
     * so the view must exist when it is called. The text watchers are active, but each restored
     * value equals its stored key, so none of them raises "change". It ends by rebuilding the
     * rules for the restored content.
     */
    public void reset() {
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);
        documentFile = "";
        documentFile1 = "";
        imageurl1 = sharedPreferences1.getString("registration_certificate", null);
        imageurl2 = sharedPreferences1.getString("proof_of_auth", null);

        etName.setText(sharedPreferences1.getString("name", ""));
        etDate.setText(sharedPreferences1.getString("registration_date", ""));
        etRegistrationNo.setText(sharedPreferences1.getString("registration_no", ""));
        etPromoterName.setText(sharedPreferences1.getString("promoter_name", ""));
        etPromoterMobile.setText(sharedPreferences1.getString("promoter_mobile", ""));
        etPromoterLandline.setText(sharedPreferences1.getString("promoter_land_line", ""));
        etPromoterEmail.setText(sharedPreferences1.getString("promoter_email", ""));
        ((RadioButton) getView().findViewById(R.id.rdPromoterOther)).setChecked(true);
        // Other is checked first, so a stored gender that is neither Male nor Female, or none at
        // all, leaves Other chosen; the CEO and authorised-person groups below follow the same
        // order.
        if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) getView().findViewById(R.id.rdPromoterMale)).setChecked(true);
        } else if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) getView().findViewById(R.id.rdPromoterFemale)).setChecked(true);
        }
        etCEOName.setText(sharedPreferences1.getString("ceo_name", ""));
        etCEOMobile.setText(sharedPreferences1.getString("ceo_mobile", ""));
        ((RadioButton) getView().findViewById(R.id.rdCEOOther)).setChecked(true);
        if (sharedPreferences1.getString("ceo_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) getView().findViewById(R.id.rdCEOMale)).setChecked(true);
        } else if (sharedPreferences1.getString("ceo_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) getView().findViewById(R.id.rdCEOFemale)).setChecked(true);
        }
        etCEOLandline.setText(sharedPreferences1.getString("ceo_land_line", ""));
        etCEOEmail.setText(sharedPreferences1.getString("ceo_email", ""));
        etAuthPerson.setText(sharedPreferences1.getString("auth_person_name", ""));
        etAuthDesignation.setText(sharedPreferences1.getString("auth_designation", ""));
        etAuthMobile.setText(sharedPreferences1.getString("auth_mobile", ""));
        etAuthEmail.setText(sharedPreferences1.getString("auth_email", ""));
        ((RadioButton) getView().findViewById(R.id.rdAuthOther)).setChecked(true);
        if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) getView().findViewById(R.id.rdAuthMale)).setChecked(true);
        } else if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) getView().findViewById(R.id.rdAuthFemale)).setChecked(true);
        }

        // Shows only the text after the last slash of the stored path; the trace under init
        // applies here too.
        etCertificate.setText(sharedPreferences1.getString("registration_certificate", "").substring(sharedPreferences1.getString("registration_certificate", "").lastIndexOf("/") + 1));

        // Reselects each spinner by its stored id, falling back to the placeholder text when
        // nothing is stored, as onCreateView and the list callbacks do.
        spRegisterAs.setSelection(Config.getIndex(sharedPreferences1.getString("register_as_id", getResources().getString(R.string.select_string)), registerAsID));
        spRegisteredThrough.setSelection(Config.getIndex(sharedPreferences1.getString("register_through_id", getResources().getString(R.string.select_string)), registerThroughID));
        spRegisteredUnder.setSelection(Config.getIndex(sharedPreferences1.getString("regester_under_id", getResources().getString(R.string.select_string)), registerUnderID));

        // Unlike the certificate line, this shows the whole stored value, or no_file_chosen when
        // none is stored, which the proof rule in validation then rejects.
        etProofOfAuth.setText(sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)));
        validation();
    }

    /**
     * Locks the register-as spinner, its FrameLayout parent, the registration number and the name,
     * fills every field from "Registration Details", shows both view links and builds the
     * required-field labels. The cast of the spinner's parent expects the layout to wrap it in a
     * FrameLayout.
     */
    private void init() {
        spRegisterAs.setEnabled(false);
        ((FrameLayout) spRegisterAs.getParent()).setEnabled(false);
        etRegistrationNo.setEnabled(false);
        etName.setEnabled(false);

        etName.setText(sharedPreferences1.getString("name", ""));
        etRegistrationNo.setText(sharedPreferences1.getString("registration_no", ""));
        etDate.setText(sharedPreferences1.getString("registration_date", ""));
        // The label shows the part after the last slash: "docs/a/cert.pdf" has its last slash at
        // index 6, so the substring from 7 is "cert.pdf"; a value with no slash gives -1 + 1 = 0
        // and shows whole, and an empty value shows as empty.
        etCertificate.setText(sharedPreferences1.getString("registration_certificate", "").substring(sharedPreferences1.getString("registration_certificate", "").lastIndexOf("/") + 1));
        etViewCertificate.setVisibility(View.VISIBLE);

        etPromoterName.setText(sharedPreferences1.getString("promoter_name", ""));
        etPromoterMobile.setText(sharedPreferences1.getString("promoter_mobile", ""));
        etPromoterLandline.setText(sharedPreferences1.getString("promoter_land_line", ""));
        etPromoterEmail.setText(sharedPreferences1.getString("promoter_email", ""));
        ((RadioButton) view.findViewById(R.id.rdPromoterOther)).setChecked(true);
        // Other is checked first so that exactly one promoter button is always checked; Male or
        // Female replaces it only on an exact case-insensitive match.
        if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) view.findViewById(R.id.rdPromoterMale)).setChecked(true);
        } else if (sharedPreferences1.getString("promoter_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) view.findViewById(R.id.rdPromoterFemale)).setChecked(true);
        }

        etCEOName.setText(sharedPreferences1.getString("ceo_name", ""));
        etCEOMobile.setText(sharedPreferences1.getString("ceo_mobile", ""));
        etCEOLandline.setText(sharedPreferences1.getString("ceo_land_line", ""));
        etCEOEmail.setText(sharedPreferences1.getString("ceo_email", ""));
        ((RadioButton) view.findViewById(R.id.rdCEOOther)).setChecked(true);
        if (sharedPreferences1.getString("ceo_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) view.findViewById(R.id.rdCEOMale)).setChecked(true);
        } else if (sharedPreferences1.getString("ceo_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) view.findViewById(R.id.rdCEOFemale)).setChecked(true);
        }

        etAuthPerson.setText(sharedPreferences1.getString("auth_person_name", ""));
        etAuthMobile.setText(sharedPreferences1.getString("auth_mobile", ""));
        etAuthDesignation.setText(sharedPreferences1.getString("auth_designation", ""));
        etAuthMobile.setText(sharedPreferences1.getString("auth_mobile", ""));
        etAuthEmail.setText(sharedPreferences1.getString("auth_email", ""));
        // Shows the proof's file name the same way as the certificate, by cutting everything up to
        // the last slash.
        etProofOfAuth.setText(sharedPreferences1.getString("proof_of_auth", "").substring(sharedPreferences1.getString("proof_of_auth", "").lastIndexOf("/") + 1));
        // Both view links are shown because this form edits an existing registration whose
        // documents are stored.
        etViewProofOfAuth.setVisibility(View.VISIBLE);
        ((RadioButton) view.findViewById(R.id.rdAuthOther)).setChecked(true);

        if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) view.findViewById(R.id.rdAuthMale)).setChecked(true);
        } else if (sharedPreferences1.getString("auth_gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) view.findViewById(R.id.rdAuthFemale)).setChecked(true);
        }

        // Html.fromHtml with a mode flag exists from Android 7; older versions use the
        // one-argument form. Both branches build the same set of labels: the label text in bold
        // followed by a superscript asterisk in a second colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtRegisterAs)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.register_as) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegistrationNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegistrationCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegisteredUnder)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registered_under) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtRegisteredThrough)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registered_through) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtPromoterName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPromoterGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtPromoterMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtCEOName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCEOMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtCEOGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthDesignation)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.designation) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtProofOfAuth)).setText(Html.fromHtml("<font color=#808080>Proof Of Authorization</font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtRegisterAs)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.register_as) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegistrationNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_no) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegistrationCertificate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registration_certificate) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegisteredUnder)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registered_under) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtRegisteredThrough)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.registered_through) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtPromoterName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPromoterGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtPromoterMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtCEOName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.name) + "</b></font><font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCEOMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtCEOGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthDesignation)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.designation) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtProofOfAuth)).setText(Html.fromHtml("<font color=#808080>Proof Of Authorization</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * Replaces mAwesomeValidation with a new BASIC-style rule set on each call, so rules from
     * earlier clicks do not pile up. The two file labels and the three spinners use custom checks;
     * the text fields use regular expressions.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The proof label passes as long as its text is not the no_file_chosen string. On failure
        // it shows the error, turns red and takes focus; the reset clears the error and turns the
        // text back to login_grey.
        mAwesomeValidation.addValidation(activity, R.id.etProofOfAuth,new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError=(TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());

                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        },new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError=(TextView) validationHolder.getView();
                textViewError.setError(null);

                textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            }
        },R.string.err_upload_authorization_certificate);

        mAwesomeValidation.addValidation(activity, R.id.etAuthEmail, android.util.Patterns.EMAIL_ADDRESS, R.string.err_email);
        // This pattern needs at least one non-whitespace character: "  " fails and " a" passes.
        // The mobile field also gets the ten-digit pattern on the next line, each rule with its
        // own message.
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "[0-9]{10}", R.string.err_mobile_no1);
        // The designation and person name need only one non-whitespace character.
        mAwesomeValidation.addValidation(activity, R.id.etAuthDesignation, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_designation);
        mAwesomeValidation.addValidation(activity, R.id.etAuthPerson, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);

        // Optional: the email rule is added only when the field has text at the moment validation
        // runs, so an empty CEO email passes.
        if (etCEOEmail.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etCEOEmail, android.util.Patterns.EMAIL_ADDRESS, R.string.err_email);
        }

        // Optional in the same way: an empty CEO landline gets no rule at all.
        if (etCEOLandline.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etCEOLandline, "[0-9]{10}", R.string.err_email);
        }

        // The CEO mobile, unlike the landline, is required and gets both the non-blank and the
        // ten-digit rule.
        mAwesomeValidation.addValidation(activity, R.id.etCEOMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etCEOMobile, "[0-9]{10}", R.string.err_mobile_no1);
        mAwesomeValidation.addValidation(activity, R.id.etCEOName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);

        // The promoter email and landline are optional in the same way as the CEO's.
        if (etPromoterEmail.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etPromoterEmail, android.util.Patterns.EMAIL_ADDRESS, R.string.err_email);
        }
        if (etPromoterLandline.getText().toString().length() > 0) {
            mAwesomeValidation.addValidation(activity, R.id.etPromoterLandline, "[0-9]{10}", R.string.err_email);
        }


        mAwesomeValidation.addValidation(activity, R.id.etPromoterMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etPromoterMobile, "[0-9]{10}", R.string.err_mobile_no1);
        mAwesomeValidation.addValidation(activity, R.id.etPromoterName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        // Same no_file_chosen check, error display and reset colour as the proof rule, for the
        // certificate label.
        mAwesomeValidation.addValidation(activity, R.id.etCertificate, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError=(TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());

                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        },new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError=(TextView) validationHolder.getView();
                textViewError.setError(null);

                textViewError.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
            }
        },R.string.err_upload_registration_certificate);

        // Fails while the selected label is the placeholder; the error is shown on the spinner's
        // selected item view, which the cast expects to be a TextView, and the reset turns it back
        // to black.
        mAwesomeValidation.addValidation(activity, R.id.spRegisteredThrough, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(validationHolder.getErrMsg());

                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) (((Spinner) validationHolder.getView()).getSelectedView());
                textViewError.setError(null);

                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);

        // Same placeholder check for registered-under; here focus is requested on the spinner
        // itself rather than on its item view.
        mAwesomeValidation.addValidation(activity, R.id.spRegisteredUnder, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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

        // The date, registration number and name only need one non-whitespace character; init
        // fills the last two and locks them.
        mAwesomeValidation.addValidation(activity, R.id.etDate, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_date);
        mAwesomeValidation.addValidation(activity, R.id.etRegistrationNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_registration_no);
        mAwesomeValidation.addValidation(activity, R.id.etName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);

        // Same placeholder check for register-as; with the spinner locked, this normally passes
        // only when a stored id was restored.
        mAwesomeValidation.addValidation(activity, R.id.spRegisterAs, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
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
        }, R.string.err_sp_category);
    }

    /**
     * Turns a returned document into Base64 text for save. Codes 1, 2, 10 and 20 read a path from
     * the "PickFile" extra, accept the file only when its name holds exactly one dot and copy its
     * bytes; codes 101 and 102 take the camera photo at Config.imageUrl, compress it and encode it
     * again as PNG with no name check. Each branch clears the label's error, resets its colour and
     * raises "change" when the label no longer equals the stored value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Proof-of-authorisation results arrive under request code 2 (picked file), 20 (picked
        // image, compressed first) and 102 (camera). The certificate uses 1, 10 and 101.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                File f;
                // A missing "PickFile" extra makes new File throw, which the catch turns into the
                // err_upload_document alert.
                f = new File(data.getStringExtra("PickFile"));
                imageurl2 = f.getPath();
                filename = "";
                filename = f.getName();
                // Only file names with exactly one dot are accepted
                if (filename != null && filename.length() > 0) {
                    // Counts the dots in the name: "scan.pdf" gives 1 and is accepted, while
                    // "scan.final.pdf" gives 2 and "scan" gives 0, and both of those are rejected
                    // below.
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count = count + 1;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the file in 11264-byte chunks until read returns -1, so the whole file is
                // held in memory before it is encoded.
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] documentimage = bos.toByteArray();
                if (count == 1) {
                    // Base64.DEFAULT wraps the encoded text with line breaks; save sends that text
                    // as the ProofAuthorisation field.
                    documentFile1 = Base64.encodeToString(documentimage, Base64.DEFAULT);
                    etProofOfAuth.setText(f.getName());
                } else {
                    // A rejected name shows the alert and puts no_file_chosen back on the label,
                    // so the proof rule fails until another file is picked.
                    alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                    etProofOfAuth.setText(getResources().getString(R.string.no_file_chosen));
                }
                etProofOfAuth.setError(null);
                etProofOfAuth.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                // Compared with the stored value, or with no_file_chosen when nothing is stored,
                // so a rejected pick while nothing is stored leaves the flag alone.
                if (!sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etProofOfAuth.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Picked image: Config.compressImage returns the path of the file that is then read, and
        // that returned path, not the picked one, becomes imageurl2.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                File f;
                imageurl2=Config.compressImage(activity,data.getStringExtra("PickFile"));
                f = new File(imageurl2);
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count = count + 1;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                byte[] documentimage = bos.toByteArray();
                if (count == 1) {
                    documentFile1 = Base64.encodeToString(documentimage, Base64.DEFAULT);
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

        // Same steps as the proof branch for code 2, writing imageurl1, documentFile and
        // etCertificate instead.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            File f;
            f = new File(data.getStringExtra("PickFile"));
            imageurl1 = f.getPath();
            filename = "";
            filename = f.getName();
            if (filename != null && filename.length() > 0) {
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count = count + 1;
                    }
                }
            }

            try {
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                byte[] documentimage = bos.toByteArray();
                // Only a name with exactly one dot fills documentFile, the RegistrationCertificate
                // field of the next save.
                if (count == 1) {
                    documentFile = Base64.encodeToString(documentimage, Base64.DEFAULT);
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
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Picked image for the certificate: as with code 20, the compressed file's path becomes
        // imageurl1 and that file is the one read and encoded.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            imageurl1 = Config.compressImage(activity, data.getStringExtra("PickFile"));
            File f = new File(imageurl1);
            filename = "";
            filename = f.getName();
            if (filename != null && filename.length() > 0) {
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count = count + 1;
                    }
                }
            }

            try {
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 11];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                byte[] documentimage = bos.toByteArray();
                if (count == 1) {
                    documentFile = Base64.encodeToString(documentimage, Base64.DEFAULT);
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
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // There is no data check here, because the photo's path comes from Config.imageUrl rather
        // than from the result intent. The compressed file is decoded and written again as PNG,
        // which is lossless, so the quality argument of 100 has no effect. If decodeFile returns
        // null, compress throws and the catch shows err_upload_document.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                imageurl1 = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl1);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                documentFile = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                File f = new File(imageurl1);
                etCertificate.setText(f.getName());
                etCertificate.setError(null);
                etCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("registration_certificate", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etCertificate.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }

        // Same camera steps for the proof of authorisation, filling imageurl2, documentFile1 and
        // etProofOfAuth.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                imageurl2 = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl2);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                documentFile1 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                File f = new File(imageurl2);
                etProofOfAuth.setText(f.getName());
                etProofOfAuth.setError(null);
                etProofOfAuth.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                if (!sharedPreferences1.getString("proof_of_auth", context.getResources().getString(R.string.no_file_chosen)).equalsIgnoreCase(etProofOfAuth.getText().toString())){
                    sharedPreferences1.edit().putBoolean("change",true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
            }
        }
    }

    /**
     * Modal alert with the app name as its title; setCancelable(false) means only the OK button
     * closes it.
     */
    public void alertDialogBox(final Context context, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(R.string.app_name);
        builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (permission) {

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Answers the permission requests made by the two document buttons. The results are read by
     * position, in the order they were requested: write storage, read storage, camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == 2) {
            // All three granted: opens the same proof dialog the click would have opened, with
            // codes 2 and 102.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Config.documentDialog(EditRegistrationDetailsFPO.this, 2, 102);
            } else if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                Config.permission = true;
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
            } else {
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
            }
        }

        // Same three outcomes for the certificate request, opening the dialog with codes 1 and 101
        // once all three are granted.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Config.documentDialog(EditRegistrationDetailsFPO.this, 1, 101);
            } else if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                Config.permission = true;
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
            } else {
                Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
            }
        }
    }
}
