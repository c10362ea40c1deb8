package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// Generates a hash code
public class HashBuilder {

    public static int HASH_PRIME = 31;

    public int hash = 1;

    @NonNull
    public HashBuilder update(@Nullable Object o) {
        // Starting from 1, update("a") gives 31*1+97=128; null adds 0.
        hash = (HASH_PRIME * hash) + (o == null ? 0 : o.hashCode());
        return this;
    }

    // Updates the hash code to reflect a boolean field.
    @NonNull
    public final HashBuilder addBoolean(boolean z) {
        // Adds 1 or 0, unlike Boolean.hashCode, so this differs from update(Boolean.TRUE).
        hash = (HASH_PRIME * hash) + (z ? 1 : 0);
        return this;
    }

    public int getHash() {
        return this.hash;
    }
}
