/*
 * Wraps a binder for the advertising-id service interface. obtainParcelWithToken starts a request
 * parcel stamped with the interface token, and transactAndReadException sends it and returns the
 * reply after any exception the reply carries has been rethrown.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AdvertisingIdServiceProxy implements IInterface {
  public final IBinder remote;
  public final String descriptor;

  public AdvertisingIdServiceProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    // obtainParcelWithToken writes this fixed interface name as the token, whatever descriptor the
    // caller passed in.
    this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
  }

  /**
   * The caller owns the returned reply and must recycle it. The finally block recycles data on
   * every path, so callers must not reuse it. The reply is recycled here only when a
   * RuntimeException escapes.
   */
  public final android.os.Parcel transactAndReadException(int code, android.os.Parcel data) throws android.os.RemoteException {
    android.os.Parcel reply = android.os.Parcel.obtain();
    try {
      this.remote.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  public final Parcel obtainParcelWithToken() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }
}
