package unnamed;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

public final class ParkUtils {
  /** Behaves like {@link LockSupport#parkNanos}, with the timeout capped. */
  public static void parkNanosSafe(@CheckForNull Object blocker, long nanos) {
    // Larger requests are clamped to this ceiling; smaller ones pass through unchanged.
    LockSupport.parkNanos(blocker, Math.min(nanos, 2147483647999999999L));
  }
}
