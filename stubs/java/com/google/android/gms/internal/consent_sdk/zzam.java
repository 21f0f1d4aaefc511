// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent store: "consent_status" is 0 unknown, 1 not required, 2 required, 3 obtained.
 */
public final class zzam {
    public final SharedPreferences b;

    zzam(Context context) {
        b = context.getSharedPreferences("consent_sdk_stand_in", Context.MODE_PRIVATE);
    }
}
