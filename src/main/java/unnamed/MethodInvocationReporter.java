/*
 * Reports one API method call for telemetry in two steps. create runs before the call: it decides
 * whether the call should be reported and captures start times. onComplete runs when the task
 * finishes: it turns the task outcome into a MethodInvocation and hands it to the
 * ApiConnectionManager. Both steps check the same gates in the same order: the manager's
 * shouldSendTelemetry, then the root configuration from TelemetryConfigManager, then a
 * per-connection configuration found through findConfiguration. Because onComplete checks them
 * again, a reporter returned by create can still send nothing if the settings have changed by
 * then.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class MethodInvocationReporter implements ResultCallback7 {

    public final ApiConnectionManager apiManager;
    public final int methodKey;
    public final ApiKey apiKey;
    /**
     * Wall-clock start in milliseconds, or 0 when timing was off at creation; onComplete treats a
     * value of 0 as an untimed call.
     */
    public final long startTimeMillis;
    /**
     * Elapsed-realtime start paired with startTimeMillis; only its difference from a later
     * elapsedRealtime reading is used.
     */
    public final long startElapsedRealtime;

    /**
     * Returns the connection's telemetry configuration only when it is present, its O8 flag is
     * set, methodKey passes the key lists, and the record's count is below the configuration's
     * 〇o8OOoO0 limit; otherwise it returns null. A non-null allow list takes precedence: the key
     * must be in it, and the block list is ignored. Without an allow list, the key is rejected
     * only if a non-null block list contains it. For example, with no allow list and a block list
     * of {3}, key 3 gives null, while key 4 goes on to the count check.
     */
    @Nullable
    public static ConnectionTelemetryConfiguration findConfiguration(RequestRecord requestRecord, ClientService clientService, int methodKey) {
        ConnectionTelemetryConfiguration telemetryConfiguration = clientService.getTelemetryConfiguration();
        if (telemetryConfiguration != null && telemetryConfiguration.O8()) {
            int[] allowedKeys = telemetryConfiguration.〇80o();
            if (allowedKeys == null) {
                int[] blockedKeys = telemetryConfiguration.O〇();
                if (blockedKeys != null && ArrayUtils.contains(blockedKeys, methodKey)) {
                    return null;
                }
            } else if (!ArrayUtils.contains(allowedKeys, methodKey)) {
                return null;
            }
            if (requestRecord.getCount() < telemetryConfiguration.〇o8OOoO0()) {
                return telemetryConfiguration;
            }
        }
        return null;
    }

    @Nullable
    public static MethodInvocationReporter create(ApiConnectionManager apiConnectionManager, int methodKey, ApiKey apiKey) {
        // The manager-level switch is checked first, so no configuration is looked up when
        // telemetry is off.
        if (!apiConnectionManager.shouldSendTelemetry()) {
            return null;
        }
        RootTelemetryConfiguration rootConfig = TelemetryConfigManager.getInstance().getConfig();
        boolean timingEnabled;
        if (rootConfig != null) {
            // If a root configuration exists, its O〇 flag must be set. With no root configuration
            // at all, timing defaults to on and no further checks apply.
            if (!rootConfig.O〇()) {
                return null;
            }
            timingEnabled = rootConfig.O8();
            RequestRecord requestRecord = apiConnectionManager.getClient(apiKey);
            if (requestRecord != null) {
                // A registered client whose service is not a ClientService is never reported. A
                // missing client record, by contrast, is still reported using only the root
                // settings.
                if (!(requestRecord.getService() instanceof ClientService)) {
                    return null;
                }
                ClientService clientService = (ClientService) requestRecord.getService();
                if (clientService.isTelemetryEligible() && !clientService.isInternal()) {
                    ConnectionTelemetryConfiguration connectionConfig = findConfiguration(requestRecord, clientService, methodKey);
                    if (connectionConfig == null) {
                        return null;
                    }
                    // The record is marked only after the per-connection check passes, so rejected
                    // calls leave it untouched. The per-connection 〇8〇〇00 flag then replaces the
                    // root timing choice.
                    requestRecord.markSent();
                    timingEnabled = connectionConfig.〇8〇〇00();
                }
            }
        } else {
            timingEnabled = true;
        }
        return new MethodInvocationReporter(apiConnectionManager, methodKey, apiKey, timingEnabled ? System.currentTimeMillis() : 0L, timingEnabled ? SystemClock.elapsedRealtime() : 0L, null, null);
    }

    @Override
    @WorkerThread
    public final void onComplete(@NonNull Task task) {
        if (!this.apiManager.shouldSendTelemetry()) {
            return;
        }
        RootTelemetryConfiguration rootConfig = TelemetryConfigManager.getInstance().getConfig();
        if (rootConfig != null && !rootConfig.O〇()) {
            return;
        }
        RequestRecord requestRecord = this.apiManager.getClient(apiKey);
        // Unlike create, this step sends nothing when the client record is missing or its service
        // is not a ClientService.
        if (requestRecord != null && requestRecord.getService() instanceof ClientService) {
            ClientService service = (ClientService) requestRecord.getService();
            int statusCode = 0;
            boolean timingEnabled = this.startTimeMillis > 0L;
            int apiId = service.getApiId();
            int version;
            int batchPeriod;
            int maxInvocations;
            if (rootConfig != null) {
                // Timing needs both a captured start and the root O8 flag. batchPeriod,
                // maxInvocations and version come from the root configuration unless a
                // per-connection configuration below overrides maxInvocations.
                timingEnabled &= rootConfig.O8();
                batchPeriod = rootConfig.〇o8OOoO0();
                maxInvocations = rootConfig.〇80o();
                version = rootConfig.getVersion();
                if (service.isTelemetryEligible() && !service.isInternal()) {
                    ConnectionTelemetryConfiguration connectionConfig = findConfiguration(requestRecord, service, methodKey);
                    if (connectionConfig == null) {
                        return;
                    }
                    // The per-connection flag replaces the root O8 result instead of combining
                    // with it, but a start time of 0 still forces an untimed report.
                    timingEnabled = connectionConfig.〇8〇〇00() && this.startTimeMillis > 0L;
                    maxInvocations = connectionConfig.〇o8OOoO0();
                }
            } else {
                // Without a root configuration, fixed defaults are sent: version 0, maxInvocations
                // 100 and batchPeriod 5000.
                version = 0;
                maxInvocations = 100;
                batchPeriod = 5000;
            }
            ApiConnectionManager apiConnectionManager = this.apiManager;
            int errorCode;
            // The outcome maps to a status code and an error code as follows. Success gives 0 and
            // 0; cancellation gives 100 and -1. An ApiException gives its Status code, plus the
            // ConnectionResult code, or -1 when there is no ConnectionResult. Any other exception
            // gives 101 and -1.
            if (task.isSuccessful()) {
                errorCode = 0;
            } else if (task.isCanceled()) {
                statusCode = 100;
                errorCode = -1;
            } else {
                Exception exception = task.getException();
                if (exception instanceof ApiException) {
                    Status status = ((ApiException) exception).do__4();
                    statusCode = status.〇80o();
                    ConnectionResult connectionResult = status.〇o8OOoO0();
                    errorCode = connectionResult == null ? -1 : connectionResult.〇o8OOoO0();
                } else {
                    statusCode = 101;
                    errorCode = -1;
                }
            }
            int elapsedMillis;
            long startTime;
            long endTime;
            if (timingEnabled) {
                startTime = this.startTimeMillis;
                endTime = System.currentTimeMillis();
                // Duration comes from the elapsed-realtime clock and is truncated to int. Untimed
                // calls instead send start and end times of 0 and a duration of -1.
                elapsedMillis = (int) (SystemClock.elapsedRealtime() - startElapsedRealtime);
            } else {
                startTime = 0L;
                endTime = 0L;
                elapsedMillis = -1;
            }
            apiConnectionManager.sendTelemetry(new MethodInvocation(methodKey, statusCode, errorCode, startTime, endTime, null, null, apiId, elapsedMillis), version, batchPeriod, maxInvocations);
        }
    }

    public MethodInvocationReporter(ApiConnectionManager apiManager, int methodKey, ApiKey apiKey, long startTimeMillis, long startElapsedRealtime, @Nullable String tag, @Nullable String detail) {
        this.apiManager = apiManager;
        this.methodKey = methodKey;
        this.apiKey = apiKey;
        this.startTimeMillis = startTimeMillis;
        this.startElapsedRealtime = startElapsedRealtime;
    }
}
