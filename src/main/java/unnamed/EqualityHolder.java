/*
 * Overrides equals and hashCode so that both throw a NullPointerException whenever called.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class EqualityHolder
{
    @Override
    public final boolean equals(@Nullable final Object p0) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
