/*
 * Checks the change-password screen for a community user signed in through user_details. A wrong
 * old password must put an error on the old-password field. A new password the screen refuses must
 * leave the stored hash unchanged and show no toast. A valid change must store the new hash, show
 * the success toast, clear the old-password field and make a server login succeed only with the
 * new password.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (a community login; the drawer hides the entry from farmers). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() {
        // The signed-in user has a password the server also knows, so the change can be verified
        // afterwards by logging in.
        BenScreens.signIn("gpwadgaon", "Wadgaon@2024", "151", "Gram Panchayat Wadgaon", "2", "1051", "Verified", "NO");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText old = screen.findViewById(R.id.etPassword);

        // The error is expected on the old-password field itself.
        change(screen, "Wadgaon@2023", "Wadgaon#2025");
        assertEquals(screen.getString(R.string.err_password2), old.getError().toString());
        // This new password must be refused. After 300 ms of looper time, no toast may have
        // appeared and the stored hash must still be the old one.
        change(screen, "Wadgaon@2024", "wadgaon2025");
        TestUtil.idleFor(300);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(Config.passwordHash("gpwadgaon", "Wadgaon@2024"), userDetails().getString("Password", ""));

        change(screen, "Wadgaon@2024", "Wadgaon#2025");
        // The wait ends only when the new password's hash has replaced the old one in
        // user_details.
        TestUtil.idleUntil(() -> Config.passwordHash("gpwadgaon", "Wadgaon#2025").equals(userDetails().getString("Password", "")));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", old.getText().toString());
        // Logging in with each password checks that the change reached the server and not only the
        // device.
        assertTrue(BenScreens.login("gpwadgaon", "Wadgaon#2025").contains("\"MessageType\":\"Sucess\""));
        assertTrue(BenScreens.login("gpwadgaon", "Wadgaon@2024").contains("Invalid"));
    }

    private static void change(Activity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.etPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(password);
        screen.findViewById(R.id.btnChange).performClick();
    }

    private static SharedPreferences userDetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }
}
