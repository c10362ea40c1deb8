/*
 * Turns a status code and optional extras into a connection outcome for a ClientService. A code of
 * 0 asks the subclass whether to retry. Any other code resets the client state to 1 and reports a
 * ConnectionResult that carries the code and any "pendingIntent" found in the extras. onComplete
 * does nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionResultCallback extends BaseCallback {

    public final ClientService client;

    public final int statusCode;

    @Nullable
    public final Bundle extras;

    @BinderThread
    public ConnectionResultCallback(ClientService taskExecutor, int statusCode, Bundle bundle) {
        super(taskExecutor, Boolean.TRUE);
        client = taskExecutor;
        this.statusCode = statusCode;
        extras = bundle;
    }

    @Override
    public final void deliverResult(Object task) {
        if (statusCode == 0) {

            // When shouldRetry returns true, nothing is reported and the state is left unchanged.
            if (!shouldRetry()) {

                ClientService.setState(client, 1, null);

                // Success with no retry is reported as code 8 with no intent.
                onConnectionFailed(new ConnectionResult(8, null));
            }

            return;
        }

        ClientService.setState(client, 1, null);

        Bundle bundle = extras;

        PendingIntent pendingIntent = null;

        // With null extras the result carries no PendingIntent.
        if (bundle != null) {

            pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
        }

        onConnectionFailed(new ConnectionResult(statusCode, pendingIntent));
    }

    public abstract boolean shouldRetry();

    public abstract void onConnectionFailed(ConnectionResult connectionResult);

    @Override
    public final void onComplete() {

    }
}
