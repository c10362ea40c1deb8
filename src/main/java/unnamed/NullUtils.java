/*
 * Passes a possibly null value through unchanged, or supplies null, typed as any T.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullUtils {
    public static <T> T identity(@CheckForNull T t) {
        return t;
    }

    public static <T> T nullValue() {
        return null;
    }
}
