/*
 * Collects model-class-to-factory registrations in a mutable builder and turns them into a
 * LoaderRegistry. Every registry starts with DefaultFactories.INSTANCE as its default factory.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A class for building a new {@link LoaderRegistry}.
 */
public final class LoaderRegistryBuilder implements ModelRegistry {
    public static final int DEFAULT_INDEX = 0;
    public static final Transformer2 DEFAULT_FACTORY = DefaultFactories.INSTANCE;
    public final Map factories = new HashMap<>();
    public final Map cachedFactories = new HashMap<>();
    public final Transformer2 defaultFactory = DEFAULT_FACTORY;

    @NonNull
    @Override
    public final ModelRegistry register(
            @NonNull Class modelClass,
            @NonNull Transformer2 factory) {
        // Registering a class again replaces its earlier factory, and its cached entry is dropped
        // so that no cached result from the old factory stays.
        factories.put(modelClass, factory);
        cachedFactories.remove(modelClass);
        return this;
    }

    public final LoaderRegistry build() {
        // Both maps are copied, so later register calls on this builder do not change a registry
        // that was already built.
        return new LoaderRegistry(new HashMap<>(factories), new HashMap<>(cachedFactories), defaultFactory);
    }

}
