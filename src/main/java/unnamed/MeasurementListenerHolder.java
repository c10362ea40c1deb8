/*
 * Pairs an EventConnector callback with a MeasurementSdk. Constructing a holder creates an
 * AnalyticsEventListener bound to it and registers that listener with the source at once.
 */
package unnamed;

public final class MeasurementListenerHolder {
    public final EventConnector.Listener callback;
    public final MeasurementSdk source;
    public final AnalyticsEventListener listener;

    public MeasurementListenerHolder(MeasurementSdk source, EventConnector.Listener callback) {
        this.callback = callback;
        this.source = source;
        // The fields are assigned first because the listener is handed this holder.
        listener = new AnalyticsEventListener(this);
        source.registerOnMeasurementEventListener(listener);
    }

    public static EventConnector.Listener getCallback(MeasurementListenerHolder holder) {
        return holder.callback;
    }
}
