/*
 * Checks the desk-2 list fragment: it shows a first page of 25 rows, loads more on scrolling, and
 * filters by name. Update opens PreSanction2 with the chosen application in MySingleton. The test
 * then stores the application list through the sync Manager and waits until the kept copy holds
 * more than one page. Under BackOffice.offline it checks that the fragment shows exactly that kept
 * list. A second test follows a community row's Registration Details through CommunityDetails'
 * Continue button to PreSanction2.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.datasync.Manager;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Pre-sanction desk 2 list: paged, filtered, the update entry; offline, the list that the last sync kept. */
@RunWith(RobolectricTestRunner.class)
public class PreSanctionDesk2Test {

    /**
     * The Manager and DatabaseHandler2 use this context to store and read the kept list.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Each test starts signed in as an official through OfficialsUi.
        OfficialsUi.signInOfficial();
    }

    @Test
    public void deskListIsPagedAndFilteredAndOfflineShowsTheListTheSyncKept() throws Exception {
        View view = OfficialsUi.show(new PreSanctionDesk2());
        final RecyclerView rows = view.findViewById(R.id.recyclerView);
        // The first page holds 25 rows; scrolling to the end loads the next page, so the count
        // grows beyond 25.
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 25);
        OfficialsUi.scrollToEnd(rows);
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 25);

        // Opens the search panel before the name field is filled; the filter is applied only when
        // Search is tapped.
        view.findViewById(R.id.txtSearchCriteria).performClick();
        ((EditText) view.findViewById(R.id.etBeneficiaryName)).setText("Sunita");
        view.findViewById(R.id.txtSearch).performClick();
        // Exactly one row matches the name typed.
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        OfficialsUi.row(rows, R.id.txtName, "Sunita Jadhav").findViewById(R.id.imgSelect).performClick();
        // Picks Update from the row's action menu; the fragment hands the row over through
        // MySingleton, which the next lines check.
        OfficialsUi.choose(OfficialsUi.string(R.string.update));
        assertEquals(PreSanction2.class.getName(), shadowOf((Activity) view.getContext()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1403", MySingleton.getInstance().application.getApplicationID());

        // Stores the list locally, which happens asynchronously; the poll below rereads the kept
        // copy until it holds more than one page.
        new Manager(app).getApplicationList();
        final DatabaseHandler2 kept = new DatabaseHandler2(app);
        final ArrayList<Applications> cached = new ArrayList<>();
        TestUtil.idleUntil(() -> {
            cached.clear();
            kept.getAllApplications(cached, BackOffice.anyAdapter());
            return cached.size() > 25;
        });
        try (AutoCloseable offline = BackOffice.offline(app)) {
            final RecyclerView offlineRows = OfficialsUi.show(new PreSanctionDesk2()).findViewById(R.id.recyclerView);
            // Offline, the fragment shows every kept row, not just a first page of 25.
            TestUtil.idleUntil(() -> offlineRows.getAdapter().getItemCount() == cached.size());
            assertNotNull(OfficialsUi.row(offlineRows, R.id.txtName, "Sunita Jadhav"));
        }
    }

    @Test
    public void aCommunitysRegistrationDetailsContinueToDesk2sUpdate() {
        View view = OfficialsUi.show(new PreSanctionDesk2());
        final RecyclerView rows = view.findViewById(R.id.recyclerView);
        // Waits for the first page before searching, so that the search result replaces a loaded
        // list.
        TestUtil.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        view.findViewById(R.id.txtSearchCriteria).performClick();
        ((EditText) view.findViewById(R.id.etBeneficiaryName)).setText("Kapshi");
        view.findViewById(R.id.txtSearch).performClick();
        // The search result arrives asynchronously, so the wait is for the row itself rather than
        // for a count.
        TestUtil.idleUntil(() -> OfficialsUi.row(rows, R.id.txtName, "Gram Panchayat Kapshi") != null);
        OfficialsUi.row(rows, R.id.txtName, "Gram Panchayat Kapshi").findViewById(R.id.imgSelect).performClick();
        OfficialsUi.choose(OfficialsUi.string(R.string.registration_details));
        Intent details = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        // CommunityDetails is built from the intent the fragment started, so its Continue button
        // leads on to the desk-2 update screen.
        CommunityDetails community = Robolectric.buildActivity(CommunityDetails.class, details).setup().get();
        community.findViewById(R.id.btnContinue).performClick();
        assertEquals(PreSanction2.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());
    }
}
