/*
 * Exposes a measurement rollout feature switch: isActive reads a boolean config flag that defaults
 * to true, and isEnabled always returns true.
 */
package unnamed;

public final class FirebaseRolloutFlags
        implements BooleanFlags {

    public static final ConfigFlag rolloutFlag;

    static {
        // The flag is built once, when the class initializes, and shared by every instance.
        final FlagBuilder flagBuilder = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement"))
                .withSettings();
        rolloutFlag = flagBuilder.booleanFlag("measurement.client.firebase_feature_rollout.v1.enable", true);
    }

    @Override
    public final boolean isActive() {
        return (Boolean) rolloutFlag.getValue();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
