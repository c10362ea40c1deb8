/*
 * Hands out BarcodeModuleLoader instances from a single ClientCache keyed by ClientKey. The cache
 * is created the first time either method is called, and both methods synchronize on the class, so
 * only one cache is ever created.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class CommonTransportRegistry {
    @Nullable
    public static ClientCache cache;

    public static synchronized BarcodeModuleLoader getClient(ClientKey key) {
        if (cache == null) {
            cache = new ClientCache(null);
        }

        return (BarcodeModuleLoader) cache.get(key);
    }

    public static synchronized BarcodeModuleLoader getCommonClient(String name) {
        // Always looks up the key built from "common".
        return getClient(ClientKey.of("common").build());
    }
}
