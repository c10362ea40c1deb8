/*
 * Adapts ClientService.Callback to a ResultCallbackTarget by passing each result code and bundle
 * straight through, unchanged; a null bundle is forwarded as null.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class BundleCallbackForwarder implements ClientService.Callback {
    public final ResultCallbackTarget target;

    public BundleCallbackForwarder(ResultCallbackTarget resultCallbackTarget) {
        this.target = resultCallbackTarget;
    }

    @Override
    public final void onResultCode(int i) {
        this.target.onResultCode(i);
    }

    @Override
    public final void onResult(@Nullable Bundle bundle) {
        this.target.onResult(bundle);
    }
}
