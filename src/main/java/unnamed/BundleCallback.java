/*
 * A single callback that takes a result code, a bundle and a listener, and returns a boolean.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    boolean onResult(int resultCode, Bundle result, BundleResultListener params);
}
