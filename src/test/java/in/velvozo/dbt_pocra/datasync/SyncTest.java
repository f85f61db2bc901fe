/*
 * Robolectric tests of background refresh. The first test checks what application start leaves
 * behind: the upload service started, one sync account, automatic sync turned on and a sync
 * requested. The second signs in, calls ConfigurationSyncAdapter.onPerformSync directly instead of
 * waiting for the framework, polls the DatabaseHandler2/3/4 tables until they are filled, then
 * reads the application lists from the stores using an empty adapter from BackOffice.
 */
package in.velvozo.dbt_pocra.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;

/** Background data refresh: the program's start wires the sync, and a sync run fills the offline tables. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Robolectric creates a fresh application for each test, so the start-up effects checked below
     * come from that application's own creation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAddsTheAccountAsksForASyncAndStartsTheUploadService() {
        // This test starts nothing itself, so the recorded service must have been started while
        // the application was being created.
        assertEquals(ConnectivityReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Account[] accounts = AccountManager.get(app).getAccountsByType(SyncService.ACCOUNT_TYPE);
        // There must be exactly one account of the sync type, which is the account the second test
        // runs the adapter against.
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], SyncService.AUTHORITY));
        // syncRequests counts the requests recorded for this account and authority; start-up must
        // have made at least one.
        assertTrue(ShadowContentResolver.getStatus(accounts[0], SyncService.AUTHORITY).syncRequests > 0);
        // what the system binds to run the sync adapter
        assertNotNull(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
    }

    @Test
    public void aSyncRunFillsTheLocalTablesFromTheServer() {
        // The sync is run after sign-in as user "1", so the tables are filled for that user.
        TestUtil.signIn(Collections.singletonMap("UserId", "1"));
        Account account = AccountManager.get(app).getAccountsByType(SyncService.ACCOUNT_TYPE)[0];
        // The adapter is called directly with empty extras, a null provider client and a fresh
        // SyncResult, so the test does not depend on the framework scheduling the run.
        new ConfigurationSyncAdapter(app, true).onPerformSync(account, new Bundle(), SyncService.AUTHORITY, null, new SyncResult());

        final DatabaseHandler2 db2 = new DatabaseHandler2(app);
        final DatabaseHandler3 db3 = new DatabaseHandler3(app);
        final DatabaseHandler4 db4 = new DatabaseHandler4(app);
        // The tables fill asynchronously, so every count is polled together. Where ">=" is used,
        // more rows than the minimum are allowed.
        TestUtil.idleUntil(() -> db2.getAllItems().size() == 2 && db2.getAllFeasibility().size() == 3
                && db2.getAllApplicationStatus().size() >= 3 && db4.getAllPaymentStatus().size() == 3
                && db4.getAllReasons6().size() >= 2 && db3.getAllLevels().size() == 3
                && db3.getAllBenDocuments(new ArrayList<Document>(), "1512").size() == 1
                && db3.getAllInspectionDocuments(new ArrayList<Document>(), "1512").size() >= 1);

        // getAllApplications takes an adapter to notify. The empty one lets the list be filled
        // without any screen.
        RecyclerView.Adapter<?> adapter = BackOffice.anyAdapter();
        ArrayList<Applications> desk2 = new ArrayList<>();
        db2.getAllApplications(desk2, adapter);
        assertTrue(desk2.size() >= 1);
        // The first desk-2 application read from DatabaseHandler2 must be at this approval stage.
        assertEquals("Pre-Sanction Desk 2", desk2.get(0).getApprovalStages());
        ArrayList<Applications> desk4 = new ArrayList<>();
        db3.getAllApplications(desk4, adapter);
        Applications request = null;
        // The loop keeps the last application with work report id "1512"; if none matches, request
        // stays null and the next assert fails.
        for (Applications a : desk4) {
            if ("1512".equals(a.getWorkReportID())) {
                request = a;
            }
        }
        assertNotNull(request);
        assertEquals("Custom Hiring Centre", request.getActivity());
        // The payment term for this request must be exactly two characters long.
        assertEquals(2, request.getPaymentTerm().length());
    }
}
