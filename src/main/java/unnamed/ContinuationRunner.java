/*
 * Applies a continuation to a finished antecedent and attaches the listener to the task the
 * continuation returns, so the listener sees that task's success, failure or cancellation. Errors
 * thrown while getting the result or running the continuation go to onFailure, and a cancellation
 * goes to onCanceled.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class ContinuationRunner implements Runnable {
    public final ContinuationListener listener;
    public final ResultTask antecedent;

    @Override
    public final void run() {
        ResultTask task;
        try {
            task = ContinuationListener.getContinuation(this.listener).then(this.antecedent.getResult());
        } catch (RuntimeExecutionException e) {
            // Passes on the wrapped cause when it is an Exception; when the cause is null or an
            // Error, the wrapper itself is passed.
            if (e.getCause() instanceof Exception) {
                this.listener.onFailure((Exception) e.getCause());
                return;
            }
            this.listener.onFailure(e);
            return;
        } catch (CancellationException unused) {
            this.listener.onCanceled();
            return;
        } catch (Exception e2) {
            this.listener.onFailure(e2);
            return;
        }
        // A null task is turned into a failure, since there would be nothing to attach the
        // listener to.
        if (task == null) {
            this.listener.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three outcomes are delivered on the same shared executor.
        Executor executor = CallbackExecutors.executor;
        task.addOnSuccessListener(executor, this.listener);
        task.addOnFailureListener(executor, this.listener);
        task.addOnCanceledListener(executor, this.listener);
    }

    public ContinuationRunner(ContinuationListener listener, ResultTask antecedent) {
        this.listener = listener;
        this.antecedent = antecedent;
    }
}
