package in.velvozo.dbt_pocra.beneficiary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.util.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers of the profile tests: waiting with the clock running, spinners, documents, the stand-in's record. */
final class ProfileTestUtil {
    private ProfileTestUtil() {
    }

    /** Runs the main looper, moving its clock on (spinner layouts, delayed posts), until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 20 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks the spinner row showing this text once the list has it, and again whenever a later reply of the cascade
     * rebuilds the list, until the choice still shows once no request is left on the wire.
     */
    static void select(final Spinner spinner, final String text) {
        waitFor(() -> {
            int i = index(spinner, text);
            if (i >= 0 && spinner.getSelectedItemPosition() != i) {
                spinner.setSelection(i);
            }
            settle();
            return i >= 0 && shows(spinner, text);
        });
    }

    /** True once the spinner is laid out showing this text. */
    static boolean shows(Spinner spinner, String text) {
        return spinner.getSelectedView() instanceof TextView && text.equals(((TextView) spinner.getSelectedView()).getText().toString());
    }

    /** Lets the screen settle: layouts, the selection listeners they post, and the replies of the requests they start. */
    static void settle() {
        TestUtil.idleUntilQuiet();
    }

    static int index(Spinner spinner, String text) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /** A small PDF in the app's cache, as the file picker hands it over. */
    static File document(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        }
        return f;
    }

    /** Attaches a document through the button's chooser (Config.documentDialog): "document", then the picked file. */
    static void attach(Activity activity, View button, File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PickFile", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the latest dialog's button (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in at the stand-in and keeps the reply in "user_details" as the login screen does. */
    static void signIn(String userName, String password) throws Exception {
        JSONObject user = record(userName, password);
        Map<String, Object> details = new HashMap<>();
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            details.put(key, key.equals("Desig_ID") ? (Object) user.optInt(key) : user.getString(key));
        }
        details.put("user_name", userName);
        details.put("Password", Config.passwordHash(userName, password));
        TestUtil.signIn(details);
    }

    /** The user's record as the stand-in's login answers it now (what a new login would bring). */
    static JSONObject record(String userName, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/uat/APPData/usermaster.asmx/UserLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(("UserName=" + URLEncoder.encode(userName, "UTF-8") + "&Password="
                + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONArray(body.toString("UTF-8")).getJSONObject(0);
    }
}
