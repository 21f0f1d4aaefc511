/*
 * Cancel handler for the rating dialog that treats cancelling as "ask later": it deletes the
 * stored install date and launch count from the "RateThisApp" preferences, then records the
 * current time as the ask-later date.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

import sami.pro.rendomchat.RateApp;
import sami.pro.rendomchat.activity.MainActivity;

public final class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public RateDialogCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Context context = this.activity;
        SharedPreferences.Editor edit = context.getSharedPreferences("RateThisApp", 0).edit();
        edit.remove("rta_install_date");
        edit.remove("rta_launch_times");
        edit.apply();
        // A second editor, applied on its own, writes the timestamp after the removals.
        edit = context.getSharedPreferences("RateThisApp", 0).edit();
        edit.putLong("rta_ask_later_date", new Date().getTime());
        edit.apply();
    }
}
