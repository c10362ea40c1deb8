/*
 * Runs once a binder is available. It stores the unwrapped connection in the owner's shared queue
 * state and marks that state completed and not running. It then runs every queued task in the
 * collection's iteration order and empties the queue.
 */
package unnamed;

import android.os.IBinder;

import java.util.Iterator;

public final class ClearPendingTasks extends BaseTask {
    public final IBinder binder;
    public final TaskQueue owner;

    @Override
    public final void execute() {
        // The connection and flags are set before draining, so any task that reads the state
        // during the loop already sees them.
        TaskQueueUtils.setConnection(owner.state,
                                     BinderUtils.unwrap(this.binder));
        TaskQueueUtils.markCompleted(owner.state);
        TaskQueueUtils.setRunning(owner.state,
                                  false);

        Iterator itr = TaskQueueUtils.getTasks(owner.state)
                           .iterator();
        while (itr.hasNext()) {
            Runnable runnable = (Runnable) itr.next();
            runnable.run();
        }
        // Clearing after the loop keeps the iterator valid while tasks run; if a task throws, the
        // clear is skipped and every task stays queued.
        TaskQueueUtils.getTasks(owner.state)
                .clear();
    }

    public ClearPendingTasks(TaskQueue owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }
}
