package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Helper for {@link Future} utility functions. */
public final class FutureUtils {
  /**
   * Waits for the result of the future, ignoring interrupts while waiting and restoring the
   * interrupt flag afterwards.
   */
  public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
    boolean interrupted = false;
    try {
      while (true) {
        try {
          return future.get();
        } catch (InterruptedException e) {
          // Remember the interrupt and wait again. The flag is restored in finally, also when get
          // throws ExecutionException.
          interrupted = true;
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
