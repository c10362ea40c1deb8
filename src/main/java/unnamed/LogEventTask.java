/*
 * Runnable that defers one event-logging call. It captures a ResultCallback6, a zzau event and a
 * name, and when run passes them to the event logger reached through the service's do__4 field.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzau;

public final class LogEventTask implements Runnable {
    public final ResultCallback6 params;
    public final AppMeasurementDynamiteService service;
    public final zzau event;
    public final String name;

    public LogEventTask(AppMeasurementDynamiteService service, ResultCallback6 params, zzau event, String name) {
        this.service = service;
        this.params = params;
        this.event = event;
        this.name = name;
    }

    @Override
    public final void run() {
        this.service.do__4.getEventLogger().logEvent(this.params, this.event, this.name);
    }
}
