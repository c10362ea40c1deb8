package unnamed;

import android.os.Bundle;

/**
 * Callback contract for receiving and updating a Bundle, plus a readiness query.
 */
public interface BundleListener {
    void onBundleReceived(Bundle bundle);
    void onBundleUpdated(Bundle bundle);
    boolean isBundleReady();
}
