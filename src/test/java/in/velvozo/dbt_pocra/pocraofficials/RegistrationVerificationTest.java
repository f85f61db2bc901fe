/*
 * Checks the farmer, community and FPO registration-verification lists, the profile screens, and
 * the verification screens that set a registration's status. The profile and status screens take
 * their registration from MySingleton, which the registration helper sets. The status helper
 * selects a status, then opens and dismisses the reason popup until reasons have loaded. It idles
 * past the spinner's second callback and reopens the popup to return its list, in which tick
 * clicks one reason. The search helper shows a list fragment, selects the given spinner values,
 * searches, waits for rows and lays the list out so rows can be looked up.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.fragment.CommunityVerification;
import in.velvozo.dbt_pocra.fragment.FPOVerification;
import in.velvozo.dbt_pocra.fragment.FarmerVerification;
import in.velvozo.dbt_pocra.util.ImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration verification lists, profiles, and setting a registration's status. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationVerificationTest {
    @Before
    public void signIn() {
        // Each test starts signed in as an official.
        OfficialsUi.signInOfficial();
    }

    /**
     * Sets both the registration object and its ID in MySingleton; the screens read them there,
     * and the status test later reads the new status back from this same object.
     */
    private static Registration registration(String id, String status) {
        Registration r = new Registration();
        r.setRegistrationId(id);
        r.setStatus(status);
        MySingleton.getInstance().registration = r;
        MySingleton.getInstance().registration_id = id;
        return r;
    }

    /** Chooses the status and waits until its reasons have arrived; returns the reasons' list in the popup. */
    private static ListView status(Activity screen, int position) {
        ((Spinner) screen.findViewById(R.id.spApplicationStatus)).setSelection(position);
        // A one-element array lets the lambda hand the found list back out.
        ListView[] reasons = new ListView[1];
        TestUtil.idleUntil(() -> {
            // Each poll opens the popup, reads its list and dismisses it, so popups do not stack
            // up while the reasons load.
            screen.findViewById(R.id.llReason).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            reasons[0] = OfficialsUi.findList(popup.getContentView());
            popup.dismiss();
            // An empty adapter means the reasons for the chosen status have not arrived yet.
            return reasons[0].getAdapter().getCount() > 0;
        });
        // the spinner reports its choice twice: let the second answer (which clears the ticks) arrive first
        TestUtil.idleFor(500);
        // Reopened after the wait, so the returned list is the one in which ticks will stay.
        screen.findViewById(R.id.llReason).performClick();
        return OfficialsUi.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static void tick(ListView reasons, String reason) {
        // Builds each reason's row view from the adapter and clicks the checkbox whose text
        // matches exactly; only the first match is clicked.
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            CheckBox box = reasons.getAdapter().getView(i, null, reasons).findViewById(R.id.checkbox);
            if (box.getText().toString().equals(reason)) {
                box.performClick();
                return;
            }
        }
        // A reason that is not offered fails the test instead of going through unticked.
        throw new AssertionError("no reason " + reason);
    }

    /** Shows the list fragment with the search criteria set and searched; returns its list. */
    private static RecyclerView search(Fragment list, String... spinnerAndText) {
        View view = OfficialsUi.show(list);
        // Arguments come in pairs: a spinner's view ID name, resolved at run time through
        // getIdentifier, then the entry to select in it; the count must be even.
        for (int i = 0; i < spinnerAndText.length; i += 2)
            OfficialsUi.select((Spinner) view.findViewById(view.getResources().getIdentifier(spinnerAndText[i], "id", view.getContext().getPackageName())),
                    spinnerAndText[i + 1]);
        view.findViewById(R.id.txtSearch).performClick();
        // Lets the search request settle before polling the list.
        TestUtil.idleUntilQuiet();
        RecyclerView rows = view.findViewById(R.id.recyclerView);
        // Needs the progress bar gone and at least one row, so a search that finds nothing never
        // satisfies this wait; callers expecting an empty list search directly instead.
        TestUtil.idleUntil(() -> view.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE && rows.getAdapter().getItemCount() > 0);
        // Lays the list out so that its children exist for row lookups and getChildAt.
        OfficialsUi.layout(rows);
        return rows;
    }

    @Test
    public void farmerListIsPagedAndFilteredByAddressAndStatus() {
        FarmerVerification fragment = new FarmerVerification();
        RecyclerView rows = OfficialsUi.show(fragment).findViewById(R.id.recyclerView);
        // The first page holds 25 rows, and scrolling to the end loads more.
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 25);
        OfficialsUi.scrollToEnd(rows);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 25);

        // Filters by district, taluka, village, status and category together; a non-matching name
        // must be absent.
        RecyclerView kapshi = search(new FarmerVerification(), "spDistrict", "Akola", "spTaluka", "Akola", "spVillage", "Kapshi",
                "spStatus", "Pending", "spCategory", "SC");
        assertNotNull(OfficialsUi.row(kapshi, R.id.txtName, "Amol Bhagat"));
        assertEquals(null, OfficialsUi.row(kapshi, R.id.txtName, "Bhushan Bhagat"));
        // Every laid-out row must show both the chosen status and the chosen category.
        for (int i = 0; i < kapshi.getChildCount(); i++) {
            assertEquals("Pending", ((TextView) kapshi.getChildAt(i).findViewById(R.id.txtStatus)).getText().toString());
            assertEquals("SC", ((TextView) kapshi.getChildAt(i).findViewById(R.id.txtCategory)).getText().toString());
        }
    }

    @Test
    public void communityAndFpoListsAreFilteredByStatus() {
        RecyclerView community = search(new CommunityVerification(), "spDistrict", "Akola", "spStatus", "Pending");
        assertNotNull(OfficialsUi.row(community, R.id.txtName, "Gram Panchayat Hatrun"));
        // The community row shows its panchayat code in the land-type column.
        assertEquals("GP1202", ((TextView) OfficialsUi.row(community, R.id.txtName, "Gram Panchayat Hatrun").findViewById(R.id.txtLandType)).getText().toString());
        // Filtering the FPO list by this hold status leaves out an FPO in another status.
        RecyclerView held = search(new FPOVerification(), "spStatus", "Hold (Pending on PoCRA)");
        assertNotNull(OfficialsUi.row(held, R.id.txtName, "Kapshi Farmers Interest Group"));
        assertEquals(null, OfficialsUi.row(held, R.id.txtName, "Wadegaon Agro Producer Company"));
    }

    @Test
    public void profilesShowTheRegistrationLandAndDocuments() throws Exception {
        registration("1202", "Pending");
        // FarmerDetails reads this static flag for its verification variant, whose Continue button
        // leads to FarmerVerificationActivity.
        FarmerDetails.isVerification = true;
        Activity meena = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        TestUtil.idleUntil(() -> ((TextView) meena.findViewById(R.id.txtName)).getText().toString().equals("Meena Wankhade"));
        assertEquals("SC", ((TextView) meena.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("Balapur", ((TextView) meena.findViewById(R.id.txtTaluka)).getText().toString());
        // The disability certificate opens in ImageActivity; its url extra is a path on the files
        // host, and the fetched body is checked for its byte count.
        meena.findViewById(R.id.txtDisabilityCertificate).performClick();
        Intent photo = shadowOf(meena).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(79, OfficialsUi.get("https://files.example" + photo.getStringExtra("url")).length);
        // The land certificate opens as a PDF URL, and the fetched body starts with the PDF
        // header.
        meena.findViewById(R.id.txtViewCertificate).performClick();
        Intent pdf = shadowOf(meena).getNextStartedActivity();
        assertEquals("https://files.example/Registration/landless_1202.pdf", pdf.getDataString());
        assertEquals("%PDF", new String(OfficialsUi.get(pdf.getDataString()), 0, 4));
        meena.findViewById(R.id.btnContinue).performClick();
        assertEquals(FarmerVerificationActivity.class.getName(), shadowOf(meena).getNextStartedActivity().getComponent().getClassName());

        // A registration with land shows one group in the expandable list, with two children.
        registration("1201", "Pending");
        Activity vijay = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        ExpandableListView land = vijay.findViewById(R.id.lvExp);
        TestUtil.idleUntil(() -> land.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, land.getExpandableListAdapter().getChildrenCount(0));

        registration("1221", "Pending");
        FPODetails.isVerification = true;
        // No assertion follows the tap: it only has to pass without anything loaded; the block
        // then returns online.
        try (AutoCloseable offline = BackOffice.offline(RuntimeEnvironment.getApplication())) {
            // the details can't be loaded: the certificate link opens nothing
            Robolectric.buildActivity(FPODetails.class).setup().get().findViewById(R.id.txtRegistrationCertificate).performClick();
        }
        // Back online, a fresh FPODetails loads its details, and the same link then opens the
        // certificate URL.
        Activity fpc = Robolectric.buildActivity(FPODetails.class).setup().get();
        TestUtil.idleUntil(() -> ((TextView) fpc.findViewById(R.id.txtRegisteredUnder)).getText().toString().equals("Companies Act, 2013"));
        assertEquals("Wadegaon", ((TextView) fpc.findViewById(R.id.txtVillage)).getText().toString());
        fpc.findViewById(R.id.txtRegistrationCertificate).performClick();
        assertEquals("https://storage.example/Registration/fpc_1221_certificate.pdf", shadowOf(fpc).getNextStartedActivity().getDataString());
        fpc.findViewById(R.id.btnContinue).performClick();
        assertEquals(FPOVerificationActivity.class.getName(), shadowOf(fpc).getNextStartedActivity().getComponent().getClassName());

        registration("1211", "Pending");
        // Community profiles are read through CommunityDetails, which shows the panchayat code and
        // the authorised person.
        Activity gp = Robolectric.buildActivity(CommunityDetails.class).setup().get();
        TestUtil.idleUntil(() -> ((TextView) gp.findViewById(R.id.txtPanchayatCode)).getText().toString().equals("GP1202"));
        assertEquals("Suresh Ingle", ((TextView) gp.findViewById(R.id.txtAuthPerson)).getText().toString());
    }

    @Test
    public void statusWithReasonsAndRemarkIsSavedAndLogged() {
        Registration farmer = registration("1203", "Hold");
        Activity screen = Robolectric.buildActivity(FarmerVerificationActivity.class).setup().get();
        // Picks the status at position 2 of the spinner, waits for its reasons, then ticks one and
        // adds a remark.
        ListView reasons = status(screen, 2);
        tick(reasons, "Documents not clear");
        ((EditText) screen.findViewById(R.id.etRemark)).setText("Aadhaar copy unreadable");
        screen.findViewById(R.id.btnUpdate).performClick();
        // The screen finishes only after the save succeeds; the toast confirms it.
        TestUtil.idleUntil(screen::isFinishing);
        assertEquals("Registration status updated successfully", ShadowToast.getTextOfLatestToast());
        // The screen writes the new status onto the registration object held in MySingleton.
        assertEquals("Back To Beneficiary", farmer.getStatus());

        // Reopening the screen shows the log entry with the reason, the remark and the updating
        // official's name.
        Activity again = Robolectric.buildActivity(FarmerVerificationActivity.class).setup().get();
        RecyclerView log = again.findViewById(R.id.rcApprovalLog);
        TestUtil.idleUntil(() -> OfficialsUi.row(log, R.id.txtStatus, "Back To Beneficiary") != null);
        View entry = OfficialsUi.row(log, R.id.txtStatus, "Back To Beneficiary");
        assertEquals("Documents not clear", ((TextView) entry.findViewById(R.id.txtReason)).getText().toString());
        assertEquals("Aadhaar copy unreadable", ((TextView) entry.findViewById(R.id.txtRemark)).getText().toString());
        assertEquals("Anil Deshmukh", ((TextView) entry.findViewById(R.id.txtUpdatedBy)).getText().toString());
        // the list filtered by the new status shows the registration; the old status no longer does
        assertNotNull(OfficialsUi.row(search(new FarmerVerification(), "spStatus", "Back To Beneficiary"), R.id.txtName, "Ganesh Thakare"));
        // Searched by hand rather than through search(), since that helper would wait for a row,
        // and this list must not show the registration.
        FarmerVerification held = new FarmerVerification();
        View view = OfficialsUi.show(held);
        OfficialsUi.select((Spinner) view.findViewById(R.id.spStatus), "Hold");
        view.findViewById(R.id.txtSearch).performClick();
        // Only waits for quiet, because the filtered list may well be empty.
        TestUtil.idleUntilQuiet();
        assertEquals(null, OfficialsUi.row(view.findViewById(R.id.recyclerView), R.id.txtName, "Ganesh Thakare"));
    }

    @Test
    public void updateWithoutStatusOrWithoutItsReasonsIsRefused() {
        registration("1222", "Hold (Pending on PoCRA)");
        Activity screen = Robolectric.buildActivity(FPOVerificationActivity.class).setup().get();
        Spinner spinner = screen.findViewById(R.id.spApplicationStatus);
        // Update with no status sets the status error on the spinner's selected view.
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(OfficialsUi.string(R.string.err_sp_taluka), ((TextView) spinner.getSelectedView()).getError().toString());

        // Position 5 is a status that offers reasons; the popup is dismissed with none ticked
        // before Update.
        ListView reasons = status(screen, 5);
        assertNotNull(reasons);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        screen.findViewById(R.id.btnUpdate).performClick();
        TextView reason = screen.findViewById(R.id.txtReason);
        // The refusal for missing reasons shows as an error on the reason field.
        assertEquals(OfficialsUi.string(R.string.err_reason), reason.getError().toString());
        // Idles long enough for any send to finish the screen, which must not happen.
        TestUtil.idleFor(300);
        assertFalse(screen.isFinishing());
    }
}
