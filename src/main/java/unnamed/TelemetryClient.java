/*
 * GoogleApi client for the ClientTelemetry API; its log method sends TelemetryData as a
 * best-effort write.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryClient extends GoogleApi implements TelemetryLogger {
    public static final int VERSION = 0;
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder BUILDER = new TelemetryClientBuilder();
    /**
     * Binds the API name to the builder and client key declared above, which are initialized first
     * because of declaration order.
     */
    public static final Api API = new Api<>("ClientTelemetry.API", BUILDER, CLIENT_KEY);

    public TelemetryClient(Context context, TelemetryOptions settings) {
        super(context, API, settings, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        // Builds a call with the telemetry features, auto-resolve off and a TelemetryDataCall
        // holding the data, then submits it with doBestEffortWrite.
        ApiCall.Builder builder = ApiCall.builder();
        builder.setFeatures(TelemetryFeatures.FEATURES);
        builder.setAutoResolve(false);
        builder.setCall(new TelemetryDataCall(data));
        return doBestEffortWrite(builder.build());
    }
}
