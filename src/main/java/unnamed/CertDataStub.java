/*
 * Server-side Binder base for the ICertData interface. asInterface returns the in-process
 * implementation when queryLocalInterface finds one, and otherwise wraps the binder in a
 * CertDataProxy. dispatchTransaction serves code 1 by writing getSession's result as a strong
 * interface and code 2 by writing getVersion's int. It returns false for every other code to
 * report it unhandled.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CertDataStub extends RemoteStub implements RemoteService {
   public CertDataStub() {
      super("com.google.android.gms.common.internal.ICertData");
   }

   public static RemoteService asInterface(IBinder binder) {
      String descriptor = "com.google.android.gms.common.internal.ICertData";
      IInterface iface = binder.queryLocalInterface(descriptor);
      return (RemoteService)(iface instanceof RemoteService ? (RemoteService)iface : new CertDataProxy(binder));
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         ParcelableValue value = this.getSession();
         // The no-exception header has to come before the payload, because the reading side checks
         // it first.
         reply.writeNoException();
         ParcelUtils2.writeStrongInterface(reply, value);
         break;
      case 2:
         int version = this.getVersion();
         reply.writeNoException();
         reply.writeInt(version);
         break;
      default:
         return false;
      }

      return true;
   }
}
