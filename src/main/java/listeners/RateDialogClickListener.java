/*
 * Click handler for the rating dialog whose behaviour is fixed by the type given at construction
 * rather than by the button index passed to onClick. Type 0 opts out and notifies
 * RateApp.callback, type 1 postpones the prompt exactly as the cancel listener does, and any other
 * type opts out without notifying.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

import sami.pro.rendomchat.RateApp;
import sami.pro.rendomchat.activity.MainActivity;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public RateDialogClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.activity;
        SharedPreferences.Editor edit;
        switch (this.type) {
            case 0:
                RateApp.Callback callback = RateApp.callback;
                // callback starts as null in RateApp, so the notification is skipped until
                // something sets it.
                if (callback != null) {
                    callback.onOptOut();
                }
                edit = context.getSharedPreferences("RateThisApp", 0).edit();
                edit.putBoolean("rta_opt_out", true);
                edit.apply();
                // The in-memory flag mirrors the persisted rta_opt_out so the running process sees
                // the opt-out without rereading preferences.
                RateApp.optedOut = true;
                return;
            case 1:
                edit = context.getSharedPreferences("RateThisApp", 0).edit();
                edit.remove("rta_install_date");
                edit.remove("rta_launch_times");
                edit.apply();
                edit = context.getSharedPreferences("RateThisApp", 0).edit();
                edit.putLong("rta_ask_later_date", new Date().getTime());
                edit.apply();
                return;
            default:
                edit = context.getSharedPreferences("RateThisApp", 0).edit();
                edit.putBoolean("rta_opt_out", true);
                edit.apply();
                RateApp.optedOut = true;
                return;
        }
    }
}
