/*
 * Defines a boolean configuration flag under the measurement URI, defaulting to true; isEnabled
 * unboxes the flag's current value on each call.
 */
package unnamed;

public final class DeepLinkFlag implements FeatureFlag {
    public static final ConfigFlag retrieveDeeplinkFlag = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement")).build().defineBoolean("measurement.sdk.collection.retrieve_deeplink_from_bow_2", true);

    @Override // unnamed.FeatureFlag
    public final boolean isEnabled() {
        return ((Boolean) retrieveDeeplinkFlag.getValue()).booleanValue();
    }
}
