// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * One stored config (JSON text), kept in the stand-in's preferences.
 */
public class ConfigCacheClient {
    private final SharedPreferences preferences;
    private final String key;

    public ConfigCacheClient(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public Task<String> b() {
        return Tasks.forResult(get());
    }

    public String get() {
        return preferences.getString(key, null);
    }

    public void put(String json) {
        preferences.edit().putString(key, json).apply();
    }
}
