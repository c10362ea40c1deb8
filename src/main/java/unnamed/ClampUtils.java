package unnamed;

/**
 * Represents a collection of utility methods for clamping data.
 */
public final class ClampUtils extends BaseUtils {

    /**
     * Integer.MAX_VALUE / 2 = 1073741823; caps the result even when minimum is larger.
     */
    private static final int MAX_SAFE_INT = Integer.MAX_VALUE / 2;

    // The upper bound is maximum, itself capped at MAX_SAFE_INT.
    public static int clamp(int value, int minimum, int maximum) {
        return Math.min(Math.max(value, minimum), Math.min(maximum, MAX_SAFE_INT));
    }
}
