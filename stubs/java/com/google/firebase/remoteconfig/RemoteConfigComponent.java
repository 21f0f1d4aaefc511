// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig;

import android.content.Context;

public class RemoteConfigComponent {
    private final FirebaseRemoteConfig defaultInstance;

    RemoteConfigComponent(Context context) {
        defaultInstance = new FirebaseRemoteConfig(context);
    }

    /** The default instance. */
    public FirebaseRemoteConfig b() {
        return defaultInstance;
    }
}
