/*
 * Shared stateless Producer whose provide() returns the current result of
 * Flags.isSecondaryEnabled().
 */
package unnamed;

public final class SingletonSupplier implements Producer {
  public static final SingletonSupplier INSTANCE = new SingletonSupplier();

  @Override
  public final Object provide() {
    ClassReference classReference = Dependencies.extra;

    return Flags.isSecondaryEnabled();
  }
}
