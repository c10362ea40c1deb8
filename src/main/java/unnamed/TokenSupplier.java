/*
 * Shared supplier whose get returns LegacyFeatureFlags.isLegacyEnabled(), boxed as an Object, on
 * each call.
 */
package unnamed;

public final class TokenSupplier implements Supplier {
    public static final TokenSupplier INSTANCE = new TokenSupplier();

    @Override
    public final Object get() {
        FlagValue flag = FlagRegistry.DEFAULT_FLAG;
        return LegacyFeatureFlags.isLegacyEnabled();
    }
}
