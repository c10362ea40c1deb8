/*
 * Client-side Binder proxy for a remote service broker. getService writes the interface token,
 * then the callbacks' binder (or null), then a presence flag followed by the request when there is
 * one. It then transacts code 46 and rethrows any exception the remote side reported in the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class GmsServiceBrokerProxy implements GmsServiceBroker {
    public final IBinder remote;

    public GmsServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override // unnamed.GmsServiceBroker
    public final void getService(ServiceCallbacks savedState, @Nullable GetServiceRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            data.writeStrongBinder(savedState != null ? savedState.asBinder() : null);
            // The 1/0 flag tells the receiver whether a request body follows, so a null request is
            // sent as just the 0.
            if (request != null) {
                data.writeInt(1);
                GetServiceRequestWriter.writeToParcel(request, data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(46, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
