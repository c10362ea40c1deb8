/*
 * A measurement task that, when executed, hands its Bundle of parameters to the measurement
 * service's setConditionalUserProperty call.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class SetConditionalPropertyTask extends MeasurementTask {
    public final Analytics client;
    public final Bundle params;

    public SetConditionalPropertyTask(final Analytics client, final Bundle params) {
        super(client, true);
        this.client = client;
        this.params = params;
    }

    @Override
    public final void execute() throws RemoteException {
        // checkNotNull fails fast if the client has no measurement service; requireService, not
        // declared here, is passed through unchanged.
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(this.client)).setConditionalUserProperty(this.params, requireService);
    }
}
