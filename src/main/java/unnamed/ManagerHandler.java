/*
 * Handler bound to a given Looper; the two-argument form routes messages to a Handler.Callback,
 * which is how ApiConnectionManager gets its messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ManagerHandler extends Handler {
    public ManagerHandler(Looper looper) {
        super(looper);
    }

    public ManagerHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
