/*
 * Binder stub for the in-app review service callback interface; subclasses get incoming calls
 * through onBundleReceived.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InAppReviewCallbackStub extends BinderStub implements CallbackInterface {
  public InAppReviewCallbackStub() {
    super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Only code 2 is handled: it reads a Bundle, calls enforceNoDataAvail on the parcel and passes
    // the Bundle on. Other codes return false, which reports them to the binder as not handled.
    switch (code) {
      case 2:
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onBundleReceived(bundle);
        return true;
      default:
        return false;
    }
  }
}
