/*
 * Runnable that hands a stored RolloutsState to a RolloutsStateSubscriber through
 * onRolloutsStateChanged. Both branches of the switch make the same call, so the type code does
 * not change the behaviour; the state passed is the one captured at construction.
 */
package rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateTask implements Runnable {
    public final int type;
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;

    public RolloutsStateTask(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState, int type) {
        this.type = type;
        this.subscriber = rolloutsStateSubscriber;
        this.state = rolloutsState;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.subscriber.onRolloutsStateChanged(this.state);
                return;
            default:
                this.subscriber.onRolloutsStateChanged(this.state);
                return;
        }
    }
}
