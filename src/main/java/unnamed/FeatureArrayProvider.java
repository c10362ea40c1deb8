/*
 * Reports the feature array given to the constructor as the required features, handing back the
 * same array reference it was built with.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class FeatureArrayProvider implements FeatureProvider {
    public final Feature[] features;

    public FeatureArrayProvider(Feature[] imageDecoderFeatures) {
        this.features = imageDecoderFeatures;
    }

    @Override // unnamed.FeatureProvider
    public final Feature[] getRequiredFeatures() {
        Feature[] featureArr = this.features;
        Feature[] featureArr2 = FeatureConstants.NONE;
        return featureArr;
    }
}
