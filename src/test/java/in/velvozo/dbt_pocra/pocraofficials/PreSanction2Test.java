/*
 * Exercises the desk-2 pre-sanction screen under Robolectric, first online and then offline. Each
 * test runs the sync's application-list fetch and waits until the kept copy holds the wanted
 * application. It then puts that list and row into MySingleton, opens PreSanction2 and waits for
 * its status spinner, title spinner and location text to fill. The online test checks the
 * refusals, the grid grouping of a photo and a chosen PDF under their titles, the PDF viewer, and
 * an Approved decision leaving both lists. The offline test keeps a photo and a Hold decision
 * locally, then checks that both are sent once the connectivity receiver sees the connection
 * return.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.database.DatabaseHandler;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.database.DatabaseHelper;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.datasync.Manager;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Pre-sanction desk 2: geotagged photos grouped by image title, and the decision, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PreSanction2Test {

    /**
     * Both tests build their sync managers and database handlers on this application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test to set up the on-site official through OnSite, which the screens
     * opened below depend on.
     */
    @Before
    public void officialOnSite() {
        OnSite.officialOnSite(app);
    }

    /**
     * Runs after each test so that file-provider roots kept by OnSite do not carry from one test
     * into the next.
     */
    @After
    public void forgetFileProviderRoots() {
        OnSite.forgetFileProviderRoots();
    }

    /** The application, as the desk-2 list hands it on (read through the copy the sync keeps of that list). */
    private Applications deskRow(String applicationId) {
        // Starts the list download, which finishes asynchronously, so the loop below polls the
        // kept copy instead of reading it straight away.
        new Manager(app).getApplicationList();
        DatabaseHandler2 kept = new DatabaseHandler2(app);
        ArrayList<Applications> list = new ArrayList<>();
        // Each poll clears and refills the list, since otherwise rows would pile up across polls;
        // it stops once the wanted ID is present.
        TestUtil.idleUntil(() -> {
            list.clear();
            kept.getAllApplications(list, BackOffice.anyAdapter());
            return list.stream().anyMatch(a -> a.getApplicationID().equals(applicationId));
        });
        // open() builds PreSanction2 without an intent, so the list and the chosen row are handed
        // over through MySingleton, the way the desk-2 list does it.
        MySingleton.getInstance().applications = list;
        // get() would throw if the ID were absent, but the wait above has already ensured it is
        // there.
        MySingleton.getInstance().application = list.stream().filter(a -> a.getApplicationID().equals(applicationId)).findFirst().get();
        return MySingleton.getInstance().application;
    }

    /** The application's row in the server's desk-2 list, or null once it has left the desk. */
    private static JSONObject onDesk2(String applicationId) throws Exception {
        // Asks the server's desk-2 paging endpoint for user 1 with an empty page size, then scans
        // the returned rows for the ApplicationID.
        JSONArray rows = BackOffice.post("registration.asmx/GetAPPLICATIONforGeofencing_Paging", "UserID", "1", "PageSize", "");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("ApplicationID").equals(applicationId)) {
                return rows.getJSONObject(i);
            }
        }
        // Returning null means the application no longer appears on desk 2, which is what the
        // online test expects after approval.
        return null;
    }

    private static PreSanction2 open() {
        // setup() drives the activity to resumed, but the spinners and the location fill
        // asynchronously, hence the wait.
        PreSanction2 activity = Robolectric.buildActivity(PreSanction2.class).setup().get();
        // More than two entries per spinner means real options have loaded; the location check
        // waits until the site's location text has been written.
        TestUtil.idleUntil(() -> ((Spinner) activity.findViewById(R.id.spApplicationStatus)).getCount() > 2
                && ((Spinner) activity.findViewById(R.id.spImageTitle)).getCount() > 2
                && ((TextView) activity.findViewById(R.id.txtLocation)).getText().toString().contains("20.7002"));
        return activity;
    }

    private static int gridRows(Activity activity) {
        // Counts adapter items rather than laid-out children, so a title row and each photo under
        // it both count.
        return ((RecyclerView) activity.findViewById(R.id.rcPhotos)).getAdapter().getItemCount();
    }

    @Test
    public void photos_and_pdfs_in_phone_storage_grouped_by_title_then_the_decision_moves_the_application_on() throws Exception {
        Applications application = deskRow("1401");
        PreSanction2 activity = open();
        assertEquals("Ramesh Patil", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());

        // refused: a photo without its title, a decision without a status
        activity.findViewById(R.id.btnTakePhoto).performClick();
        // With no image title chosen, tapping Take Photo must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Update with no status chosen must also be refused: after a short idle the activity is
        // still open.
        activity.findViewById(R.id.btnUpdate).performClick();
        TestUtil.idleFor(100);
        assertFalse(activity.isFinishing());

        OnSite.select(activity.findViewById(R.id.spImageTitle), "Site Photograph");
        OnSite.takePhoto(activity, R.id.btnTakePhoto);
        TestUtil.idleUntil(() -> gridRows(activity) == 2);   // the title, then its photo

        // Written to the cache folder and returned as the chooser's result, this gives the grid a
        // local file with a PDF header under the Document title.
        File pdf = new File(app.getCacheDir(), "site-plan.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 site plan".getBytes());
        }
        OnSite.select(activity.findViewById(R.id.spImageTitle), "Document");
        activity.findViewById(R.id.btnChooseFile).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // Four rows in all: the photo's title and the photo, then the Document title and the PDF.
        TestUtil.idleUntil(() -> gridRows(activity) == 4);
        // the PDF tile opens in the PDF viewer: the grid takes a path under the phone's storage for a local file (on a
        // phone /storage/emulated/0/...; here the test's folder, named after this test, has the word in it)
        RecyclerView grid = activity.findViewById(R.id.rcPhotos);
        // Robolectric does not lay views out on its own; measuring and laying out the grid creates
        // view holders so that position 3, the PDF tile, can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Clears the camera and chooser starts so that the next started activity read is the
        // viewer.
        shadowOf(activity).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewer_activity.class.getName(), viewer.getComponent().getClassName());
        // Building the viewer from that intent checks that it starts and inflates its PDF view.
        assertNotNull(Robolectric.buildActivity(PdfViewer_activity.class, viewer).setup().get().findViewById(R.id.pdf_viewer));

        OnSite.select(activity.findViewById(R.id.spApplicationStatus), "Approved");
        activity.findViewById(R.id.btnUpdate).performClick();
        // The decision is sent asynchronously, and the activity finishes only once the send has
        // gone through.
        TestUtil.idleUntil(activity::isFinishing);
        // The shared list no longer holds the row that deskRow placed in MySingleton.
        assertFalse(MySingleton.getInstance().applications.contains(application));
        assertNull(onDesk2("1401"));
    }

    @Test
    public void offlineThePhotoAndTheDecisionAreKeptThenSentWhenTheConnectionReturns() throws Exception {
        deskRow("1402");
        // deskRow has already set the list and row while online; these Manager calls store the
        // statuses, reasons and image titles that the screen reads offline.
        Manager manager = new Manager(app);   // what the last sync kept
        manager.getPreSanctionApplicationStatus();
        manager.saveImageTitles();
        DatabaseHandler4 reasons = new DatabaseHandler4(app);
        DatabaseHandler2 titles = new DatabaseHandler2(app);
        // Waits for at least two reasons and exactly two image titles, so the offline screen has
        // choices to offer.
        TestUtil.idleUntil(() -> reasons.getAllReasons6().size() >= 2 && titles.getAllItems().size() == 2);

        DatabaseHandler photos = new DatabaseHandler(app);
        DatabaseHelper decisions = new DatabaseHelper(app);
        // The back office is unreachable inside this block; closing it restores the connection
        // before the resend below.
        try (AutoCloseable offline = BackOffice.offline(app)) {
            PreSanction2 activity = open();
            OnSite.select(activity.findViewById(R.id.spImageTitle), "Site Photograph");
            OnSite.takePhoto(activity, R.id.btnTakePhoto);
            // The photo lands as one row in the local photo table and as a title plus a photo in
            // the grid.
            TestUtil.idleUntil(() -> photos.getAllItems().size() == 1 && gridRows(activity) == 2);

            OnSite.select(activity.findViewById(R.id.spApplicationStatus), "Hold");
            // The reason picker is a popup; Select All ticks every reason it offers.
            activity.findViewById(R.id.llReason).performClick();
            ListView offered = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dropDownList);
            assertTrue(offered.getAdapter().getCount() >= 2);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chkSelectAll).performClick();
            ((TextView) activity.findViewById(R.id.etRemark)).setText("Site not levelled yet");
            activity.findViewById(R.id.btnUpdate).performClick();
            // Offline, the decision is stored as one pending sanction-2 update and the screen
            // stays open instead of finishing.
            TestUtil.idleUntil(() -> decisions.getSanction2UpdatedataCount() == 1);
            assertFalse(activity.isFinishing());
        }

        // Starts the connectivity service and sends the connectivity broadcast, which triggers the
        // resend of the kept photo and decision.
        Robolectric.buildService(ConnectivityReceiver.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both local queues being empty means each kept item was sent and then removed.
        TestUtil.idleUntil(() -> photos.getAllItems().isEmpty() && decisions.getSanction2UpdatedataCount() == 0);
        // The server's desk-2 row now carries the Hold status that was sent from the queue.
        assertEquals("Hold", onDesk2("1402").getString("APPStatus"));
    }
}
