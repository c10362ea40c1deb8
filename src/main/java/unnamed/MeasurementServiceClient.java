/*
 * ClientService subclass for the measurement service. It supplies a minimum APK version, the
 * service descriptor and the start action, and turns a connected IBinder into an
 * IMeasurementService. Construction passes the looper and both connection listeners straight to
 * the superclass.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MeasurementServiceClient extends ClientService {

    public MeasurementServiceClient(
            Context context,
            Looper looper,
            ClientService.ConnectionCallbacks connectionCallbacks,
            ClientService.ConnectionFailedListener connectionFailedListener
    ) {
        super(context, looper, 93, connectionCallbacks, connectionFailedListener, null);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    @NonNull
    public final String getServiceDescriptor() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    @NonNull
    public final String getStartServiceAction() {
        return "com.google.android.gms.measurement.START";
    }

    @Override
    public final IInterface createInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // Uses the same descriptor literal that getServiceDescriptor returns. A same-process
        // implementation found under it is returned directly, and any other binder is wrapped in a
        // MeasurementServiceProxy for cross-process calls.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        if (queryLocalInterface instanceof IMeasurementService) {
            return (IMeasurementService) queryLocalInterface;
        }
        return new MeasurementServiceProxy(iBinder);
    }
}
