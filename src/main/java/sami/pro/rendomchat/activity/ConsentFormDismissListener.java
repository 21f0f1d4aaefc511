/*
 * After the consent form is dismissed, this starts the app open ad load and then builds the
 * consent form again through LoadingActivity.
 */
package sami.pro.rendomchat.activity;

import com.google.android.ump.ConsentForm;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final LoadingActivity activity;

    public ConsentFormDismissListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        LoadingActivity activity = this.activity;
        activity.loadAppOpenAd();
        activity.loadConsentForm();
    }
}
