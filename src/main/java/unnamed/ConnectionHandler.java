/*
 * Reports connection outcomes for an owning ClientService. shouldRetry reports success. A failure
 * triggers a retry when the owner allows it; otherwise it is reported and passed to the owner.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.BinderThread;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionHandler extends ConnectionResultCallback {
    public final ClientService owner;

    @BinderThread
    public ConnectionHandler(ClientService owner, int i, Bundle bundle) {
        super(owner, i, null);
        this.owner = owner;
    }

    @Override
    public final boolean shouldRetry() {
        this.owner.connectionReporter.report(ConnectionResult.RESULT_SUCCESS);
        return true;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // A retry with 16 happens only when fallback is enabled and another attempt is allowed,
        // and in that case nothing is reported.
        if (this.owner.isFallbackEnabled() && ClientService.canRetryConnection(this.owner)) {
            ClientService.retryConnection(this.owner, 16);
            return;
        }
        this.owner.connectionReporter.report(connectionResult);
        this.owner.onConnectionFailure(connectionResult);
    }
}
