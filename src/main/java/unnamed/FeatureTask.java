/*
 * Task-based API call that registers a listener through its ListenerRegistration and records that
 * registration under its listener key.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public final class FeatureTask extends TaskApiCall {
    public final ListenerRegistration delegate;

    public FeatureTask(ListenerRegistration registration, ErrorReporter iErrorReporter) {
        super(3, iErrorReporter);
        this.delegate = registration;
    }

    @Override
    public final boolean isSupported(RequestRecord requestRecord) {
        // Support is decided by the registration's auto-resolve setting; the request record is not
        // consulted.
        return this.delegate.registerMethod.shouldAutoResolveMissingFeatures();
    }

    @Override
    @Nullable
    public final Feature[] getAvailableFeatures(RequestRecord requestRecord) {
        return this.delegate.registerMethod.getRequiredFeatures();
    }

    @Override
    public final void complete(@NonNull CallTracker tracker, boolean z) {
    }

    @Override
    public final void doExecute(RequestRecord requestRecord) throws RemoteException {
        // Registration comes first, so a RemoteException thrown here leaves the listener map
        // untouched.
        this.delegate.registerMethod.registerListener(requestRecord.getClient(), this.completionSource);
        ListenerHolder.ListenerKey key = this.delegate.registerMethod.getListenerKey();
        // With a null key nothing is recorded, so this registration cannot be found by key later.
        if (key != null) {
            requestRecord.getListenerMap().put(key, this.delegate);
        }
    }
}
