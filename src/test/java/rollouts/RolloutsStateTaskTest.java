/*
 * Unit tests. The first checks that RolloutsStateTask, built with type 0 or 1, hands its stored
 * state to the subscriber when run. The second builds e from two handlers and asserts the order in
 * which they are called. It also asserts that an exception from the first handler leaves the
 * second one uncalled.
 */
package rollouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.firebase.components.e;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The pieces from other library versions that stay in the build. */
public class RolloutsStateTaskTest {
    @Test
    public void everyTypeHandsTheStoredStateToTheSubscriber() {
        RolloutsState state = RolloutsState.create(Collections.emptySet());
        List<RolloutsState> received = new ArrayList<>();
        // The later assertSame checks prove that this very instance reaches the subscriber, not an
        // equal one.
        new RolloutsStateTask(received::add, state, 0).run();
        new RolloutsStateTask(received::add, state, 1).run();
        assertEquals(2, received.size());
        assertSame(state, received.get(0));
        assertSame(state, received.get(1));
    }

    @Test
    public void chainedHandlersGetTheProviderInOrderAndTheSecondNotWhenTheFirstThrows() {
        Provider<String> provider = () -> "value";
        List<String> calls = new ArrayList<>();
        Deferred.DeferredHandler<String> second = p -> calls.add("second " + p.get());
        new e(p -> calls.add("first " + p.get()), second).handle(provider);
        assertEquals(List.of("first value", "second value"), calls);

        calls.clear();
        assertThrows(IllegalStateException.class,
                () -> new e(p -> { throw new IllegalStateException(); }, second).handle(provider));
        // The list is empty because the first handler threw before adding anything and the second
        // was never reached.
        assertEquals(List.of(), calls);
    }
}
