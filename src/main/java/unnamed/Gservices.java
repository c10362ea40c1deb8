/*
 * Reads named string settings from the gservices content provider and caches each result,
 * including absent ones, in a static map. The first getString creates the cache and registers an
 * observer. Whenever the invalidated flag is found set, the next call clears every cache map and
 * replaces the generation token. The provider query runs outside the lock, and
 * putIfGenerationMatches stores its result only if no flush happened meanwhile.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class Gservices {
    public static final Uri CONTENT_URI;
    public static final Uri CONTENT_URI_PREFIX;
    public static HashMap cache;
    public static final AtomicBoolean invalidated;
    public static boolean ready;
    /**
     * Identity token replaced on every flush; compared by reference, never by equals.
     */
    public static Object generation;
    public static final String[] EMPTY_STRING_ARRAY;
    public static final HashMap cacheA = new HashMap(16, 1.0f);;
    public static final HashMap cacheB = new HashMap(16, 1.0f);;
    public static final HashMap cacheC = new HashMap(16, 1.0f);;
    public static final HashMap cacheD = new HashMap(16, 1.0f);;
    public static final Pattern FALSE_PATTERN;
    public static final Pattern TRUE_PATTERN;

    static {
        CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
        CONTENT_URI_PREFIX = Uri.parse("content://com.google.android.gsf.gservices/prefix");
        // Flag 2 is Pattern.CASE_INSENSITIVE, so "TRUE" or "Yes" also match.
        TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", 2);
        FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", 2);
        invalidated = new AtomicBoolean();

        EMPTY_STRING_ARRAY = new String[0];
    }

    public static String getString(ContentResolver resolver, String name, String s) {
        // Generation snapshot; a looked-up value is only cached if it is still current
        Object localObject;
        synchronized (Gservices.class) {
            // The cache is created and the observer registered only on the first call; later calls
            // take the else branch.
            if (cache == null) {
                Gservices.invalidated.set(false);
                cache = new HashMap(16, 1.0f);
                generation = new Object();
                ready = false;
                resolver.registerContentObserver(CONTENT_URI, true, new ObserverRegistrant(null));
            } else if (invalidated.getAndSet(false)) {
                cache.clear();
                cacheA.clear();
                cacheB.clear();
                cacheC.clear();
                cacheD.clear();
                generation = new Object();
                ready = false;
            }
            localObject = generation;
            String v;
            // containsKey is checked instead of the value, so a cached null (setting absent)
            // returns without querying again.
            if (cache.containsKey(name)) {
                v = (String) cache.get(name);
                return v != null ? (String) v : null;
            }

            String[] imp = EMPTY_STRING_ARRAY;
            int length = imp.length;
        }

        // The setting name is passed as the single selection argument; the query runs unlocked so
        // a slow provider does not block other callers.
        Cursor cursor = resolver.query(CONTENT_URI, null, null, new String[]{name}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result caches null so repeated lookups of a missing name skip the provider.
            if (!cursor.moveToFirst()) {
                putIfGenerationMatches(localObject, name, null);
                return null;
            }
            // The value is read from column 1 of the first row.
            s = cursor.getString(1);
        } finally {
            cursor.close();
        }
        if ((s != null) && (s.equals(null))) {
            s = null;
        }
        putIfGenerationMatches(localObject, name, s);
        if (s != null) {
            return (String) s;
        }
        return null;
    }

    public static void putIfGenerationMatches(Object obj, String name, String header) {
        synchronized (Gservices.class) {
            // If a flush replaced generation after the caller took its snapshot, the stale value
            // is dropped rather than written into the new cache.
            if (obj == generation) {
                cache.put(name, header);
            }
            return;
        }
    }

    public static AtomicBoolean getInvalidated() {
        return invalidated;
    }
}
