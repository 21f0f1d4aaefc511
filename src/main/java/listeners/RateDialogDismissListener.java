/*
 * On dismiss, clears the referent of RateApp.dialogRef so the dialog is no longer reachable
 * through it.
 */
package listeners;

import android.content.DialogInterface;

import sami.pro.rendomchat.RateApp;

public final class RateDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RateApp.dialogRef.clear();
    }
}
