/*
 * Implements ExecutorService by forwarding each declared method to the executor returned by the
 * abstract delegate(), so a subclass supplies only that executor. Results and thrown exceptions
 * pass back from the delegate unchanged. Every forwarding method is final, so subclasses cannot
 * intercept individual operations. delegate() is called again on every operation rather than
 * cached, so an implementation returning different executors over time would spread calls across
 * them.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ForwardingExecutorService extends ValueWrapper implements ExecutorService
{
    /**
     * Called on every forwarded operation; if it returns null, each forwarding method throws
     * NullPointerException.
     */
    public abstract ExecutorService delegate();
    
    @Override
    public final boolean awaitTermination(final long n, final TimeUnit timeUnit) throws InterruptedException {
        // Blocks up to the given timeout on the delegate and returns true only if the delegate has
        // terminated.
        return this.delegate().awaitTermination(n, timeUnit);
    }
    
    @Override
    public final List invokeAll(final Collection collection) throws InterruptedException {
        return this.delegate().invokeAll(collection);
    }
    
    @Override
    public final Object invokeAny(final Collection collection) throws InterruptedException, ExecutionException {
        return this.delegate().invokeAny(collection);
    }
    
    @Override
    public final boolean isShutdown() {
        return this.delegate().isShutdown();
    }
    
    @Override
    public final boolean isTerminated() {
        return this.delegate().isTerminated();
    }
    
    @Override
    public final void shutdown() {
        this.delegate().shutdown();
    }
    
    @Override
    public final List shutdownNow() {
        // The returned list is the delegate's list of tasks that never started running.
        return this.delegate().shutdownNow();
    }
    
    @Override
    public final Future submit(final Runnable runnable) {
        return this.delegate().submit(runnable);
    }
    
    @Override
    public final List invokeAll(final Collection collection, final long n, final TimeUnit timeUnit) throws
            InterruptedException {
        // The timeout applies to the whole batch; tasks unfinished when it expires are cancelled
        // by the delegate.
        return this.delegate().invokeAll(collection, n, timeUnit);
    }
    
    @Override
    public final Object invokeAny(final Collection collection, final long n, final TimeUnit timeUnit) throws
            InterruptedException, ExecutionException, TimeoutException {
        return this.delegate().invokeAny(collection, n, timeUnit);
    }
    
    @Override
    public final Future submit(final Runnable runnable, final Object o) {
        return this.delegate().submit(runnable, o);
    }
    
    @Override
    public final Future submit(final Callable callable) {
        return this.delegate().submit(callable);
    }
}
