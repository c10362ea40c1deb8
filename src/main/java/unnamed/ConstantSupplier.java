/*
 * Supplier that returns the object given at construction; two instances are equal when their
 * values are equal, null included.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.CheckForNull;

/** Implementation of {@code Suppliers.ofInstance}. */
public final class ConstantSupplier implements Serializable, ValueSupplier2 {
  public final Object value;

  public ConstantSupplier(Object value) {
    this.value = value;
  }

  @Override
  public final Object get() {
    return value;
  }

  @Override
  public boolean equals(@CheckForNull Object obj) {
    if (obj instanceof ConstantSupplier) {
      ConstantSupplier that = (ConstantSupplier) obj;
      return NullSafeEquality2.equal(this.value, that.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Wrapping the value in a one-element array gives a null-tolerant hash, so a null value hashes
    // to 31.
    return Arrays.hashCode(new Object[] {value});
  }

  @Override
  public String toString() {
    return "Suppliers.ofInstance(" + value + ")";
  }
}
