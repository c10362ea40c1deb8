/*
 * Client for installing optional modules over a GoogleApi connection built from the static API.
 * installModules turns the install request into a feature request and takes one of three paths.
 * With no features it returns an immediate response built from 0. Without a listener it runs a
 * single task call. With a listener it registers that listener and maps the result once
 * registration succeeds.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ModuleInstallClient extends GoogleApi implements ModuleInstallApi
{
    public static final int VERSION;
    public static final Api.ClientKey CLIENT_KEY;
    public static final Api.AbstractClientBuilder clientBuilder;
    public static final Api API;
    
    public ModuleInstallClient(final Context context) {
        super(context, ModuleInstallClient.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
    
    @Override
    public final Task<ModuleInstallResponse> installModules(final InstallRequest request) {
        final ApiFeatureRequest featureRequest = ApiFeatureRequest.fromModuleInstallRequest(request);
        final InstallStatusListener listener = request.getListener();
        final Executor executor = request.getListenerExecutor();
        final boolean autoResolve = request.shouldAutoResolve();
        // An empty feature list never reaches the service; the returned task already holds its
        // response.
        if (featureRequest.getApiFeatures().isEmpty()) {
            return ResultUtils.forResult(new ModuleInstallResponse(0));
        }
        if (listener == null) {
            final TaskCall.Builder builder = TaskCall.builder();
            builder.setFeatures(ModuleInstallFeatures.FEATURES);
            builder.setAutoResolveMissingFeatures(autoResolve);
            // The one-shot call uses key 27304, while the listener registration below uses 27305.
            builder.setMethodKey(27304);
            builder.run(new InstallModulesCall(this, featureRequest));
            return try__3(builder.build());
        }
        Preconditions3.checkNotNull(listener);
        ListenerHandle handle;
        // Without an executor the handle comes from break__2; with one, the handle is bound to
        // that executor.
        if (executor == null) {
            handle = break__2(listener, InstallStatusListener.class.getSimpleName());
        }
        else {
            handle = ListenerHandles.create(listener, executor, InstallStatusListener.class.getSimpleName());
        }
        // The same holder reference goes to both the register and the unregister call, so both act
        // on one listener handle.
        final HolderReference holderReference = new HolderReference(handle);
        // Shared by the register call and ResponseMapper, which supplies the task's final value
        // after registration succeeds.
        final AtomicReference atomicReference = new AtomicReference<>();
        final RegisterListenerCall registerCall = new RegisterListenerCall(this, atomicReference, listener, featureRequest, holderReference);
        final UnregisterListenerCall unregisterCall = new UnregisterListenerCall(this, holderReference);
        final RegistrationCall.Builder registration = RegistrationCall.builder();
        registration.withHolder(handle);
        registration.setFeatures(ModuleInstallFeatures.FEATURES);
        registration.setAutoResolveMissingFeatures(autoResolve);
        registration.register(registerCall);
        registration.unregister(unregisterCall);
        registration.setMethodKey(27305);
        return this.case__2(registration.build()).onSuccessTask(new ResponseMapper(atomicReference));
    }
    
    static {
        VERSION = 0;
        // The client key and client builder are bundled into API, which the constructor passes to
        // GoogleApi with no options and default settings.
        CLIENT_KEY = new Api.ClientKey<>();
        clientBuilder = new ServiceClientFactory();
        API = new Api<>("ModuleInstall.API", clientBuilder, CLIENT_KEY);
    }
}
