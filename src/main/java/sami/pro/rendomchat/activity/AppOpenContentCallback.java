/*
 * Full-screen callback for the app open ad; both overridden hooks hand off to
 * LoadingActivity.openMainActivity, so the app moves on to the main screen whichever of them
 * fires.
 */
package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenLoadCallback owner;

    public AppOpenContentCallback(AppOpenLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        LoadingActivity.openMainActivity(this.owner.activity);
    }

    @Override
    public final void b() {
        LoadingActivity.openMainActivity(this.owner.activity);
    }
}
