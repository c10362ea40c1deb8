/*
 * Shared holder that gets StateFlags from Suppliers.memoize, wrapped around a supplier of a fixed
 * FlagsFactory. Each static query reads one StateFlags accessor, and the method names do not match
 * the accessors they call.
 */
package unnamed;

public final class FeatureFlags4 implements Supplier2 {
  public static final FeatureFlags4 INSTANCE = new FeatureFlags4();
  public final Supplier2 provider;

  public FeatureFlags4() {
    Supplier2 delegate = Suppliers.ofInstance(new FlagsFactory());
    this.provider = Suppliers.memoize(delegate);
  }

  @Override
  public final StateFlags getFlags() {
    return (StateFlags) this.provider.getFlags();
  }

  public static boolean isLoggingEnabled() {
    return INSTANCE.getFlags().isActive();
  }

  public static boolean isSamplingEnabled() {
    return INSTANCE.getFlags().isClosed();
  }

  public static boolean refreshFlags() {
    // The result of isReady is discarded; the method always returns true.
    INSTANCE.getFlags().isReady();
    return true;
  }

  public static boolean isMetricsEnabled() {
    // Reads isEnabled from the shared StateFlags.
    return INSTANCE.getFlags().isEnabled();
  }

  public static boolean isAnalyticsEnabled() {
    return INSTANCE.getFlags().isVisible();
  }
}
