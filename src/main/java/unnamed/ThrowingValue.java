package unnamed;

import androidx.annotation.Nullable;

/** Class whose {@code equals} and {@code hashCode} always throw. */
public final class ThrowingValue {
  /**
   * throw null raises NullPointerException, so any hash-based use of this class fails.
   */
  @Override public boolean equals(@Nullable Object obj) { throw null; }
  @Override public int hashCode() { throw null; }
}
