/*
 * Immutable target width and height, with a flag saying whether they must be met exactly or only
 * approximately. The two factories fix that flag.
 */
package unnamed;

public class TargetSize {
    public final int width, height;
    public final boolean exact;

    public TargetSize(int width, int height, boolean exact) {
        this.width = width;
        this.height = height;
        this.exact = exact;
    }

    public static TargetSize ofExact(int width, int height) {
        return new TargetSize(width, height, true);
    }


    public static TargetSize ofApproximate(int width, int height) {
        return new TargetSize(width, height, false);
    }
}
