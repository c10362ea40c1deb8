/*
 * Client-side wrapper around an IBinder: callers get a parcel that already carries the interface
 * token from obtainRequestParcel, write their arguments, then hand it to transact, which sends it
 * and recycles it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppUpdateServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    public AppUpdateServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * No reply parcel is passed, and the request parcel is recycled in finally even if the call
     * throws, so callers must not touch it afterwards.
     */
    public final void transact(int i, Parcel parcel) throws RemoteException {
        try {
            this.remote.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
