/*
 * Base for Binder client proxies. A request parcel is obtained with the interface token written
 * first and then given to transactAndReadException. That method sends the request to the remote
 * binder and returns the reply, after rethrowing any exception the remote side wrote.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteServiceProxy(IBinder iBinder, String interfaceName) {
        this.remote = iBinder;
        this.descriptor = interfaceName;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel out = Parcel.obtain();
        try {
            remote.transact(code, data, out, 0);
            // Throws if the reply carries an exception written by the remote side.
            out.readException();
            return out;
        } catch (RuntimeException e) {
            // The caller never receives the reply on this path, so it is recycled here; the
            // request parcel is recycled in finally in every case.
            out.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
