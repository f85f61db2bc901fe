/*
 * Starts the program. It initializes Firebase and registers in-app defaults for the three
 * force-update remote config keys. It then starts a fetch whose values become active only if it
 * succeeds. Finally it starts ConnectivityReceiver and requests a first SyncService run.
 */
package in.velvozo.dbt_pocra.util;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.velvozo.dbt_pocra.datasync.SyncService;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("force_update_required",false);
        remoteConfigDefaults.put("force_update_current_version","1.9.5");
        remoteConfigDefaults.put("force_update_store_url",
                "https://play.google.com/store/apps/details?id=in.velvozo.dbt_pocra&hl=en");
        // Until a fetch is activated, reads of these keys return these values; for example,
        // force_update_required reads false.
        remoteConfig.setDefaults(remoteConfigDefaults);

        // Values fetched less than 60 seconds ago are reused instead of making a new request.
        long cacheExpiration = 60; // seconds

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched.");
                    // Only a successful fetch is activated; on failure, the earlier active values
                    // or the defaults above stay in use.
                    remoteConfig.activateFetched();
                }
            }
        });

        // The service that sends what was saved offline, and the first refresh of the offline copies,
        // start with the program (a process started in the background may not start a service).
        try {
            startService(new Intent(this, ConnectivityReceiver.class));
        } catch (IllegalStateException e) {
            // A refused start is only logged, and the sync request below still runs.
            AppLogger.appendLog(e.toString());
        }
        SyncService.requestSync(this);
    }
}
