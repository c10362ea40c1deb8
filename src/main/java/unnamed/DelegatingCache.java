/*
 * Runs HTTP requests by forwarding each one, with its callback, to a NetworkRequestExecutor built
 * from the constructor's arguments, and returns that executor's task unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * A {@link RequestExecutor} implementation, which passes every request to a {@link NetworkRequestExecutor}
 */
public class DelegatingCache implements RequestExecutor {
    public RequestExecutor delegate;

    public DelegatingCache(
            Context context, String userAgent, RetryPolicy retryPolicy,
            Scheduler cachingScheduler) {
        this.delegate = new NetworkRequestExecutor(context, userAgent, retryPolicy, cachingScheduler);
    }

    @Override
    public TaskWrapper<HttpResponse> execute(HttpRequest request,
                                   ResultCallback3<HttpRequest, HttpResponse> callback) {
        return delegate.execute(request, callback);
    }
}
