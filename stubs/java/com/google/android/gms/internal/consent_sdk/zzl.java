// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

/**
 * Consent information. An update always succeeds; it keeps a form config only while consent is
 * required (status 2).
 */
public final class zzl {
    public final zzam a;
    public final Object d = new Object();
    public boolean f;
    private final zzbq formLoader;

    zzl(zzam store, zzbq formLoader) {
        this.a = store;
        this.formLoader = formLoader;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         ConsentInformation.OnConsentInfoUpdateSuccessListener success,
                                         ConsentInformation.OnConsentInfoUpdateFailureListener failure) {
        synchronized (d) {
            f = true;
        }
        formLoader.c.set(a.b.getInt("consent_status", 0) == 2 ? new zzbs(a) : null);
        success.c();
    }
}
