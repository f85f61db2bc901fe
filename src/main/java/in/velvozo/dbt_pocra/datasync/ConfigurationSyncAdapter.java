/*
 * On each sync run, calls a fixed series of Manager methods in order, from image titles and
 * document levels and types through the sanction desk, application list, status and feasibility
 * data.
 */
package in.velvozo.dbt_pocra.datasync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

/**
 * Sync adapter that refreshes configuration and application data through {@link Manager}.
 */
class ConfigurationSyncAdapter extends AbstractThreadedSyncAdapter{
    private static final String TAG = ConfigurationSyncAdapter.class.getSimpleName();
    private final Manager manager;
    private String applicationid="";

    ConfigurationSyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);

        // A single Manager is built with the adapter and reused by every sync run.
        manager = new Manager(context);
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
        // The framework calls onPerformSync on a background thread, so the Manager calls below run
        // off the main thread.
        Log.i(TAG, "onPerformSync() was called");
        manager.saveImageTitles();
        manager.saveDocLevels();
        manager.saveDocTypes();
        manager.getSanctionDesk4();
        manager.getApplicationList();
        manager.getApplicationStatus();
        manager.getFeasibility();
        manager.getPreSanctionApplicationStatus();



    }
}
