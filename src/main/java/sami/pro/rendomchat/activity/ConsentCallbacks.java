package sami.pro.rendomchat.activity;

import com.google.android.gms.internal.consent_sdk.zzl;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Each listener is one instance. The update result loads the consent form; a form load failure and
 * a form not needed both end in loadAppOpenAd.
 */
public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final LoadingActivity activity;

    public ConsentCallbacks(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ConsentForm consentForm) {
        LoadingActivity activity = this.activity;
        zzl consentInformation = activity.consentService;
        boolean initialized;
        // The flag is read under the lock on d. When it is false, the stored status is not
        // consulted and 0 is used, so no form is shown.
        synchronized (consentInformation.d) {
            initialized = consentInformation.f;
        }
        // Status 2 means consent is still required
        if ((initialized ? consentInformation.a.b.getInt("consent_status", 0) : 0) == 2) {
            consentForm.show(activity, new ConsentFormDismissListener(activity));
        } else {
            activity.loadAppOpenAd();
        }
    }

    @Override
    public void b(FormError formError) {
        this.activity.loadAppOpenAd();
    }

    @Override
    public void c() {
        this.activity.loadConsentForm();
    }
}
