/*
 * Wraps a scheduler, a task name and a delay so that running it, on whatever thread, passes all
 * three to the static TaskScheduler.runTask.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final TaskScheduler scheduler;
    public final String taskName;
    public final long delayMillis;

    @Override
    public final void run() {
        TaskScheduler.runTask(this.scheduler, this.taskName, this.delayMillis);
    }

    public ActionRunnable(TaskScheduler scheduler, String taskName, long delayMillis) {
        this.scheduler = scheduler;
        this.taskName = taskName;
        this.delayMillis = delayMillis;
    }
}
