package unnamed;

/**
 * Supplies {@link FaceLoggingFlags#nativeFlags()}.
 */
public final class NativeSupplier implements Producer {
    /**
     * Stateless singleton. Each create call returns whatever nativeFlags() gives at that moment.
     */
    public static final NativeSupplier INSTANCE = new NativeSupplier();

    @Override
    public final Object create() {
        // Reading the field makes sure FlagSets is initialized first.
        FlagSet flagSet = FlagSets.DEFAULT;
        return FaceLoggingFlags.nativeFlags();
    }
}
