/*
 * Client-side proxy for the module install service. Each method writes its arguments into a parcel
 * in a fixed order and sends it with a transaction code: 2 installs features and 6 checks
 * availability.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

public final class ModuleInstallServiceProxy extends BaseProxy {

  public ModuleInstallServiceProxy(IBinder iBinder)
  {
    super(iBinder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
  }

  public final void installFeatures(InstallCallback callback, ApiFeatureRequest request, ResultListener listener)
    throws RemoteException
  {
    Parcel i = obtainParcel();
    // The receiving side reads in this same order: callback, then request, then listener.
    ParcelUtils.writeStrongInterface(i, callback);
    ParcelUtils.writeParcelable(i, request);
    ParcelUtils.writeStrongInterface(i, listener);
    transact(2, i);
  }

  public final void checkModuleAvailability(StatusCallback callback, ResultListener listener)
    throws RemoteException
  {
    Parcel i = obtainParcel();
    // No request is written here, only the callback and then the listener.
    ParcelUtils.writeStrongInterface(i, callback);
    ParcelUtils.writeStrongInterface(i, listener);
    transact(6, i);
  }
}
