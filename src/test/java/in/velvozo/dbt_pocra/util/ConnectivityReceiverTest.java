/*
 * Fills each local store that holds records kept while offline, starts ConnectivityReceiver,
 * announces a connection change and waits until the stores drain. Desk 2 and desk 4 each get one
 * row for application 9999 next to a real one, and only those rows are expected to stay behind.
 * After the device side is quiet, the test asks the back office through BackOffice.post whether
 * each accepted record arrived, and counts occurrences to prove it arrived once.
 */
package in.velvozo.dbt_pocra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;

import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Documentpdf;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.ItemSanction2Update;
import in.velvozo.dbt_pocra.data.UpdateSanction;
import in.velvozo.dbt_pocra.database.DatabaseHandler;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.database.DatabaseHelper;
import in.velvozo.dbt_pocra.datasync.BackOffice;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Offline upload: what was kept while offline is sent when the connection returns, then removed from the store. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    /**
     * The Robolectric application is the Context for every store, so all the handlers open the
     * same on-device databases.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reconnectSendsEveryKeptRecordAndDeletesOnlyTheAcceptedOnes() throws Exception {
        // The uploads run as the signed-in user 1.
        TestUtil.signIn(Collections.singletonMap("UserId", "1"));
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        DatabaseHandler geofence = new DatabaseHandler(app);
        // One geofence item with a small green photo for application 1403; this store is expected
        // to be empty at the end.
        geofence.addItem(new Item(photo, "1", "Well site", "20.7", "77.0", "1", "1403", null, null));
        DatabaseHelper desk2 = new DatabaseHelper(app);
        desk2.addItemSanction2Update(new ItemSanction2Update("1403", "2", "21", "1/3", "Not feasible here", ""));
        // Application 9999 is unknown to the back office, so this row must stay in the store after
        // the upload.
        desk2.addItemSanction2Update(new ItemSanction2Update("9999", "2", "21", "", "unknown application", ""));
        DatabaseHandler3 inspection = new DatabaseHandler3(app);
        Document document = new Document("1511", "1501", "1", "1", "Net in place", "18/12/2026", photo, "20.7", "77.0");
        document.setRequestNumber("1");
        document.setRegId("1");
        inspection.addLocalInspectionReport(document);
        File pdf = new File(app.getFilesDir(), "mb.pdf");
        // Writes a small file that starts with the PDF header, so the PDF report points at a real
        // file to send.
        Files.write(pdf.toPath(), "%PDF-1.4 measurement book".getBytes());
        Documentpdf documentpdf = new Documentpdf("1511", "1501", "2", "3", "Measurement book", "18/12/2026", pdf.getPath(), "20.7", "77.0");
        documentpdf.setRequestNumber("1");
        documentpdf.setRegId("1");
        inspection.addLocalInspectionReportwithPDF(documentpdf);
        DatabaseHandler4 desk4 = new DatabaseHandler4(app);
        desk4.addSanction4UpdateData(new UpdateSanction("1502", "1512", "1", "6", "", "", "Waiting for the bill"));
        // As at desk 2, the 9999 payment request is expected to stay behind.
        desk4.addSanction4UpdateData(new UpdateSanction("9999", "9999", "1", "6", "", "", "unknown payment request"));

        // started by the program, then again by each screen that saved something offline: still one upload per row
        Robolectric.buildService(ConnectivityReceiver.class).create().startCommand(0, 1).startCommand(0, 2);
        // The connectivity broadcast is what starts the upload of everything kept.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for the end state of all five stores together, since each upload finishes on its
        // own time.
        TestUtil.idleUntil(() -> geofence.getAllItems().isEmpty() && desk2.getSanction2UpdatedataCount() == 1
                && inspection.getLocalInspectionDocumentCount() == 0 && inspection.getLocalInspectionPdfDocumentCount() == 0
                && desk4.getDataUpdateCount() == 1);
        // The row left at desk 2 must be the unknown one, not the accepted 1403 update.
        assertEquals("9999", desk2.getSanction2UpdateData().get(0).getApplicationId());
        assertEquals("9999", desk4.getAllUpdatedSanctionDesk4().get(0).getApplicationid());
        // Waits until no work is pending, so a late second upload could still show up in the
        // counts below.
        TestUtil.idleUntilQuiet();

        JSONArray desk2List = BackOffice.post("registration.asmx/GetAPPLICATIONforGeofencing_Paging", "UserID", "1",
                "BeneficiaryName", "Sunita", "PageSize", "25", "PageNumber", "1");
        // The desk-2 remark sent for 1403 shows up as a Rejected status in the first row of the
        // paged list.
        assertEquals("Rejected", desk2List.getJSONObject(0).getString("APPStatus"));
        String reports = BackOffice.post("registration.asmx/GetDataInspectionDetails", "ApplicationID", "1501", "WorkReportID", "1511").toString();
        assertTrue(reports, reports.contains("Site Photograph") && reports.contains("Measurement book") && reports.contains(".pdf"));
        String log = BackOffice.post("ApplicationDetailSD.asmx/GetDataDesk4ApprovalLog", "WorkCompletionID", "1512").toString();
        // Splitting with limit -1 gives one piece more than there are occurrences, so exactly one
        // piece too many means the remark was logged once, even though the service was started
        // twice.
        assertEquals(log, 1, log.split("Waiting for the bill", -1).length - 1);
        String desk2Log = BackOffice.post("ApplicationDetailSD.asmx/GetDataApprovalLog", "ApplicationID", "1403").toString();
        assertEquals(desk2Log, 1, desk2Log.split("Not feasible here", -1).length - 1);
    }
}
