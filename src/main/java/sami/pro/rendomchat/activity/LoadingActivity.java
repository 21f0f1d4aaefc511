/*
 * Splash screen that runs the consent step, then an app open ad, then the main screen. onCreate
 * requests a consent update with ConsentCallbacks as both listeners. Its no-argument hook calls
 * loadConsentForm. The built form is shown or skipped there, and FormError results go to
 * loadAppOpenAd. AppOpenLoadCallback and AppOpenContentCallback finally call openMainActivity.
 */
package sami.pro.rendomchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.consent_sdk.zzay;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzbs;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzi;
import com.google.android.gms.internal.consent_sdk.zzl;
import com.google.android.ump.ConsentRequestParameters;

import sami.pro.rendomchat.R;

public class LoadingActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public zzl consentService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Update the consent information; success and failure both go on to the app open ad
        consentService = zzc.a(this).b();
        consentService.requestConsentInfoUpdate(
                this,
                new ConsentRequestParameters(),
                new ConsentCallbacks(this), new ConsentCallbacks(this));
    }

    // Builds the consent form on the main thread and hands the result to the consent callbacks
    public final void loadConsentForm() {
        ConsentCallbacks successListener = new ConsentCallbacks(this);
        ConsentCallbacks failureListener = new ConsentCallbacks(this);
        zzbq formLoader = zzc.a(this).c();
        // Callers must be on the main thread, otherwise IllegalStateException is thrown before any
        // form is built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        zzbs formConfig = (zzbs) formLoader.c.get();
        // With no form configuration the failure listener gets the error directly, which in
        // ConsentCallbacks leads straight to loadAppOpenAd.
        if (formConfig == null) {
            failureListener.b(new zzi(3, "No available form can be built.").a());
        } else {
            Object formBuilder = formLoader.a.a();
            ((zzay) formBuilder).b(formConfig);
            ((zzay) formBuilder).a().b().b(successListener, failureListener);
        }
    }

    public final void loadAppOpenAd() {
        // A default request with no extra options; the result arrives asynchronously in
        // AppOpenLoadCallback.
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                new AppOpenLoadCallback(this));
    }

    /**
     * Static so the ad callbacks can call it with their stored activity. finish() removes the
     * loading screen from the back stack, so Back from the main screen does not return to it.
     */
    public static void openMainActivity(LoadingActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
