/*
 * Client-side binder proxy for a remote loader interface. Each call packs its arguments into a
 * request parcel, sends it under a fixed transaction code, and wraps the strong binder read back
 * from the reply as a ParcelableValue.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteServiceProxy {

    public DynamiteLoaderProxy(IBinder wrapped) {
        super(wrapped, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final ParcelableValue loadModule(ParcelableValue context, String str, int i, ParcelableValue cursor) throws RemoteException {
        // The write order (context, string, int, cursor) must match the order in which the remote
        // side reads transaction 2.
        Parcel _data = obtainRequestParcel();
        ParcelUtils2.writeParcelable(_data, context);
        _data.writeString(str);
        _data.writeInt(i);
        ParcelUtils2.writeParcelable(_data, cursor);
        Parcel _reply = transactAndReadException(2, _data);
        ParcelableValue result = ParcelableValue.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return result;
    }

    public final ParcelableValue createModuleContext(ParcelableValue context, String str, int i, ParcelableValue cursor) throws RemoteException {
        // Uses the same argument layout as loadModule, sent as transaction 3.
        Parcel _data = obtainRequestParcel();
        ParcelUtils2.writeParcelable(_data, context);
        _data.writeString(str);
        _data.writeInt(i);
        ParcelUtils2.writeParcelable(_data, cursor);
        _data = transactAndReadException(3, _data);
        ParcelableValue result = ParcelableValue.Stub.asInterface(_data.readStrongBinder());
        _data.recycle();
        return result;

    }
}
