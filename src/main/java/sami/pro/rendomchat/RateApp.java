/*
 * Static state for the rate-this-app prompt, shared by the dialog listeners: opt-out flag, stored
 * dates, launch count, prompt thresholds, an optional opt-out callback and a weak reference to the
 * dialog.
 */
package sami.pro.rendomchat;

import java.lang.ref.WeakReference;
import java.util.Date;

public class RateApp {
    public static Date installDate = new Date();
    public static int launchCount = 0;
    public static boolean optedOut = false;
    public static Date askLaterDate = new Date();
    /**
     * Seven days and ten launches, by the Config constructor's argument order.
     */
    public static Config config = new Config(7, 10);
    public static Callback callback = null;
    public static WeakReference dialogRef = null;

    public static class Config {
        public final int daysUntilPrompt;
        public final int launchesUntilPrompt;

        public Config(int daysUntilPrompt, int launchesUntilPrompt) {
            this.daysUntilPrompt = daysUntilPrompt;
            this.launchesUntilPrompt = launchesUntilPrompt;
        }
    }

    public interface Callback {
        void onOptOut();
    }
}
