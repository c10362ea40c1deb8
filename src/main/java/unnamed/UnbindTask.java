/*
 * Unbinds the owner's service connection when a service is held, logging it and clearing the bound
 * flag, the service and the connection. Then it always calls completeUnbind.
 */
package unnamed;

public final class UnbindTask extends SafeRunnable {
    public final PendingTasks owner;

    public UnbindTask(PendingTasks owner) {
        this.owner = owner;
    }

    @Override
    public final void runTask() {
        if (PendingTasks.getService(this.owner) != null) {
            PendingTasks.getLogger(this.owner).log("Unbind from service.");
            // The connection is cleared only after this call, because unbindService needs it.
            PendingTasks.getContext(this.owner).unbindService(PendingTasks.getConnection(this.owner));
            PendingTasks.setBound(this.owner, false);
            PendingTasks.setService(this.owner, null);
            PendingTasks.setConnection(this.owner, null);
        }
        // Runs even when no service was held.
        PendingTasks.completeUnbind(this.owner);
    }
}
