/*
 * Drives the desk-4 sanction screen under Robolectric against a back office reached through
 * BackOffice.post. The request helper syncs the desk-4 list and the payment statuses into the
 * local databases. It then puts the chosen request into the MySingleton fields, and openSanction4
 * opens Sanction4 with that request's popup link. One test adds a photo report and a PDF report
 * through WorkCompletionUpdation, submits an inspector amount, returns to desk 4 and approves the
 * request. The other saves a Hold decision while offline and checks that it is uploaded once the
 * connectivity service sees the connection return.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.datasync.Manager;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Sanction desk 4: the work-completion review with its decision, and the officials' inspection report. */
@RunWith(RobolectricTestRunner.class)
public class Sanction4Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void officialOnSite() {
        OnSite.officialOnSite(app);
    }

    @After
    public void forgetFileProviderRoots() {
        OnSite.forgetFileProviderRoots();
    }

    /** The payment request, as the desk-4 list hands it on (read through the copy the sync keeps of that list). */
    private Applications request(String workReportId) {
        // Both syncs are only started here; the wait below decides when their results have been
        // stored.
        Manager manager = new Manager(app);
        manager.getSanctionDesk4();
        manager.getApplicationStatus();
        DatabaseHandler3 kept = new DatabaseHandler3(app);
        DatabaseHandler4 statuses = new DatabaseHandler4(app);
        ArrayList<Applications> list = new ArrayList<>();
        // Polls until exactly three payment statuses are stored, the kept list holds this work
        // report and at least one beneficiary document is kept for it. The list is cleared on each
        // poll so that repeated reads do not pile up duplicate rows.
        TestUtil.idleUntil(() -> {
            list.clear();
            kept.getAllApplications(list, BackOffice.anyAdapter());
            return statuses.getAllPaymentStatus().size() == 3 && list.stream().anyMatch(a -> a.getWorkReportID().equals(workReportId))
                    && !kept.getAllBenDocuments(new ArrayList<Document>(), workReportId).isEmpty();
        });
        TestUtil.idleUntilQuiet();   // and the rest of the copy (the inspection reports) is kept too
        // The screen reads the request from these singleton fields. The get() cannot throw here,
        // because the wait above already saw this work report in the list.
        MySingleton.getInstance().applications = list;
        MySingleton.getInstance().application = list.stream().filter(a -> a.getWorkReportID().equals(workReportId)).findFirst().get();
        // The same object is returned, so the amount the test later reads with getInspectorAmount
        // is the one set on the request the screen was given.
        return MySingleton.getInstance().application;
    }

    private static ActivityController<Sanction4> openSanction4(Applications application) {
        ActivityController<Sanction4> controller = Robolectric.buildActivity(Sanction4.class,
                new Intent().putExtra("PopupLink", application.getPopupLink())).setup();
        Sanction4 activity = controller.get();
        // Waits until the status spinner has more than two entries and the document list has rows,
        // so tests can select a status and read documents as soon as this returns.
        TestUtil.idleUntil(() -> ((Spinner) activity.findViewById(R.id.spApplicationStatus)).getCount() > 2
                && rows(activity, R.id.rcBenDocument) > 0);
        return controller;
    }

    private static int rows(Activity activity, int id) {
        // Uses the adapter's item count rather than the laid-out children, so rows that are off
        // screen or not yet laid out are still counted.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static String firstRowText(RecyclerView list) {
        // Robolectric does not lay out the RecyclerView by itself, and
        // findViewHolderForAdapterPosition returns null until it is laid out. Measuring and laying
        // it out in a 1000 by 1000 box creates the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvValue)).getText().toString();
    }

    private static boolean onDesk4(String workReportId) throws Exception {
        // Fetches desk 4 for user 1 with an empty page size and searches the raw JSON text for the
        // exact WorkReportID pair, so a report id that only partly matches does not count.
        return BackOffice.post("registration.asmx/GetDataSanctionDesk4_Paging", "UserId", "1", "PageSize", "").toString()
                .contains("\"WorkReportID\":\"" + workReportId + "\"");
    }

    @Test
    public void inspectionReportWithPhotoPdfAndAmountThenTheApproval() throws Exception {
        Applications application = request("1511");
        ActivityController<Sanction4> desk = openSanction4(application);
        Sanction4 sanction4 = desk.get();
        // The number of inspection reports the back office already has for this request. Later
        // checks expect this count plus one after the photo and plus two after the PDF.
        int reports = BackOffice.post("registration.asmx/GetDataInspectionDetails", "ApplicationID", "1501", "WorkReportID", "1511").length();
        RecyclerView documents = sanction4.findViewById(R.id.rcBenDocument);
        // The document list is laid out here so that the view holder for position 0 exists.
        documents.measure(0, 0);
        documents.layout(0, 0, 1000, 1000);
        View invoice = documents.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bill / invoice", ((TextView) invoice.findViewById(R.id.txtDocumentType)).getText().toString());
        assertEquals("After the work", ((TextView) invoice.findViewById(R.id.txtLevel)).getText().toString());
        // The on-screen report list must match the back office count before the baseline can be
        // used.
        TestUtil.idleUntil(() -> rows(sanction4, R.id.rcInspectionReport) == reports);

        // the inspection report
        sanction4.findViewById(R.id.txtAddReport).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds the
        // report screen from the captured intent.
        Intent addReport = shadowOf(sanction4).getNextStartedActivity();
        // Stopping desk 4 lets the later start().resume() run the same lifecycle path as returning
        // from the report screen.
        desk.pause().stop();
        ActivityController<WorkCompletionUpdation> reportScreen = Robolectric.buildActivity(WorkCompletionUpdation.class, addReport).setup();
        WorkCompletionUpdation report = reportScreen.get();
        TestUtil.idleUntil(() -> ((Spinner) report.findViewById(R.id.spDocumentType)).getCount() > 2
                && ((Spinner) report.findViewById(R.id.spLevels)).getCount() > 2);
        // The first row of the subsidy value list shows the payment type and its amount.
        assertEquals("Full payment / 80000", firstRowText(report.findViewById(R.id.recyclt_mx_subsidy_value)));
        report.findViewById(R.id.imgGetLocation).performClick();
        // Waits until the location text shows the latitude of the location fix simulated in setup.
        TestUtil.idleUntil(() -> ((TextView) report.findViewById(R.id.txtLocation)).getText().toString().contains("20.7002"));

        OnSite.select(report.findViewById(R.id.spDocumentType), "Site Photograph");
        // Choosing this document type opens a dialog, which the test closes with its disagree
        // button before the form is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        ((EditText) report.findViewById(R.id.etRemark)).setText("Shade net in place");
        report.findViewById(R.id.btnAdd).performClick();   // refused: no photo yet
        // Gives the click time to run before its error text is read.
        TestUtil.idleFor(100);
        assertEquals(report.getString(R.string.err_upload_document), ((TextView) report.findViewById(R.id.txtDocument)).getError().toString());
        OnSite.takePhoto(report, R.id.btnUploadDocument);
        // Waits again for the location text after the camera result, before the report is added.
        TestUtil.idleUntil(() -> ((TextView) report.findViewById(R.id.txtLocation)).getText().toString().contains("20.7002"));
        report.findViewById(R.id.btnAdd).performClick();
        // The new report is appended, so it sits at index reports. With two earlier reports, for
        // example, the photo is at index 2.
        TestUtil.idleUntil(() -> MySingleton.getInstance().reports.size() == reports + 1);
        assertEquals("Site Photograph", MySingleton.getInstance().reports.get(reports).getDocTypes());

        // Writes a small file that starts with a PDF header into the app's external pictures
        // directory, so that FileProvider can map it to a content URI below.
        File pdf = new File(report.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bill.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 bill".getBytes());
        }
        OnSite.select(report.findViewById(R.id.spDocumentType), "Document");
        OnSite.select(report.findViewById(R.id.spLevels), "Bill / invoice");
        ((EditText) report.findViewById(R.id.etRemark)).setText("Dealer bill");
        report.findViewById(R.id.btnUploadDocumentFile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        // Returns the picked file as a content URI built with the package's ".provider" authority,
        // as a document picker would.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(report, report.getPackageName() + ".provider", pdf)));
        assertEquals("bill.pdf", ((TextView) report.findViewById(R.id.txtDocumentFile)).getText().toString());
        report.findViewById(R.id.btnAdd).performClick();
        TestUtil.idleUntil(() -> MySingleton.getInstance().reports.size() == reports + 2);

        ((EditText) report.findViewById(R.id.etExpenditureAmount)).setText("39000");
        report.findViewById(R.id.btnSubmit).performClick();
        // Submitting with an amount closes the report screen. The amount is then expected on the
        // request object.
        TestUtil.idleUntil(report::isFinishing);
        assertEquals("39000", application.getInspectorAmount());

        // back on desk 4: the report and the amount are there, and the request is approved
        desk.start().resume();
        assertEquals("39000", ((TextView) sanction4.findViewById(R.id.txtInspectorAmount)).getText().toString());
        assertEquals(reports + 2, rows(sanction4, R.id.rcInspectionReport));
        OnSite.select(sanction4.findViewById(R.id.spApplicationStatus), "Approved");
        sanction4.findViewById(R.id.btnUpdate).performClick();
        TestUtil.idleUntil(sanction4::isFinishing);
        // Approval removes the request from both the in-memory desk list and the back office
        // desk-4 list. The inspection details must then hold both remarks and a stored .pdf name.
        assertFalse(MySingleton.getInstance().applications.contains(application));
        assertFalse(onDesk4("1511"));
        String details = BackOffice.post("registration.asmx/GetDataInspectionDetails", "ApplicationID", "1501", "WorkReportID", "1511").toString();
        assertTrue(details, details.contains("Site Photograph") && details.contains("Dealer bill") && details.contains(".pdf"));
    }

    @Test
    public void offlineTheDecisionIsKeptThenSentWhenTheConnectionReturns() throws Exception {
        Applications application = request("1512");
        DatabaseHandler4 kept = new DatabaseHandler4(app);
        // The try-with-resources block brings the back office back online when the block ends,
        // even if an assertion inside it fails.
        try (AutoCloseable offline = BackOffice.offline(app)) {
            // Clears earlier service starts so that the next started service checked below can
            // only come from the save.
            shadowOf(app).clearStartedServices();
            Sanction4 sanction4 = openSanction4(application).get();   // statuses and documents from the offline copy
            // Offline, the inspection report list comes from the copy kept by the sync, which
            // holds one report for this request.
            TestUtil.idleUntil(() -> rows(sanction4, R.id.rcInspectionReport) == 1);
            sanction4.findViewById(R.id.btnUpdate).performClick();   // refused: no status
            TestUtil.idleFor(100);
            Spinner status = sanction4.findViewById(R.id.spApplicationStatus);
            // Without a status the error is set on the spinner's selected view, and nothing is
            // queued for upload.
            assertEquals(sanction4.getString(R.string.err_sp_taluka), ((TextView) status.getSelectedView()).getError().toString());
            assertEquals(0, kept.getDataUpdateCount());

            OnSite.select(status, "Hold");
            ((EditText) sanction4.findViewById(R.id.etRemark)).setText("Invoice to be checked");
            sanction4.findViewById(R.id.btnUpdate).performClick();
            // A Hold decision with a remark is queued as one pending update. The screen stays open
            // instead of finishing.
            TestUtil.idleUntil(() -> kept.getDataUpdateCount() == 1);
            assertFalse(sanction4.isFinishing());
            // the upload service was not running, so the save starts it
            assertEquals(ConnectivityReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }

        // Robolectric does not run started services itself, so the upload service is created and
        // given a start command by hand (flags 0, start id 1).
        Robolectric.buildService(ConnectivityReceiver.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity broadcast makes the queued decision go out. An empty queue means it was
        // sent.
        TestUtil.idleUntil(() -> kept.getDataUpdateCount() == 0);
        String log = BackOffice.post("ApplicationDetailSD.asmx/GetDataDesk4ApprovalLog", "WorkCompletionID", "1512").toString();
        assertTrue(log, log.contains("Hold") && log.contains("Invoice to be checked"));
        // The approval log holds the status and remark, and a Hold decision leaves the request on
        // desk 4.
        assertTrue(onDesk4("1512"));
    }
}
