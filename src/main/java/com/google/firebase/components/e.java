/*
 * Deferred handler that forwards each provider to two other handlers, always n first and then o;
 * if n throws, o is not called.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class e implements Deferred.DeferredHandler {
    public final Deferred.DeferredHandler n;
    public final Deferred.DeferredHandler o;

    public e(Deferred.DeferredHandler first, Deferred.DeferredHandler second) {
        this.n = first;
        this.o = second;
    }

    @Override
    public final void handle(Provider provider) {
        this.n.handle(provider);
        this.o.handle(provider);
    }
}
