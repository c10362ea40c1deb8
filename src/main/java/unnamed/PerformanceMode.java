/*
 * Three modes, each carrying a fixed int code from 0 to 2, which getValue returns.
 */
package unnamed;

public enum PerformanceMode implements ValueHolder4 {
    UNKNOWN_PERFORMANCE(0),
    FAST(1),
    ACCURATE(2);

    public final int value;

    PerformanceMode(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
