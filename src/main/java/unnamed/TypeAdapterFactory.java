package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Creates type adapters for set of related types.
 */
public interface TypeAdapterFactory {
    /**
     * Returns a type adapter for {@code type}, or null if this factory doesn't
     * support {@code type}.
     */
    <T> TypeAdapter<T> create(Gson gson, GenericType<T> type);
}
