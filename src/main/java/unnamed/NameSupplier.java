/*
 * Supplies a name that may be null, so callers must check for null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface NameSupplier {
    @Nullable
    String getName();
}
