// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * After a fetch: activates the fetched values.
 */
public final class b_2 implements SuccessContinuation<Object, Boolean> {
    private final FirebaseRemoteConfig remoteConfig;

    public b_2(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object fetched) {
        return remoteConfig.c();
    }
}
