package unnamed;

public final class SimpleValueSupplier implements Producer {


    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final SimpleValueSupplier INSTANCE = new SimpleValueSupplier();

    @Override
    public final Object provide() {
        // reads the registry's companion before producing the value
        ProducerRegistryCompanion companion = ProducerRegistry.COMPANION;
        return SimpleValueFactory.create();
    }

}
