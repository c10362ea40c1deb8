/*
 * Defines two measurement config flags under the same URI: a boolean that defaults to false and a
 * long id that defaults to 0. isSetOption reads the boolean's current value, and isEnabledOption
 * always returns true.
 */
package unnamed;

public final class RemoveAppBackgroundFlags
        implements BooleanOptions {

    public static final ConfigFlag removeAppBackgroundFlag;

    public static final ConfigFlag removeAppBackgroundIdFlag;

    static {
        // The builder is configured with options and settings before the flags are created, and
        // both flags come from it.
        final FlagBuilder flagBuilder = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement"))
                .withOptions()
                .withSettings();
        removeAppBackgroundFlag = flagBuilder.booleanFlag("measurement.remove_app_background.client", false);
        removeAppBackgroundIdFlag = flagBuilder.longFlag("measurement.id.remove_app_background.client", 0L);
    }

    @Override
    public final boolean isSetOption() {

        return (Boolean) removeAppBackgroundFlag.getValue();
    }

    @Override
    public final boolean isEnabledOption() {
        return true;
    }
}
