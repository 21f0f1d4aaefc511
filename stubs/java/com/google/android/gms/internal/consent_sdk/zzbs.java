// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

/**
 * A form config: the store that the shown form writes its answer to.
 */
public final class zzbs {
    final zzam store;

    zzbs(zzam store) {
        this.store = store;
    }
}
