/*
 * Task whose unregister step removes the given listener from the measurement service held by the
 * Analytics instance.
 */
package unnamed;

import android.os.RemoteException;

public final class MeasurementUnregisterTask extends MeasurementTask {
    public MeasurementUnregisterTask(Analytics clientHolder, MeasurementListener listener) {
        super(clientHolder, true);
        this.clientHolder = clientHolder;
        this.listener = listener;
    }

    @Override
    public final void unregister() throws RemoteException {
        // The service is looked up at call time rather than at construction, and it goes through
        // Preconditions3.checkNotNull before the remote call.
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(clientHolder)).unregisterOnMeasurementEventListener(listener);
    }

    public final Analytics clientHolder;
    public final MeasurementListener listener;
}
