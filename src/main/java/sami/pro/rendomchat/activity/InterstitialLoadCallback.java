/*
 * Receives the interstitial load result for ChatActivity: a loaded ad is stored on the activity
 * and given a content callback that restarts the chat, while a failed load clears the field so the
 * search menu restarts immediately.
 */
package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ChatActivity activity;

    public InterstitialLoadCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        activity.interstitialAd = loadedAd;
        loadedAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
