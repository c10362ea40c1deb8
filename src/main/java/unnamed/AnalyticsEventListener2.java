/*
 * Receives events with an app id, name and parameter bundle, and queues each one on the store's
 * scheduler as a LogEventTask instead of logging inline.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class AnalyticsEventListener2 implements EventLogger {
    public final ConsentStore store;

    public AnalyticsEventListener2(ConsentStore analytics) {
        this.store = analytics;
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // TextUtils.isEmpty is true for null as well as "", so either drops the event; the error
        // is written only when services exist.
        if (TextUtils.isEmpty(str)) {
            if (ConsentStore.getServices(this.store) != null) {
                ConsentStore.getServices(this.store).getLog().getErrorLogger().logWithArg("AppId not known when logging event", "_err");
            }
            return;
        }
        this.store.getScheduler().post(new LogEventTask(this, str, str2, bundle));
    }
}
