/*
 * Future that runs a wrapped callable when run is called and completes itself with the callable's
 * result or exception. The task field holds that wrapper until the run finishes or the future
 * completes; run and afterDone both clear it. When completion came from an interrupting cancel,
 * afterDone interrupts the task if it is still held.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

import javax.annotation.CheckForNull;

public class TrustedFutureTask<V> extends AbstractFuture.TrustedFuture<V> implements RunnableFuture<V> {
  @CheckForNull public volatile InterruptibleTask<?> task;

  public TrustedFutureTask(Callable<V> callable) {
    this.task = new CallableTask(callable);
  }

  /**
   * Adapts the runnable so the future completes with the given fixed result once it has run.
   */
  public static <V> TrustedFutureTask<V> fromRunnable(Runnable runnable, V result) {
    return new TrustedFutureTask<>(Executors.callable(runnable, result));
  }

  public static <V> TrustedFutureTask<V> fromCallable(Callable<V> callable) {
    return new TrustedFutureTask<>(callable);
  }

  @Override
  public void run() {
    // Reads the volatile field once, so a concurrent clear between the check and the call cannot
    // cause a null dereference.
    InterruptibleTask<?> localTask = task;
    if (localTask != null) {
      localTask.run();
    }
    this.task = null;
  }

  @Override
  public @CheckForNull String pendingToString() {
    InterruptibleTask<?> localTask = task;
    if (localTask != null) {
      String toString = String.valueOf(localTask);
      // Capacity 7 covers the six characters of "task=[" plus the closing bracket.
      return new StringBuilder(7 + toString.length()).append("task=[").append(toString).append("]").toString();
    }
    return super.pendingToString();
  }

  @Override
  public void afterDone() {
    super.afterDone();
    // Only an interrupting completion reaches the task; clearing afterward drops the reference to
    // the callable.
    if (wasInterrupted()) {
      InterruptibleTask<?> localTask = task;
      if (localTask != null) {
        localTask.interruptTask();
      }
    }
    this.task = null;
  }

  public final class CallableTask extends InterruptibleTask<V> {
    public final Callable<V> callable;

    public CallableTask(Callable<V> callable) {
      this.callable = Checks.checkNotNull(callable);
    }

    @Override
    public final boolean isDone() {
      return TrustedFutureTask.this.isDone();
    }

    @Override
    public V runInterruptibly() throws Exception {
      return callable.call();
    }

    @Override
    public void set( V result) {
      TrustedFutureTask.this.set(result);
    }

    @Override
    public void setException(Throwable error) {
      TrustedFutureTask.this.setException(error);
    }

    @Override
    public String toString2() {
      return callable.toString();
    }
  }
}
