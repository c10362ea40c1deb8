/*
 * Both overridden equality methods execute throw null, so any call raises NullPointerException.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ThrowingStub {
    @Override
    public final boolean equals(@Nullable Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
