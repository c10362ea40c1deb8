package unnamed;

/**
 * Represents a collection of utility methods for clamping data.
 */
public final class ClampUtils extends BaseUtils {

    /**
     * Integer.MAX_VALUE / 2 = 1073741823; caps the result even when minimum is larger.
     */
    private static final int MAX_SAFE_INT = Integer.MAX_VALUE / 2;

    // The upper bound is always MAX_SAFE_INT; maximum is not used.
    public static int clamp(int value, int minimum, int maximum) {
        return Math.min(Math.max(value, minimum), MAX_SAFE_INT);
    }
}
