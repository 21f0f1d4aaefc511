// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.firebase.remoteconfig;

/**
 * a: the minimum fetch interval in seconds.
 */
public class FirebaseRemoteConfigSettings {
    public final long a;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.a = builder.a;
    }

    public static class Builder {
        public long a;
    }
}
