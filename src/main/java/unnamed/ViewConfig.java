/*
 * Immutable bundle of view settings: a deadline in milliseconds, a Bounds pair, three Flags,
 * integer width, height and rotation, and double x and y scales. isBefore compares the stored
 * deadline with a time the caller gives.
 */
package unnamed;

public class ViewConfig {
    public final long deadlineMillis;
    public final Bounds bounds;
    public final Flags flags;
    public final int width;
    public final int height;
    public final double scaleX;
    public final double scaleY;
    public final int rotation;

    public ViewConfig(long deadlineMillis, Bounds bounds, Flags flags, int width, int height, double scaleX, double scaleY, int rotation) {
        this.deadlineMillis = deadlineMillis;
        this.bounds = bounds;
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
    }

    /**
     * True only when the deadline is strictly earlier. With a deadline of 1000, isBefore(1000) is
     * false and isBefore(1001) is true.
     */
    public boolean isBefore(long millis) {
        return deadlineMillis < millis;
    }

    /**
     * Three booleans kept in constructor order, b1 to b3 as first to third.
     */
    public static class Flags {
        public final boolean first;
        public final boolean second;
        public final boolean third;

        public Flags(boolean b1, boolean b2, boolean b3) {
            first = b1;
            second = b2;
            third = b3;
        }
    }

    /**
     * Two ints kept in constructor order as first and second.
     */
    public static class Bounds {
        public final int first;
        public final int second;

        public Bounds(int int1, int int2) {
            first = int1;
            second = int2;
        }
    }
}
