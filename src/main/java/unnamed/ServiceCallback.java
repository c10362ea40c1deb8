/*
 * Declares a Binder interface whose calls each take an int, several strings and sometimes Bundles,
 * and return an int code or a Bundle; every call can throw RemoteException when the remote side
 * fails.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    /**
     * Returns an int status for the given API version and package.
     */
    int getStatus(int apiVer, String pkgName, String packageNameHash) throws RemoteException;

    Bundle fetchStatus(int param1, String param2, String param3, String param4, String param5) throws RemoteException;

    Bundle fetchBundle(int param1, String param2, String param3, String param4) throws RemoteException;

    int getResultCode(int param1, String param2, String param3, Bundle param4) throws RemoteException;

    Bundle sendRequest(int param1, String param2, String param3, String param4, String param5, Bundle param6) throws RemoteException;

    Bundle sendBundle(int param1, String param2, String param3, Bundle param4) throws RemoteException;

    Bundle queryBundle(int param1, String param2, String param3, Bundle param4) throws RemoteException;

    Bundle requestWithExtras(int param1, String param2, String param3, String param4, Bundle param5) throws RemoteException;

    Bundle callWithExtras(int param1, String param2, String param3, String param4, Bundle param5) throws RemoteException;

    Bundle callWithBundles(int param1, String param2, String param3, Bundle param4, Bundle param5) throws RemoteException;

}
