/*
 * Robolectric tests of PoCRANavigationActivity, the officials' home screen. Each test stores a
 * signed-in user through TestUtil.signIn, sometimes with a cached module menu in JSON. It then
 * builds the activity and advances the main looper until the server-driven drawer entries or
 * dashboard tiles appear. The helpers tiles, open, count and district lay out RecyclerViews
 * through OfficialsUi and read the text of their rows. Expected counts are fetched from the same
 * service methods with OfficialsUi.post and compared with what the screen shows. The default
 * locale is saved per test instance and restored afterwards, so a language switch cannot leak into
 * the next test.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.MainActivity;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.CommunityVerification;
import in.velvozo.dbt_pocra.fragment.DetailsFragment;
import in.velvozo.dbt_pocra.fragment.FPOVerification;
import in.velvozo.dbt_pocra.fragment.FarmerVerification;
import in.velvozo.dbt_pocra.fragment.PostPaymentVerification;
import in.velvozo.dbt_pocra.fragment.PostSiteInspectionFragment;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk1;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk2;
import in.velvozo.dbt_pocra.fragment.PreSiteInspectionFragment;
import in.velvozo.dbt_pocra.fragment.SanctionDesk4;
import in.velvozo.dbt_pocra.fragment.SanctionDesk5;
import in.velvozo.dbt_pocra.fragment.SanctionDesk6;
import in.velvozo.dbt_pocra.fragment.SanctionDesk7;
import in.velvozo.dbt_pocra.fragment.VCRMCExportFragment;
import in.velvozo.dbt_pocra.fragment.VCRMCImportFragment;
import in.velvozo.dbt_pocra.fragment.WillingnessToWork;
import in.velvozo.dbt_pocra.util.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The officials' home: the module drawer, the dashboard's pending-work tiles and the beneficiary search. */
@RunWith(RobolectricTestRunner.class)
public class OfficialsHomeTest {
    /**
     * Read when JUnit creates the test instance, which it does once per test method, so this is
     * the locale from before that test ran.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test, including one that fails midway after switching the app to Marathi.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Drawer entries of the modules (id order as in the module list) and the screens they open. */
    private static final Object[][] ENTRIES = {
            {R.id.txtFarmerVerification, FarmerVerification.class}, {R.id.txtFPOVerification, FPOVerification.class},
            {R.id.txtVCRMCMeeting, VCRMCExportFragment.class}, {R.id.txtVCRMCMeetingImport, VCRMCImportFragment.class},
            {R.id.txtPreSanction1, PreSanctionDesk1.class}, {R.id.txtApplication, PreSanctionDesk2.class},
            {R.id.txtSanction4, SanctionDesk4.class}, {R.id.textView_Commencement_Of_Work, SanctionDesk5.class},
            {R.id.textView_Inspection_Of_Work, SanctionDesk6.class}, {R.id.textView_Completion_Of_Work, SanctionDesk7.class},
            {R.id.textView_presite_inspection, PreSiteInspectionFragment.class}, {R.id.textView_postsite_inspection, PostSiteInspectionFragment.class},
            {R.id.txtCommunityVerification, CommunityVerification.class}, {R.id.txtPostPaymentVerification, PostPaymentVerification.class},
            {R.id.txtWillingness, WillingnessToWork.class}};

    /**
     * Stores the user fields the home screen reads. With a null menu no cached module list is
     * stored, so the activity has to ask the server for the drawer entries.
     */
    private static void signIn(String userId, String name, int desig, String menu) {
        Map<String, Object> user = new HashMap<>();
        user.put("UserId", userId);
        user.put("Name", name);
        user.put("Desig_ID", desig);
        // When present, this cached menu lets the drawer be built from it without a server reply
        // (see cachedModuleMenuIsUsedWithoutAskingTheServer).
        if (menu != null) user.put("navigationModuleMenu", menu);
        TestUtil.signIn(user);
    }

    /** Waits until the module list has been asked for and answered (its progress dialog closed). */
    private static void modulesAnswered() {
        // The null check matters because no dialog exists until the request starts. Waiting for
        // the latest dialog to be closed, rather than for any dialog, means the reply has been
        // handled.
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerShowsTheOfficialsModulesOpensTheirScreensSwitchesLanguageAndLogsOut() {
        // A designation-10 official gets a smaller module set. The wait on the pre-site inspection
        // entry marks that the module reply has been applied.
        signIn("2", "Kavita More", 10, null);
        // The first of two activities in this test. It keeps its own view state after the second
        // user signs in.
        PoCRANavigationActivity few = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        TestUtil.idleUntil(() -> few.findViewById(R.id.textView_presite_inspection).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, few.findViewById(R.id.txtDashboard).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.txtFarmerVerification).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.linearLayout_initiation_of_work).getVisibility());

        // Overwrites the stored user before the second activity is built, so that activity loads
        // the modules of official 1.
        signIn("1", "Anil Deshmukh", 1, null);
        // The controller is kept because, after each language switch, the test reads the current
        // activity through controller.get() rather than reusing home.
        ActivityController<PoCRANavigationActivity> controller = Robolectric.buildActivity(PoCRANavigationActivity.class).setup();
        PoCRANavigationActivity home = controller.get();
        // The post-site inspection entry becomes visible only once the module reply has been
        // processed, so the assertions below see the full drawer.
        TestUtil.idleUntil(() -> home.findViewById(R.id.textView_postsite_inspection).getVisibility() == View.VISIBLE);
        // The greeting is the resource string followed by a space and the user's name, so the
        // expected text follows the resource and not a literal.
        assertEquals(OfficialsUi.string(R.string.greetings) + " Anil Deshmukh", ((TextView) home.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Pre-Sanction Desk 1", ((TextView) home.findViewById(R.id.txtPreSanction1)).getText().toString());
        // ENTRIES pairs each drawer view with the fragment class it must put in frameLayout. Every
        // click replaces the shown fragment, so each check sees only the latest screen.
        for (Object[] entry : ENTRIES) {
            home.findViewById((Integer) entry[0]).performClick();
            // Gives the fragment transaction time to commit before frameLayout is inspected.
            TestUtil.idleFor(50);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            assertEquals(entry[1], shown.getClass());
        }
        // The dashboard entry starts a new PoCRANavigationActivity instead of swapping a fragment,
        // so the started intent is checked.
        home.findViewById(R.id.txtDashboard).performClick();
        assertEquals(PoCRANavigationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Picks the options-menu item as a user would, then idles 200 ms so the language change
        // and any rebuild of the views can finish.
        shadowOf(controller.get()).clickMenuItem(R.id.lng_Marathi);
        TestUtil.idleFor(200);
        PoCRANavigationActivity marathi = controller.get();
        // After the switch the greeting comes from the Marathi resources, so only its prefix is
        // checked; the name part stays unchanged.
        assertTrue(((TextView) marathi.findViewById(R.id.txtName)).getText().toString().startsWith("नमस्कार,"));
        shadowOf(marathi).clickMenuItem(R.id.lng_English);
        TestUtil.idleFor(200);

        // Logout is exercised on whatever activity the controller holds after switching back to
        // English.
        PoCRANavigationActivity english = controller.get();
        english.findViewById(R.id.txtLogout).performClick();
        Intent start = shadowOf(english).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The flags are masked so that extra flags on the intent do not fail the check. Both
        // CLEAR_TASK and NEW_TASK must be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(english.isFinishing());
        // Logout must remove every stored user field, not just the user id.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void cachedModuleMenuIsUsedWithoutAskingTheServer() {
        // A one-entry cached menu: id 8, PreSanctionDesk1, shown under the label "Desk One".
        signIn("1", "Anil Deshmukh", 1, "[{\"id\":8,\"SubModuleName\":\"PreSanctionDesk1\",\"SubModuleDisplayName\":\"Desk One\"}]");
        PoCRANavigationActivity home = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        // Checked right after setup, with no idling, so the entry and its label must come straight
        // from the cached menu.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtPreSanction1).getVisibility());
        assertEquals("Desk One", ((TextView) home.findViewById(R.id.txtPreSanction1)).getText().toString());
        // A full second of idling gives any server reply time to arrive. Farmer verification
        // staying hidden shows that no server modules were added.
        TestUtil.idleFor(1000);
        assertEquals(View.GONE, home.findViewById(R.id.txtFarmerVerification).getVisibility());
    }

    @Test
    public void moduleReplyThatIsNotSuccessKeepsOnlyTheLayoutsEntries() {
        // User id 999 has no modules, so none of the server entries appear; only entries the
        // layout always shows, such as logout, stay visible.
        signIn("999", "Nobody", 1, null);
        PoCRANavigationActivity home = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        modulesAnswered();
        // Covers the module groups, the dashboard and a single desk entry, all of which stay
        // hidden.
        for (int id : new int[]{R.id.farmerReLayout, R.id.linearLayout_initiation_of_work, R.id.fpoRelaLayout, R.id.txtDashboard, R.id.txtPreSanction1})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtLogout).getVisibility());
    }

    @Test
    public void dashboardTilesShowThePendingCountsOfTheOfficialsApplications() throws Exception {
        // The cached menu holds only Dashboard, so the dashboard tiles are what the screen shows.
        signIn("1", "Anil Deshmukh", 1, "[{\"id\":1,\"SubModuleName\":\"Dashboard\",\"SubModuleDisplayName\":\"Dashboard\"}]");
        PoCRANavigationActivity home = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        RecyclerView tiles = tiles(home);
        // An extra 2 s of looper time on top of the wait inside tiles(), so every tile count has
        // been filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The service base that the tests below query directly for their expected counts.
        String api = "https://api.example/uat/APPData/ApplicationDetailSD.asmx/";
        // Empty page size and number ask for all rows, so the array length is the full count the
        // tile must show.
        int desk1 = new JSONArray(OfficialsUi.post(api + "GetDataPreSanctionDesk1Paging", "UserId=1&PageSize=&PageNumber=")).length();
        int pending = new JSONArray(OfficialsUi.post(api + "GetDataPendingVCRMCMeeting_WithPaging", "UserID=1&PageSize=&PageNo=")).length();
        // Ensures the seeded data has more than 25 desk-1 rows, so the tile's number is compared
        // on a non-trivial count.
        assertTrue(desk1 > 25);
        assertEquals(String.valueOf(desk1), count(tiles, "Pre-Sanction Desk 1"));
        assertEquals(String.valueOf(pending), count(tiles, "Pending VCRMC Meeting"));
    }

    /**
     * Finds the laid-out tile whose title matches and returns the text of its count view.
     */
    private static String count(RecyclerView tiles, String title) {
        return ((TextView) OfficialsUi.row(tiles, R.id.txtTileTitle, title).findViewById(R.id.txtTileCount)).getText().toString();
    }

    @Test
    public void aTileOpensItsCountsPerDistrictAndBackReturnsToTheTiles() throws Exception {
        signIn("1", "Anil Deshmukh", 1, "[{\"id\":1,\"SubModuleName\":\"Dashboard\",\"SubModuleDisplayName\":\"Dashboard\"}]");
        PoCRANavigationActivity home = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        // every pending registration is counted, per district: all of them in Akola
        int shown = tiles(home).getAdapter().getItemCount();
        // Read before the tile is opened, so the details screen is compared with the number the
        // tile itself showed.
        String registrations = count(tiles(home), "Registrations Pending Verification");
        // Opening replaces frameLayout with a DetailsFragment whose recyclerView lists districts.
        RecyclerView districts = open(home, "Registrations Pending Verification");
        // The total line takes the form "<total label> :: N", with N equal to the tile's count.
        assertEquals(home.getString(R.string.total) + " :: " + registrations, ((TextView) home.findViewById(R.id.txtCount)).getText().toString());
        // With every registration in Akola, its row shows the full count at a share of 100.00 %.
        assertEquals("Akola / " + registrations + " / 100.00 %", district(districts, 0));

        // Back shows the tiles; desk 2 counts this official's applications (Akola) and the other official's (Jalna)
        home.onBackPressed();
        // After Back, the same number of tiles (recorded in shown) must be listed again.
        assertEquals(shown, tiles(home).getAdapter().getItemCount());
        // This official's desk-2 count, as shown on the tile.
        int akola = Integer.parseInt(count(tiles(home), "Pre-Sanction Desk 2"));
        // The other official's desk-2 count, read from the reply to UserID=2.
        int jalna = new JSONObject(OfficialsUi.post("https://api.farm-scheme.example/uat/APPData/Reports.asmx/CheckUserExistance", "UserID=2"))
                .getInt("Pre-Sanction Desk 2");
        districts = open(home, "Pre-Sanction Desk 2");
        // The share is each count over their sum, formatted with Locale.US so the decimal point is
        // a dot. For example, akola 3 and jalna 1 give "Akola / 3 / 75.00 %" and "Jalna / 1 /
        // 25.00 %".
        assertEquals(String.format(Locale.US, "Akola / %d / %.2f %%", akola, akola * 100f / (akola + jalna)), district(districts, 0));
        assertEquals(String.format(Locale.US, "Jalna / %d / %.2f %%", jalna, jalna * 100f / (akola + jalna)), district(districts, 1));
    }

    /** The dashboard's tiles, once shown (the first page of them comes 1.5 s after the reply). */
    private static RecyclerView tiles(PoCRANavigationActivity home) {
        // Each check advances the looper by 500 ms, because the tiles are shown after a delay
        // rather than at the moment of the reply.
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            RecyclerView tiles = home.findViewById(R.id.recyclerView);
            // recyclerView is null until the dashboard has been inflated. The desk-2 tile is the
            // marker that the tiles are shown.
            return tiles != null && OfficialsUi.row(tiles, R.id.txtTileTitle, "Pre-Sanction Desk 2") != null;
        });
        // Looked up again after the wait, because the list may have been created during it.
        return home.findViewById(R.id.recyclerView);
    }

    /** Taps the tile; returns the per-district list it opens in the officials' home, once answered. */
    private static RecyclerView open(PoCRANavigationActivity home, String title) {
        // Taps through tiles() so the tile row exists and has been laid out before the click.
        OfficialsUi.row(tiles(home), R.id.txtTileTitle, title).performClick();
        // Waits both for the DetailsFragment and for at least one laid-out row, so district() can
        // read row 0 straight away.
        TestUtil.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DetailsFragment
                && OfficialsUi.layout(home.findViewById(R.id.recyclerView)) > 0);
        // The details title must repeat the title of the tapped tile.
        assertEquals(title, ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        return home.findViewById(R.id.recyclerView);
    }

    private static String district(RecyclerView districts, int row) {
        // The row index is a child index, so it relies on open() having laid the list out; row 0
        // is the first district listed.
        View v = districts.getChildAt(row);
        return ((TextView) v.findViewById(R.id.txtDistrict)).getText() + " / " + ((TextView) v.findViewById(R.id.txtApplications)).getText()
                + " / " + ((TextView) v.findViewById(R.id.txtPer)).getText();
    }

    @Test
    public void searchSuggestsMatchingFarmersAndOpensTheApplicationHistory() {
        // The search box belongs to the home screen; the Dashboard-only menu keeps the drawer
        // simple.
        signIn("1", "Anil Deshmukh", 1, "[{\"id\":1,\"SubModuleName\":\"Dashboard\",\"SubModuleDisplayName\":\"Dashboard\"}]");
        PoCRANavigationActivity home = Robolectric.buildActivity(PoCRANavigationActivity.class).setup().get();
        AutoCompleteTextView search = home.findViewById(R.id.et_book_title);
        // Typing "pat" must produce suggestions of farmers whose names match it.
        search.setText("pat");
        TestUtil.idleUntil(() -> {
            // Each check advances the looper by 400 ms, so delayed filtering and the server reply
            // can run before the adapter's count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return search.getAdapter().getCount() > 0;
        });
        // Each suggestion takes the form "name/registration id".
        assertEquals("Ramesh Patil/1001", search.getAdapter().getItem(0));
        // The dropdown is never shown here, so a ListView backed by the search adapter stands in
        // as the parent passed to the listener.
        ListView suggestions = new ListView(home);
        suggestions.setAdapter(search.getAdapter());
        // Calls the search's item listener directly, as a tap on the first suggestion would.
        search.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // The report URL must carry the chosen registration id as RID, followed by an encoded
        // space.
        assertTrue(report.getStringExtra("url").contains("rptApplicationHistory.aspx?RID=1001%20"));
        // The chosen suggestion is also copied into the farmer label.
        assertEquals("Ramesh Patil/1001", ((TextView) home.findViewById(R.id.tvFarmer)).getText().toString());
    }
}
