/*
 * Shows the approval log of one application: the entries held in MySingleton's applicationStatuses,
 * which the dashboard's row menu sets before starting this screen, one row per approval stage.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ApplicationStageAdapter;
import in.velvozo.dbt_pocra.data.MySingleton;

/**
 * A display-only screen: it builds no data of its own and reads the shared list once, at creation.
 */
public class ApprovalStatusLog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_status_log);
        // The title and up arrow are set only when the theme supplies an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.application_status));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the singleton's list as it stands now, so the entries must be in place
        // before this activity starts; later changes to that list are not announced to the
        // adapter.
        recyclerView.setAdapter(new ApplicationStageAdapter(ApprovalStatusLog.this, MySingleton.getInstance().applicationStatuses));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the system Back button and closes the log.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
