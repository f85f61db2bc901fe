/*
 * Robolectric tests that walk a signed-in farmer through the scheme screens: the activity-group
 * list, one group's activities, an activity's details, the submission form and then the dashboard.
 * Each later screen is built from the intent the earlier screen recorded with Robolectric, so
 * openForm depends on openDetails, which depends on openGroup. Every spinner change goes through
 * select, and therefore through settle, so the delayed list reloads and network replies finish
 * before any count is asserted. The submit test takes the application number from the print URL
 * and waits for that number to show up in the dashboard's logDetails.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.ActivityGroupFragment;
import in.velvozo.dbt_pocra.fragment.DashBoard;
import in.velvozo.dbt_pocra.util.DelayAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Browsing the activity groups and activities, an activity's details, and applying for it. */
@RunWith(RobolectricTestRunner.class)
public class SchemeApplicationTest {

    @Before
    public void signIn() {
        // Runs before each test, so every screen and request in these tests belongs to the same
        // signed-in farmer.
        BenScreens.signInFarmer1();
    }

    @Test
    public void groupsArePagedAndNarrowedAndOpenTheirActivities() {
        ActivityGroupFragment groups = BenScreens.host(new ActivityGroupFragment());
        Spinner spinner = groups.getView().findViewById(R.id.spActivity);
        RecyclerView list = groups.getView().findViewById(R.id.recyclerView);
        // The spinner fills from a network reply, so the test polls until it has all 13 entries
        // rather than reading it at once. In this state the unfiltered list shows 12 rows.
        TestUtil.idleUntil(() -> spinner.getAdapter().getCount() == 13);
        // The list reload starts only after the spinner reports its selection, so the test settles
        // before it counts rows.
        settle(groups.getActivity());
        assertEquals(12, list.getAdapter().getItemCount());

        // Passing false selects position 2 without animation; the settle that follows lets the
        // list narrow to that one group.
        spinner.setSelection(2, false);
        settle(groups.getActivity());
        assertEquals(1, list.getAdapter().getItemCount());
        View microIrrigation = BenScreens.row(list, "Micro Irrigation");
        assertEquals("MI", ((TextView) microIrrigation.findViewById(R.id.txtActivityGroupCode)).getText().toString());
        microIrrigation.performClick();
        // Robolectric records the intent rather than launching it. The group id arrives as the
        // string "2", which is the form openGroup also uses.
        Intent started = shadowOf(groups.getActivity()).getNextStartedActivity();
        assertEquals(ApplyforSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("activityGroupId"));
    }

    @Test
    public void activitiesAreFilteredByComponentAndFoundBySearch() {
        // openGroup already waits for the component and activity spinners to fill, so the three
        // rows are present when this runs.
        ApplyforSchemeActivity screen = openGroup("1");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        select(screen, R.id.spComponent, 2);
        // Filtering happens after the selection callback, so the test polls for the single
        // remaining row instead of asserting at once.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(BenScreens.row(list, "Inland Fish Farming in Farm Pond"));

        select(screen, R.id.spComponent, 1);
        Spinner subComponents = screen.findViewById(R.id.spSubComponent);
        // Sub-components load only after a component is chosen. Selecting position 1 before the
        // five entries arrive would land on a stale or empty adapter.
        TestUtil.idleUntil(() -> subComponents.getAdapter().getCount() == 5);
        select(screen, R.id.spSubComponent, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Water resources management",
                ((TextView) BenScreens.row(list, "Farm Pond Lining").findViewById(R.id.txtSubComponentName)).getText().toString());

        DelayAutoCompleteTextView search = screen.findViewById(R.id.et_book_title);
        search.setText("lin");
        // The autocomplete waits before it filters, so the main looper clock is pushed 400 ms
        // forward. The suggestions are then polled until "lin" has matched only "Farm Pond
        // Lining".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestUtil.idleUntil(() -> search.getAdapter().getCount() == 1);
        assertEquals("Farm Pond Lining", search.getAdapter().getItem(0));
        screen.findViewById(R.id.txtSearch).performClick();
        // Tapping search reloads the activity spinner, which ends up with two entries. The settle
        // then lets the list narrow to the one matching activity.
        TestUtil.idleUntil(() -> ((Spinner) screen.findViewById(R.id.spActivity)).getAdapter().getCount() == 2);
        settle(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        BenScreens.row(list, "Farm Pond Lining").performClick();
        assertEquals(ActivityDetails.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowTheSubsidyEligibilityAndDocuments() {
        ActivityDetails details = openDetails("Farm Pond (Individual)");
        LinearLayout subsidy = details.findViewById(R.id.llSubsidy);
        // The subsidy rows are added to the layout as views once the details arrive; the third
        // child is the one that carries the amount text.
        TestUtil.idleUntil(() -> subsidy.getChildCount() == 3);
        assertTrue(BenScreens.hasText(subsidy.getChildAt(2), "100% or 75000 INR"));
        RecyclerView eligibility = details.findViewById(R.id.rvEligibility), documents = details.findViewById(R.id.rvDocuments);
        // The documents adapter stays null until its reply is handled, so the null check must come
        // before the count.
        TestUtil.idleUntil(() -> documents.getAdapter() != null && documents.getAdapter().getItemCount() == 3);
        assertEquals(2, eligibility.getAdapter().getItemCount());
        assertNotNull(BenScreens.row(documents, "- 8A extract"));
        assertEquals("WH-01", ((TextView) details.findViewById(R.id.txtActivityCode)).getText().toString());
        details.findViewById(R.id.btnContinue).performClick();
        assertEquals(SubmitActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicationIsSubmittedPrintedAndListedOnTheDashboard() {
        SubmitActivity form = openForm("Farm Pond Lining");
        // For this activity the form shows the land-details section, which holds the khata and
        // survey spinners used below.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llLandDetails).getVisibility());
        Spinner khata = form.findViewById(R.id.spKhataKramank), survey = form.findViewById(R.id.spSurveyNo);
        TestUtil.idleUntil(() -> khata.getAdapter().getCount() == 3);
        select(form, R.id.spKhataKramank, 1);
        // The survey list reloads after the khata is chosen. Waiting for "45/2" at index 2 makes
        // sure the new list, not an older one, is the one selected from.
        TestUtil.idleUntil(() -> survey.getAdapter().getCount() == 3 && "45/2".equals(survey.getAdapter().getItem(2)));
        select(form, R.id.spSurveyNo, 2);
        select(form, R.id.spBalanceFunds, 2);
        ((EditText) form.findViewById(R.id.etLandUsed)).setText("0.25");
        tickUndertakings(form);
        form.findViewById(R.id.btnSubmit).performClick();
        // Other dialogs can also be the latest one. Only the result dialog has a txtMessage view,
        // so the poll checks for both conditions.
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.txtMessage)).getText().toString().contains("Farm Pond Lining"));
        done.findViewById(R.id.txtPrint).performClick();
        // The print link starts a view intent. Its data string must be the print page URL ending
        // in a numeric ApplicationID.
        String print = shadowOf(form).getNextStartedActivity().getDataString();
        assertTrue(print, print.matches("https://dbt-api\\.mahapocra\\.gov\\.in/app/admintrans/Popup/rptApplicationPrint\\.aspx\\?ApplicationID=\\d+"));
        // The number is the text after the first '='. For a URL ending in "?ApplicationID=57",
        // this gives "57".
        String number = print.substring(print.indexOf('=') + 1);

        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tapping the negative button finishes the dialog and starts the home screen. The short
        // idle lets that start get recorded.
        TestUtil.idleFor(20);
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(MainNavigation.class.getName(), home.getComponent().getClassName());
        assertTrue(MainNavigation.flag);
        // flag is static and outlives this test, so it is set back to false once it has been
        // checked.
        MainNavigation.flag = false;

        DashBoard dashboard = BenScreens.host(new DashBoard());
        // logDetails is keyed by Integer application id. The regex above guarantees digits, so
        // Integer.valueOf cannot fail here.
        TestUtil.idleUntil(() -> dashboard.logDetails.containsKey(Integer.valueOf(number)));
        View row = BenScreens.row(dashboard.getView().findViewById(R.id.recyclerView), "Farm Pond Lining");
        assertEquals("Application submitted", ((TextView) row.findViewById(R.id.txtStages)).getText().toString());
    }

    /** Submitting is refused while an undertaking is unticked, or without the 8A khata. */
    @Test
    public void submitNeedsTheUndertakingsAndTheKhata() {
        SubmitActivity form = openForm("Farm Pond Lining");
        Spinner khata = form.findViewById(R.id.spKhataKramank);
        // The test waits for the khata list and balance-funds list to load but picks no khata. The
        // missing khata is the second refusal being tested.
        TestUtil.idleUntil(() -> khata.getAdapter().getCount() == 3 && ((Spinner) form.findViewById(R.id.spBalanceFunds)).getCount() > 1);
        select(form, R.id.spBalanceFunds, 1);
        ((EditText) form.findViewById(R.id.etLandUsed)).setText("0.25");
        form.findViewById(R.id.btnSubmit).performClick();
        // On the first tap the undertakings are still unticked, so the undertaking error is what
        // shows.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llUndertakingError).getVisibility());

        tickUndertakings(form);
        form.findViewById(R.id.btnSubmit).performClick();
        // Once the undertakings are ticked, the next check in line is the khata, and its spinner's
        // selected view carries the error text.
        assertEquals(form.getString(R.string.err_khata_kramank1), ((TextView) khata.getSelectedView()).getError().toString());
        TestUtil.idleFor(300);
        // After a wait, the latest dialog must not be the result dialog; any other dialog, or none
        // at all, passes.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) == null);
    }

    /** Lets a spinner report its selection and the delayed list reload run. */
    private static void settle(Activity activity) {
        // A layout pass lets the spinner deliver its selection. 1600 ms of looper time lets the
        // delayed reload fire, and idleUntilQuiet waits out the replies. A second pass catches
        // work started by the results of the first.
        for (int i = 0; i < 2; i++) {
            BenScreens.layout(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            TestUtil.idleUntilQuiet(); // the replies come over the real network
        }
        // The last layout makes the RecyclerView bind its rows, which BenScreens.row needs in
        // order to find them.
        BenScreens.layout(activity);
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position, false);
        settle(activity);
    }

    private static ApplyforSchemeActivity openGroup(String groupId) {
        // The group id goes in as a string extra under the same key the group list uses when it
        // opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyforSchemeActivity.class).putExtra("activityGroupId", groupId);
        ApplyforSchemeActivity screen = Robolectric.buildActivity(ApplyforSchemeActivity.class, intent).setup().get();
        // Group "1" is expected to have three component entries and a filled activity spinner
        // before the first settle.
        TestUtil.idleUntil(() -> ((Spinner) screen.findViewById(R.id.spComponent)).getAdapter().getCount() == 3
                && ((Spinner) screen.findViewById(R.id.spActivity)).getAdapter().getCount() > 1);
        settle(screen);
        return screen;
    }

    private static ActivityDetails openDetails(String activity) {
        ApplyforSchemeActivity screen = openGroup("1");
        BenScreens.row(screen.findViewById(R.id.recyclerView), activity).performClick();
        // The details screen is built from the intent the row click recorded, so it gets exactly
        // the extras the list set.
        return Robolectric.buildActivity(ActivityDetails.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static SubmitActivity openForm(String activity) {
        ActivityDetails details = openDetails(activity);
        details.findViewById(R.id.btnContinue).performClick();
        // The form is built the same way, from the intent recorded when Continue was tapped on the
        // details screen.
        return Robolectric.buildActivity(SubmitActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    private static void tickUndertakings(Activity form) {
        ViewGroup boxes = form.findViewById(R.id.llCheckboxes);
        // Every child of llCheckboxes is cast to CheckBox and ticked; a child of any other kind
        // would throw ClassCastException.
        for (int i = 0; i < boxes.getChildCount(); i++) ((CheckBox) boxes.getChildAt(i)).setChecked(true);
    }
}
