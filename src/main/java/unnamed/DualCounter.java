/*
 * Keeps two independent thread-safe counters that only count up by one; only the secondary one can
 * be reset.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class DualCounter {
    public final AtomicInteger primaryCount = new AtomicInteger();
    public final AtomicInteger secondaryCount = new AtomicInteger();

    public void incrementPrimary()
    {
        this.primaryCount.getAndIncrement();
    }

    public void incrementSecondary()
    {
        this.secondaryCount.getAndIncrement();
    }

    public void resetSecondary()
    {
        // Resets only the secondary count; primaryCount keeps its value.
        this.secondaryCount.set(0);
    }
}
