/*
 * Singleton supplier that returns the current clock flag value read from ClockFlags.
 */
package unnamed;

public final class ClockSupplier implements Supplier {
  public static final ClockSupplier INSTANCE = new ClockSupplier();

  @Override
  public final Object get() {
    FlagContext context = FlagContexts.DEFAULT;
    return ClockFlags.currentValue();
  }
}
