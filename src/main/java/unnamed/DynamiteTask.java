/*
 * Captures a service, listener and query arguments so a user-property lookup can run later as a
 * Runnable, for example on another thread.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class DynamiteTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final ResultCallback6 listener;
    public final String appId;
    public final String name;
    public final boolean enabled;

    public DynamiteTask(AppMeasurementDynamiteService service, ResultCallback6 listener, String appId, String name, boolean enabled) {
        this.service = service;
        this.listener = listener;
        this.appId = appId;
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Forwards the constructor's values unchanged to the service client's getUserProperties.
        this.service.measurement.serviceClient().getUserProperties(this.listener, this.appId, this.name, this.enabled);
    }
}
