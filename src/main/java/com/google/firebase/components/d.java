/*
 * Runnable that carries a target and an argument and picks one of three actions by its integer
 * code when run. Code 0 hands a provider once to an OptionalProvider, code 1 adds a provider to a
 * LazySet, and any other code delivers an Event to the EventHandler stored as a map entry's key.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class d implements Runnable {
    public final int n;
    public final Object p;
    public final Object o;

    public d(Object target, int type, Object argument) {
        this.n = type;
        this.p = target;
        this.o = argument;
    }

    private void a() {
        LazySet lazySet = (LazySet) this.p;
        Provider provider = (Provider) this.o;
        synchronized (lazySet) {
            // While b is null the provider itself is queued in a; once b exists, the provider's
            // value is fetched and added to b instead, all under the set's lock.
            if (lazySet.b == null) {
                lazySet.a.add(provider);
            } else {
                lazySet.b.add(provider.get());
            }
        }
    }

    @Override
    public void run() {
        switch (this.n) {
            case 0:
                OptionalProvider optionalProvider = (OptionalProvider) this.p;
                Provider provider = (Provider) this.o;
                if (optionalProvider.b != OptionalProvider.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler deferredHandler;
                synchronized (optionalProvider) {
                    deferredHandler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                // Called after the synchronized block ends, using the handler read inside it, so
                // this call runs without the provider's monitor held.
                deferredHandler.d(provider);
                return;
            case 1:
                a();
                return;
            default:
                Map.Entry entry = (Map.Entry) this.p;
                Event event = (Event) this.o;
                ((EventHandler) entry.getKey()).a(event);
                return;
        }
    }
}
