/*
 * Binder callback that passes each incoming Status, with Boolean.TRUE, to StatusUtils.report for
 * the stored ErrorReporter.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends StatusCallback.StatusCallbackStub {

    public final ErrorReporter callback;

    public StatusResultCallback(ModuleInstallClient client, ErrorReporter callback) {

        this.callback = callback;
    }

    @Override
    public final void onResult(Status status) {
        StatusUtils.report(status, Boolean.TRUE, this.callback);
    }
}
