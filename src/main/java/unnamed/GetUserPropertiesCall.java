/*
 * Measurement task that asks the measurement service of an Analytics instance for user properties
 * matching an origin and a name. It hands the callback to the service to receive the answer.
 */
package unnamed;

import android.os.RemoteException;

public final class GetUserPropertiesCall extends MeasurementTask {

    public final Analytics analytics;

    public final String origin;

    public final String name;

    public final boolean includeSystem;

    public final ResultFuture callback;

    public GetUserPropertiesCall(final Analytics analytics, final String origin, final String name, final boolean includeSystem, final ResultFuture callback) {
        super(analytics, true);
        this.analytics = analytics;
        this.origin = origin;
        this.name = name;
        this.includeSystem = includeSystem;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(this.analytics)).getUserProperties(this.origin, this.name, this.includeSystem, this.callback);
    }

    @Override
    public final void onFailure() {
        // Delivering null means the callback still gets a result when execution fails.
        this.callback.deliverResult(null);
    }
}
