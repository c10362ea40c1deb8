/*
 * When executed, calls ResolutionHelper.finish on the host's owner first. It then dismisses the
 * dialog only while it is still showing, so an already closed dialog is left alone.
 */
package unnamed;

import android.app.Dialog;

public final class DialogDismissAction extends DeferredAction {
    public final Dialog dialog;
    public final ConnectionErrorHandler host;

    @Override
    public final void execute() {
        ResolutionHelper.finish(host.owner);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public DialogDismissAction(ConnectionErrorHandler host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
