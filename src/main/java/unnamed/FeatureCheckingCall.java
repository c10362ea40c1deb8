/*
 * An ApiCall whose subclasses report, for a given connection record, which features are available
 * (possibly null) and whether the call is supported.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public abstract class FeatureCheckingCall extends ApiCall {
    public FeatureCheckingCall(int apiType) {
        super(apiType);
    }
    public abstract @Nullable Feature[] getAvailableFeatures(RequestRecord connection);
    public abstract boolean isSupported(RequestRecord connection);
}
