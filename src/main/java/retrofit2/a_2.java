/*
 * Runnable that delivers a call's outcome to a Callback, chosen by code n. Code 0 treats q as a
 * Response and passes it to p.a, unless o.b's inner o.p() returns true, in which case p.b receives
 * an IOException("Canceled"); any other code passes q to p.b as a Throwable.
 */
package retrofit2;

import java.io.IOException;

public final class a_2 implements Runnable {
    public final int n;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 o;
    public final Callback p;
    public final Object q;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallback, Callback callback, Object payload, int type) {
        this.n = type;
        this.o = executorCallback;
        this.p = callback;
        this.q = payload;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                DefaultCallAdapterFactory.ExecutorCallbackCall executorCallbackCall = this.o.b;
                if (executorCallbackCall.o.p()) {
                    this.p.b(executorCallbackCall, new IOException("Canceled"));
                } else {
                    this.p.a(executorCallbackCall, (Response) this.q);
                }
                return;
            default:
                this.p.b(this.o.b, (Throwable) this.q);
                return;
        }
    }
}
