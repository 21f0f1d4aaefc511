/*
 * Dialog button listener for MainActivity: mode 2 records the accepted agreement and opens the
 * chat, and every other mode closes the main screen.
 */
package sami.pro.rendomchat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            case 2: {
                // Store the accepted agreement, then open the chat
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("agreement", true);
                editor.apply();
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("agreement", false)) {
                    activity.startActivity(new Intent(activity, ChatActivity.class));
                } else {
                    activity.showAgreementDialog();
                }
                return;
            }
            default:
                activity.finish();
                return;
        }
    }
}
