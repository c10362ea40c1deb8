/*
 * Exposes one boolean measurement flag that skips Gservices, has the debug phenotype bypass
 * disabled and defaults to true.
 */
package unnamed;

public final class MeasurementFlags2
        implements MeasurementFlagSource {

    public static final ConfigFlag stackTraceFlag =
            new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement"))
                    .skipGservices()
                    .disableBypassPhenotypeForDebug()
                    .createFlag("measurement.fix_health_monitor_stack_trace", true);

    @Override
    public final boolean fixHealthMonitorStackTrace() {
        // The flag is created once when the class loads, and each call reads its current value.
        return (Boolean) stackTraceFlag.getValue();
    }

    @Override
    public final boolean compiled() {
        // always true
        return true;
    }
}
