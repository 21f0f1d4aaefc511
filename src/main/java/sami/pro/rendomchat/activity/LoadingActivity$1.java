package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * A load failure skips the ad and goes straight on to MainActivity.
 */
class LoadingActivity$1 extends AppOpenAd.AppOpenAdLoadCallback {
    public final LoadingActivity activity;

    public LoadingActivity$1(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(LoadAdError error) {
        LoadingActivity.openMainActivity(this.activity);
    }

    @Override
    public final void b(Object loadedAd) {
        AppOpenAd appOpenAd = (AppOpenAd) loadedAd;
        // The callback is set before show(). Without it, nothing would leave the loading screen
        // once the ad closes.
        appOpenAd.setFullScreenContentCallback(new LoadingActivity$1$1(this));
        appOpenAd.show(this.activity);
    }
}
