/*
 * A binder interface that delivers a Status. The nested stub turns transaction 1 into a Status
 * read from the data parcel, calls onResult with it, and returns false for any other code.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {

    void onResult(@NonNull Status status) throws RemoteException;

    /**
     * Subclasses implement onResult; the stub does only the decoding and dispatch.
     */
    abstract class StatusCallbackStub extends BinderStub implements StatusCallback {
        public StatusCallbackStub() {
            super("com.google.android.gms.common.api.internal.IStatusCallback");
        }

        @Override
        public final boolean dispatchTransaction(int code, @NonNull Parcel data, @NonNull Parcel reply, int flags)
                throws RemoteException {
            if (code == 1) { // onResult
                Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
                // Reading the data parcel ends before onResult runs, so the callback sees a fully
                // decoded Status.
                ParcelHelper.finishReading(data);
                this.onResult(status);
                return true;
            }
            return false;
        }
    }
}
