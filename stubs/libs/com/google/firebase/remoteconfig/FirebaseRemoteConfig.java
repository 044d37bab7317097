// Stand-in for Firebase Remote Config, which no registry serves for the support-library era.
// There is no config server here: fetch() succeeds with nothing new, so every value is the
// default the app set (or the type's empty value for a key with no default).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** No server means nothing to set. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Completes successfully; no server means no fetched values. */
    public Task<Void> fetch() {
        return Task.succeeded();
    }

    /** Returns whether fetched values replaced the active ones: never, as nothing is fetched. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
