// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Fetches the config from the file that the system property "rendomchat.remote_config" names
 * (default stubs/remote-config.json). i: the default minimum fetch interval (12 hours); c: the
 * fetch executor (direct); e: the fetched config; g: the fetch metadata; h: request headers.
 */
public class ConfigFetchHandler {
    public static final long i = 12 * 60 * 60;
    public final Executor c = Runnable::run;
    public final ConfigCacheClient e;
    public final ConfigMetadataClient g;
    public final Map<String, String> h = new HashMap<>();

    public ConfigFetchHandler(SharedPreferences preferences) {
        e = new ConfigCacheClient(preferences, "fetched_config");
        g = new ConfigMetadataClient(preferences);
    }

    /**
     * Reads the file unless the last fetch is younger than the interval; then the fetched config
     * stays as it is.
     */
    public Task<String> fetch(long minimumFetchIntervalInSeconds) {
        long lastFetch = g.a.getLong("last_fetch_time_in_millis", -1);
        long now = System.currentTimeMillis();
        if (lastFetch >= 0 && now - lastFetch < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(e.get());
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("rendomchat.remote_config", "stubs/remote-config.json"))), StandardCharsets.UTF_8);
            e.put(json);
            g.a.edit().putLong("last_fetch_time_in_millis", now).apply();
            return Tasks.forResult(json);
        } catch (IOException ex) {
            return Tasks.forException(ex);
        }
    }
}
