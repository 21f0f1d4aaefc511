// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.android.datatransport.runtime;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * After a fetch: drops the fetch response, so that only success goes on.
 */
public final class a_2 implements SuccessContinuation<Object, Void> {
    public a_2(int type) {
    }

    @Override
    public Task<Void> then(Object fetchResponse) {
        return Tasks.forResult(null);
    }
}
