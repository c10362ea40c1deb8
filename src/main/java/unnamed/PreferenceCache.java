/*
 * Keeps one string setting from a PreferenceStore's SharedPreferences in memory, reading it lazily
 * on first access and writing it through on update.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

public final class PreferenceCache {

    public String cachedValue;
    public boolean loaded;
    public final String key;
    public final PreferenceStore storage;
    private final String defaultValue;

    public PreferenceCache(PreferenceStore storage, String key, String defaultValue) {
        this.storage = storage;
        Preconditions3.checkNotNull(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Reads the stored value once and serves it from memory afterwards.
    @WorkerThread
    public final String getCachedValue() {
        // A separate flag, rather than a null check, ensures a null or default result is also read
        // only once.
        if (!loaded) {
            loaded = true;
            cachedValue = storage.getSharedPreferences().getString(key, defaultValue);
        }
        return cachedValue;
    }

    @WorkerThread
    public final void setCachedValue(String cachedValue) {
        // apply() commits asynchronously. loaded is left unchanged, so if nothing has been read
        // yet, the next get still goes to storage.
        storage.getSharedPreferences().edit().putString(key, cachedValue).apply();
        this.cachedValue = cachedValue;
    }
}
