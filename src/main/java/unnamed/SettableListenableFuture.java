/*
 * Cache strategy backed by a completion source, cacheable only after it completes.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class SettableListenableFuture extends CacheStrategy {

    public final TaskCompletionSource completer;

    public SettableListenableFuture() {
        this.completer = new TaskCompletionSource();
    }

    @Override
    public final boolean isDataCacheable() {
        return completer.isComplete();
    }

    public final void setEmpty() {
        // Completes the source with a null result and runs any listeners registered through
        // withOptions.
        completer.setResult(null);
    }

    @Override
    public final CacheStrategy withOptions(@NonNull Lifecycle2 lifecycle2) {
        // Registers a callback for the lifecycle that runs on the default executor when the source
        // completes, and returns this same strategy.
        completer.addOnCompleteListener(TaskExecutors.defaultExecutor, new CompletionCallback(this, lifecycle2));
        return this;
    }
}
