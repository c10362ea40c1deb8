package unnamed;

/**
 * A {@link ValueSupplier} returning the value of {@link FeatureFlags4#isMetricsEnabled()}.
 */
public final class ObjectSupplier implements ValueSupplier {
  /**
   * It holds no state, so one shared instance serves all callers.
   */
  public static final ObjectSupplier INSTANCE = new ObjectSupplier();

  @Override
  public final Object get() {
    // The value read here is not used.
    ClassReference ClassReference = Dependencies.ClassReference;
    // The flag is read on every call, so a change shows on the next get.
    return FeatureFlags4.isMetricsEnabled();
  }
}
