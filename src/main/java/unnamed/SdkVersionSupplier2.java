package unnamed;

public final class SdkVersionSupplier2 implements Producer {

    public static final SdkVersionSupplier2 INSTANCE = new SdkVersionSupplier2();

    /**
     * Returns the flag value as a boxed Integer, cast to int.
     */
    public final Object getVersion() {
        // Loads the flag registry before the value is read.
        FlagHolder holder = FlagRegistry.holder;
        return (int) VersionFlags.readValue();
    }

    @Override
    public final Object get() {
        return getVersion();
    }
}
