/*
 * Exposes one boolean measurement flag, whose default is false, through BooleanFlagSource.
 */
package unnamed;

public final class MeasurementFlags implements BooleanFlagSource {
    public static final ConfigFlag CLICK_IDENTIFIER_FLAG = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement")).prepare().createFlag("measurement.client.click_identifier_control.dev", false);

    @Override
    public final boolean isEnabled() {
        // getValue returns an Object that is cast to Boolean, then unboxed.
        return ((Boolean) CLICK_IDENTIFIER_FLAG.getValue()).booleanValue();
    }
}
