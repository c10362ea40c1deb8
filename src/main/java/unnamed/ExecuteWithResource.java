/*
 * Runs a task inside an ExecutorScope created for the executor, then closes the scope whether the
 * task returns or throws.
 */
package unnamed;

public final class ExecuteWithResource implements Runnable {

    public final SerialExecutor executor;

    public final Runnable task;

    public ExecuteWithResource(final SerialExecutor executor, final Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void run() {
        SerialExecutor executor = this.executor;
        Runnable task = this.task;
        ExecutorScope scope = new ExecutorScope(executor, null);
        try {
            task.run();
        } catch (Throwable e) {
            // If the task fails, the scope is still closed. Any close error is attached to the
            // task's error as suppressed where that call succeeds, and the task's error is then
            // rethrown.
            try {
                scope.close();
            } catch (Throwable closeError) {
                try {
                    // attach the close failure to the original error where addSuppressed exists
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(e, closeError);
                } catch (Exception ignored) {}
            }
            throw e;
        }
        scope.close();
    }
}
