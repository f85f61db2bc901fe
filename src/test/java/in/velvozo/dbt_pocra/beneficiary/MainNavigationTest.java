/*
 * Checks the beneficiary's navigation drawer home: greeting, fragment switching, language
 * switching, logout, and whether change-password is offered for the signed-in account. Fragment
 * and language switches finish asynchronously, so each is followed by a short idle before
 * asserting. After a language change the test reads the activity through the controller again
 * rather than keep its first reference. The default Locale is captured when the test object is
 * built and put back after each test.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.velvozo.dbt_pocra.MainActivity;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.ActivityGroupFragment;
import in.velvozo.dbt_pocra.fragment.DashBoard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

/** The beneficiary's drawer home. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    /**
     * Captured before any test runs, because switching the app's language can alter the JVM
     * default Locale, which restoreLocale() puts back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void drawerGreetsSwitchesScreensAndLanguageAndLogsOut() {
        BenScreens.signInFarmer1();
        ActivityController<MainNavigation> controller = Robolectric.buildActivity(MainNavigation.class).setup();
        MainNavigation home = controller.get();
        // The drawer layout's second child is the navigation panel holding the greeting and menu
        // entries.
        View drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertEquals(home.getString(R.string.greetings) + " Ramesh Patil", text(drawer, R.id.txtName));
        // Change-password is hidden for this farmer, but shown for the community account signed in
        // at the end.
        assertEquals(View.GONE, home.findViewById(R.id.txtChangePassword).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DashBoard);

        home.findViewById(R.id.txtSchemeApplication).performClick();
        // The idle lets the fragment transaction commit before the frame's fragment and toolbar
        // title are read.
        TestUtil.idleFor(50);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ActivityGroupFragment);
        assertEquals(home.getString(R.string.activity_groupfragment), ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        home.findViewById(R.id.txtDashboard).performClick();
        TestUtil.idleFor(50);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DashBoard);

        // Menu selection is driven by calling onOptionsItemSelected with a RoboMenuItem, without
        // opening the options menu.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.lng_Marathi));
        TestUtil.idleFor(50);
        // The lang string resolves through the current resources, so it reads mr-IN after Marathi
        // and en-IN after English.
        assertEquals("mr-IN", controller.get().getString(R.string.lang));
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.lng_English));
        TestUtil.idleFor(50);
        assertEquals("en-IN", controller.get().getString(R.string.lang));

        controller.get().findViewById(R.id.txtLogout).performClick();
        Intent start = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // Logout starts the login screen with only the clear-task and new-task flags, so no
        // earlier screen remains beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags());
        // Logout also empties user_details and finishes the drawer activity.
        assertTrue(userDetails().getAll().isEmpty());
        assertTrue(controller.get().isFinishing());

        BenScreens.signIn("community1", "community@123", "102", "Gram Panchayat Kapshi", "2", "1002", "Verified", "NO");
        MainNavigation community = Robolectric.buildActivity(MainNavigation.class).setup().get();
        // A new activity for the community account shows the change-password entry that the
        // farmer's drawer hid.
        assertEquals(View.VISIBLE, community.findViewById(R.id.txtChangePassword).getVisibility());
    }

    /**
     * The same preferences file the logout is expected to empty.
     */
    private static SharedPreferences userDetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
