/*
 * Covers the desk-4 list fragment: online paging of ten rows at a time, search by name and by
 * beneficiary type, the update action that opens Sanction4, and the offline fallback. Offline, a
 * freshly shown fragment lists every row that a Manager sync stored through DatabaseHandler3.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.datasync.Manager;
import in.velvozo.dbt_pocra.fragment.SanctionDesk4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Sanction desk 4 list: paged, filtered, the update entry; offline, the list that the last sync kept. */
@RunWith(RobolectricTestRunner.class)
public class SanctionDesk4Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        OfficialsUi.signInOfficial();
    }

    @Test
    public void deskListIsPagedAndFilteredAndOfflineShowsTheListTheSyncKept() throws Exception {
        View view = OfficialsUi.show(new SanctionDesk4());
        final RecyclerView rows = view.findViewById(R.id.recyclerView);
        // The first page holds ten rows, and scrolling to the end loads more.
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        OfficialsUi.scrollToEnd(rows);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 10);

        // The search panel must be opened before the name field and search button are used.
        view.findViewById(R.id.txtSearchCriteria).performClick();
        ((EditText) view.findViewById(R.id.etBeneficiaryName)).setText("Akola");
        view.findViewById(R.id.txtSearch).performClick();
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The matching row shows the remarks already recorded for the request.
        View akola = OfficialsUi.row(rows, R.id.txtName, "Akola Farmers Producer Company");
        assertEquals("Check the tractor invoice", ((TextView) akola.findViewById(R.id.PMURemarks)).getText().toString());
        akola.findViewById(R.id.imgSelect).performClick();
        // Choosing update starts Sanction4 with a popup link ending in this work report's id. It
        // also stores the row's request in MySingleton before the screen opens.
        OfficialsUi.choose(OfficialsUi.string(R.string.update));
        Intent update = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(Sanction4.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("PopupLink").endsWith("WID=1512"));
        assertEquals("1512", MySingleton.getInstance().application.getWorkReportID());

        // the beneficiary-type filter alone: the FPO's request
        ((EditText) view.findViewById(R.id.etBeneficiaryName)).setText("");
        OfficialsUi.select((Spinner) view.findViewById(R.id.spBeneficiaryType), "FPO");
        view.findViewById(R.id.txtSearch).performClick();
        // The count may already be one from the last search, so a count change cannot be awaited;
        // the test waits for all work to settle instead.
        TestUtil.idleUntilQuiet();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(OfficialsUi.row(rows, R.id.txtName, "Akola Farmers Producer Company"));

        new Manager(app).getSanctionDesk4();   // the sync keeps the desk-4 list
        final DatabaseHandler3 kept = new DatabaseHandler3(app);
        final ArrayList<Applications> cached = new ArrayList<>();
        // Polls until the kept list holds more than one page (over ten rows), which shows the sync
        // stored the whole desk list and not just the first page.
        TestUtil.idleUntil(() -> {
            cached.clear();
            kept.getAllApplications(cached, BackOffice.anyAdapter());
            return cached.size() > 10;
        });
        try (AutoCloseable offline = BackOffice.offline(app)) {
            final RecyclerView offlineRows = OfficialsUi.show(new SanctionDesk4()).findViewById(R.id.recyclerView);
            // Offline, a new fragment shows every kept row at once instead of paging ten at a
            // time.
            TestUtil.idleUntil(() -> offlineRows.getAdapter().getItemCount() == cached.size());
            assertNotNull(OfficialsUi.row(offlineRows, R.id.txtName, "Akola Farmers Producer Company"));
        }
    }
}
