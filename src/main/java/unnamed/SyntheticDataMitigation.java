/*
 * Exposes one boolean experiment flag, defaulting to false. The flag is built once when the class
 * loads and read through getValue on each isEnabled call.
 */
package unnamed;

public final class SyntheticDataMitigation implements ExperimentFlagsSnapshot {

    public static final ConfigFlag syntheticDataMitigationFlag;

    static {
        syntheticDataMitigationFlag = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement")).withDefaults()
                .booleanFlag("measurement.collection.synthetic_data_mitigation", false);
    }

    @Override // unnamed.ExperimentFlagsSnapshot
    public final boolean isEnabled() {
        return (Boolean) syntheticDataMitigationFlag.getValue();
    }
}
