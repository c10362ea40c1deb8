/*
 * Client-side Binder proxy for the remote interface named by the descriptor passed to the base
 * class. Each method runs one transaction by code, reads the single reply value, then recycles the
 * reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends RemoteServiceProxy implements RemoteService {
    public CertDataProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel request = obtainRequestParcel();
        Parcel response = transactAndReadException(2, request);
        int version = response.readInt();
        response.recycle();
        return version;
    }

    @Override
    public final ParcelableValue getSession() throws RemoteException {
        Parcel request = obtainRequestParcel();
        Parcel response = transactAndReadException(1, request);
        // Code 1 replies with a binder, which is turned into a typed interface through the stub's
        // asInterface.
        ParcelableValue wrappedSession = ParcelableValue.Stub.asInterface(response.readStrongBinder());
        response.recycle();
        return wrappedSession;
    }
}
