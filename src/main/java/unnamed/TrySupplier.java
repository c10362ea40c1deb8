package unnamed;

/**
 * Supplies {@link FaceLoggingFlags#tryFlags()}.
 */
public final class TrySupplier implements Producer {
    /**
     * Stateless singleton. Each create call returns whatever tryFlags() gives at that time.
     */
    public static final TrySupplier INSTANCE = new TrySupplier();

    @Override
    public final Object create() {
        // Reading the field makes sure FlagSets is initialized first.
        FlagSet flagSet = FlagSets.DEFAULT;
        return FaceLoggingFlags.tryFlags();
    }
}
