/*
 * Holds BlurView's styleable attribute array and the index of its single entry.
 */
package unnamed;

public final class BlurViewStyleable {
    public static final int[] BlurView = {2130968717};
    public static final int BlurView_blurOverlayColor = 0;
}
