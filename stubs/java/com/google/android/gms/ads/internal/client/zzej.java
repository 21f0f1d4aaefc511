// Stand-in for Google Mobile Ads: no ad server; see README.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

/**
 * The ads SDK's process-wide entry: b() is the instance, c(context) initialises it.
 */
public class zzej {
    private static final zzej INSTANCE = new zzej();

    public static zzej b() {
        return INSTANCE;
    }

    public void c(Context context) {
    }
}
