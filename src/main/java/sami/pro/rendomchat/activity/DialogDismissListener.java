/*
 * Button listener that does nothing in mode 0, relying on the dialog closing itself, and calls
 * dismiss explicitly for every other mode.
 */
package sami.pro.rendomchat.activity;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Nothing to do; the dialog closes on its own
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
