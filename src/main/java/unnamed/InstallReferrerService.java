/*
 * Binder interface for requesting install-referrer data as a Bundle. asInterface returns null for
 * a null binder. It returns the local object directly when the binder lives in the same process.
 * Otherwise it wraps the binder in a Proxy, which marshals the request Bundle into a Parcel, runs
 * the transaction and unmarshals the reply Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService
        extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub
            extends BinderStub2
            implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            // A same-process implementation is called directly, with no parcel marshalling.
            if (localInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) localInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy
                extends BinderProxy
                implements InstallReferrerService {

            public Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel obtainAndWriteInterfaceToken = obtainParcel();
                // The argument Bundle is written after whatever obtainParcel places in the
                // request.
                ParcelUtils.writeBundle(obtainAndWriteInterfaceToken, bundle);

                Parcel reply = transact(obtainAndWriteInterfaceToken);
                Bundle bundle2 = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
                // The reply is recycled only after the Bundle has been read out of it.
                reply.recycle();
                return bundle2;
            }
        }
    }

}
