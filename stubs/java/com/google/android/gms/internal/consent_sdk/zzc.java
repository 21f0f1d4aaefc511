// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

/**
 * The SDK's per-application holder: b() is the consent information, c() the form loader.
 */
public final class zzc {
    private static zzc instance;
    private final Context context;
    private final zzl consentInformation;
    private final zzbq formLoader = new zzbq();

    private zzc(Context context) {
        this.context = context;
        this.consentInformation = new zzl(new zzam(context), formLoader);
    }

    public static synchronized zzc a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new zzc(application);
        }
        return instance;
    }

    public zzl b() {
        return consentInformation;
    }

    public zzbq c() {
        return formLoader;
    }
}
