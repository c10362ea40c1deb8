/*
 * Singleton supplier that returns the current config flag value read from ConfigFlags.
 */
package unnamed;

public final class ConfigSupplier2 implements Supplier {
  public static final ConfigSupplier2 INSTANCE = new ConfigSupplier2();

  @Override
  public final Object get() {
    FlagContext context = FlagContexts.DEFAULT;
    return ConfigFlags.currentValue();
  }
}
