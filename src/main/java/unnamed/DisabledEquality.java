package unnamed;

import androidx.annotation.Nullable;

/**
 * Instances do not support equality or hashing.
 */
public final class DisabledEquality {
    @Override
    public final boolean equals(@Nullable Object that) {
        // throw null raises NullPointerException, so any equality check fails.
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
