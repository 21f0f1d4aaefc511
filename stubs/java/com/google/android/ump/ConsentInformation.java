// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.ump;

public interface ConsentInformation {
    interface OnConsentInfoUpdateSuccessListener {
        void c();
    }

    interface OnConsentInfoUpdateFailureListener {
        void b(FormError formError);
    }
}
