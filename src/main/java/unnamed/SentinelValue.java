package unnamed;

import androidx.annotation.Nullable;

public final class SentinelValue {
    // Instances are not meant to be compared or hashed.
    @Override
    public final boolean equals(@Nullable Object other) {
        // Both methods always throw a NullPointerException, so instances cannot be hashed.
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
