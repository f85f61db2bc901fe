/*
 * Drives the beneficiary dashboard fragment under Robolectric for two accounts: one whose open and
 * closed applications lead on to approval and payment logs, and one whose registration was sent
 * back and must be resubmitted. Each test signs in before hosting the fragment, waits for the
 * lists or reason boxes that fill asynchronously, and then finds rows by the text they show rather
 * than by position. Activities that a click starts are read from the host activity's shadow. Their
 * intents are then built with Robolectric, so each log screen is checked with the extras the
 * dashboard put in.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The beneficiary's dashboard, its approval and payment logs, and a sent-back registration. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Test
    public void dashboardListsOpenAndClosedApplicationsWithTheirLogs() {
        BenScreens.signInFarmer1();
        DashBoard dashboard = BenScreens.host(new DashBoard());
        RecyclerView open = dashboard.getView().findViewById(R.id.recyclerView);
        RecyclerView closed = dashboard.getView().findViewById(R.id.recyclerView1);
        // Both lists fill asynchronously, so rows are looked up only once at least three open and
        // one closed application are bound; looking earlier would search empty adapters.
        TestUtil.idleUntil(() -> open.getAdapter().getItemCount() >= 3 && closed.getAdapter().getItemCount() >= 1);
        assertEquals("Ramesh Patil", text(dashboard.getView(), R.id.txtName));

        // The row is picked by the application number it shows, so the adapter's ordering does not
        // affect the test.
        View sanctioned = BenScreens.row(open, "APP/2024/5001");
        assertEquals("Work in progress", text(sanctioned, R.id.txtStages));
        assertEquals(View.VISIBLE, sanctioned.findViewById(R.id.txtUpdate).getVisibility());
        // The other open application hides the Update link, so the link follows each application's
        // state, not the list it sits in.
        assertEquals(View.GONE, BenScreens.row(open, "APP/2024/5002").findViewById(R.id.txtUpdate).getVisibility());
        // Tapping the status starts a view intent for the pre-sanction letter, whose data carries
        // the application id 5001 as its AID query value.
        sanctioned.findViewById(R.id.txtStatus).performClick();
        assertEquals("http://dbt-api.example/app/admintrans/Popup/rptPreSanctionLetter.aspx?AID=5001",
                shadowOf(dashboard.getActivity()).getNextStartedActivity().getDataString());

        // The select icon opens a popup menu: item 0 leads to the approval log here, and item 1 to
        // the payment log further down.
        sanctioned.findViewById(R.id.imgSelect).performClick();
        BenScreens.pickPopupItem(0);
        // The captured intent is passed to buildActivity so the log activity starts with the same
        // extras the dashboard supplied.
        ApprovalStatusLog log = Robolectric.buildActivity(ApprovalStatusLog.class,
                shadowOf(dashboard.getActivity()).getNextStartedActivity()).setup().get();
        // The approval row is found by its remark text, then its stage, status and updater columns
        // are checked.
        View desk1 = BenScreens.row(log.findViewById(R.id.recyclerView), "Site is feasible");
        assertEquals("Pre-sanction desk 1", text(desk1, R.id.txtStage));
        assertEquals("Approved", text(desk1, R.id.txtStatus));
        assertEquals("Suresh Pawar", text(desk1, R.id.txtUpdatedBy));

        // Closed applications hide their status row, unlike the open ones above.
        View mango = BenScreens.row(closed, "Mango Plantation");
        assertEquals(View.GONE, mango.findViewById(R.id.trStatus).getVisibility());
        mango.findViewById(R.id.imgSelect).performClick();
        BenScreens.pickPopupItem(1);
        PaymentRequestLog payments = Robolectric.buildActivity(PaymentRequestLog.class,
                shadowOf(dashboard.getActivity()).getNextStartedActivity()).setup().get();
        View paid = BenScreens.row(payments.findViewById(R.id.recyclerView), "PR/5003/1");
        assertEquals("Payment disbursed", text(paid, R.id.txtStage));
        assertEquals("38000", text(paid, R.id.txtApprovedAmount));
        // A payment log opened from a closed application offers no new-request button, in contrast
        // with the one reached through Update below.
        assertEquals(View.GONE, payments.findViewById(R.id.txtNewPayment).getVisibility());

        // the Update button of an open application with a payment request: its log offers a new request
        BenScreens.row(open, "APP/2024/5001").findViewById(R.id.txtUpdate).performClick();
        PaymentRequestLog current = Robolectric.buildActivity(PaymentRequestLog.class,
                shadowOf(dashboard.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, current.findViewById(R.id.txtNewPayment).getVisibility());
    }

    @Test
    public void sentBackRegistrationIsResubmittedOnceEveryReasonIsTicked() {
        // This account is signed in with the sent-back approval status, which is the state this
        // test resubmits.
        BenScreens.signIn("farmer52", "Farmer@5252", "152", "Vitthal Shinde", "1", "1052", "Back To Beneficiary", "NO");
        // LinkStatus is overwritten after sign-in but before the fragment is hosted, so the
        // Aadhaar-not-linked dialog checked next is already up once hosting returns.
        userDetails().edit().putString("LinkStatus", "Not Linked").commit();
        DashBoard dashboard = BenScreens.host(new DashBoard());
        assertEquals(dashboard.getString(R.string.aadhar_notlinked),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        LinearLayout reasons = dashboard.getView().findViewById(R.id.llCheckBox);
        // The reason checkboxes are added asynchronously; this account has exactly two reasons.
        TestUtil.idleUntil(() -> reasons.getChildCount() == 2);
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.llVerification).getVisibility());
        Spanned reason = (Spanned) ((CheckBox) reasons.getChildAt(0)).getText();
        // Only the first AbsoluteSizeSpan is checked, so a single span running to the end of the
        // text satisfies the assertion.
        assertEquals("the whole reason in the small size", reason.length(),
                reason.getSpanEnd(reason.getSpans(0, reason.length(), AbsoluteSizeSpan.class)[0]));

        ((CheckBox) reasons.getChildAt(0)).setChecked(true);
        dashboard.getView().findViewById(R.id.txtSend).performClick();
        // With one of two reasons ticked, Send shows the reason error instead of submitting.
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.llReasonError).getVisibility());

        ((CheckBox) reasons.getChildAt(1)).setChecked(true);
        dashboard.getView().findViewById(R.id.txtSend).performClick();
        View sent = dashboard.getView().findViewById(R.id.llVerificationComplete);
        // Once every reason is ticked, the submission is sent and the completion panel appears
        // only after the response, hence the wait.
        TestUtil.idleUntil(() -> sent.getVisibility() == View.VISIBLE);

        // Logging in again returns the account as JSON text, and its approval status must now read
        // Re-Submitted, proving the resubmission was stored beyond this screen.
        assertTrue(BenScreens.login("farmer52", "Farmer@5252").contains("\"ApprovalStatus\":\"Re-Submitted\""));
    }

    private static SharedPreferences userDetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    /**
     * Casts without checks, so an id that is missing or not a TextView fails the test with an
     * exception rather than an assertion.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
