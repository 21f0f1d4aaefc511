/*
 * Hosts the main screen, where onCreate wires the start button and then does launch bookkeeping.
 * The terms dialog is built on demand, and its two buttons share MainDialogClickListener, told
 * apart by the second argument. The bookkeeping updates the RateThisApp preferences and copies
 * them into RateApp's static fields. It shows the rating dialog only when the user has not opted
 * out and both the launch count and the days since install reach RateApp.config's thresholds.
 */
package sami.pro.rendomchat.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.ref.WeakReference;
import java.util.Date;

import listeners.RateDialogCancelListener;
import listeners.RateDialogClickListener;
import listeners.RateDialogDismissListener;
import sami.pro.rendomchat.R;
import sami.pro.rendomchat.RateApp;

/**
 * Main screen: the start button opens the chat once the usage terms are accepted. Each start also
 * counts a launch and asks for a rating when it is due.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start_button).setOnClickListener(new ActivityClickHandler(this, 2));
        // This runs on every creation, so a recreated activity counts as another launch.
        onAppLaunched();
    }

    /**
     * Because the dialog cannot be cancelled, back or an outside tap cannot close it; only one of
     * its two buttons ends it.
     */
    public final void showAgreementDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("شروط الاستخدام")
                .setMessage("المحادثة مع مجهولين. يمنع نشر الإساءة أو المحتوى غير اللائق، ويمكن الإبلاغ عن أي مستخدم يخالف ذلك.")
                .setCancelable(false)
                .setPositiveButton("موافق", new MainDialogClickListener(this, 2))
                .setNegativeButton("رفض", new MainDialogClickListener(this, 1))
                .show();
    }

    /**
     * Keeps RateApp's state in the "RateThisApp" preferences and shows the rate dialog once the
     * install is old enough and launched often enough, unless the user opted out.
     */
    private void onAppLaunched() {
        SharedPreferences preferences = getSharedPreferences("RateThisApp", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The install date is written only when it is absent, so later launches keep the first
        // timestamp.
        if (!preferences.contains("rta_install_date")) {
            editor.putLong("rta_install_date", new Date().getTime());
        }
        // When the counter is absent it starts from 0, so the first launch stores 1.
        editor.putInt("rta_launch_times", preferences.getInt("rta_launch_times", 0) + 1);
        editor.apply();
        // These reads follow apply() directly, and SharedPreferences' in-memory state already
        // holds the edits, so they see the new values.
        RateApp.installDate = new Date(preferences.getLong("rta_install_date", 0));
        RateApp.launchCount = preferences.getInt("rta_launch_times", 0);
        RateApp.optedOut = preferences.getBoolean("rta_opt_out", false);
        // With no ask-later date saved, this becomes the epoch (0 ms).
        RateApp.askLaterDate = new Date(preferences.getLong("rta_ask_later_date", 0));
        // Gives whole days, truncated: an install 36 hours old gives 129600000 / 86400000 = 1.
        long daysInstalled = (new Date().getTime() - RateApp.installDate.getTime()) / (24L * 60 * 60 * 1000);
        if (!RateApp.optedOut && RateApp.launchCount >= RateApp.config.launchesUntilPrompt
                && daysInstalled >= RateApp.config.daysUntilPrompt) {
            AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                    .setTitle("قيّم التطبيق")
                    .setMessage("إذا أعجبك التطبيق فخذ لحظة لتقييمه. شكراً لدعمك!")
                    .setPositiveButton("قيّم الآن", new RateDialogClickListener(this, 0))
                    .setNeutralButton("لاحقاً", new RateDialogClickListener(this, 1))
                    .setNegativeButton("لا شكراً", new RateDialogClickListener(this, 2))
                    .setOnCancelListener(new RateDialogCancelListener(this))
                    .setOnDismissListener(new RateDialogDismissListener())
                    .create();
            // RateApp keeps only a weak reference, which does not stop the dialog from being
            // collected.
            RateApp.dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }
}
