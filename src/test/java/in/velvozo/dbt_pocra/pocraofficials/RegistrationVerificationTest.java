package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: registration verification lists, profiles, and setting a registration's status. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationVerificationTest {
    @Before
    public void signIn() {
        OfficialsUi.signInOfficial();
    }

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
        ListView[] reasons = new ListView[1];
        TestUtil.idleUntil(() -> {
            screen.findViewById(R.id.llReason).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            reasons[0] = OfficialsUi.findList(popup.getContentView());
            popup.dismiss();
            return reasons[0].getAdapter().getCount() > 0;
        });
        // the spinner reports its choice twice: let the second answer (which clears the ticks) arrive first
        TestUtil.idleFor(500);
        screen.findViewById(R.id.llReason).performClick();
        return OfficialsUi.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static void tick(ListView reasons, String reason) {
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            CheckBox box = reasons.getAdapter().getView(i, null, reasons).findViewById(R.id.checkbox);
            if (box.getText().toString().equals(reason)) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }

    @Test
    public void statusWithReasonsAndRemarkIsSavedAndLogged() {
        Registration farmer = registration("1203", "Hold");
        Activity screen = Robolectric.buildActivity(FarmerVerificationActivity.class).setup().get();
        ListView reasons = status(screen, 2);
        tick(reasons, "Documents not clear");
        ((EditText) screen.findViewById(R.id.etRemark)).setText("Aadhaar copy unreadable");
        screen.findViewById(R.id.btnUpdate).performClick();
        TestUtil.idleUntil(screen::isFinishing);
        assertEquals("Registration status updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Back To Beneficiary", farmer.getStatus());

        Activity again = Robolectric.buildActivity(FarmerVerificationActivity.class).setup().get();
        RecyclerView log = again.findViewById(R.id.rcApprovalLog);
        TestUtil.idleUntil(() -> OfficialsUi.row(log, R.id.txtStatus, "Back To Beneficiary") != null);
        View entry = OfficialsUi.row(log, R.id.txtStatus, "Back To Beneficiary");
        assertEquals("Documents not clear", ((TextView) entry.findViewById(R.id.txtReason)).getText().toString());
        assertEquals("Aadhaar copy unreadable", ((TextView) entry.findViewById(R.id.txtRemark)).getText().toString());
        assertEquals("Anil Deshmukh", ((TextView) entry.findViewById(R.id.txtUpdatedBy)).getText().toString());
    }

    @Test
    public void updateWithoutStatusOrWithoutItsReasonsIsRefused() {
        registration("1222", "Hold (Pending on PoCRA)");
        Activity screen = Robolectric.buildActivity(FPOVerificationActivity.class).setup().get();
        Spinner spinner = screen.findViewById(R.id.spApplicationStatus);
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(OfficialsUi.string(R.string.err_sp_taluka), ((TextView) spinner.getSelectedView()).getError().toString());

        ListView reasons = status(screen, 5);
        assertNotNull(reasons);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        screen.findViewById(R.id.btnUpdate).performClick();
        TextView reason = screen.findViewById(R.id.txtReason);
        assertEquals(OfficialsUi.string(R.string.err_reason), reason.getError().toString());
        TestUtil.idleFor(300);
        assertFalse(screen.isFinishing());
    }
}
