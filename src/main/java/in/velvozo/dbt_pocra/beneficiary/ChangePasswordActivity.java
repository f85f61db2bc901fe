/*
 * Lets a signed-in user replace their password. Each tap on Change rebuilds the validator from the
 * current field values, and only when every rule passes does it post the stored user name and the
 * new password to the server. The current-password rule compares against the hashed password kept
 * in the user_details preferences, and a successful change overwrites that hash so the next check
 * uses the new password. The request is tagged with this class and cancelled in onDestroy.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class ChangePasswordActivity extends AppCompatActivity {
    private EditText etPassword,etNewPassword,etConfirmPassword;
    private AwesomeValidation mAwesomeValidation;
    private LinearLayout llErrPassword;
    private RequestQueue queue;
    /**
     * Created anew on each changePassword call, so it stays null until the first valid submit;
     * onDestroy checks for that before hiding it.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Holds user_name and the hashed Password. The validator and the request read it, and only a
     * successful change writes to it.
     */
    private SharedPreferences sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        queue = Volley.newRequestQueue(this);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        Button btnChange = (Button) findViewById(R.id.btnChange);
        llErrPassword=(LinearLayout)findViewById(R.id.llErrPassword);
        ImageView imgPasswordErr=(ImageView)findViewById(R.id.imgPasswordErr);
        sharedPreference=getSharedPreferences("user_details",MODE_PRIVATE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.change));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Tapping the error icon only dismisses the error panel; it leaves any field errors in
        // place.
        imgPasswordErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llErrPassword.setVisibility(View.GONE);
            }
        });
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() builds a fresh AwesomeValidation on every click, so each rule reads
                // the fields' current text, and the request is sent only when validate() returns
                // true.
                validation();
                if (mAwesomeValidation.validate()){
                    changePassword();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag before stopping drops a pending change request, so its listeners don't
        // run against a destroyed screen.
        if (queue != null) {
            queue.cancelAll(ChangePasswordActivity.class);
            queue.stop();
        }
        if (customProgressDialogOne != null) {
            customProgressDialogOne.hideCustomDialog();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and posts the change. On success it stores the new hash and clears
     * all three fields; otherwise it shows the server's message.
     */
    private void changePassword(){
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq =new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/usermaster.asmx/ChangePassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                llErrPassword.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    // Success is judged by a substring match on MessageType; the server's Message
                    // text is shown as a toast in both branches.
                    if (jsonObject.getString("MessageType").contains("Sucess")){
                        Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        // Stores the hash of user_name plus the new password, which is the value
                        // the current-password rule in validation() compares against next time.
                        sharedPreference.edit().putString("Password",Config.passwordHash(sharedPreference.getString("user_name",""),etNewPassword.getText().toString())).apply();
                        etPassword.setText("");
                        etNewPassword.setText("");
                        etConfirmPassword.setText("");
                    }else{
                        Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    // A reply that isn't a JSON array of objects with these keys gets the same
                    // alert as a network failure.
                    Config.alertDialog(ChangePasswordActivity.this,getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                llErrPassword.setVisibility(View.GONE);
                Config.alertDialog(ChangePasswordActivity.this,getResources().getString(R.string.err_internet1));
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // The new password is sent as typed, not hashed. Hashtable rejects nulls, so every
                // value put here must be non-null.
                Map<String, String> jsonParams = new Hashtable<>();
                jsonParams.put("SecurityKey",getResources().getString(R.string.security_key));
                jsonParams.put("UserName",sharedPreference.getString("user_name",""));
                jsonParams.put("Password",etNewPassword.getText().toString());
                jsonParams.put("FFSID","");
                return jsonParams;
            }
        };
       // Same single-attempt policy as elsewhere: a 120000 ms timeout and a negative retry count,
       // so a timeout is reported rather than resent.
       RetryPolicy retryPolicy=new DefaultRetryPolicy(2*60000,-1,1.0f);
        strReq.setRetryPolicy(retryPolicy);
        strReq.setTag(ChangePasswordActivity.class);
        queue.add(strReq);
    }

    /**
     * Registers four rules: confirm equals new, new passes Config.isValidPassword, new contains a
     * non-whitespace character, and current password matches the stored hash. Each failing custom
     * rule marks its field red with its error text and moves focus to it, and each reset restores
     * grey text and clears the error.
     */
    private void validation(){
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Clears the error left from the previous click before the rules are registered again.
        etConfirmPassword.setError(null);
        etConfirmPassword.setTextColor(ContextCompat.getColor(this,R.color.login_grey));
        mAwesomeValidation.addValidation(this,R.id.etConfirmPassword, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder holder) {
                // An exact string comparison, so "abc" and "abc " do not match and the confirm
                // field is flagged.
                return etConfirmPassword.getText().toString().equals(etNewPassword.getText().toString());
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
                etConfirmPassword.setError(null);
                etConfirmPassword.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this,R.color.login_grey));
            }
        }, R.string.err_confirm_password);

        mAwesomeValidation.addValidation(this,R.id.etNewPassword, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder holder) {
                // The strength rules live in Config.isValidPassword; this rule only reports that
                // method's result against err_password.
                return Config.isValidPassword(etNewPassword.getText().toString());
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
                etNewPassword.setError(null);
                etNewPassword.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this,R.color.login_grey));
            }
        }, R.string.err_password);

        // Requires at least one non-whitespace character, so an empty or all-space new password
        // fails with err_password1.
        mAwesomeValidation.addValidation(this,R.id.etNewPassword,"(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_password1);

        mAwesomeValidation.addValidation(this,R.id.etPassword, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder holder) {
                // Hashes the typed current password with the stored user name and compares the
                // result to the stored hash, so this check runs locally against the last saved
                // value without contacting the server.
                return Config.passwordHash(sharedPreference.getString("user_name",""),etPassword.getText().toString()).equals(sharedPreference.getString("Password",""));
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
                etPassword.setError(null);
                etPassword.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this,R.color.login_grey));
            }
        }, R.string.err_password2);
    }
}
