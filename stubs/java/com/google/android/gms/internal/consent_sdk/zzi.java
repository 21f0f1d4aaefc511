// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public final class zzi {
    private final int code;
    private final String message;

    public zzi(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError a() {
        return new FormError(code, message);
    }
}
