/*
 * Supplier of one untyped value, declaring no checked exceptions.
 */
package unnamed;

public interface ValueSupplier2 {
    Object get();
}
