/*
 * Stateless singleton producer that returns whether logging is enabled, read from FeatureFlags4 on
 * each call.
 */
package unnamed;

public final class ConfigSupplier3 implements Producer {

    public static final ConfigSupplier3 INSTANCE = new ConfigSupplier3();

    @Override
    public final Object produce() {
        Dependency dependency = Dependencies.current;
        return FeatureFlags4.isLoggingEnabled();
    }
}
