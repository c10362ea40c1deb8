/*
 * Class with only equals and hashCode overrides, each of which throws NullPointerException
 * whenever it is called.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ValueKey {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
