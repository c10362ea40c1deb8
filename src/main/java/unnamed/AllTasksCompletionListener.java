/*
 * Counts the outcomes of a fixed number of tasks and completes a single TaskCompletionSource once
 * they have all reported. Each callback updates its counter under lock and then calls
 * checkCompletion, so the last count and the completion happen together. A failure takes
 * precedence over a cancellation, and a cancellation takes precedence over success.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

public final class AllTasksCompletionListener<T>
        implements CompletableTask<T> {

    /**
     * The number of callbacks expected. With zero, the first callback already makes the sum 1, so
     * the sum never equals it.
     */
    public final int totalCount;
    public final TaskCompletionSource taskCompletionSource;

    @GuardedBy("mLock")
    public int successCount;
    @GuardedBy("mLock")
    public int failureCount;
    @GuardedBy("mLock")
    public int cancelledCount;
    @GuardedBy("mLock")
    public Exception failure;
    @GuardedBy("mLock")
    public boolean cancelled;
    /**
     * The monitor that the three callbacks synchronize on before they touch the counters and
     * flags.
     */
    public final Object lock = new Object();

    public AllTasksCompletionListener(int i, TaskCompletionSource
            taskCompletionSource) {
        this.totalCount = i;
        this.taskCompletionSource = taskCompletionSource;
    }

    /**
     * Callers must already hold lock, as all three callbacks do.
     */
    @GuardedBy("mLock")
    public final void checkCompletion() {
        // Completion fires only when the sum is exactly totalCount. Extra callbacks push the sum
        // past it, so they complete nothing. For example, with a total of 3, two successes and one
        // failure give "1 out of 3 underlying tasks failed".
        if (successCount + failureCount + cancelledCount == this.totalCount) {
            if (this.failure != null) {
                this.taskCompletionSource.native__2(new ExecutionException(this.failureCount + " out of "
                        + this.totalCount + " underlying tasks failed", this.failure));
            } else if (this.cancelled) {
                // Reached only when no failure was recorded and at least one task was cancelled.
                this.taskCompletionSource.return__2();
            } else {
                this.taskCompletionSource.public__2(null);
            }
        }
    }

    @Override
    public final void onCancel() {
        synchronized (this.lock) {
            cancelledCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(T result) {
        synchronized (this.lock) {
            successCount++;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        synchronized (this.lock) {
            failureCount++;
            this.failure = e;
            checkCompletion();
        }
    }
}
