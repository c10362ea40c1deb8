/*
 * Uploads persisted events for one request context on the executor. If the network is down, it
 * only advances the attempt number. Otherwise it loads batches in a loop, sends each one to the
 * backend, and then deletes, releases or counts it according to the response status. Every store
 * access goes through the synchronizer. The runnable given to upload runs in a finally block,
 * whatever happens.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class Uploader {
    public final Context context;
    public final BackendRegistry backends;
    public final Options options;
    public final FieldWriter fieldWriter;
    public final Executor executor;
    public final Synchronizer synchronizer;
    public final ConfigOptions startTimeConfig;
    public final ConfigOptions endTimeConfig;
    public final EventMetrics metrics;

    public Uploader(
            Context context,
            BackendRegistry backends,
            Options options,
            FieldWriter fieldWriter,
            Executor executor,
            Synchronizer synchronizer,
            ConfigOptions startTimeConfig,
            ConfigOptions endTimeConfig,
            EventMetrics metrics) {
        this.context = context;
        this.backends = backends;
        this.options = options;
        this.fieldWriter = fieldWriter;
        this.executor = executor;
        this.synchronizer = synchronizer;
        this.startTimeConfig = startTimeConfig;
        this.endTimeConfig = endTimeConfig;
        this.metrics = metrics;
    }

    /**
     * Like the other private helpers, this returns null only so it fits synchronizer.execute,
     * which takes a value-returning callback.
     */
    private Object incrementAttempts(RequestContext2 requestContext, int i) {
        fieldWriter.putInt(requestContext, i + 1);
        return null;
    }

    private Object resetMetrics() {
        metrics.reset();
        return null;
    }

    /**
     * The next batch time is the start config value plus the wait; for example, 1,000 + 30,000 =
     * 31,000.
     */
    private Object scheduleNext(RequestContext2 requestContext, long l) {
        options.scheduleNextBatch(requestContext, startTimeConfig.getValue() + l);
        return null;
    }

    /**
     * Records one drop entry per category, carrying the number of invalid events in that category.
     */
    private Object recordInvalidPayloads(Map<String, Integer> map) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            metrics.recordDrop(entry.getValue().intValue(), DroppedEvent.EventReason.INVALID_PAYLOD, entry.getKey());
        }

        return null;
    }

    private Object deleteEvents(Iterable<PersistedEvent> iterable) {
        options.deleteEvents(iterable);
        return null;
    }

    private Boolean hasPendingEvents(RequestContext2 requestContext) {
        return options.hasPendingEvents(requestContext);
    }

    private Iterable<PersistedEvent> getEvents(RequestContext2 requestContext) {
        return options.loadEvents(requestContext);
    }

    /**
     * Releases the batch instead of deleting it, then schedules the next batch after the given
     * wait.
     */
    private Object releaseAndSchedule(Iterable<PersistedEvent> iterable, RequestContext2 requestContext, long l) {
        options.releaseEvents(iterable);
        options.scheduleNextBatch(requestContext, startTimeConfig.getValue() + l);
        return null;
    }

    @VisibleForTesting
    public Settings buildMetrics(TransportBackend backendInstance) {
        // The metrics snapshot is read inside the synchronizer. It is then sent as a proto payload
        // spanning the start and end config times.
        MetricsSnapshot metrics = synchronizer.execute(this.metrics::getSnapshot);
        return backendInstance.encode(
                Settings.newBuilder().setStartTime(startTimeConfig.getValue())
                        .setEndTime(endTimeConfig.getValue())
                        .setCategory("GDT_CLIENT_METRICS")
                        .setValues(new MetricsValues(PayloadEncoding.of("proto"), metrics.getValues()))
                        .build());
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        // Having no active network, or having one that is not connected, both count as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void uploadSafely(RequestContext2 requestContext, int i, Runnable runnable) {
        try {
            synchronizer.execute(options::checkInitialized);
            // Without a network no events are touched; only the attempt number is stored, as i +
            // 1.
            if (!isNetworkAvailable()) {
                synchronizer.execute(() -> {
                    return incrementAttempts(requestContext, i);
                });
            } else {
                doUpload(requestContext, i);
            }
        } catch (SynchronizationException ignored) {
            // When the synchronizer fails, the attempt number is still advanced, but this write
            // happens outside the synchronizer.
            fieldWriter.putInt(requestContext, i + 1);
        } finally {
            runnable.run();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public BackendResponse doUpload(RequestContext2 requestContext, int i) {
        // A null backend is not rejected here. Each of its batches gets a permanent error and is
        // deleted below.
        TransportBackend backend = backends.get(requestContext.getBackendName());
        long maxNextRequestWaitMillis = 0L;

        // This value is returned unchanged if no events are pending on the first check.
        BackendResponse backendResponse = BackendResponse.of(0L);
        while (synchronizer.execute(() -> hasPendingEvents(requestContext))) {
            Iterable<PersistedEvent> events = synchronizer.execute(() -> getEvents(requestContext));
            // An empty batch ends the upload at once, and the next batch is not scheduled.
            if (!events.iterator().hasNext()) {
                return backendResponse;
            }

            if (backend == null) {
                Logging.warn("Uploader", "Unknown backend for %s, deleting event batch for it...", requestContext);
                backendResponse = BackendResponse.permanentError();
            } else {
                List<Settings> payloads = new ArrayList<>();
                for (PersistedEvent persistedEvent : events) {
                    payloads.add(persistedEvent.getPayload());
                }
                // Metrics travel in the same request as the events, as one extra payload.
                if (requestContext.shouldIncludeMetrics()) {
                    payloads.add(buildMetrics(backend));
                }
                backendResponse = backend.send(BackendRequest.builder().addEvents(payloads).setExtras(requestContext.getExtras()).build());
            }

            // Copy for use inside the critical sections below.
            long waitMillis = maxNextRequestWaitMillis;
            // A transient error keeps the batch. It is released and rescheduled after the wait
            // gathered so far, the attempt is stored as i + 1 with true, and the loop stops.
            if (backendResponse.getStatusCode() == BackendResponse.Status.TRANSIENT_ERROR) {
                synchronizer.execute(() -> {
                    return releaseAndSchedule(events, requestContext, waitMillis);
                });
                fieldWriter.putBoolean(requestContext, i + 1, true);
                return backendResponse;
            }

            // Every other status deletes the batch, including OK, invalid payload and permanent
            // error.
            synchronizer.execute(() -> {
                return deleteEvents(events);
            });

            if (backendResponse.getStatusCode() == BackendResponse.Status.OK) {
                // Keeps the longest wait asked for; for example, waits of 5,000 then 2,000 leave
                // 5,000.
                maxNextRequestWaitMillis = Math.max(waitMillis, backendResponse.getNextRequestWaitMillis());
                if (requestContext.shouldIncludeMetrics()) {
                    // Metrics went out with this batch, so the counters are cleared.
                    synchronizer.execute(this::resetMetrics);
                }
            } else if (backendResponse.getStatusCode() == BackendResponse.Status.INVALID_PAYLOAD) {
                // Counts the rejected events per category; for example, categories A, A, B give
                // {A=2, B=1}.
                Map<String, Integer> countByCategory = new HashMap<>();

                for (PersistedEvent persistedEvent : events) {
                    String category = persistedEvent.getPayload().getCategory();
                    if (!countByCategory.containsKey(category)) {
                        countByCategory.put(category, 1);
                        continue;
                    }
                    countByCategory.put(category, countByCategory.get(category).intValue() + 1);
                }

                synchronizer.execute(() -> {
                    return recordInvalidPayloads(countByCategory);
                });
            }
        }

        // Reached once no events remain pending. The next batch is scheduled after the longest
        // requested wait, or 0 if there was none.
        long finalWaitMillis = maxNextRequestWaitMillis;
        synchronizer.execute(() -> {
            return scheduleNext(requestContext, finalWaitMillis);
        });
        return backendResponse;
    }

    public void upload(RequestContext2 requestContext, int i, Runnable runnable) {
        // The whole upload runs on the executor, so upload returns at once.
        executor.execute(
                () -> {
                    uploadSafely(requestContext, i, runnable);
                });
    }
}
