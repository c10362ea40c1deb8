/*
 * Turns a binder into a ServiceCallback for the billing service interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InAppBillingServiceStub extends BaseBinderStub implements ServiceCallback {
    /**
     * A null binder yields null. If the binder belongs to this process and its local interface
     * already implements ServiceCallback, that object is returned directly. Otherwise the binder
     * is wrapped in an InAppBillingServiceProxy.
     */
    public static ServiceCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        if (queryLocalInterface instanceof ServiceCallback) {
            return (ServiceCallback) queryLocalInterface;
        }
        return new InAppBillingServiceProxy(iBinder);
    }
}
