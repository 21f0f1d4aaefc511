// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.ump;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void a(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void b(FormError formError);
    }
}
