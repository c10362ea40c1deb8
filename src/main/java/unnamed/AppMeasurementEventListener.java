/*
 * Forwards each event to a wrapped interceptor. If that remote call fails, it logs the failure as
 * a warning through the service's measurement manager instead of letting the exception escape. The
 * service is held only to reach that logger.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventListener implements EventListener2 {
    public final EventInterceptor listener;
    public final AppMeasurementDynamiteService service;
    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            this.listener.interceptEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            // With no measurement manager on the service, a failed interception is dropped without
            // any log entry.
            if (service.measurementManager != null) {
                Logger2 warnLogger = service.measurementManager.getLogger().getWarnLogger();
                warnLogger.log("Event interceptor threw exception", e);
            }
        }
    }
    public AppMeasurementEventListener(AppMeasurementDynamiteService service, EventInterceptor listener) {
        this.service = service;
        this.listener = listener;
    }
}
