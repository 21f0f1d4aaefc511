// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Builds a consent form from a form config. Its form is dismissed as soon as it is shown, and
 * stores the status 3 (obtained).
 */
public final class zzay {
    private zzbs config;

    public zzay a() {
        return this;
    }

    public zzay b() {
        return this;
    }

    public void b(zzbs config) {
        this.config = config;
    }

    public void b(UserMessagingPlatform.OnConsentFormLoadSuccessListener success,
                  UserMessagingPlatform.OnConsentFormLoadFailureListener failure) {
        zzbs formConfig = config;
        success.a((activity, listener) -> {
            formConfig.store.b.edit().putInt("consent_status", 3).apply();
            listener.a();
        });
    }
}
