/*
 * Relays each Notifier event to Main.access$1000, passing the Main instance captured at
 * construction.
 */
package sami.pro.rendomchat;

import util.Notifier;

final class Main$9 implements Notifier.Listener {
    private Main outer;

    Main$9(Main main) {
        outer = main;
    }

    @Override
    public final void onEvent() {
        Main.access$1000(outer);
    }
}
