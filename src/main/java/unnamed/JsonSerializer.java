/*
 * Contract for converting a SerializableItem to a JSONObject, taking a hasPadding flag.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSerializer {
    JSONObject toJson(SerializableItem data, boolean hasPadding);
}
