/*
 * Sends a one-entry telemetry batch under the "mlkit:vision" API at most about once every 30
 * minutes, tracking when the last send succeeded.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class TelemetryLogger {
    /**
     * -1 marks that no send has succeeded yet, so the first call always logs.
     */
    public final AtomicLong lastLogTime = new AtomicLong(-1);
    public final TelemetryClient client;

    @VisibleForTesting
    public TelemetryLogger(Context context, String api) {
        // The client is always configured for "mlkit:vision".
        this.client = TelemetryClients.getClient(context, TelemetryOptions.builder().setApi("mlkit:vision").build());
    }

    public static TelemetryLogger create(Context context) {
        return new TelemetryLogger(context, "mlkit:vision");
    }

    /**
     * Synchronized, but lastLogTime changes only when the send succeeds, so calls made before the
     * first success arrives each log again.
     */
    public final synchronized void logInvocation(int i, int i2, long j, long j2) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Logs only when no successful log happened within the last 30 minutes.
        if (this.lastLogTime.get() == -1 || elapsedRealtime - this.lastLogTime.get() > TimeUnit.MINUTES.toMillis(30)) {
            // Each call wraps one MethodInvocation in TelemetryData with version 0; the success
            // listener records the time captured when the send started, not when it finished.
            this.client.log(new TelemetryData(0, Arrays.asList(new MethodInvocation[]{new MethodInvocation(i, i2, 0, j, j2, null, null, 0)}))).addSuccessListener(result -> lastLogTime.set(elapsedRealtime));
        }
    }
}
