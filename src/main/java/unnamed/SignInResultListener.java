/*
 * Binder callback interface that delivers a zak result and may fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInResultListener extends IInterface {
    void onResult(zak result) throws RemoteException;
}
