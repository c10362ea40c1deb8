/*
 * Forwards measurement events whose origin is non-null and whose name EventNames accepts, copying
 * name, timestamp and the original params into a new Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsEventListener implements MeasurementApi.EventListener {
    public final MeasurementListenerHolder measurement;

    public AnalyticsEventListener(MeasurementListenerHolder measurement) {
        this.measurement = measurement;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Events with a null origin or an unsupported name are dropped, with no callback call.
        if(origin != null && EventNames.isSupported(name)) {
            Bundle event = new Bundle();
            event.putString("name", name);
            event.putLong("timestampInMillis", timestampMillis);
            event.putBundle("params", params);
            MeasurementListenerHolder.getCallback(this.measurement).send(3, event);
        }
    }
}
