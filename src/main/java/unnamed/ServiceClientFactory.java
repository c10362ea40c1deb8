/*
 * Factory that takes a context, looper, client context, settings and two connection callbacks, and
 * returns a new ModuleInstallClient2 wired to those callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ServiceClientFactory
        extends com.google.android.gms.common.api.do_.do__2 {
    @Override
    public final com.google.android.gms.common.api.do_.case_ do__4
            (Context context, Looper looper, ClientContext clientContext,
                                                  Object settings,
                                                  ResultCallbackTarget connectedListener,
                                                  ConnectionFailureListener connectionFailedListener) {
        // Casting settings throws ClassCastException when it is passed an object of another type.
        com.google.android.gms.common.api.do_.new_.for_ options = (com.google.android.gms.common.api.do_.new_.for_) settings;
        return new ModuleInstallClient2(context, looper, clientContext, connectedListener, connectionFailedListener);
    }
}
