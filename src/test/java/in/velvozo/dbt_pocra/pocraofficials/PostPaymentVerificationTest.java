/*
 * Robolectric tests of PostPaymentVerification and its PostPayDetails screen. list() hosts the
 * fragment in a plain activity, picks a village by spinner position and waits until the rows show
 * exactly the expected application ids. After a save, calling it again with an empty list proves
 * the application has left the village's list. Tests open the details screen through the intent a
 * row starts. locateAndAttach supplies the location fix and a document chosen through the app's
 * file-picking dialog, both of which a save needs.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static in.velvozo.dbt_pocra.TestUtil.idleUntil;
import static in.velvozo.dbt_pocra.pocraofficials.WillingnessToWorkTest.find;
import static in.velvozo.dbt_pocra.pocraofficials.WillingnessToWorkTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.PostPaymentVerification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** An official verifies, after payment, that a paid application's asset is there. */
@RunWith(RobolectricTestRunner.class)
public class PostPaymentVerificationTest {
    /**
     * Set before each test; locateAndAttach uses its files folder for the document.
     */
    private Application app;

    @Before
    public void setUp() {
        // Signs in with a location, using the helper shared with WillingnessToWorkTest.
        app = WillingnessToWorkTest.signInWithLocation();
    }

    /** The official's paid applications, optionally of one village (by spinner position). */
    private static AppCompatActivity list(int villagePosition, List<String> expected) {
        // Each call builds a new host, so the list reflects the server's current data and not what
        // an earlier fragment held.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PostPaymentVerification()).commitNow();
        Spinner spVillage = host.findViewById(R.id.spStatus);
        // Four entries: a leading prompt (position 0) and three villages, with Wadegaon at
        // position 3.
        idleUntil(() -> spVillage.getCount() == 4);
        assertEquals("Wadegaon", spVillage.getItemAtPosition(3));
        spVillage.setSelection(villagePosition);
        RecyclerView rv = host.findViewById(R.id.recyclerView);
        // Waits for an exact match, so an extra or leftover row keeps waiting until idleUntil
        // gives up.
        idleUntil(() -> rows(rv, R.id.txtApplicationId).equals(expected));
        return host;
    }

    @Test
    public void verifiesTheAssetOfAPaidApplicationWithReasonDocumentAndLocation() throws Exception {
        // Village position 2 lists only application 190102.
        AppCompatActivity host = list(2, List.of("190102"));
        RecyclerView rv = host.findViewById(R.id.recyclerView);
        assertEquals("Vaishali Thakre", rows(rv, R.id.txtName).get(0));
        assertEquals("Dahihanda", rows(rv, R.id.txtVillage).get(0));
        // Tapping a row starts PostPayDetails with the application id in keyAppId.
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(PostPayDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("190102", details.getStringExtra("keyAppId"));

        PostPayDetails a = Robolectric.buildActivity(PostPayDetails.class, details).setup().get();
        Spinner spReason = a.findViewById(R.id.spReason);
        // The reason spinner is filled asynchronously; it offers four entries once loaded.
        idleUntil(() -> spReason.getCount() == 4);
        a.findViewById(R.id.btnYes).performClick();
        // A Yes answer with reason position 2, but no location yet.
        spReason.setSelection(2);
        // no location yet: told to get it, and nothing is sent
        a.findViewById(R.id.btnSubmit).performClick();
        // The alert's message view must hold the get-location error text.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.err_get_location), alert.getText().toString());
        locateAndAttach(a);

        a.findViewById(R.id.btnSubmit).performClick();
        // Success shows only as this toast, so the test waits for its text.
        idleUntil(() -> "Asset verification saved".equals(ShadowToast.getTextOfLatestToast()));

        // verified: it leaves the village's list
        list(2, List.of());
    }

    /** The official's location, and a document through the app's file chooser. */
    private void locateAndAttach(PostPayDetails a) throws Exception {
        // Asks for the location; the text appears once the simulated GPS fix is delivered.
        a.findViewById(R.id.image_Get_Location1).performClick();
        TextView location = a.findViewById(R.id.textView_Location);
        idleUntil(() -> location.getText().toString().equals("20.7002, 77.0082"));
        File doc = new File(app.getFilesDir(), "asset.pdf");
        // A minimal PDF, enough for the screen to accept and name the file.
        Files.write(doc.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        a.findViewById(R.id.btnUploadDocument).performClick();
        // The first option of the upload dialog opens the file chooser.
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is started with request code 2; the result below goes back under that code.
        assertEquals(2, chooser.requestCode);
        // The picked path comes back in the PickFile extra, and the screen shows only the file
        // name.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("PickFile", doc.getAbsolutePath()));
        assertEquals("asset.pdf", ((TextView) a.findViewById(R.id.txtDocument)).getText().toString());
    }

    @Test
    public void noNeedsANoReasonAndSendsTheOneTypedForOther() throws Exception {
        // Village position 1 lists only application 190101.
        AppCompatActivity host = list(1, List.of("190101"));
        ((RecyclerView) host.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        PostPayDetails a = Robolectric.buildActivity(PostPayDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Spinner spReason = a.findViewById(R.id.spReason);
        idleUntil(() -> spReason.getCount() == 4);
        // Answering No shows the spinner of No reasons in place of the Yes reasons.
        a.findViewById(R.id.btnNo).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.spReasonNo).getVisibility());
        TestUtil.idleFor(100);
        // Submitting with no No reason chosen is rejected with a toast.
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
        TestUtil.idleFor(300);
        // A count of exactly one after 300 ms shows the rejection produced no second toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // A second host while a is still open. Choosing position 0 then lists both village-1 and
        // other villages' applications.
        AppCompatActivity again = list(1, List.of("190101"));
        // choosing Select again lists the applications of every village
        ((Spinner) again.findViewById(R.id.spStatus)).setSelection(0);
        RecyclerView all = again.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(all, R.id.txtApplicationId).containsAll(List.of("190101", "190103")));

        // a No reason, "other" with the reason typed: saved
        Spinner spReasonNo = a.findViewById(R.id.spReasonNo);
        // The No reasons load separately; position 3 is the "other" reason, which shows a text box
        // for the typed reason.
        idleUntil(() -> spReasonNo.getCount() == 4);
        spReasonNo.setSelection(3);
        TestUtil.idleFor(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edtReason).getVisibility());
        ((EditText) a.findViewById(R.id.edtReason)).setText("Pump taken to another field");
        locateAndAttach(a);
        a.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> "Asset verification saved".equals(ShadowToast.getTextOfLatestToast()));
        // After the save, village 1 lists no applications.
        list(1, List.of());
    }
}
