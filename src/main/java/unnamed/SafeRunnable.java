/*
 * Runnable base that runs the subclass's execute and sends any thrown Exception to an optional
 * ErrorReporter instead of letting it leave run.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class SafeRunnable implements Runnable {
    @Nullable
    public final ErrorReporter callback;

    public abstract void execute();

    public SafeRunnable() {
        this.callback = null;
    }

    public SafeRunnable(@Nullable ErrorReporter callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only Exception is caught, so an Error still propagates; with no reporter the exception
        // is dropped.
        try {
            execute();
        } catch (Exception e) {
            reportFailure(e);
        }
    }

    @Nullable
    public final ErrorReporter getCallback() {
        return this.callback;
    }

    /**
     * Subclasses may call this directly too; with the no-argument constructor the callback is null
     * and this does nothing.
     */
    public final void reportFailure(Exception e) {
        ErrorReporter callback = this.callback;
        if (callback != null) {
            callback.reportError(e);
        }
    }
}
