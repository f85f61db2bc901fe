/*
 * Hands the system the binder of ConfigurationSyncAdapter, so that a sync of AUTHORITY for the app's
 * account runs it. requestSync adds that account (once) and asks for a sync at once.
 */
package in.velvozo.dbt_pocra.datasync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class SyncService extends Service {

    public static final String ACCOUNT_TYPE = "in.velvozo.dbt_pocra";
    public static final String AUTHORITY = "in.velvozo.dbt_pocra.datasync";

    private static ConfigurationSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new ConfigurationSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    public static void requestSync(Context context) {
        Account account = new Account("PoCRA", ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, AUTHORITY, extras);
    }
}
