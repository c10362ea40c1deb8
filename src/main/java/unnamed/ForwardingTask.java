/*
 * A SafeRunnable that, when executed, registers another SafeRunnable with a PendingTasks through
 * the static register method. The error reporter is passed to the superclass.
 */
package unnamed;

public final class ForwardingTask extends SafeRunnable {
    public final PendingTasks tasks;
    public final SafeRunnable runnable;

    @Override
    public final void execute() {
        PendingTasks.register(this.tasks, this.runnable);
    }

    public ForwardingTask(PendingTasks pendingTasks, ErrorReporter errorReporter, SafeRunnable safeRunnable) {
        super(errorReporter);
        this.tasks = pendingTasks;
        this.runnable = safeRunnable;
    }
}
