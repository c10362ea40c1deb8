/*
 * RemoteOperation that sends ServiceOptions to a module-install service: given the connected
 * client and an ErrorReporter, it wraps the stored callback and the reporter in a
 * StatusResultCallback and passes that callback with the options to the service proxy.
 */
package unnamed;

import android.os.RemoteException;

public final class ServiceCallbackAdapter implements RemoteOperation {
    public final ModuleInstallClient callback;
    public final ServiceOptions options;

    public ServiceCallbackAdapter(ModuleInstallClient moduleInstallClient, ServiceOptions serviceOptions) {
        this.callback = moduleInstallClient;
        this.options = serviceOptions;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        ModuleInstallClient moduleInstallClient = this.callback;
        ServiceOptions serviceOptions = this.options;
        // The arguments arrive untyped; these casts throw ClassCastException if the caller passes
        // other types.
        ServiceClient serviceClient = (ModuleInstallClient2) obj;
        ErrorReporter errorReporter = (ErrorReporter) obj2;
        StatusResultCallback statusResultCallback = new StatusResultCallback(moduleInstallClient, errorReporter);
        ((ModuleInstallServiceProxy) serviceClient.getService()).sendRequest(statusResultCallback, serviceOptions);
    }
}
