/*
 * A Future whose every operation forwards to getDelegate, which subclasses supply.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class DelegatingFuture<V> extends AbstractFutureBase implements Future<V> {
    /**
     * Called afresh by each method rather than cached here, so a subclass may return a different
     * Future over time; a null return would make every method throw NullPointerException.
     */
    public abstract Future<? extends V> getDelegate();

    @Override // java.util.concurrent.Future
    public boolean cancel(boolean z) {
        return getDelegate().cancel(z);
    }

    @Override // java.util.concurrent.Future
    public V get() throws InterruptedException, ExecutionException {
        return getDelegate().get();
    }

    @Override // java.util.concurrent.Future
    public boolean isCancelled() {
        return getDelegate().isCancelled();
    }

    @Override // java.util.concurrent.Future
    public boolean isDone() {
        return getDelegate().isDone();
    }

    @Override // java.util.concurrent.Future
    public V get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return getDelegate().get(j, timeUnit);
    }
}
