/*
 * Tests MainActivity's terms dialog, which guards the start of ChatActivity, and the rate prompt
 * driven by the RateThisApp preferences. start() builds a fresh MainActivity, which counts a
 * launch and may show the prompt. installed() backdates the install and sets the launch count
 * beforehand. click() presses a button on the newest dialog and drains the main looper.
 */
package sami.pro.rendomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sami.pro.rendomchat.R;
import sami.pro.rendomchat.RateApp;
import sami.pro.rendomchat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences rate = app.getSharedPreferences("RateThisApp", 0);

    @After
    public void stopApp() {
        ChatServer.stopApp();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Drains the main looper so work the button posts runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertChatStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startButtonOpensTheChatOnceTheTermsAreAccepted() {
        // With the agreement already stored, the start button opens the chat without the terms
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agreement", true).commit();
        start().findViewById(R.id.start_button).performClick();
        assertChatStarted();
    }

    @Test
    public void startButtonShowsTheTermsWhoseAcceptanceIsStoredAndOpensTheChat() {
        start().findViewById(R.id.start_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("agreement", false));
        assertChatStarted();
    }

    @Test
    public void decliningTheTermsClosesTheMainScreen() {
        MainActivity activity = start();
        activity.findViewById(R.id.start_button).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void installed(long daysAgo, int launches) {
        // Stores the install time daysAgo days before now together with the launch count.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - daysAgo * DAY)
                .putInt("rta_launch_times", launches).commit();
    }

    @Test
    public void ratePromptIsNotShownBeforeItIsDueOrAfterOptingOut() {
        // A first start stores a launch count of 1 and an install date. Neither 8 days with 5
        // launches, 3 days with 20, nor 8 days with 20 after opting out shows any dialog, while 7
        // days with 9 launches in the next test does.
        start();
        assertEquals(1, rate.getInt("rta_launch_times", 0));
        assertTrue(rate.contains("rta_install_date"));
        installed(8, 5);
        start();
        installed(3, 20);
        start();
        installed(8, 20);
        rate.edit().putBoolean("rta_opt_out", true).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWhenDueAndItsLaterButtonRestartsTheCounts() {
        installed(7, 9);
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dialogRef holds the showing prompt until a button clears it.
        assertEquals(dialog, RateApp.dialogRef.get());
        // The neutral (later) button removes the install date and launch count and stores an
        // ask-later date of about now.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(rate.contains("rta_install_date"));
        assertFalse(rate.contains("rta_launch_times"));
        assertTrue(rate.getLong("rta_ask_later_date", 0) > System.currentTimeMillis() - DAY);
        assertNull(RateApp.dialogRef.get());
    }

    @Test
    public void rateAndNoThanksOptOutAndOnlyRateCallsTheCallback() {
        int[] optOuts = new int[1];
        // Positive and negative both store the opt-out, but the counter ends at 1, so only
        // positive calls the callback; it is static and is reset afterwards.
        RateApp.callback = () -> optOuts[0]++;
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Cleared each round, because the previous round stored the opt-out.
            rate.edit().clear().commit();
            installed(10, 10);
            start();
            click(button);
            assertTrue(rate.getBoolean("rta_opt_out", false));
            assertTrue(RateApp.optedOut);
        }
        assertEquals(1, optOuts[0]);
        RateApp.callback = null;
    }

    @Test
    public void cancellingTheRatePromptPostponesIt() {
        installed(10, 10);
        start();
        // Cancelling behaves like later: the launch count is removed and an ask-later date is
        // stored.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.contains("rta_launch_times"));
        assertTrue(rate.contains("rta_ask_later_date"));
    }
}
