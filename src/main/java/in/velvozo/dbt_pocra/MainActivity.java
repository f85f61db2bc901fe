/*
 * On start, a stored non-empty UserId skips the form and goes straight to openHome. Otherwise
 * login posts the entered name and password through Volley, and on success saveUser writes the
 * reply into preferences before openHome picks the home screen from UserType. saveUser must run
 * first, because openHome reads the UserType that saveUser has just written. The two registration
 * screens are started for a result, and onActivityResult shows a success dialog only for the
 * matching pair of request and result codes. checkForUpdate runs each time the form is built and
 * can hold the screen with a dialog that cannot be dismissed.
 */
package in.velvozo.dbt_pocra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.velvozo.dbt_pocra.beneficiary.FPORegistrationActivity;
import in.velvozo.dbt_pocra.beneficiary.FarmerRegistrationActivity;
import in.velvozo.dbt_pocra.beneficiary.MainNavigation;
import in.velvozo.dbt_pocra.datasync.SyncService;
import in.velvozo.dbt_pocra.pocraofficials.PoCRANavigationActivity;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: signs a beneficiary or an official in, keeps the user's record in "user_details" and opens the
 * home screen of that kind of user (a community's or group's profile also in the preference files that its
 * profile pages read); offers the farmer's and the FPO / other groups' self-registration.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes of the two registration screens; onActivityResult pairs each one with the
     * result code its screen answers.
     */
    private static final int FARMER_REGISTRATION = 1;
    private static final int FPO_REGISTRATION = 2;
    private EditText etUserName, etPassword;
    private RequestQueue queue;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * The "user_details" file, read in onCreate and openHome and rewritten in full by saveUser.
     */
    private SharedPreferences sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreference = getSharedPreferences("user_details", MODE_PRIVATE);
        // Any non-empty UserId counts as signed in; the return skips the layout, the queue and the
        // update check.
        if (!sharedPreference.getString("UserId", "").isEmpty()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_main);
        queue = Volley.newRequestQueue(this);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        Button btnRegisterFarmer = (Button) findViewById(R.id.btnRegisterFarmer);
        Button btnRegisterFPO = (Button) findViewById(R.id.btnRegisterFPO);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is checked after trimming and the password as typed, so a password
                // of spaces passes; only the first empty field gets an error.
                if (etUserName.getText().toString().trim().isEmpty()) {
                    etUserName.setError(getResources().getString(R.string.err_user_name));
                } else if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError(getResources().getString(R.string.err_login_password));
                } else {
                    login();
                }
            }
        });
        btnRegisterFarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, FarmerRegistrationActivity.class), FARMER_REGISTRATION);
            }
        });
        btnRegisterFPO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, FPORegistrationActivity.class), FPO_REGISTRATION);
            }
        });
        checkForUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The farmer's declaration answers RESULT_FIRST_USER, the FPO's password page 2; both with "success".
        boolean done = data != null && data.getBooleanExtra("success", false)
                && ((requestCode == FARMER_REGISTRATION && resultCode == RESULT_FIRST_USER)
                || (requestCode == FPO_REGISTRATION && resultCode == 2));
        // A cancelled or backed-out registration brings null data or no "success" extra, so done
        // stays false and no dialog shows.
        if (done) {
            Config.alertDialog(this, getResources().getString(R.string.registration_success));
        }
    }

    /** Asks for an update when Remote Config requires a newer version than this one. */
    private void checkForUpdate() {
        // Reads the Remote Config values that are active now; this method starts no fetch.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String currentVersion = remoteConfig.getString("force_update_current_version");
        String appVersion;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the package's version there is nothing to compare, so no dialog is shown.
            return;
        }
        if (remoteConfig.getBoolean("force_update_required") && isOlder(appVersion, currentVersion)) {
            // Not cancellable, so neither back nor an outside tap dismisses it; its one button
            // opens the store URL given by Remote Config.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_button, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(remoteConfig.getString("force_update_store_url")))))
                    .show();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, not as text, and returns true only when
     * version is strictly below required.
     */
    private static boolean isOlder(String version, String required) {
        String[] a = version.split("\\."), b = required.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part keeps only its leading digits, and the "0" prefix makes an empty result parse
            // as 0: "2-beta" gives 2 and "beta" gives 0. A missing part also counts as 0, so "1.2"
            // equals "1.2.0".
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D.*", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D.*", "")) : 0;
            // The first differing part decides: "1.10" against "1.9" compares 10 with 9 and
            // returns false, so 1.10 is not older.
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private void login() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request request = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/usermaster.asmx/UserLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is hidden before parsing in both listeners, so a malformed
                // reply still leaves the screen usable.
                customProgressDialogOne.hideCustomDialog();
                try {
                    // The reply is a JSON array whose first element is the result; an empty array
                    // or non-JSON text throws JSONException and ends in the connection-error
                    // dialog.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    // Only a MessageType containing the text "Sucess" signs the user in; any other
                    // reply shows its Message in a toast and keeps the form open.
                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                        saveUser(jsonObject);
                        openHome();
                    } else {
                        Toast.makeText(MainActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.toString());
                    Config.alertDialog(MainActivity.this, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(MainActivity.this, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the two fields are
                // read then, not when login was called.
                Map<String, String> jsonParams = new Hashtable<>();
                jsonParams.put("SecurityKey", getResources().getString(R.string.security_key));
                jsonParams.put("Lang", getResources().getString(R.string.lang));
                jsonParams.put("UserName", etUserName.getText().toString().trim());
                jsonParams.put("Password", etPassword.getText().toString());
                return jsonParams;
            }
        };
        // 120 000 ms per attempt, the same time-out as the Retrofit clients; with a maximum retry
        // count of -1, a timed-out attempt is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(2 * 60000, -1, 1.0f));
        request.setTag(MainActivity.class);
        queue.add(request);
    }

    /** Keeps the user's record under the server's field names, as the screens read them. */
    private void saveUser(JSONObject user) throws JSONException {
        // clear() drops every key of the previous user before the new ones go in, so nothing from
        // an earlier sign-in survives the apply.
        SharedPreferences.Editor editor = sharedPreference.edit().clear();
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only Desig_ID is kept as an int; optInt gives 0 when its value is not a number.
            if (key.equals("Desig_ID")) {
                editor.putInt(key, user.optInt(key));
            } else if (key.equals("Modules")) {
                // The module list is stored as its JSON text under a different key,
                // navigationModuleMenu.
                editor.putString("navigationModuleMenu", user.getJSONArray(key).toString());
            } else if (user.get(key) instanceof JSONObject) {
                // "Registration Details", "Registered Address Details", "Correspondence Address Details": what the
                // community and FPO profile pages pre-fill from
                saveProfile(key, user.getJSONObject(key));
            } else {
                // Every other value, numbers included, is stored as its string form.
                editor.putString(key, user.getString(key));
            }
        }
        // Written after the loop, so these two replace any same-named keys from the reply;
        // Password holds Config.passwordHash of the trimmed name and the password, not the typed
        // text.
        editor.putString("user_name", etUserName.getText().toString().trim());
        editor.putString("Password", Config.passwordHash(etUserName.getText().toString().trim(), etPassword.getText().toString()));
        // apply updates the in-memory preferences at once, which lets openHome read UserType right
        // after. A JSONException earlier in the loop skips this line and leaves user_details as it
        // was, while profile files saved before the exception stay written.
        editor.apply();
    }

    private void saveProfile(String name, JSONObject values) throws JSONException {
        // Each nested object gets its own preference file, named by its key and cleared before
        // writing.
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit().clear();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Booleans stay booleans; every other value, including a nested array or object, is
            // stored as its string form.
            if (values.get(key) instanceof Boolean) {
                editor.putBoolean(key, values.getBoolean(key));
            } else {
                editor.putString(key, values.getString(key));
            }
        }
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no queue when a logged-in start went straight on to the home screen
        if (queue != null) {
            queue.stop();
        }
        // Hides a progress dialog still showing when the screen is destroyed during a login.
        if (customProgressDialogOne != null) {
            customProgressDialogOne.hideCustomDialog();
        }
    }

    private void openHome() {
        // Only the exact UserType "Official" leads to the officials' navigation; any other value,
        // or none, leads to the beneficiary home.
        boolean official = sharedPreference.getString("UserType", "").equals("Official");
        if (official) {
            // the offline copies of the desk lists are the logged-in official's
            SyncService.requestSync(this);
        }
        startActivity(new Intent(this, official ? PoCRANavigationActivity.class : MainNavigation.class));
        // finish removes this screen, so back from the home screen does not return to the login
        // form.
        finish();
    }
}
