/*
 * Shared supplier whose get returns a fresh ConfigFlags.create() result on every call.
 */
package unnamed;

public final class ConfigSupplier implements Supplier {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override
    public final Object get() {
        FlagValue flag = FlagRegistry.DEFAULT_FLAG;
        return ConfigFlags.create();
    }
}
