/*
 * Executor that forwards each task to a delegate and reacts when the delegate throws a
 * RuntimeException while accepting the task, for example on a rejection. The policy object chooses
 * whether the rejection handler or the error reporter is told, and the caller still receives the
 * exception.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class RejectionFallbackExecutor implements Executor {

    public RejectionFallbackExecutor(Executor executor, CacheStrategy executionPolicy,
                              RejectionHandler rejectionHandler, ErrorReporter errorReporter) {
        Executor delegate = executor;
        this.delegate = delegate;
        CacheStrategy cacheStrategy = executionPolicy;
        this.fallbackPolicy = cacheStrategy;
        RejectionHandler rejectionHandler1 = rejectionHandler;
        this.rejectionHandler = rejectionHandler1;
        ErrorReporter errorReporter1 = errorReporter;
        this.errorReporter = errorReporter1;
    }

    @Override
    public final void execute(Runnable taskToExecute) {
        Runnable taskToExecute2 = taskToExecute;
        Executor executor = this.delegate;
        CacheStrategy cacheStrategy = this.fallbackPolicy;
        RejectionHandler taskToRejectedTask = this.rejectionHandler;
        ErrorReporter crashObserver = this.errorReporter;
        // Only exceptions that escape delegate.execute itself are caught here; a task that runs
        // later on another thread fails outside this block.
        try {
            executor.execute(taskToExecute2);
        } catch (RuntimeException e) {
            // Exactly one reaction happens: when isDataCacheable() is true the rejection handler
            // is notified, otherwise the error reporter receives the exception.
            if (cacheStrategy.isDataCacheable()) {
                taskToRejectedTask.reject();
            } else {
                crashObserver.report(e);
            }
            // The original exception is always rethrown after the handler or reporter runs, so
            // submission failures are never swallowed.
            throw e;
        }
    }

    public final Executor delegate;
    public final ErrorReporter errorReporter;
    public final CacheStrategy fallbackPolicy;
    public final RejectionHandler rejectionHandler;
}
