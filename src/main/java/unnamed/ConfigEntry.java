/*
 * Holds one configuration entry whose key, optional value, integer priority and enabled switch are
 * set once in the constructor and read back through getters.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ConfigEntry {
    public final String key;
    @Nullable
    public final String value;
    public final int priority;
    public final boolean enabled;

    public ConfigEntry(String key, @Nullable String value, boolean flag, int priority, boolean enabled) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.enabled = enabled;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Returns null when the entry was built without a value, so callers must check before using
     * it.
     */
    @Nullable
    public final String getValue() {
        return this.value;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
