// Stand-in for Firebase Remote Config: the console is a local JSON file; see README.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Map;

/**
 * The fetch step, run once the fetched config is read: fetches when the interval has passed.
 */
public final class h implements Continuation<Object, Task<String>> {
    private final long minimumFetchIntervalInSeconds;
    private final ConfigFetchHandler fetchHandler;

    public h(long minimumFetchIntervalInSeconds, ConfigFetchHandler fetchHandler, Map<String, String> headers) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
        this.fetchHandler = fetchHandler;
    }

    @Override
    public Task<String> then(Task<Object> fetchedTask) {
        return fetchHandler.fetch(minimumFetchIntervalInSeconds);
    }
}
