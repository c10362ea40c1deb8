/*
 * Binder interface that exchanges one Bundle for another across a remote call.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback2 extends IInterface {
    Bundle callBundle(Bundle bundle) throws RemoteException;
}
