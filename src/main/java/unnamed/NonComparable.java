package unnamed;

import androidx.annotation.Nullable;

/**
 * Instances cannot be compared or hashed: equals and hashCode both throw.
 */
public final class NonComparable {
  @Override
  public final boolean equals(@Nullable Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
