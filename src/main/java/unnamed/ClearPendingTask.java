/*
 * Once a binder arrives, installs it as the update service on the connector, resets it and marks
 * it unbound. It then runs every queued task in order and empties the queue.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

public final class ClearPendingTask extends SafeRunnable {
  public final IBinder binder;
  public final ServiceState state;

  public ClearPendingTask(ServiceState state, IBinder binder) {
    this.state = state;
    this.binder = binder;
  }

  @Override
  public final void execute() {
    ServiceConnector.setService(this.state.pendingTasks, AppUpdateServiceStub.asInterface(this.binder));
    ServiceConnector.reset(this.state.pendingTasks);
    ServiceConnector.setBound(this.state.pendingTasks, false);
    for (Runnable task : (List<Runnable>) ServiceConnector.getPendingTasks(this.state.pendingTasks)) {
      task.run();
    }
    // The queue is cleared only after the loop, so if a task throws, the clear is skipped and the
    // queue keeps its tasks.
    ServiceConnector.getPendingTasks(this.state.pendingTasks).clear();
  }


}
