/*
 * Receives the result of loading the app open ad. A load error goes straight to the main screen. A
 * loaded ad gets an AppOpenContentCallback attached before it is shown, so leaving the ad also
 * leads to the main screen.
 */
package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final LoadingActivity activity;

    public AppOpenLoadCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(LoadAdError error) {
        LoadingActivity.openMainActivity(this.activity);
    }

    @Override
    public final void b(Object loadedAd) {
        AppOpenAd appOpenAd = (AppOpenAd) loadedAd;
        appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
        appOpenAd.show(this.activity);
    }
}
