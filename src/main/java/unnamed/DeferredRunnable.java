/*
 * Carries a name and a time captured at construction into a later call to
 * TaskScheduler.runScheduled on its owner.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
    public final String name;
    public final long time;
    public final TaskScheduler owner;

    public DeferredRunnable(TaskScheduler owner, String str, long j) {
        this.owner = owner;
        this.name = str;
        this.time = j;
    }

    @Override
    public final void run() {
        TaskScheduler.runScheduled(this.owner, this.name, this.time);
    }
}
