/*
 * Resolves and memoizes an availability code for an API client's minimum service version, keyed by
 * that version in a SparseIntArray. resolveVersion returns 0 at once for clients that don't
 * require Play services. Otherwise it reads the cache, infers 0 from any higher cached key already
 * holding 0, or else asks the helper, and then stores the outcome. clearCache empties the memo, so
 * the next resolve queries again.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;

public final class ClientVersionCache {
    public final SparseIntArray cache = new SparseIntArray();
    public ApiAvailabilityHelper factory;

    public ClientVersionCache(@NonNull ApiAvailabilityHelper googleApiAvailabilityHelper) {
        NullChecks.checkNotNull(googleApiAvailabilityHelper);
        this.factory = googleApiAvailabilityHelper;
    }

    /**
     * The context is unused here, and -1 marks a version with no entry.
     */
    public final int getCachedVersion(Context context, int googlePlayServicesVersion) {
        return this.cache.get(googlePlayServicesVersion, -1);
    }

    public final void clearCache() {
        this.cache.clear();
    }

    public final int resolveVersion(@NonNull Context context, @NonNull Api.Client providedApiDo) {
        NullChecks.checkNotNull(context);
        NullChecks.checkNotNull(providedApiDo);
        int result = 0;
        if (!providedApiDo.requiresGooglePlayServices()) {
            return 0;
        }
        int minAvailableVersion = providedApiDo.getMinApkVersion();
        int cachedVersion = getCachedVersion(context, minAvailableVersion);
        if (cachedVersion == -1) {
            // A cached 0 for a higher minimum version means this version is available too.
            int i = 0;
            while (true) {
                if (i >= this.cache.size()) {
                    result = -1;
                    break;
                }
                int brokenVersion = this.cache.keyAt(i);
                // Example: the cache holds {12000000: 0} and resolving min 11000000 finds that
                // larger key at 0, so result stays 0 and the helper is not called.
                if (brokenVersion > minAvailableVersion && this.cache.get(brokenVersion) == 0) {
                    break;
                }
                i++;
            }
            if (result == -1) {
                cachedVersion = this.factory.getClientVersion(context, minAvailableVersion);
            } else {
                cachedVersion = result;
            }
            // Both inferred and helper-supplied values are stored, so a repeat call for the same
            // minimum skips the scan; a stored -1 still reads as a miss next time.
            this.cache.put(minAvailableVersion, cachedVersion);
        }
        return cachedVersion;
    }
}
