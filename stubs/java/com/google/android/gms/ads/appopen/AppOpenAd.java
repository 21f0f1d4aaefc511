// Stand-in for Google Mobile Ads: no ad server; see README.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    /** a(error): the load failed; b(ad): an AppOpenAd loaded. */
    public abstract static class AppOpenAdLoadCallback {
        public void a(LoadAdError error) {
        }

        public void b(Object ad) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        onMainThread(() -> callback.b(new AppOpenAd()));
    }
}
