/*
 * Callback that, for both the request-info and complete-update events, passes the completer to the
 * manager's delegate and then logs the event name; the bundle is never read.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public class UpdateCallback extends CallbackBase {

    public final UpdateManager manager;
    public final LogSink listener;
    public final wk0 completer;

    public UpdateCallback(UpdateManager manager, LogSink listener,
                   wk0 completer) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.completer = completer;
    }

    @Override
    public void onRequestInfo(Bundle bundle) throws RemoteException {
        manager.delegate.complete(completer);
        listener.log("onRequestInfo");
    }

    @Override
    public void onCompleteUpdate(Bundle bundle) throws RemoteException {
        manager.delegate.complete(completer);
        listener.log("onCompleteUpdate");
    }
}
