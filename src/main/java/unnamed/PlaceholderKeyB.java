/*
 * equals and hashCode both throw NullPointerException, so instances cannot be compared or hashed.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class PlaceholderKeyB {
    @Override
    public final boolean equals(@Nullable Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
