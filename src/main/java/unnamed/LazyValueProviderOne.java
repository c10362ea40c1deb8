package unnamed;

public final class LazyValueProviderOne implements Producer {


    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final LazyValueProviderOne INSTANCE = new LazyValueProviderOne();

    @Override
    public final Object provide() {
        // reads the registry's companion before producing the value
        ProducerRegistryCompanion companion = ProducerRegistry.COMPANION;
        return LazyValueFactory.create();
    }

}
