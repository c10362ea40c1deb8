/*
 * Runnable that reports a stored success flag to the completion callback of its owning
 * CallbackHost when run.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final CallbackHost owner;
    public final boolean success;

    @Override
    public final void run() {
        CallbackHost.getCallback(this.owner).onComplete(this.success);
    }

    public CallbackRunnable(CallbackHost owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }
}
