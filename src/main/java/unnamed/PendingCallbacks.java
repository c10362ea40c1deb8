/*
 * A process-wide HashMap of callbacks with no synchronization; clearAll empties it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PendingCallbacks {
    public static final Map callbacks = new HashMap();
    public static void clearAll() {
        callbacks.clear();
    }
}
