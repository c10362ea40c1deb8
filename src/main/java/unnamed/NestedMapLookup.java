/*
 * Looks up a string in the inner map stored under a fixed key in its owner's config map, returning
 * null when that inner map or the entry is missing.
 */
package unnamed;

import java.util.Map;

public final class NestedMapLookup implements ValueStore {
    public final RemoteConfigStore owner;
    public final String key;

    public NestedMapLookup(RemoteConfigStore remoteConfigStore, String str) {
        this.owner = remoteConfigStore;
        this.key = str;
    }

    @Override
    public final String lookup(String str) {
        // The owner's map is read on each call, so later changes to the configuration are visible.
        Map map = (Map) RemoteConfigStore.getConfigMap(this.owner).get(this.key);
        if (map == null || !map.containsKey(str)) {
            return null;
        }
        return (String) map.get(str);
    }
}
