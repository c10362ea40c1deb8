/*
 * Holds a client, a package name and a callback. execute sends the query to the client's
 * measurement service, together with the same callback. onComplete sets the callback's result to
 * null.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Requests the maximum number of user properties from the measurement service.
 */
public final class RemoteUserPropertiesTask extends MeasurementTask {
    public final Analytics client;
    public final String packageName;
    public final ResultFuture callback;

    public RemoteUserPropertiesTask(Analytics client, String packageName, ResultFuture callback) {
        // The client is handed to the superclass and also kept here for reaching its measurement
        // service.
        super(client, true);
        this.client = client;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        // The service comes from a static lookup on the client and passes through checkNotNull
        // before the call is made.
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(client))
                .getMaxUserProperties(packageName, callback);
    }

    @Override
    public final void onComplete() {
        callback.setResult(null);
    }
}
