/*
 * Converts a binder into the update-service interface: a same-process implementation registered
 * under the descriptor is returned directly, any other binder is wrapped in a proxy, and a null
 * binder yields null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends BinderBase implements AppUpdateService {
    protected AppUpdateServiceStub() {
        super(null);
    }

    public static AppUpdateService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        return queryLocalInterface instanceof AppUpdateService ? (AppUpdateService) queryLocalInterface : new AppUpdateServiceProxy2(iBinder);
    }
}
