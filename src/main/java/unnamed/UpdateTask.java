/*
 * Runnable that recomputes its host's result with TaskHost.computeResult and stores it back in the
 * host.
 */
package unnamed;

public final class UpdateTask implements Runnable {
    public final TaskHost owner;

    public UpdateTask(TaskHost taskHost) {
        this.owner = taskHost;
    }

    @Override
    public final void run() {
        TaskHost host = this.owner;
        host.result = TaskHost.computeResult(host);
    }
}
