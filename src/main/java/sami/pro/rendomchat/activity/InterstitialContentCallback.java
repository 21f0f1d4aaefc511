/*
 * Full-screen callback for a loaded interstitial; both overridden methods restart the chat on the
 * activity reached through the load callback, so the next search starts only once the ad reports
 * back.
 */
package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback host;

    public InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.host = loadCallback;
    }

    @Override
    public final void a() {
        ChatActivity chatActivity = host.activity;
        chatActivity.restartChat();
    }

    @Override
    public final void b() {
        ChatActivity chatActivity = host.activity;
        chatActivity.restartChat();
    }
}
