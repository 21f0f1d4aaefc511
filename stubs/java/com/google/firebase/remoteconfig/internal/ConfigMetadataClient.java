// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences a;

    ConfigMetadataClient(SharedPreferences preferences) {
        this.a = preferences;
    }
}
