/*
 * Single-method test on a value that may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface Predicate {
	boolean test( @Nullable Object value );
}
