/*
 * Configures a client for the module install service. It supplies the interface descriptor and the
 * start action used to reach the service, and it turns the returned binder into a
 * ModuleInstallServiceProxy. It also reports a minimum APK version and the module install feature
 * list to the base client.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public final class ModuleInstallClient2 extends BaseClient {

  public ModuleInstallClient2(Context context, Looper looper, ClientContext settings, ResultCallbackTarget target, ConnectionFailureListener failedListener)
  {
    super(context, looper, 308, settings, target, failedListener);
  }

  @Override
  @NonNull
  public final String getServiceDescriptor() {
    return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
  }

  @Override
  @NonNull
  public final String getStartServiceAction()
  {
    return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
  }

  @Override
  public final boolean getUseDynamicLookup() {
    return true;
  }

  @Override
  @Nullable
  public final IInterface createServiceInterface(IBinder paramIBinder)
  {
    // A null binder yields null instead of a proxy.
    if (paramIBinder == null)
      return null;
    // queryLocalInterface returns an object only when that interface is registered on this binder
    // in the same process. An existing proxy is reused; otherwise a new proxy wraps the binder.
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    if ((localIInterface instanceof ModuleInstallServiceProxy))
      return (ModuleInstallServiceProxy)localIInterface;
    // The descriptor passed to the proxy matches the one queried above and returned by
    // getServiceDescriptor.
    return new ModuleInstallServiceProxy(paramIBinder);
  }

  @Override
  public final boolean usesClientTelemetry()
  {
    return true;
  }

  @Override
  public final int getMinApkVersion()
  {
    return 17895000;
  }

  @Override
  public final Feature[] getApiFeatures()
  {
    return ModuleInstallFeatures.MODULE_INSTALL_FEATURES;
  }
}
