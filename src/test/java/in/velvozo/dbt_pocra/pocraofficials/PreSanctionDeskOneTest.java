/*
 * Checks the desk-1 list fragment, the AppDetails screen and the PreSanction1 decision screen. The
 * list test pages, filters by GP and component, and opens an application's history report in
 * WebActivity. The detail and decision screens read their application from MySingleton, which the
 * application helper fills as the list would. A decision with a status, a GP entry and a remark
 * finishes the screen and drops the row from both the shared list and the desk-1 list. It also
 * appears in the approval log when the screen is reopened; a decision without a status is refused.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk1;
import in.velvozo.dbt_pocra.util.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Pre-sanction desk 1: the list, an application's details, the decision and its refusal. */
@RunWith(RobolectricTestRunner.class)
public class PreSanctionDeskOneTest {
    @Before
    public void signIn() {
        // Each test starts signed in as an official.
        OfficialsUi.signInOfficial();
    }

    /** The application as the desk-1 list hands it on (MySingleton), for the detail and decision screens. */
    private static Applications application(String id, String registrationId, String type, String name) {
        // Builds a pending desk-1 application and makes it both the current application and the
        // only entry of the shared list, so a test can check that it leaves that list.
        Applications a = new Applications();
        a.setApplicationID(id);
        a.setRegistrationID(registrationId);
        a.setBeneficiaryTypesID(type);
        a.setRegisterName(name);
        a.setApprovalStages("Pre-Sanction Desk 1");
        a.setAPPStatus("Pending");
        MySingleton.getInstance().application = a;
        MySingleton.getInstance().applications = new ArrayList<>();
        MySingleton.getInstance().applications.add(a);
        return a;
    }

    @Test
    public void listIsPagedAndFilteredAndOpensTheApplicationHistory() {
        View view = OfficialsUi.show(new PreSanctionDesk1());
        RecyclerView rows = view.findViewById(R.id.recyclerView);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 25);
        OfficialsUi.scrollToEnd(rows);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 25);

        view.findViewById(R.id.txtSearchCriteria).performClick();
        // The GP spinner is the app's searchable spinner, so it is selected through the matching
        // OfficialsUi overload.
        OfficialsUi.select((in.velvozo.dbt_pocra.util.SearchableSpinner) view.findViewById(R.id.spGpCode), "Wadegaon");
        OfficialsUi.select((Spinner) view.findViewById(R.id.spComponent), "Post-harvest management and value chain");
        view.findViewById(R.id.txtSearch).performClick();
        // Waits until a row of the chosen GP and component appears; a row from another GP must not
        // remain.
        TestUtil.idleUntil(() -> OfficialsUi.row(rows, R.id.txtName, "Meena Wankhade") != null);
        assertNull(OfficialsUi.row(rows, R.id.txtName, "Amol Bhagat"));
        // Only laid-out children are checked, and each must show the chosen component.
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals("Post-harvest management and value chain",
                    ((TextView) rows.getChildAt(i).findViewById(R.id.txtComponentName)).getText().toString());

        OfficialsUi.row(rows, R.id.txtName, "Meena Wankhade").findViewById(R.id.imgSelect).performClick();
        // This action-menu entry opens the application history report.
        OfficialsUi.choose("Application Till Date");
        Intent report = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // The report URL carries the registration ID of the chosen row.
        assertTrue(report.getStringExtra("url").contains("rptApplicationHistory.aspx?RID=1202"));
    }

    @Test
    public void detailsShowTheApplicationAndItsLand() {
        application("1312", "1201", "1", "Vijay Kale");
        // AppDetails reads this static flag to show its desk-1 variant, whose Continue button
        // leads to PreSanction1.
        AppDetails.preSanctionDesk1 = true;
        Activity details = Robolectric.buildActivity(AppDetails.class).setup().get();
        // The activity name is filled once the details arrive, so the other fields are read only
        // after this wait.
        TestUtil.idleUntil(() -> ((TextView) details.findViewById(R.id.txtActivityName)).getText().toString().equals("Farm Pond (Individual)"));
        assertEquals("Vijay Kale", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        // The status line joins the approval stage and the status that the helper set.
        assertEquals("Pre-Sanction Desk 1 (Pending)", ((TextView) details.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("Bank loan", ((TextView) details.findViewById(R.id.txtFunds)).getText().toString());
        // The land section is shown for this application, with its survey number.
        assertEquals(View.VISIBLE, details.findViewById(R.id.llLandDetails).getVisibility());
        assertEquals("45/1", ((TextView) details.findViewById(R.id.txtSurveyNo)).getText().toString());
        details.findViewById(R.id.btnContinue).performClick();
        assertEquals(PreSanction1.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decisionMovesTheApplicationOnAndIsLogged() {
        // The returned object is kept so that the test can check this very object leaves the
        // shared list.
        Applications drip = application("1311", "1001", "1", "Ramesh Patil");
        Activity desk = Robolectric.buildActivity(PreSanction1.class).setup().get();
        OfficialsUi.select((Spinner) desk.findViewById(R.id.spApplicationStatus), "Approved");
        // Both a status and a GP entry are chosen before Update is tapped.
        OfficialsUi.select((Spinner) desk.findViewById(R.id.spGpCode), "Kapshi - 22/04/2024");
        ((EditText) desk.findViewById(R.id.etRemark)).setText("Site and documents in order");
        desk.findViewById(R.id.btnUpdate).performClick();
        // The update runs asynchronously; finishing marks success, and the toast confirms it.
        TestUtil.idleUntil(desk::isFinishing);
        assertEquals("Application status updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(MySingleton.getInstance().applications.contains(drip));

        // Reloading both pages checks that the decided application, found by its date column, no
        // longer appears on desk 1.
        View view = OfficialsUi.show(new PreSanctionDesk1());
        RecyclerView rows = view.findViewById(R.id.recyclerView);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 25);
        OfficialsUi.scrollToEnd(rows);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 25);
        assertNull(OfficialsUi.row(rows, R.id.txtDate, "18/04/2024"));

        // Reopening PreSanction1 for the same application shows the decision, with its remark and
        // status, in the approval log.
        Activity again = Robolectric.buildActivity(PreSanction1.class).setup().get();
        RecyclerView log = again.findViewById(R.id.rcApprovalLog);
        TestUtil.idleUntil(() -> OfficialsUi.row(log, R.id.txtRemark, "Site and documents in order") != null);
        assertNotNull(OfficialsUi.row(log, R.id.txtStatus, "Approved"));
    }

    @Test
    public void decisionWithoutStatusIsRefused() {
        application("1312", "1201", "1", "Vijay Kale");
        Activity desk = Robolectric.buildActivity(PreSanction1.class).setup().get();
        Spinner status = desk.findViewById(R.id.spApplicationStatus);
        Spinner gpCode = desk.findViewById(R.id.spGpCode);
        // Waits until the status options and both spinners' selected views exist, because the
        // refusal error is set on the status spinner's selected view.
        TestUtil.idleUntil(() -> status.getAdapter() != null && status.getAdapter().getCount() > 1 && status.getSelectedView() != null
                && gpCode.getSelectedView() != null);
        desk.findViewById(R.id.btnUpdate).performClick();
        // The refusal shows as an error on that selected view.
        assertEquals(OfficialsUi.string(R.string.err_sp_taluka), ((TextView) status.getSelectedView()).getError().toString());
        // Idles long enough for any asynchronous send to finish the activity, which must not
        // happen.
        TestUtil.idleFor(300);
        assertFalse(desk.isFinishing());
    }
}
