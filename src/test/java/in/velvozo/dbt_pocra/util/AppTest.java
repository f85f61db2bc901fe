/*
 * Checks that Robolectric starts the app's own App class and that Firebase Remote Config then
 * already answers with the expected values: no forced update, a current version, and a store link
 * for this package.
 */
package in.velvozo.dbt_pocra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void applicationStartsWithRemoteConfigDefaults() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertFalse(config.getBoolean("force_update_required"));
        assertEquals("1.9.5", config.getString("force_update_current_version"));
        // Only the package name is checked in the store link, so the rest of the link can change
        // without failing this test.
        assertTrue(config.getString("force_update_store_url").contains("in.velvozo.dbt_pocra"));
    }
}
