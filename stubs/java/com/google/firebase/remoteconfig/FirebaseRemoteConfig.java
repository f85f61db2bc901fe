// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): the served versions lack the
// setDefaults(Map) / activateFetched() API that the app calls, and there is no Remote Config server here.
// It keeps the in-app defaults; a fetch finds no server and fails, so activation changes nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /** No Remote Config server can be reached here: the fetch fails and nothing new is fetched. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("no Remote Config server"));
    }

    /** Makes the last fetched values current; true when there were any. */
    public boolean activateFetched() {
        activated.putAll(fetched);
        boolean any = !fetched.isEmpty();
        fetched.clear();
        return any;
    }

    public String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
