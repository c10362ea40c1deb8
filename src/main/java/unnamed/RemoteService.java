/*
 * Binder interface with two remote calls, each of which can fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    ParcelableValue getSession() throws RemoteException;

    int getVersion() throws RemoteException;
}
