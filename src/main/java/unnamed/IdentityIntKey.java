/*
 * Map key pairing an object, compared by identity rather than equals, with an int index.
 */
package unnamed;

public final class IdentityIntKey {
  public final Object reference;
  public final int index;

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof IdentityIntKey)) {
      return false;
    }

    IdentityIntKey otherKey = (IdentityIntKey) other;

    return reference == otherKey.reference && index == otherKey.index;
  }

  @Override
  public final int hashCode() {
    // For example, an identityHashCode of 2 and an index of 3 give 2*65535+3 = 131073, and larger
    // products wrap around in int arithmetic.
    return System.identityHashCode(reference) * 65535 + index;
  }

  public IdentityIntKey(Object reference, int index) {
    this.reference = reference;
    this.index = index;
  }
}
