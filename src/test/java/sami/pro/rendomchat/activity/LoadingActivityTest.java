/*
 * Launches whatever activity the launcher intent names, as a LoadingActivity, and checks that it
 * always ends by starting MainActivity. The consent status is kept in a preferences file the test
 * reads, where 2 means required and 3 obtained. The main looper is drained after setup and before
 * each check, because consent and ad answers are posted to it.
 */
package sami.pro.rendomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sami.pro.rendomchat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences consent = app.getSharedPreferences("consent_sdk_stand_in", 0);

    @After
    public void stopApp() {
        ChatServer.stopApp();
    }

    private LoadingActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher activity is not a LoadingActivity, so the launch path
        // itself is under test.
        Class<? extends LoadingActivity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(LoadingActivity.class);
        LoadingActivity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertMainScreenStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so two calls check two separate starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launcherScreenGoesFromConsentThroughTheAdToTheMainScreen() throws Exception {
        LoadingActivity activity = launch();
        assertMainScreenStarted();
        assertTrue(activity.isFinishing());
        // With no stored status the flow reaches the main screen and leaves the status at 0.
        assertEquals(0, consent.getInt("consent_status", 0));
    }

    @Test
    public void aRequiredFormIsShownFromLaunchAndItsDismissalGoesOnToTheAd() throws Exception {
        // Status 2 makes the form show at launch; showing it stores 3 and dismisses it.
        consent.edit().putInt("consent_status", 2).commit();
        launch();
        assertEquals(3, consent.getInt("consent_status", 0));
        assertMainScreenStarted();
        // The reloaded form finds consent obtained and goes on to the ad again.
        assertMainScreenStarted();
    }
}
