// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.concurrent.Executor;

/**
 * c is the config executor (direct), g the fetch handler; c() activates the fetched values and
 * a() gives the active values as JSON.
 */
public class FirebaseRemoteConfig {
    public final Executor c = Runnable::run;
    public final ConfigFetchHandler g;
    private final ConfigCacheClient activated;

    FirebaseRemoteConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("frc_stand_in", Context.MODE_PRIVATE);
        g = new ConfigFetchHandler(preferences);
        activated = new ConfigCacheClient(preferences, "activated_config");
    }

    public Task<Boolean> c() {
        String fetched = g.e.get();
        if (fetched == null || fetched.equals(activated.get())) {
            return Tasks.forResult(false);
        }
        activated.put(fetched);
        return Tasks.forResult(true);
    }

    public String a() {
        String active = activated.get();
        return active == null ? "{}" : active;
    }
}
