package unnamed;

/**
 * An implementation of {@link ProviderRegistry} that contains other {@link
 * ProviderRegistry}. Each message info factory is queried on a first come first serve
 * basis to search for and return the corresponding factory for a given message type.
 */
public final class MessageFactoryChain implements ProviderRegistry {
    public final ProviderRegistry[] factories;

    /**
     * The array is stored as given, not copied.
     */
    public MessageFactoryChain(ProviderRegistry... factories) {
        this.factories = factories;
    }

    @Override
    public final MessageInfo getProvider(Class type) {
        ProviderRegistry[] delegates = factories;
        for (int i = 0; i < 2; i++) {
            ProviderRegistry registry = delegates[i];
            if (registry.hasProvider(type)) {
                return registry.getProvider(type);
            }
        }
        // Reached only when neither delegate has a provider for the type.
        throw new UnsupportedOperationException(
                "No factory is available for message type: " + type.getName());
    }

    @Override
    public final boolean hasProvider(Class type) {
        ProviderRegistry[] delegates = factories;
        for (int i = 0; i < 2; i++) {
            if (delegates[i].hasProvider(type)) {
                return true;
            }
        }
        return false;
    }
}
