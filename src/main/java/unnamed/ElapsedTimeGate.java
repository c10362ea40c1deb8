/*
 * Marks moments on the clock's elapsed-realtime scale; isStale reports true once an hour
 * (3,600,000 ms) has passed since the last mark.
 */
package unnamed;

public final class ElapsedTimeGate {
    public final Clock clock;
    public long lastMarkTime;

    public ElapsedTimeGate(Clock clock) {
        Preconditions3.checkNotNull(clock);
        this.clock = clock;
    }

    public final boolean isStale(long nowMillis) {
        // Zero means never marked or reset, which always counts as stale.
        if (this.lastMarkTime == 0L) {
            return true;
        } else {
            return this.clock.elapsedRealtime() - this.lastMarkTime >= 3600000L;
        }
    }

    public final void markNow() {
        this.lastMarkTime = this.clock.elapsedRealtime();
    }

    public final void reset() {
        this.lastMarkTime = 0L;
    }
}
