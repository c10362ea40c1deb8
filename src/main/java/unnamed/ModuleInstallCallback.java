/*
 * Gets module install responses and passes the status, a response that may be null, and the stored
 * ErrorReporter on to TaskResults.setResult.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public final class ModuleInstallCallback extends ModuleInstallCallbackBase {
    /**
     * The reporter is set once in the constructor and receives every response.
     */
    public final ErrorReporter callback;

    public ModuleInstallCallback(ModuleInstallClient client, ErrorReporter listener) {
        super();
        this.callback = listener;
    }

    @Override
    public final void onModuleInstallResponse(Status status, @Nullable ModuleInstallResponse response) {
        TaskResults.setResult(status, response, this.callback);
    }
}
