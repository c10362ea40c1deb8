/*
 * Exposes two boolean measurement flags, both defaulting to true, built from one builder for the
 * measurement package URI. isEnabled is fixed to true, and the other two methods read their flag
 * on every call.
 */
package unnamed;

public final class SfmcFlags implements FlagsSource {
  public static final ConfigFlag CLIENT_FLAG;
  public static final ConfigFlag SERVICE_FLAG;

  static {
    FlagBuilder builder =
        new FlagBuilder(UriCache.getMeasurementUri("com.google.android.gms.measurement"))
            .configureDefaults().finishConfiguration();

    CLIENT_FLAG = builder.createFlag("measurement.sfmc.client", /* defaultValue= */ true);
    SERVICE_FLAG = builder.createFlag("measurement.sfmc.service", /* defaultValue= */ true);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isServiceEnabled() {
    // The cast unboxes the value to a boolean, so a null value would throw NullPointerException.
    return (Boolean) SERVICE_FLAG.getValue();
  }

  @Override
  public final boolean isClientEnabled() {
    return (Boolean) CLIENT_FLAG.getValue();
  }
}
