/*
 * Receives binder calls for a module install status listener under its interface descriptor. It
 * decodes transaction 1 into a ModuleInstallStatusUpdate and hands it to onStatusUpdate, which
 * subclasses supply.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public abstract class ModuleInstallStatusListenerStub extends BinderStub implements ModuleInstallStatusListener {

    public ModuleInstallStatusListenerStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallStatusListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any code other than 1 returns false, meaning not handled.
        if (i != 1) {
            return false;
        }
        ModuleInstallStatusUpdate update = (ModuleInstallStatusUpdate) ParcelHelper.createParcelable(parcel,
                ModuleInstallStatusUpdate.CREATOR);
        // Reading is finished before the callback runs.
        ParcelHelper.finishReading(parcel);
        onStatusUpdate(update);

        return true;
    }
}
