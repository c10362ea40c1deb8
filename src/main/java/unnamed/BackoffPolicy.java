/*
 * Tracks consecutive failures by response code and decides when another attempt may run.
 * recordFailure clears the count on a 2xx, 401 or 404, and otherwise bumps it and sets
 * nextAllowedTime from computeDelay. isReady compares the clock against that time. All state
 * access is synchronized on the instance.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import java.util.concurrent.TimeUnit;

public class BackoffPolicy {

    public static final long NON_RETRYABLE_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24L);

    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30L);

    @GuardedBy("this")
    public int failureCount;

    @GuardedBy("this")
    public long nextAllowedTime;

    public final Clock clock;

    public BackoffPolicy() {
        clock = Clock.create();
    }

    public synchronized void recordFailure(int i) {

        if (isTerminalCode(i)) {

            reset();
            return;
        }

        // The count is incremented before computeDelay reads it, so the first retryable failure
        // waits 2^1 + jitter ms and the third waits 2^3 + jitter ms.
        failureCount++;
        long delay = computeDelay(i);
        long now = clock.now();
        nextAllowedTime = now + delay;
    }

    public final synchronized long computeDelay(int i) {

        if (!isRetryableCode(i)) {
            // A code that is neither 429 nor 5xx, such as 400, waits 24 hours.
            return NON_RETRYABLE_DELAY_MILLIS;
        }

        double randomValue = clock.randomJitter();
        double d2 = failureCount;
        // From the 21st failure on, 2^21 = 2,097,152 already exceeds the 1,800,000 ms cap.
        return (long) Math.min(Math.pow(2.0d, d2) + randomValue, (double) MAX_BACKOFF_MILLIS);
    }

    public synchronized boolean isReady() {

        // After reset the stale nextAllowedTime is ignored.
        if (failureCount == 0) {
            return true;
        }

        long currentTime = clock.now();
        return currentTime > nextAllowedTime;
    }

    public final synchronized void reset() {
        failureCount = 0;
    }

    public static boolean isRetryableCode(int i) {

        if (i != 429) {
            return 500 <= i && i < 600;
        }

        return true;
    }

    public static boolean isTerminalCode(int i) {

        return (200 <= i && i < 300) || i == 401 || i == 404;
    }
}
