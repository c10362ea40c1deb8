/*
 * Runs a task on the main thread after a delay, through a Handler shared by all instances. The
 * Handler is created lazily under a class lock, with double-checked locking on the volatile field.
 * scheduledTime is nonzero while a post is pending. schedule always cancels first, so at most one
 * post of this task is outstanding, and a negative delay only cancels.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
   public static volatile Handler mainHandler;
   public final AppEnvironment owner;
   public final Runnable task;
   public volatile long scheduledTime;

   public DelayedTask(AppEnvironment owner) {
      Preconditions3.checkNotNull(owner);
      this.owner = owner;
      this.task = new TaskRunnable2(this, owner);
   }

   public final Handler getMainHandler() {
      if (mainHandler != null) {
         return mainHandler;
      } else {
         synchronized(DelayedTask.class) {
            if (mainHandler == null) {
               mainHandler = new MainThreadHandler(this.owner.getContext().getMainLooper());
            }

            return mainHandler;
         }
      }
   }

   public final void cancel() {
      this.scheduledTime = 0L;
      this.getMainHandler().removeCallbacks(this.task);
   }

   public final void schedule(long delay) {
      this.cancel();
      if (delay >= 0L) {
         this.scheduledTime = this.owner.getClock().currentTimeMillis();
         // When postDelayed fails, only an error is logged, and scheduledTime stays set.
         if (!this.getMainHandler().postDelayed(this.task, delay)) {
            this.owner.getLogger().error().log("Failed to schedule delayed post. time", delay);
         }
      }

   }

   public abstract void runTask();

   public final boolean isScheduled() {
      return this.scheduledTime != 0L;
   }

   /**
    * The time argument is ignored. This always zeroes the marker so that isScheduled reports
    * false.
    */
   public static void resetScheduledTime(DelayedTask self, long time) {
      self.scheduledTime = 0L;
   }
}
