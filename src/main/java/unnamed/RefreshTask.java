package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Delayed task that makes the {@link EngagementTracker} record engagement on the worker thread.
 */
public final class RefreshTask extends DelayedTask {
  public final EngagementTracker task2;

  public RefreshTask(EngagementTracker task, AppEnvironment appEnvironment) {
    super(appEnvironment);
    this.task2 = task;
  }

  @WorkerThread
  @Override
  public final void runTask() {
    EngagementTracker r = task2;

    // Must run on the worker thread before recording.
    r.owner.checkOnWorkerThread();
    // The clock is read separately for each call, so the two calls may get slightly different
    // times.
    r.recordEngagement(false, false, r.owner.app.getClock().elapsedRealtime());
    r.owner.app.getReporter()
            .record(r.owner.app.getClock().elapsedRealtime());
  }
}
