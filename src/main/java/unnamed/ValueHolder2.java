/*
 * Any call to equals or hashCode throws NullPointerException, because throwing null raises one.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ValueHolder2 {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
