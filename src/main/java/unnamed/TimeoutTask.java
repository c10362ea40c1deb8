/*
 * Runnable that, when run, passes its scheduler and stored delay to Scheduler.handleTimeout; both
 * are fixed at construction.
 */
package unnamed;

public final class TimeoutTask implements Runnable {
    public final Scheduler owner;

    public final long delayMillis;
    public TimeoutTask(Scheduler scheduler, long delay) {
        this.owner = scheduler;
        this.delayMillis = delay;
    }

    @Override
    public final void run() {
        Scheduler.handleTimeout(this.owner, this.delayMillis);
    }
}
