/*
 * Drives the login screen under Robolectric, with real network replies handled on the main looper.
 * Each test builds MainActivity, types credentials, taps Login and waits until another activity
 * starts or the screen finishes. Assertions cover where a farmer and an official land, what login
 * leaves in the user_details preferences, that an official's login raises one more sync request,
 * and that refused input starts nothing and stores no user id. The last test checks that the two
 * registration buttons start their first pages for a result.
 */
package in.velvozo.dbt_pocra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import in.velvozo.dbt_pocra.beneficiary.FPORegistrationActivity;
import in.velvozo.dbt_pocra.beneficiary.FarmerRegistrationActivity;
import in.velvozo.dbt_pocra.beneficiary.MainNavigation;
import in.velvozo.dbt_pocra.datasync.SyncService;
import in.velvozo.dbt_pocra.fragment.DashBoard;
import in.velvozo.dbt_pocra.pocraofficials.PoCRANavigationActivity;
import in.velvozo.dbt_pocra.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume to a visible window, so the login
     * views can be looked up at once.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the credentials, taps Login and waits until the screen has moved on (or a while, when it should not). */
    private Intent login(MainActivity activity, String user, String password, boolean expectHome) {
        ((EditText) activity.findViewById(R.id.etUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // A successful login either starts the next activity or finishes the screen. A refusal
        // gives no event to wait for, so the looper simply runs for 1.5 s to let any reply arrive.
        if (expectHome) {
            TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        } else {
            TestUtil.idleFor(1500);
        }
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts; null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void farmerLandsOnDashboardAndLogoutAsksForLoginAgain() {
        MainActivity activity = start();
        Intent home = login(activity, "farmer1", "farmer@123", true);
        assertEquals(MainNavigation.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A farmer's BeneficiaryTypesID must be stored as exactly one character.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .getString("BeneficiaryTypesID", "").length());
        assertEquals("kept as its hash, not in plain text", Config.passwordHash("farmer1", "farmer@123"), RuntimeEnvironment
                .getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("Password", ""));

        // The home screen is built from the very intent MainActivity started, so it receives the
        // same extras a real launch would.
        ActivityController<MainNavigation> nav = Robolectric.buildActivity(MainNavigation.class, home).setup();
        assertTrue(nav.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DashBoard);
        nav.get().findViewById(R.id.txtLogout).performClick();
        Intent back = shadowOf(nav.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // Unlike an official's later start below, a new start after logout must stay on the login
        // screen with its Login button present.
        MainActivity again = start();
        assertFalse(again.isFinishing());
        assertNotNull(again.findViewById(R.id.btnLogin));
    }

    @Test
    public void officialLandsOnOfficialsHomeWithModules() {
        Context context = RuntimeEnvironment.getApplication();
        // Indexing [0] throws if no account of the sync type exists. The request count is read
        // before login so the test can demand exactly one more afterwards.
        Account account = AccountManager.get(context).getAccountsByType(SyncService.ACCOUNT_TYPE)[0];
        int syncs = ShadowContentResolver.getStatus(account, SyncService.AUTHORITY).syncRequests;
        MainActivity activity = start();
        Intent home = login(activity, "official1", "official@123", true);
        assertEquals(PoCRANavigationActivity.class.getName(), home.getComponent().getClassName());
        // the offline copies are filled again, now for this official
        assertEquals(syncs + 1, ShadowContentResolver.getStatus(account, SyncService.AUTHORITY).syncRequests);
        // The designation id is read with getInt, so it must have been stored as an int, and for
        // this official it must be 1.
        assertEquals(1, context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("Desig_ID", 0));
        // The module menu is stored as text, and only the presence of one key name inside it is
        // checked.
        assertTrue(context.getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .getString("navigationModuleMenu", "").contains("SubModuleDisplayName"));

        // a later start goes straight to the officials' home
        MainActivity again = start();
        assertEquals(PoCRANavigationActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() {
        MainActivity activity = start();
        // An empty password must start nothing and leave an error on the password field.
        assertNull(login(activity, "farmer1", "", false));
        assertNotNull(((TextView) activity.findViewById(R.id.etPassword)).getError());

        // A wrong password keeps the screen open, and the empty default for UserId shows that no
        // user was written.
        assertNull(login(activity, "farmer1", "wrong", false));
        assertFalse(activity.isFinishing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .getString("UserId", ""));
    }

    @Test
    public void registrationEntriesOpenTheirFirstPage() {
        MainActivity activity = start();
        // Registration screens are started for a result, so they are read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        activity.findViewById(R.id.btnRegisterFarmer).performClick();
        assertEquals(FarmerRegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.btnRegisterFPO).performClick();
        assertEquals(FPORegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
