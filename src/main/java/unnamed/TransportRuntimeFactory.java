/*
 * Builds TransportRuntime instances from five providers. create stores the providers, and each
 * get() call pulls one value from every provider and passes them to createTransportRuntime. The
 * static createTransportRuntime also lets callers build a runtime directly from ready values,
 * without providers.
 */
package unnamed;

public final class TransportRuntimeFactory implements Supplier<TransportRuntime> {
    /**
     * Two providers share the ConfigOptions type, so only their position keeps them apart;
     * swapping them at construction would still compile but would hand each config to the other's
     * constructor slot.
     */
    public final Provider2<ConfigOptions> firstProvider;
    public final Provider2<ConfigOptions> secondProvider;
    public final Provider2<ResultCallback8> callbackProvider;
    public final Provider2<Store> storeProvider;
    public final Provider2<Clock> clockProvider;

    public TransportRuntimeFactory(Provider2<ConfigOptions> firstProvider,
                                   Provider2<ConfigOptions> secondProvider,
                                   Provider2<ResultCallback8> callbackProvider,
                                   Provider2<Store> storeProvider,
                                   Provider2<Clock> clockProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.callbackProvider = callbackProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Static factory that does the same as the constructor, with the arguments in the same
     * positional order.
     */
    public static TransportRuntimeFactory create(Provider2<ConfigOptions> firstProvider,
                                                 Provider2<ConfigOptions> secondProvider,
                                                 Provider2<ResultCallback8> callbackProvider,
                                                 Provider2<Store> storeProvider,
                                                 Provider2<Clock> clockProvider) {
        return new TransportRuntimeFactory(firstProvider, secondProvider, callbackProvider, storeProvider, clockProvider);
    }

    public static TransportRuntime createTransportRuntime(ConfigOptions firstConfig,
                                                          ConfigOptions secondConfig,
                                                          ResultCallback8 transformer,
                                                          Store store,
                                                          Clock clock) {
        return new TransportRuntime(firstConfig, secondConfig, transformer, store, clock);
    }

    @Override
    public TransportRuntime get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order on every call, and no value is cached between calls.
        return createTransportRuntime(
                firstProvider.get(),
                secondProvider.get(),
                callbackProvider.get(),
                storeProvider.get(),
                clockProvider.get());
    }
}
