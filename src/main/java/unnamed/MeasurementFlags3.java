/*
 * Defines two boolean flags read from the measurement config URI and exposes their current values
 * through the LogTargetFlags methods.
 */
package unnamed;

public final class MeasurementFlags3 implements LogTargetFlags {
    public static final ConfigFlag CLIENT_LOG_TARGET_API_VERSION_FLAG;
    public static final ConfigFlag SERVICE_LOG_TARGET_API_VERSION_FLAG;

    static {
        // One builder with defaults and overrides configured serves both flags, so they share the
        // same source and settings.
        FlagBuilder flagBuilder = new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement")).configureDefaults().configureOverrides();

        // Both flags default to true.
        CLIENT_LOG_TARGET_API_VERSION_FLAG = flagBuilder.createFlag("measurement.collection.client.log_target_api_version", true);
        SERVICE_LOG_TARGET_API_VERSION_FLAG = flagBuilder.createFlag("measurement.collection.service.log_target_api_version", true);
    }

    @Override
    public final boolean isCompiled() {
        return true;
    }

    @Override
    public final boolean isClientLogTargetApiVersionEnabled() {
        // The Boolean is unboxed, so a null flag value would throw NullPointerException.
        return (Boolean) CLIENT_LOG_TARGET_API_VERSION_FLAG.getValue();
    }

    @Override
    public final boolean isServiceLogTargetApiVersionEnabled() {
        return (Boolean) SERVICE_LOG_TARGET_API_VERSION_FLAG.getValue();
    }
}
