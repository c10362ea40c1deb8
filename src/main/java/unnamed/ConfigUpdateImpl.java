/*
 * Value object holding a set of updated key names, compared and hashed only by that set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.Set;

public final class ConfigUpdateImpl extends ConfigUpdate {
    public final Set<String> updatedKeys;

    public ConfigUpdateImpl(Set<String> updatedKeys) {
        // A null set fails here with NullPointerException, so getUpdatedKeys never returns null.
        Objects.requireNonNull(updatedKeys, "Null updatedKeys");
        this.updatedKeys = updatedKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ConfigUpdate with an equal key set counts as equal, not only instances of this
        // class.
        if (o instanceof ConfigUpdate) {
            ConfigUpdate other = (ConfigUpdate) o;
            return updatedKeys.equals(other.getUpdatedKeys());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return updatedKeys.hashCode() ^ 0xf4243;
    }

    @Override
    @NonNull
    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }

    @Override
    public String toString() {
        return "ConfigUpdate{updatedKeys=" + updatedKeys + "}";
    }
}
