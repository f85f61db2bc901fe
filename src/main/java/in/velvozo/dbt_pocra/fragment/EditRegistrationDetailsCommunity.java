/*
 * Edits a community registration's authorised-person details. onCreateView fills the form from the
 * "Registration Details" preferences through init(), then watches three fields and sets that
 * store's "change" flag when their text differs from the saved value. Continue rebuilds the
 * validator in validation(), records the chosen gender button and calls save(). save() posts the
 * form and, when the reply reports success, writes the entered values back to the same
 * preferences, clears "change" and asks the host Callback to move the pager. reset() reloads the
 * form from those preferences.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRegistrationDetailsCommunity extends Fragment {

    /**
     * Page the host pager is sent to after a successful save. onResponse reads it once and then
     * puts it back to 1, so a value set before a save applies to that save only.
     */
    public static int newPageNumber = 1;
    private View view;
    public Button btnContinue;
    private EditText etGPCode, etAuthPerson, etAuthMobile, etAuthEmail;
    private RadioGroup rgAuthGender;
    private RadioButton rdAuthGender;
    /**
     * sharedPreferences ("user_details") supplies only the registration id sent to the server;
     * sharedPreferences1 ("Registration Details") holds the form's saved values and the "change"
     * flag.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1;
    private RequestQueue queue;
    private AwesomeValidation mAwesomeValidation;
    private Activity activity;
    private Context context;
    private Callback mCallback;
    private CustomProgressDialogOne customProgressDialogOne;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.registration_details_community, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        // The queue is made once per fragment instance and reused if the view is built again;
        // onDestroy cancels its tagged requests and stops it.
        if (queue == null) queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        etGPCode = (EditText) view.findViewById(R.id.etGPCode);
        etAuthPerson = (EditText) view.findViewById(R.id.etAuthPerson);
        etAuthMobile = (EditText) view.findViewById(R.id.etAuthMobile);
        etAuthEmail = (EditText) view.findViewById(R.id.etAuthEmail);
        rgAuthGender = (RadioGroup) view.findViewById(R.id.rgAuthGender);

        // Runs after the views are found because it fills them, and before the text watchers are
        // added, so its setText calls do not trip the "change" flag.
        init();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new validator is built on every click, so its rules are bound to the current
                // views of this layout.
                validation();
                if (mAwesomeValidation.validate()) {
                    // Captured here because getParams and onResponse both read rdAuthGender later;
                    // init checks rdAuthOther first, so one button starts checked.
                    rdAuthGender = (RadioButton) view.findViewById(rgAuthGender.getCheckedRadioButtonId());
                    save();
                }
            }
        });

        etAuthPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compared ignoring case, so a stored name "Ram" retyped as "RAM" leaves the flag
                // alone while "Rama" sets it. The watchers only ever set the flag to true; only a
                // successful save sets it back to false.
                if (!sharedPreferences1.getString("name", "").equalsIgnoreCase(etAuthPerson.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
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
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the name watcher, checked against the saved mobile number.
                if (!sharedPreferences1.getString("GramPanchayatMobile", "").equalsIgnoreCase(etAuthMobile.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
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
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!sharedPreferences1.getString("GramPanchayatEmail", "").equalsIgnoreCase(etAuthEmail.getText().toString())) {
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
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement Callback; otherwise this cast throws ClassCastException
        // when the fragment is attached.
        mCallback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the host activity.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests carrying this class as their tag, which save() sets, before
        // stopping the queue's dispatchers.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditRegistrationDetailsCommunity.class);
            }
        });
        queue.stop();
    }

    private void save() {
        // A new dialog is made for each save; both the response path and the error path hide it.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.farm-scheme.example/uat/APPData/registration.asmx/CommunityRegistrationDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    // The reply is a JSON array whose first object carries MessageType and
                    // Message. A body that is not an array, or an empty array, throws
                    // JSONException and lands in the catch below.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    // Success is detected by the MessageType text containing the substring checked
                    // here. Any other type shows the server's Message as a toast and leaves the
                    // stored values and the "change" flag untouched.
                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                        sharedPreferences1.edit().putBoolean("change", false).apply();
                        sharedPreferences1.edit().putString("gramPanchayatCode", etGPCode.getText().toString()).apply();
                        sharedPreferences1.edit().putString("name", etAuthPerson.getText().toString()).apply();
                        sharedPreferences1.edit().putString("GramPanchayatMobile", etAuthMobile.getText().toString()).apply();
                        sharedPreferences1.edit().putString("GramPanchayatEmail", etAuthEmail.getText().toString()).apply();
                        // Gender is stored from the checked button's id: rdAuthMale gives "Male",
                        // rdAuthFemale gives "Female" and anything else gives "Other", the same
                        // three words that init() and reset() match on.
                        sharedPreferences1.edit().putString("gender", rdAuthGender.getId() == R.id.rdAuthMale ? "Male" : rdAuthGender.getId() == R.id.rdAuthFemale ? "Female" : "Other").apply();

                        mCallback.setViewPagerCurrentPage(newPageNumber);
                        // Reset so the next save goes to page 1 unless newPageNumber is set again
                        // first.
                        newPageNumber = 1;
                    } else {
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the same alert as a network failure; the
                    // dialog was already hidden above.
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
                // Volley calls getParams when it builds the POST body, so the field values are
                // read at send time, not when save() was called.
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ComRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("GramPanchayatCode", etGPCode.getText().toString());
                params.put("AuthorisedPersonName", etAuthPerson.getText().toString());
                // Gender defaults to "Other" and is replaced by comparing the checked button's
                // label with the localised male and female strings. The server therefore receives
                // "Male", "Female" or "Other" whatever the display language.
                params.put("Gender", "Other");
                if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.male)))
                    params.put("Gender", "Male");
                else if (rdAuthGender.getText().toString().equalsIgnoreCase(getString(R.string.female)))
                    params.put("Gender", "Female");
                params.put("AuthorisedMobileNo", etAuthMobile.getText().toString());
                params.put("AuthorisedEmailId", etAuthEmail.getText().toString());
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };
        // Uses a 120000 ms timeout with a maximum retry count of -1. DefaultRetryPolicy retries
        // only while its count, which starts at 0, is at most that maximum, so the request is
        // tried once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // onDestroy's cancel filter matches on this tag.
        strReq.setTag(EditRegistrationDetailsCommunity.class);
        queue.add(strReq);
    }

    public void reset() {
        // Fetches the preferences again and refills every field from them, discarding unsaved
        // edits. The watchers then see text equal to the stored values, so the "change" flag stays
        // as it is.
        sharedPreferences1 = context.getSharedPreferences("Registration Details", Context.MODE_PRIVATE);
        etGPCode.setText(sharedPreferences1.getString("gramPanchayatCode", ""));
        etAuthPerson.setText(sharedPreferences1.getString("name", ""));
        etAuthMobile.setText(sharedPreferences1.getString("GramPanchayatMobile", ""));
        etAuthEmail.setText(sharedPreferences1.getString("GramPanchayatEmail", ""));
        RadioButton rdAuthOther = (RadioButton) view.findViewById(R.id.rdAuthOther);
        // Other is checked first and then replaced by a stored "male" or "female" in any case, so
        // an empty or unknown stored gender shows as Other.
        rdAuthOther.setChecked(true);
        if (sharedPreferences1.getString("gender", "").equalsIgnoreCase("male")) {
            ((RadioButton) view.findViewById(R.id.rdAuthMale)).setChecked(true);
        } else if (sharedPreferences1.getString("gender", "").equalsIgnoreCase("female")) {
            ((RadioButton) view.findViewById(R.id.rdAuthFemale)).setChecked(true);
        }
        // Rebuilds the validator so the next validate() checks the refilled fields.
        validation();
    }

    private void init() {

        // The Gram Panchayat code is shown read-only, yet save() still sends and stores whatever
        // it holds.
        etGPCode.setEnabled(false);
        etGPCode.setText(sharedPreferences1.getString("gramPanchayatCode", ""));
        etAuthPerson.setText(sharedPreferences1.getString("name", ""));
        etAuthMobile.setText(sharedPreferences1.getString("GramPanchayatMobile", ""));
        etAuthEmail.setText(sharedPreferences1.getString("GramPanchayatEmail", ""));
        RadioButton rdAuthOther = (RadioButton) view.findViewById(R.id.rdAuthOther);
        rdAuthOther.setChecked(true);
        if (sharedPreferences1.getString("gender", "").equalsIgnoreCase("Male")) {
            ((RadioButton) view.findViewById(R.id.rdAuthMale)).setChecked(true);
        } else if (sharedPreferences1.getString("gender", "").equalsIgnoreCase("Female")) {
            ((RadioButton) view.findViewById(R.id.rdAuthFemale)).setChecked(true);
        }

        // Each label is bold grey text followed by a red superscript asterisk. API 24 and later
        // use the flag-taking Html.fromHtml and older versions the single-argument form, with the
        // same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gram_panchayat_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.gram_panchayat_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthPerson)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthGender)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.gender) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthMobile)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.mobile) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAuthEmail)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.auth_person) + " " + getResources().getString(R.string.email_id) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    private void validation() {
        // BASIC style shows each failing rule's message as an error on its field, and validate()
        // on Continue checks every rule added here.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.etAuthEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        // The mobile number gets two rules: the first rejects blank or whitespace-only text with
        // err_mobile_no, and the second requires the ten-digit pattern and reports err_mobile_no1.
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_mobile_no);
        mAwesomeValidation.addValidation(activity, R.id.etAuthMobile, "[0-9]{10}", R.string.err_mobile_no1);
        // The name rule needs at least one non-space character, and the email must fit
        // Patterns.EMAIL_ADDRESS.
        mAwesomeValidation.addValidation(activity, R.id.etAuthPerson, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
    }
}
