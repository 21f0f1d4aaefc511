// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The form loader: a makes form builders, c holds the current form config (null when none).
 */
public final class zzbq {
    public final zzay a = new zzay();
    public final AtomicReference<zzbs> c = new AtomicReference<>();
}
