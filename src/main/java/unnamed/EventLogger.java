/*
 * Binder interface that sends an event bundle with an origin code and a callback, and can throw
 * RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventLogger extends IInterface {
    void logEvent(String originCode, Bundle eventData, CallbackInterface callback) throws RemoteException;
}
