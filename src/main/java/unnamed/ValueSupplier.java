package unnamed;

/**
 * Supplies {@link FaceLoggingFlags#privateFlags()}.
 */
public final class ValueSupplier implements Producer {
    /**
     * Stateless singleton. Each create call returns whatever privateFlags() gives at that moment.
     */
    public static final ValueSupplier INSTANCE = new ValueSupplier();

    @Override
    public final Object create() {
        // Reading the field makes sure FlagSets is initialized first.
        FlagSet flagSet = FlagSets.DEFAULT;
        return FaceLoggingFlags.privateFlags();
    }
}
