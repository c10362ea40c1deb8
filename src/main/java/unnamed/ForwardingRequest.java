/*
 * Listener registration call that delegates its work to the register call held by its Options.
 * execute passes the client and completion source straight to that call's accept.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

public final class ForwardingRequest extends ListenerRegistrationCall {
    public final ListenerRegistration.Options callbacks;

    public ForwardingRequest(ListenerRegistration.Options runner, ListenerHandle method, Feature[] features, boolean z, int i) {
        // The method handle, features, flag and int go unchanged to the base registration call.
        super(method, features, z, i);
        this.callbacks = runner;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.do_.if_ client, ErrorReporter<Void> taskCompletionSource) throws RemoteException {
        ListenerRegistration.Options.getRegisterCall(this.callbacks).accept(client, taskCompletionSource);
    }
}
