/*
 * Client proxy for the binder service with the ISignInService descriptor. signIn puts the request
 * parcelable and then the listener binder into a parcel, and sends it with transaction code 12.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceProxy extends RemoteServiceProxy {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(zai request, SignInResultListener signInResultListener) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, request);
        // The listener is written after the request, and the receiving side must read them in this
        // same order.
        ParcelUtils.writeBinder(data, signInResultListener);
        sendRequest(12, data);
    }
}
