/*
 * Wraps value suppliers for serialization and turns constant values into suppliers.
 */
package unnamed;

import java.io.Serializable;

/** Simple {@link ValueSupplier2} implementation factories and utilities. */
public final class Wrappers {
  public static ValueSupplier2 makeSerializable(ValueSupplier2 nativeSupplier) {
    // Suppliers already in either wrapper come back unchanged, so repeated calls do not nest
    // wrappers.
    if (nativeSupplier instanceof SupplierWrapper) {
      return nativeSupplier;
    }
    // Otherwise Serializable suppliers get SerializableSupplierWrapper and all others get
    // SupplierWrapper.
    return (ValueSupplier2)
        (nativeSupplier instanceof SerializableSupplierWrapper
            ? nativeSupplier
            : (nativeSupplier instanceof Serializable
                ? (ValueSupplier2)
                    new SerializableSupplierWrapper(nativeSupplier)
                : new SupplierWrapper(nativeSupplier)));
  }

  public static ValueSupplier2 wrapObject(Object value) {
    return new ConstantSupplier(value);
  }
}
