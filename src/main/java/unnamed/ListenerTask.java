package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;

/**
 * Represents the execution of a method on the underlying client <b>A</b> for a given listener reference <b>L</b>
 */
public abstract class ListenerTask<A extends com.google.android.gms.common.api.do_.if_, L> {

    /**
     * Runs against the client and reports a Boolean outcome; may throw RemoteException.
     */
    public abstract void doExecute(@NonNull A apiClient, @NonNull ErrorReporter<Boolean> reporter) throws RemoteException;

    /**
     * Set once at construction; getListener returns this same key.
     */
    public final ListenerHolder.Key listener;

    public ListenerTask(@NonNull ListenerHolder.Key<L> listener) {
        this.listener = listener;
    }

    @NonNull
    public ListenerHolder.Key<L> getListener() {
        return listener;
    }
}
