/*
 * Resolves a failed connection for a lifecycle-bound callback on the main thread, taking the first
 * route that applies. It can launch the result's resolution through GoogleApiActivity, show an
 * error dialog fragment when a resolution intent exists for the code, or show an updating dialog
 * with an update receiver for code 18. Otherwise it reports the failure with the client id.
 */
package unnamed;

import android.app.Dialog;

import androidx.annotation.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ConnectionErrorHandler implements Runnable {
    public final FailedConnection failedConnection;
    public final ErrorResolutionCallback callback;

    public ConnectionErrorHandler(ErrorResolutionCallback callback, FailedConnection failedConnection) {
        this.callback = callback;
        this.failedConnection = failedConnection;
    }

    @Override
    @MainThread
    public final void run() {
        // Once the callback has stopped, no activity or dialog is launched.
        if (!this.callback.started) {
            return;
        }
        ConnectionResult result = this.failedConnection.getConnectionResult();
        if (result.hasResolution()) {
            LifecycleCallback lifecycleCallback = this.callback;
            // Starts the resolution with request code 1, which is distinct from the request code 2
            // used for the dialog route below.
            lifecycleCallback.final__2.startActivityForResult(GoogleApiActivity.do__4(lifecycleCallback.getActivity(), Preconditions3.checkNotNull(result.getResolution()), this.failedConnection.getClientId(), false), 1);
        } else if (this.callback.apiAvailability.getErrorResolutionIntent(this.callback.getActivity(), result.getErrorCode(), null) != null) {
            ErrorResolutionCallback callback2 = this.callback;
            callback2.apiAvailability.showErrorDialogFragment(callback2.getActivity(), this.callback.final__2, result.getErrorCode(), 2, this.callback);
        } else if (result.getErrorCode() == 18) {
            ErrorResolutionCallback callback3 = this.callback;
            Dialog dialog = callback3.apiAvailability.showUpdatingDialog(callback3.getActivity(), this.callback);
            ErrorResolutionCallback callback4 = this.callback;
            // The receiver gets a DialogDismissAction that holds the updating dialog shown just
            // above.
            callback4.apiAvailability.registerUpdateReceiver(callback4.getActivity().getApplicationContext(), new DialogDismissAction(this, dialog));
        } else {
            // Used when no resolution, resolution intent or code 18 applies.
            ErrorResolutionCallback.onResolutionFailed(this.callback, result, this.failedConnection.getClientId());
        }
    }
}
