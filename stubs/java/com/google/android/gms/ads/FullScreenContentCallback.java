// Stand-in for Google Mobile Ads: no ad server; see README.
package com.google.android.gms.ads;

/**
 * a(): the full-screen content was dismissed; b(): it failed to show.
 */
public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }
}
