/*
 * Runs a session clear on the owner with the stored delay, then resets the owner's pending slot
 * and completes its dispatcher's delegate with null.
 */
package unnamed;

public final class ClearTask implements Runnable {
    public final TaskHost owner;
    public final SessionInfo handle;
    public final long delay;

    public ClearTask(TaskHost owner, SessionInfo info, long delay) {
        this.owner = owner;
        this.handle = info;
        this.delay = delay;
    }

    @Override
    public void run() {
        TaskHost.clearSession(this.owner, this.handle, false, this.delay);
        // Reached only after clearSession returns; an exception there leaves pending set and the
        // delegate uncompleted.
        this.owner.pending = null;
        this.owner.dispatcher.getDelegate().complete(null);
    }
}
