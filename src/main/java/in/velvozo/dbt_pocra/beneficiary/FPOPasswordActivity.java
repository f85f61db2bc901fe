/*
 * Collects a new password and its confirmation for a registration whose details are already held
 * in the "registration" shared preferences. It checks both fields locally, then posts them to the
 * SaveOtherPassword web service through a Volley queue. onCreate fills the user-name and name
 * labels from those preferences and wires the button. Each click rebuilds the validator in
 * validation() and calls savePassword() only when every rule passes. The JSON reply decides the
 * outcome: on success the activity finishes with result code 2 and "success" true; otherwise the
 * server message is toasted and the form stays open. Backing out asks first, then clears the
 * registration preferences and returns code 2 with "success" false.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FPOPasswordActivity extends AppCompatActivity {
    /**
     * These fields are read inside getParams, so the request carries the text they hold when
     * Volley builds the body, not a copy taken at click time.
     */
    private EditText etPassword,etConfirmPassword;
    /**
     * Replaced with a fresh instance on every click by validation(), so rules never pile up across
     * repeated clicks.
     */
    private AwesomeValidation mAwesomeValidation;
    private RequestQueue queue;
    /**
     * The "registration" preferences file supplies registration_no, Name and registration_id. It
     * is read by onCreate and savePassword and wiped by onBackPressed.
     */
    private SharedPreferences sharedPreferences;
    /**
     * A new dialog is created on each savePassword call; both response listeners hide whichever
     * instance this field points to when they run.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpo_password_activity);
        // One queue belongs to each activity instance, and every request added to it is tagged
        // with this class.
        queue = Volley.newRequestQueue(FPOPasswordActivity.this);
        TextView txtUserName=findViewById(R.id.txtUserName);
        TextView txtName =findViewById(R.id.txtName);
        etPassword=findViewById(R.id.etPassword);
        etConfirmPassword=findViewById(R.id.etConfirmPassword);
        Button btnCreatePassword=findViewById(R.id.btnPassword);
        // The empty-string defaults mean missing keys show blank labels, and an empty
        // RegistrationID is later sent to the server.
        sharedPreferences=getSharedPreferences("registration", MODE_PRIVATE);
        txtUserName.setText(sharedPreferences.getString("registration_no",""));
        txtName.setText(sharedPreferences.getString("Name",""));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.password));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // init looks views up by id, so it must run after setContentView; it only restyles the two
        // field labels.
        init();

        btnCreatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() has to run before validate() because it is what creates
                // mAwesomeValidation; on the first click the field would otherwise still be null.
                validation();
                if (mAwesomeValidation.validate()) {
                    savePassword();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        if (customProgressDialogOne != null) {
            customProgressDialogOne.hideCustomDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FPOPasswordActivity.this);
        builder.setTitle("DBT-PoCRA")
                .setMessage("Do you want to close Registration?")
                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // This clears every key in the "registration" file, not just the ones this
                        // screen shows, so any data saved by earlier registration steps is lost
                        // too.
                        sharedPreferences.edit().clear().apply();
                        Intent intent=new Intent();
                        intent.putExtra("success",false);
                        // Result code 2 is used for both cancel and success, so the caller must
                        // tell them apart through the "success" extra.
                        setResult(2,intent);
                        finish();

                    }
                }).setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home arrow goes through onBackPressed so it gets the same
                // close-registration confirmation.
                onBackPressed();
                break;
            case R.id.lng_English:
                Config.setLanguageEnglish(FPOPasswordActivity.this);
                break;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(FPOPasswordActivity.this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    private void savePassword(){
        customProgressDialogOne=new CustomProgressDialogOne(FPOPasswordActivity.this);
        customProgressDialogOne.showCustomDialog();
        // The POST runs asynchronously, and the progress dialog stays up until one of the two
        // listeners fires.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://beneficiary-api.example/uat/APPData/registration.asmx/SaveOtherPassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden before parsing so a malformed reply still dismisses
                        // it. A JSONException shows the same alert as a failed request and leaves
                        // the user on the form.
                        customProgressDialogOne.hideCustomDialog(); try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first array element is read. An empty array, or a missing
                            // MessageType or Message key, throws JSONException and lands in the
                            // catch below.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // This is a substring test on MessageType. Any other type toasts the
                            // server's Message and keeps the form open for another attempt.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                Toast.makeText(FPOPasswordActivity.this,jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("success",true);
                                setResult(2,intent);
                                finish();
                            } else{
                                Toast.makeText(FPOPasswordActivity.this,jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Config.alertDialog(FPOPasswordActivity.this, getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                // A network failure, a timeout and an HTTP error status all produce the same
                // internet-error alert.
                Config.alertDialog(FPOPasswordActivity.this, getResources().getString(R.string.err_internet1)); }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base request's headers are returned unchanged, so no extra headers are sent.
                Map<String, String> headers = super.getHeaders();

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws on null values. Every value here comes from a resource string,
                // a preference with an empty default, or EditText text.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey",getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("Password",etPassword.getText().toString());
                // Both entries are sent, not just the password, so the server receives the pair
                // the local match rule already compared.
                params.put("ConfirmPassword",etConfirmPassword.getText().toString());
                params.put("Lang",getResources().getString(R.string.lang));
                return params;
            }

        };

        // Each attempt waits up to 120000 ms (two minutes) for a response before the error
        // listener can run.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The class tag lets queue.cancelAll(FPOPasswordActivity.class) drop pending requests;
        // nothing in this class calls it.
        strReq.setTag(FPOPasswordActivity.class);

        queue.add(strReq);
    }
    private void init() {
        // The flags overload of Html.fromHtml exists only from API 24 (N), so older releases use
        // the single-argument form. Both branches render a grey label followed by a red
        // superscript asterisk that marks the field as required.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            ((TextView)findViewById(R.id.txtPassword)).setText(Html.fromHtml("<font color=#808080>"+getResources().getString(R.string.password)+"</font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView)findViewById(R.id.txtConfirmPassword)).setText(Html.fromHtml("<font color=#808080>"+getResources().getString(R.string.confirm_password)+"</font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView)findViewById(R.id.txtPassword)).setText(Html.fromHtml("<font color=#808080>"+getResources().getString(R.string.password)+"</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView)findViewById(R.id.txtConfirmPassword)).setText(Html.fromHtml("<font color=#808080>"+getResources().getString(R.string.confirm_password)+"</font> <font color=#ed5564><sup>*</sup></font>"));
        }

    }
    /**
     * Builds three rules: the confirmation must equal the password, the password must pass
     * Config.isValidPassword, and it must contain a non-blank character. Each custom rule turns
     * its field red and focuses it on failure, and restores the grey colour on reset.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // This clears any error and red text left on the confirmation field by the previous click
        // before the rules are run again.
        etConfirmPassword.setError(null);
        etConfirmPassword.setTextColor(ContextCompat.getColor(FPOPasswordActivity.this, R.color.login_grey));

        mAwesomeValidation.addValidation(FPOPasswordActivity.this, R.id.etConfirmPassword, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // The comparison is exact and case-sensitive. Two empty fields pass here and are
                // caught instead by the password rules.
                return ((TextView) validationHolder.getView()).getText().toString().equals(etPassword.getText().toString());
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                EditText textViewError = (EditText) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                EditText textViewError = (EditText) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(ContextCompat.getColor(FPOPasswordActivity.this, R.color.login_grey));
            }
        }, R.string.err_confirm_password);

        mAwesomeValidation.addValidation(FPOPasswordActivity.this, R.id.etPassword, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {

                // The rule reads etPassword directly rather than the holder's view; both refer to
                // the same field.
                return Config.isValidPassword(etPassword.getText().toString());
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                EditText textViewError = (EditText) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                EditText textViewError = (EditText) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(ContextCompat.getColor(FPOPasswordActivity.this, R.color.login_grey));
            }
        }, R.string.err_password);
        // The whole input must be optional whitespace followed by at least one non-whitespace
        // character. For example, "   " fails with err_password1 and " a1" passes this rule.
        mAwesomeValidation.addValidation(FPOPasswordActivity.this,R.id.etPassword,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.err_password1);

    }

}
