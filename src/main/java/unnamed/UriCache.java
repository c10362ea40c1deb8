/*
 * Caches one parsed content Uri for a fixed measurement key, building it on first use under the
 * class lock.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.GuardedBy;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class UriCache {
    @GuardedBy("PhenotypeConstants.class")
    public static final ArrayMap measurementUris = new ArrayMap();

    public static synchronized Uri getMeasurementUri(String name) {
        SimpleArrayMap uriMap = measurementUris;
        String string = "com.google.android.gms.measurement";
        Uri uri = (Uri) uriMap.get(string);
        if (uri == null) {
            // Uri.encode leaves letters and dots unchanged, so the key is appended to the base
            // path as written; later calls reuse the stored Uri.
            uri = Uri.parse("content://com.google.android.gms.phenotype/".concat(String.valueOf(Uri.encode(string))));
            uriMap.put(string, uri);
        }
        return uri;
    }
}
