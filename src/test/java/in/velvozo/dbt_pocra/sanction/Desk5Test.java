/*
 * Drives the desk 5 list fragment and the activities it opens, under Robolectric: paging and
 * filtered search of the list, the commencement update screen with its photos and approval log,
 * the search-result update screen, and the registration details screen. Before each test,
 * Phone.setUp signs in and sets up permissions, a camera handler and a GPS fix, and the
 * class-level shadow makes every reverse geocode return one fixed address line. Each test follows
 * the same order: show the fragment, wait for rows, tap a row's popup menu, take the started
 * intent from a shadow, and build the target activity from that intent. A decision is checked by
 * showing the fragment again and looking for the row.
 */
package in.velvozo.dbt_pocra.sanction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.SanctionDesk5;
import in.velvozo.dbt_pocra.pocraofficials.Registeration_Details_Activity;
import in.velvozo.dbt_pocra.pocraofficials.Sanction5;
import in.velvozo.dbt_pocra.pocraofficials.Search_Sanction;
import in.velvozo.dbt_pocra.util.Image_Activity_1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Desk 5 (commencement of work) and an applicant's registration details, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Desk5Test.ShadowBorgaonGeocoder.class)
public class Desk5Test {

    /** The device's geocoder: every point lies in Borgaon. */
    @Implements(Geocoder.class)
    public static class ShadowBorgaonGeocoder {
        /**
         * Replaces Geocoder.getFromLocation in every test of this class; latitude, longitude and
         * max are ignored, so any lookup yields exactly one Address with a single address line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Borgaon, Akola");
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test so that the sign-in, the granted permissions, the camera handler and
     * the last known GPS fix are set up again; Phone.setUp also empties FileProvider's cached
     * roots left by the previous test.
     */
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /** The row of the list whose date column reads date (the seeded applications have dates of their own). */
    private static int row(RecyclerView list, String date) {
        // Scans only the attached children, not the adapter's items, so the index it returns is a
        // child index that Phone.text and Phone.menu accept; a row that is not laid out on screen
        // is not found, and no match gives -1, which the approval tests expect once a decision has
        // moved the application away.
        for (int i = 0; i < list.getChildCount(); i++) if (Phone.text(list, i, R.id.textdat1).equals(date)) return i;
        return -1;
    }

    private static void scrollToTheNextPage(View screen, RecyclerView list) {
        // Position 24 is the last index of the 25-row first page, and bringing it into view is
        // what makes the fragment request the next page.
        list.scrollToPosition(24);
        // Each pass lays out the root again, because the RecyclerView only scrolls and binds rows
        // during layout; the wait ends once the adapter holds more than 25 items.
        TestUtil.idleUntil(() -> {
            Phone.layout(screen.getRootView());
            return list.getAdapter().getItemCount() > 25;
        });
    }

    @Test
    public void listIsPagedAndSearchedByStatusActivityAndName() {
        View screen = Phone.show(new SanctionDesk5());
        RecyclerView list = Phone.rows(screen, R.id.recyclerView2);
        // The first page holds exactly 25 applications.
        assertEquals(25, list.getAdapter().getItemCount());

        // Scrolling to the end of the page adds the next page (the desk's last rows) to the list.
        scrollToTheNextPage(screen, list);
        // Lets any further background work finish, so that all counts the fully appended list and
        // not a partly loaded one.
        TestUtil.idleUntilQuiet();
        int all = list.getAdapter().getItemCount();

        // Three filters are combined here (status, activity and name) before a single search.
        Phone.choose(screen.findViewById(R.id.spApplicationStatus1), "Hold");
        Phone.choose(screen.findViewById(R.id.spGpCode3), "Desilting of Water Body");
        ((EditText) screen.findViewById(R.id.textView_community1)).setText("mhaisang");
        screen.findViewById(R.id.txtSearch1).performClick();
        // Search results go to a second RecyclerView, not into the desk list.
        RecyclerView found = Phone.rows(screen, R.id.recyclerView3);
        // The results stay: laying them out does not load the desk list over them.
        TestUtil.idleFor(1500);
        Phone.layout(screen.getRootView());
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Only one seeded application matches all three filters, and the lower-case name still
        // finds the capitalised panchayat name.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Gram Panchayat Mhaisang", Phone.text(found, 0, R.id.textname1));
        assertEquals("Hold", Phone.text(found, 0, R.id.txtAppStatus1));
        // The activity column joins the activity name and a code with a hyphen.
        assertEquals("Desilting of Water Body-CRW-03", Phone.text(found, 0, R.id.textActivityName10));

        // Reset goes back to the desk list, from its first page, and pages on from there.
        screen.findViewById(R.id.txtReset1).performClick();
        // Waits until the desk list is visible again with rows bound.
        Phone.rows(screen, R.id.recyclerView2);
        assertEquals(View.GONE, found.getVisibility());
        scrollToTheNextPage(screen, list);
        TestUtil.idleUntilQuiet();
        // After the reset, paging on gives the same total as before; appending onto the old list
        // instead of restarting from the first page would give more.
        assertEquals(all, list.getAdapter().getItemCount());

        // and clears the status and activity filters: a search by name alone finds the applicant
        TestUtil.idleUntilQuiet();
        ((EditText) screen.findViewById(R.id.textView_community1)).setText("Borgaon");
        screen.findViewById(R.id.txtSearch1).performClick();
        // The search sends only the typed name, because the reset cleared the two spinners.
        assertEquals("Gram Panchayat Borgaon", Phone.text(Phone.rows(screen, R.id.recyclerView3), 0, R.id.textname1));
    }

    @Test
    public void commencementShowsPhotosAndLogTakesAGeotaggedPhotoAndApproves() throws Exception {
        View screen = Phone.show(new SanctionDesk5());
        RecyclerView list = Phone.rows(screen, R.id.recyclerView2);
        // Menu entry 1 is the update action, and on this desk it opens Sanction5.
        Phone.menu(list, row(list, "12/08/2024"), R.id.imgSelect1, 1);
        // The fragment starts the activity through its application context, so the intent is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Sanction5.class.getName(), opened.getComponent().getClassName());
        // Building the activity from the captured intent gives it the extras that identify the
        // application.
        Sanction5 work = Robolectric.buildActivity(Sanction5.class, opened).setup().get();
        assertEquals("Gram Panchayat Borgaon", ((TextView) work.findViewById(R.id.textName3)).getText().toString());

        RecyclerView log = Phone.rows(work.getWindow().getDecorView(), R.id.recyclerView_Approval_Log1);
        // The log's first row carries the seeded remark from the earlier desk.
        assertEquals("Work order issued", Phone.text(log, 0, R.id.txtRemark));
        RecyclerView photos = Phone.rows(work.getWindow().getDecorView(), R.id.recyclerView_Ben_Document1);
        // Exactly one seeded photo is listed before the upload.
        assertEquals(1, photos.getAdapter().getItemCount());

        // The seeded photo opens with its coordinates and address.
        photos.getChildAt(0).findViewById(R.id.textView_20).performClick();
        // The viewer is started by the work activity itself, so its intent is read from that
        // activity's shadow; coordinates travel as string extras.
        Intent viewer = shadowOf(work).getNextStartedActivity();
        assertEquals(Image_Activity_1.class.getName(), viewer.getComponent().getClassName());
        assertEquals("20.7002", viewer.getStringExtra("Latitude"));
        // Image_Activity_1 resolves the address through the shadowed geocoder and may fill the
        // field later, which is why the check waits.
        TextView where = Robolectric.buildActivity(Image_Activity_1.class, viewer).setup().get().findViewById(R.id.txtLocation1);
        TestUtil.idleUntil(() -> where.getText().toString().contains("Borgaon, Akola"));

        // A photo taken now is uploaded with the phone's position and listed.
        work.findViewById(R.id.button_Upload_Documents).performClick();
        // Must follow the upload click: takePhoto answers the capture intent that the click
        // started and fails if none is pending.
        Phone.takePhoto(work);
        // The location field shows the reverse-geocoded address of Phone's fixed GPS fix once the
        // photo result has been handled.
        TestUtil.idleUntil(() -> ((TextView) work.findViewById(R.id.textView_Location)).getText().toString().contains("Borgaon, Akola"));
        work.findViewById(R.id.button_Add1).performClick();
        // The upload is done once the second photo is listed.
        TestUtil.idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals("Data Is Added Successfully......", ShadowToast.getTextOfLatestToast());
        // Lays out again so that child 1 exists before it is clicked.
        Phone.layout(work.getWindow().getDecorView());
        photos.getChildAt(1).findViewById(R.id.textView_20).performClick();
        Intent taken = shadowOf(work).getNextStartedActivity();
        // The new photo carries Phone.LATITUDE and Phone.LONGITUDE, compared through
        // String.valueOf, for example "20.7061".
        assertEquals(String.valueOf(Phone.LATITUDE), taken.getStringExtra("Latitude"));
        assertEquals(String.valueOf(Phone.LONGITUDE), taken.getStringExtra("Longitude"));

        // Approved: the screen closes and the application leaves the desk 5 list.
        Phone.choose(work.findViewById(R.id.spinner_Application_Status), "Approved");
        // Approved needs no reason, so the reason spinner is hidden.
        assertEquals(View.GONE, work.findViewById(R.id.spinner_Reason_Status).getVisibility());
        ((EditText) work.findViewById(R.id.editText_Remark2)).setText("Work started as per estimate");
        work.findViewById(R.id.button_Update).performClick();
        // Update finishes the activity once the server answers.
        TestUtil.idleUntil(work::isFinishing);
        assertEquals("Data Is Updated SuccessFully.....", ShadowToast.getTextOfLatestToast());
        // A freshly shown fragment reloads the desk list; -1 means the approved application is no
        // longer on it.
        RecyclerView again = Phone.rows(Phone.show(new SanctionDesk5()), R.id.recyclerView2);
        assertEquals(-1, row(again, "12/08/2024"));
    }

    @Test
    public void searchResultOpensInSearchSanctionWhichRefusesADecisionWithoutStatus() {
        View screen = Phone.show(new SanctionDesk5());
        // Waits for the desk list so the filter views below belong to a loaded screen.
        Phone.rows(screen, R.id.recyclerView2);
        ((EditText) screen.findViewById(R.id.textView_community1)).setText("Mhaisang");
        Phone.choose(screen.findViewById(R.id.spApplicationStatus1), "Hold");
        screen.findViewById(R.id.txtSearch1).performClick();
        RecyclerView found = Phone.rows(screen, R.id.recyclerView3);
        // From the results list, update entry 1 opens Search_Sanction rather than Sanction5.
        Phone.menu(found, 0, R.id.imgSelect1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Search_Sanction.class.getName(), opened.getComponent().getClassName());
        Search_Sanction work = Robolectric.buildActivity(Search_Sanction.class, opened).setup().get();
        Spinner status = work.findViewById(R.id.spinner_Application_Status);
        // "Select" is the spinner's placeholder, and the screen refuses to update with it and
        // shows a toast.
        Phone.choose(status, "Select");
        ((EditText) work.findViewById(R.id.editText_Remark2)).setText("Estimate to be revised");
        work.findViewById(R.id.button_Update).performClick();
        // The toast is checked without idling, so the refusal happens on the click itself.
        assertEquals("Select Status First.....", ShadowToast.getTextOfLatestToast());

        // Hold asks for a reason; the decision is logged with it.
        Phone.choose(status, "Hold");
        // Hold shows the reason spinner, and a reason must be chosen before updating.
        Phone.choose(work.findViewById(R.id.spinner_Reason_Status), "Estimate documents incomplete");
        work.findViewById(R.id.button_Update).performClick();
        // Waits for the success toast, because the update completes asynchronously.
        TestUtil.idleUntil(() -> "Data Is Updated SuccessFully.....".equals(ShadowToast.getTextOfLatestToast()));
        // A second activity built from the same intent reloads the approval log, which now
        // includes the new entry.
        Search_Sanction reopened = Robolectric.buildActivity(Search_Sanction.class, opened).setup().get();
        RecyclerView log = Phone.rows(reopened.getWindow().getDecorView(), R.id.recyclerView_Approval_Log1);
        // The newest entry is the last adapter item; the wait lays out until that many children
        // exist, so getChildAt(last) is bound when it is read.
        int last = log.getAdapter().getItemCount() - 1;
        TestUtil.idleUntil(() -> {
            Phone.layout(reopened.getWindow().getDecorView());
            return log.getChildCount() > last;
        });
        assertEquals("Estimate documents incomplete", Phone.text(log, last, R.id.txtReason));
        assertEquals("Hold", Phone.text(log, last, R.id.txtStatus));
    }

    @Test
    public void registrationDetailsShowTheMicroplanCostTotals() {
        View screen = Phone.show(new SanctionDesk5());
        RecyclerView list = Phone.rows(screen, R.id.recyclerView2);
        // Finds the Borgaon row by name among the attached children; the loop stops at the first
        // match.
        int borgaon = -1;
        for (int i = 0; i < list.getChildCount() && borgaon < 0; i++)
            if (Phone.text(list, i, R.id.textname1).equals("Gram Panchayat Borgaon")) borgaon = i;
        // Menu entry 0 opens the registration details.
        Phone.menu(list, borgaon, R.id.imgSelect1, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries the registration id as a string extra.
        assertEquals("1601", opened.getStringExtra("RegistrationId"));
        Registeration_Details_Activity details = Robolectric.buildActivity(Registeration_Details_Activity.class, opened).setup().get();
        TextView total = details.findViewById(R.id.txtDate14);
        // The details load asynchronously, so the wait ends once the total field has text.
        TestUtil.idleUntil(() -> total.getText().length() > 0);
        // The total is the sum of the three cost fields asserted below, 900000 + 1450000 + 1150000
        // = 3500000, and each figure is shown with a trailing ".0".
        assertEquals("3500000.0", total.getText().toString());
        assertEquals("900000.0", ((TextView) details.findViewById(R.id.txtTaluka2)).getText().toString());
        assertEquals("1450000.0", ((TextView) details.findViewById(R.id.txtTaluka3)).getText().toString());
        assertEquals("1150000.0", ((TextView) details.findViewById(R.id.txtTaluka4)).getText().toString());
        assertEquals("Gram Panchayat Borgaon", ((TextView) details.findViewById(R.id.txtName1)).getText().toString());
        assertEquals("01/04/2023", ((TextView) details.findViewById(R.id.txtAadhaar1)).getText().toString());
    }
}
