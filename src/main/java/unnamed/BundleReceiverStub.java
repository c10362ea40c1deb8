/*
 * Implements the receiving side of a binder interface: transaction code 1 carries a Bundle, which
 * is read from the request parcel and handed to handleBundle before an empty success reply is
 * written.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleReceiverStub extends StubBase implements ResultCallback6 {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel result, int flags) throws RemoteException {
        if (code == 1) {
            Bundle bundle0 = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            this.handleBundle(bundle0);
            result.writeNoException();
            return true;
        }
        return false;
    }
}
