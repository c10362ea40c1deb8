/*
 * Keeps one process-wide manager that routes API calls to a RequestRecord per ApiKey and does its
 * work on a single Handler bound to a shared handler-thread looper. The public entry points mostly
 * just post numbered messages, and handleMessage does the work on that thread, so apiRecords,
 * pendingRemovalKeys, delayMillis and telemetryData change only there. Each queued call carries
 * the signOutCount value read when it was posted, and handleMessage compares it with the current
 * count before enqueuing. Telemetry invocations are batched in telemetryData and flushed by a
 * delayed message. The registry and its key set are guarded by the static lock.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.ArraySet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public class ApiConnectionManager implements Handler.Callback {
    /**
     * Status given to a queued call whose API requires sign-in when signOutCount changed between
     * posting and handling.
     */
    @NonNull
    public static final Status signOutStatus = new Status(4, "Sign-out occurred while this API call was in progress.");
    public static final Status signInRequiredStatus = new Status(4, "The user must be signed in to make this API call.");
    /**
     * Guards instance, registry and registryApiKeys, which are read and written from arbitrary
     * threads.
     */
    public static final Object lock = new Object();
    @GuardedBy(value = "lock")
    @Nullable
    public static ApiConnectionManager instance;
    /**
     * Pending API keys taken from the current registry helper; cleared whenever that helper is
     * replaced or unregistered, so it never mixes keys from two helpers.
     */
    @GuardedBy(value = "lock")
    public final Set registryApiKeys;
    /**
     * Starts at 1, so nextRequestId hands out 1, 2, 3 and so on.
     */
    public final AtomicInteger requestIds;
    /**
     * ApiKey to RequestRecord; written by registerApi and by message 10 on the handler thread,
     * while the concurrent map lets getClient read it from other threads.
     */
    public final Map apiRecords;
    /**
     * Keys added by registerApi for APIs that require sign-in; message 10 removes and disconnects
     * their records. ArraySet has no locking, so this set is touched only on the handler thread.
     */
    public final Set pendingRemovalKeys;
    public final ClientVersionCache clientVersionCache;
    public final Context context;
    public final AvailabilityChecker apiAvailability;
    @NotOnlyInitialized
    public final Handler handler;
    @Nullable
    public TelemetryData telemetryData;
    @Nullable
    public TelemetryClient telemetryClient;
    /**
     * Read only through the static getters below; the default here is 5000 ms.
     */
    public long initialDelayMillis;
    public long maxDelayMillis;
    /**
     * Idle-check interval used for message 12: 10000 ms by default and after a true app-state
     * message, 300000 ms after a false one.
     */
    public long delayMillis;
    public boolean telemetryDisabled;
    /**
     * Starts at 0; the value read when a call is posted is stored in its PendingCall.
     */
    public final AtomicInteger signOutCount;
    @Nullable
    @GuardedBy(value = "lock")
    public ConnectionlessLifecycleHelper registry;
    /**
     * Volatile so isEnabled sees the latest value from any thread; set to false only on devices
     * DeviceInfo reports as limited.
     */
    public volatile boolean enabled;

    public ApiConnectionManager(Context context, Looper looper, AvailabilityChecker availabilityChecker) {
        this.initialDelayMillis = 5000L;
        this.maxDelayMillis = 120000L;
        this.delayMillis = 10000L;
        this.telemetryDisabled = false;
        this.requestIds = new AtomicInteger(1);
        this.signOutCount = new AtomicInteger(0);
        // Initial capacity 5, load factor 0.75 and concurrency level 1.
        this.apiRecords = new ConcurrentHashMap(5, 0.75F, 1);
        this.registry = null;
        this.registryApiKeys = new ArraySet();
        this.pendingRemovalKeys = new ArraySet();
        this.enabled = true;
        this.context = context;
        // Passing this as the Callback sends every message on the handler to handleMessage on the
        // looper's thread.
        this.handler = new ManagerHandler(looper, this);
        this.apiAvailability = availabilityChecker;
        this.clientVersionCache = new ClientVersionCache(availabilityChecker);
        if (DeviceInfo.isLimitedDevice(context)) {
            this.enabled = false;
        }
        // Posted last, so the app-state listener is registered on the handler thread only after
        // every field is assigned.
        this.handler.sendMessage(this.handler.obtainMessage(6));
    }

    /**
     * Wraps the failing ConnectionResult in a Status whose message names the API and includes that
     * result.
     */
    public static Status createErrorStatus(ApiKey apiKey, ConnectionResult connectionResult) {
        return new Status(connectionResult, "API: " + apiKey.getApiName() + " is not available on this device. Connection failed with: " + connectionResult);
    }

    /**
     * Lazily creates the single instance under lock, storing the application context so the
     * singleton does not keep the caller's context; every caller gets the same manager and the
     * same shared looper.
     */
    @NonNull
    public static ApiConnectionManager getInstance(@NonNull Context context) {
        synchronized (lock) {
            if (instance == null) {
                Looper looper = HandlerThreads.getSharedThread().getLooper();
                instance = new ApiConnectionManager(context.getApplicationContext(), looper, AvailabilityChecker.getInstance());
            }
            return instance;
        }
    }

    /**
     * Created on first use and then reused; it is not synchronized, so it relies on being called
     * on the handler thread.
     */
    @WorkerThread
    public final TelemetryClient getTelemetryClient() {
        if (telemetryClient == null) {
            telemetryClient = TelemetryClients.getDefaultClient(context);
        }
        return telemetryClient;
    }

    /**
     * Returns false when telemetry is disabled or a root configuration exists and its O〇() is
     * false; otherwise returns true only when the cached client version for the fixed argument
     * 203400000 is -1 or 0.
     */
    @WorkerThread
    public final boolean shouldSendTelemetry() {
        if (telemetryDisabled) {
            return false;
        }
        RootTelemetryConfiguration configuration = TelemetryManager.getInstance().getConfiguration();
        if (configuration != null && !configuration.O〇()) {
            return false;
        }
        int cachedVersion = clientVersionCache.getCachedVersion(context, 203400000);
        return cachedVersion == -1 || cachedVersion == 0;
    }

    /**
     * Logs the pending batch when its 〇o8OOoO0() value is above 0 or shouldSendTelemetry allows
     * it, then drops the batch either way, so a batch that fails the check is discarded rather
     * than kept.
     */
    @WorkerThread
    public final void flushTelemetry() {
        TelemetryData telemetryData = this.telemetryData;
        if (telemetryData != null) {
            if (telemetryData.〇o8OOoO0() > 0 || shouldSendTelemetry()) {
                getTelemetryClient().log(telemetryData);
            }
            this.telemetryData = null;
        }
    }

    /**
     * A methodKey of 0 attaches nothing. Otherwise the reporter, when create returns one, listens
     * for completion of the call's task, and handler::post as executor makes the listener run on
     * the handler thread.
     */
    public final void attachReporter(ErrorReporter errorReporter, int methodKey, com.google.android.gms.common.api.if_ api) {
        MethodInvocationReporter reporter;
        if (methodKey != 0) {
            ApiKey apiKey = api.goto__2();
            reporter = MethodInvocationReporter.create(this, methodKey, apiKey);
            if (reporter != null) {
                errorReporter.getTask().addCompleteListener(this.handler::post, reporter);
            }
        }
    }

    /**
     * Atomic, so concurrent callers never get the same id until the int wraps around.
     */
    public final int nextRequestId() {
        return this.requestIds.getAndIncrement();
    }

    /**
     * Message 3 makes every record clear its state and reconnect.
     */
    public final void sendSignOutMessage() {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(3));
    }

    /**
     * Returns true when the availability checker showed an error notification;
     * reportConnectionError then does not fail the queued calls.
     */
    public final boolean tryResolveError(ConnectionResult connectionResult, int i) {
        return this.apiAvailability.showErrorNotification(this.context, connectionResult, i);
    }

    /**
     * Bundles the register and unregister calls with the runnable into a FeatureTask, posts it as
     * message 8 with the current signOutCount and returns the reporter's task at once, before the
     * call has run.
     */
    @NonNull
    public final ResultTask executeWithTask(@NonNull com.google.android.gms.common.api.if_ api, @NonNull RegisterCall registerCall, @NonNull UnregisterCall unregisterCall, @NonNull Runnable runnable) {
        ErrorReporter errorReporter = new ErrorReporter();
        attachReporter(errorReporter, registerCall.getMethodKey(), api);
        FeatureTask featureTask = new FeatureTask(new RegistrationPair(registerCall, unregisterCall, runnable), errorReporter);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(8, new PendingCall(featureTask, this.signOutCount.get(), api)));
        return errorReporter.getTask();
    }

    /**
     * Same pattern as executeWithTask, but posts a ListenerRemovalCall for the given key as
     * message 13.
     */
    @NonNull
    public final ResultTask executeWithId(@NonNull com.google.android.gms.common.api.if_ api, @NonNull ListenerSlot.Key key, int i) {
        ErrorReporter errorReporter = new ErrorReporter();
        attachReporter(errorReporter, i, api);
        ListenerRemovalCall removalCall = new ListenerRemovalCall(key, errorReporter);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(13, new PendingCall(removalCall, this.signOutCount.get(), api)));
        return errorReporter.getTask();
    }

    /**
     * Switching to a different helper drops the old helper's keys first; calling again with the
     * same helper only adds its pending keys, and duplicates collapse in the set.
     */
    public final void setRegistry(@NonNull ConnectionlessLifecycleHelper connectionlessLifecycleHelper) {
        synchronized (lock) {
            if (this.registry != connectionlessLifecycleHelper) {
                this.registry = connectionlessLifecycleHelper;
                this.registryApiKeys.clear();
            }
            this.registryApiKeys.addAll(connectionlessLifecycleHelper.getPendingApiKeys());
        }
    }

    /**
     * Returns true for every id it handles and false for unknown ids.
     */
    @Override
    @WorkerThread
    public final boolean handleMessage(@NonNull Message message) {
        RequestRecord requestRecord2;
        switch (message.what) {
            case 1:
                // Message 1 carries a Boolean: true selects 10000 ms and false 300000 ms. Pending
                // message-12 checks are cancelled and rescheduled for every key, so the new
                // interval applies at once; with false, each API's idle check runs 300000 ms from
                // now.
                delayMillis = true == ((Boolean) message.obj).booleanValue() ? 10000L : 300000L;
                handler.removeMessages(12);
                for (ApiKey apiKey : (Set<ApiKey>) apiRecords.keySet()) {
                    Handler handler = this.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(12, apiKey), delayMillis);
                }
                return true;
            case 2:
                // For each key, a connected record answers with ConnectionResult.import__2 and its
                // endpoint name, a record with a previous connection result answers with that
                // result, and otherwise the request is parked on the record and a connection is
                // started.
                AvailabilityRequest availabilityRequest = (AvailabilityRequest) message.obj;
                for (ApiKey apiKey2 : (Set<ApiKey>) availabilityRequest.getApiKeys()) {
                    RequestRecord requestRecord3 = (RequestRecord) apiRecords.get(apiKey2);
                    if (requestRecord3 == null) {
                        availabilityRequest.setResult(apiKey2, new ConnectionResult(13), null);
                        break;
                    }
                    if (requestRecord3.isConnected()) {
                        availabilityRequest.setResult(apiKey2, ConnectionResult.import__2, requestRecord3.getApiClient().getEndpointName());
                        continue;
                    }
                    ConnectionResult lastResult = requestRecord3.getLastConnectionResult();
                    if (lastResult != null) {
                        availabilityRequest.setResult(apiKey2, lastResult, null);
                        continue;
                    }
                    requestRecord3.addAvailabilityRequest(availabilityRequest);
                    requestRecord3.connect();
                }
                return true;
            case 3:
                // Handles the sign-out message: every record is cleared and reconnected.
                for (RequestRecord requestRecord4 : (Collection<RequestRecord>) apiRecords.values()) {
                    requestRecord4.clearState();
                    requestRecord4.connect();
                }
                return true;
            case 4:
            case 8:
            case 13:
                // Messages 4, 8 and 13 share this path. A record is created on demand; the call is
                // enqueued unless its API requires sign-in and signOutCount changed since posting,
                // for example posted at 0 but now 1, in which case the call fails with
                // signOutStatus and the record disconnects.
                PendingCall pendingCall = (PendingCall) message.obj;
                RequestRecord requestRecord5 = (RequestRecord) apiRecords.get(pendingCall.api.goto__2());
                if (requestRecord5 == null) {
                    requestRecord5 = registerApi(pendingCall.api);
                }
                if (!requestRecord5.requiresSignIn() || signOutCount.get() == pendingCall.signOutCount) {
                    requestRecord5.enqueue(pendingCall.call);
                    return true;
                }
                pendingCall.call.fail(signOutStatus);
                requestRecord5.disconnect();
                return true;
            case 5:
                // arg1 is the record's instance id, found by a linear scan of all records; if none
                // matches, the error is only logged and no call is failed.
                int i = message.arg1;
                ConnectionResult connectionResult = (ConnectionResult) message.obj;
                Iterator it2 = apiRecords.values().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        requestRecord2 = null;
                        break;
                    }
                    requestRecord2 = (RequestRecord) it2.next();
                    if (requestRecord2.getInstanceId() == i) {
                        break;
                    }
                }
                if (requestRecord2 == null) {
                    // 76 is only an initial capacity hint for the builder.
                    StringBuilder sb = new StringBuilder(76);
                    sb.append("Could not find API instance ");
                    sb.append(i);
                    sb.append(" while trying to fail enqueued calls.");
                    Log.wtf("GoogleApiManager", sb.toString(), new Exception());
                    return true;
                } else if (connectionResult.〇o8OOoO0() == 13) {
                    String errorString = apiAvailability.getErrorString(connectionResult.〇o8OOoO0());
                    String errorMessage = connectionResult.〇80o();
                    // 69 is the length of the two fixed text pieces ("Error resolution ...
                    // message: " plus ": "), added to the lengths of the two variable parts.
                    StringBuilder sb2 = new StringBuilder(String.valueOf(errorString).length() + 69 + String.valueOf(errorMessage).length());
                    sb2.append("Error resolution was canceled by the user, original error message: ");
                    sb2.append(errorString);
                    sb2.append(": ");
                    sb2.append(errorMessage);
                    RequestRecord.failAll(requestRecord2, new Status(17, sb2.toString()));
                    return true;
                } else {
                    RequestRecord.failAll(requestRecord2, createErrorStatus(RequestRecord.getApiKey(requestRecord2), connectionResult));
                    return true;
                }
            case 6:
                // Runs once from the constructor. App-state tracking is set up only when the
                // application context is an Application; if readCurrentState(true) returns false,
                // the idle interval starts at 300000 ms.
                if (context.getApplicationContext() instanceof Application) {
                    AppStateMonitor.initialize((Application) context.getApplicationContext());
                    AppStateMonitor.getInstance().addListener(new BackgroundStateListener(this));
                    if (!AppStateMonitor.getInstance().readCurrentState(true)) {
                        delayMillis = 300000L;
                    }
                }
                return true;
            case 7:
                // Creates or reuses the record for the API and starts its connection.
                registerApi((com.google.android.gms.common.api.if_) message.obj);
                return true;
            case 9:
                // Messages 9, 11 and 12 act only if the key still has a record, so delayed
                // messages for removed APIs are ignored.
                if (!apiRecords.containsKey(message.obj)) {
                    return true;
                }
                ((RequestRecord) apiRecords.get(message.obj)).resume();
                return true;
            case 10:
                // Removes and disconnects the record for every pending key, then empties the set;
                // keys with no record are skipped.
                Iterator it3 = pendingRemovalKeys.iterator();
                while (it3.hasNext()) {
                    RequestRecord requestRecord6 = (RequestRecord) apiRecords.remove((ApiKey) it3.next());
                    if (requestRecord6 != null) {
                        requestRecord6.disconnect();
                    }
                }
                pendingRemovalKeys.clear();
                return true;
            case 11:
                if (!apiRecords.containsKey(message.obj)) {
                    return true;
                }
                ((RequestRecord) apiRecords.get(message.obj)).release();
                return true;
            case 12:
                if (!apiRecords.containsKey(message.obj)) {
                    return true;
                }
                ((RequestRecord) apiRecords.get(message.obj)).checkIdle();
                return true;
            case 14:
                // Answers false when no record exists for the key, otherwise the result of
                // checkConnection with false.
                ConnectionQuery connectionQuery = (ConnectionQuery) message.obj;
                ApiKey queryKey = connectionQuery.getApiKey();
                if (!apiRecords.containsKey(queryKey)) {
                    connectionQuery.getResultSource().setResult(Boolean.FALSE);
                    return true;
                }
                connectionQuery.getResultSource().setResult(Boolean.valueOf(RequestRecord.checkConnection((RequestRecord) apiRecords.get(queryKey), false)));
                return true;
            case 15:
                // Messages 15 and 16 add or remove a feature request on an existing record; keys
                // without a record are ignored.
                FeatureRequest featureRequest = (FeatureRequest) message.obj;
                if (apiRecords.containsKey(FeatureRequest.getApiKey(featureRequest))) {
                    RequestRecord.addFeatureRequest((RequestRecord) apiRecords.get(FeatureRequest.getApiKey(featureRequest)), featureRequest);
                }
                return true;
            case 16:
                FeatureRequest featureRequest2 = (FeatureRequest) message.obj;
                if (apiRecords.containsKey(FeatureRequest.getApiKey(featureRequest2))) {
                    RequestRecord.removeFeatureRequest((RequestRecord) apiRecords.get(FeatureRequest.getApiKey(featureRequest2)), featureRequest2);
                    return true;
                }
                return true;
            case 17:
                // Fired by the delayed timer that message 18 schedules when it starts a batch.
                flushTelemetry();
                return true;
            case 18:
                InvocationRecord invocationRecord = (InvocationRecord) message.obj;
                // A batch period of 0 skips batching: the invocation is logged at once as a
                // single-entry batch.
                if (invocationRecord.batchPeriodMillis == 0) {
                    TelemetryData telemetryData = new TelemetryData(invocationRecord.version, Arrays.asList(invocationRecord.invocation));
                    getTelemetryClient().log(telemetryData);
                    return true;
                }
                TelemetryData telemetryData2 = this.telemetryData;
                if (telemetryData2 != null) {
                    List list = telemetryData2.〇80o();
                    // The existing batch is flushed, and its timer cancelled, when its 〇o8OOoO0()
                    // value differs from the record's version or it already holds maxBatchSize
                    // entries; with maxBatchSize 3 and 3 entries queued, the batch is sent and
                    // this invocation starts a new one.
                    if (this.telemetryData.〇o8OOoO0() != invocationRecord.version || (list != null && list.size() >= invocationRecord.maxBatchSize)) {
                        this.handler.removeMessages(17);
                        flushTelemetry();
                    } else {
                        this.telemetryData.O〇(invocationRecord.invocation);
                    }
                }
                // Starts a new batch and schedules message 17 after batchPeriodMillis.
                if (this.telemetryData == null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(invocationRecord.invocation);
                    this.telemetryData = new TelemetryData(invocationRecord.version, arrayList);
                    Handler handler2 = this.handler;
                    handler2.sendMessageDelayed(handler2.obtainMessage(17), invocationRecord.batchPeriodMillis);
                }
                return true;
            case 19:
                // Message 19 turns telemetry back on.
                this.telemetryDisabled = false;
                return true;
            default:
                StringBuilder sb3 = new StringBuilder(31);
                sb3.append("Unknown message id: ");
                sb3.append(message.what);
                return false;
        }
    }

    /**
     * Registration happens later on the handler thread through message 7.
     */
    public final void requestApi(@NonNull com.google.android.gms.common.api.if_ api) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(7, api));
    }

    /**
     * i is the record's instance id used by message 5 to find which calls to fail, and is also
     * passed to the notification attempt.
     */
    public final void reportConnectionError(@NonNull ConnectionResult connectionResult, int i) {
        if (tryResolveError(connectionResult, i)) {
            return;
        }
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(5, i, 0, connectionResult));
    }

    /**
     * Only the helper that is currently registered can clear the registration; any other helper
     * leaves it unchanged.
     */
    public final void unregisterRegistry(@NonNull ConnectionlessLifecycleHelper connectionlessLifecycleHelper) {
        synchronized (lock) {
            if (this.registry == connectionlessLifecycleHelper) {
                this.registry = null;
                this.registryApiKeys.clear();
            }
        }
    }

    /**
     * Posts the call as message 4 with the current signOutCount, so it is checked and enqueued on
     * the handler thread.
     */
    public final void executeApiCall(@NonNull com.google.android.gms.common.api.if_ api, int i, @NonNull ApiTaskCall apiTaskCall, @NonNull ErrorReporter errorReporter, @NonNull ErrorMapper errorMapper) {
        attachReporter(errorReporter, apiTaskCall.getMethodKey(), api);
        FeatureApiCall featureApiCall = new FeatureApiCall(i, apiTaskCall, errorReporter, errorMapper);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(4, new PendingCall(featureApiCall, signOutCount.get(), api)));
    }

    /**
     * Returns null when no record exists for the key.
     */
    @Nullable
    public final RequestRecord getClient(ApiKey apiKey) {
        return (RequestRecord) apiRecords.get(apiKey);
    }

    /**
     * Reuses an existing record but calls connect on every call; keys of APIs requiring sign-in
     * are also queued for removal by message 10.
     */
    @WorkerThread
    public final RequestRecord registerApi(com.google.android.gms.common.api.if_ api) {
        ApiKey apiKey = api.goto__2();
        RequestRecord requestRecord = (RequestRecord) apiRecords.get(apiKey);
        if (requestRecord == null) {
            requestRecord = new RequestRecord(this, api);
            apiRecords.put(apiKey, requestRecord);
        }
        if (requestRecord.requiresSignIn()) {
            pendingRemovalKeys.add(apiKey);
        }
        requestRecord.connect();
        return requestRecord;
    }

    /**
     * Batching is done on the handler thread, through message 18.
     */
    public final void sendTelemetry(MethodInvocation methodInvocation, int i, long j, int i2) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(18, new InvocationRecord(methodInvocation, i, j, i2)));
    }

    public static Set getRegistryApiKeys(ApiConnectionManager manager) {
        return manager.registryApiKeys;
    }

    public static void setTelemetryDisabled(ApiConnectionManager manager, boolean disabled) {
        manager.telemetryDisabled = true;
    }

    public static ClientVersionCache getClientVersionCache(ApiConnectionManager manager) {
        return manager.clientVersionCache;
    }

    public static long getInitialDelayMillis(ApiConnectionManager manager) {
        return manager.initialDelayMillis;
    }

    public static Handler getHandler(ApiConnectionManager manager) {
        return manager.handler;
    }

    public static AvailabilityChecker getApiAvailability(ApiConnectionManager manager) {
        return manager.apiAvailability;
    }

    /**
     * Callers must hold this lock while reading registry or registryApiKeys through the accessors.
     */
    public static Object getLock() {
        return lock;
    }

    public static Map getApiRecords(ApiConnectionManager manager) {
        return manager.apiRecords;
    }

    public static Status getSignInRequiredStatus() {
        return signInRequiredStatus;
    }

    public static Status buildErrorStatus(ApiKey apiKey, ConnectionResult connectionResult) {
        return createErrorStatus(apiKey, connectionResult);
    }

    public static ConnectionlessLifecycleHelper getRegistry(ApiConnectionManager manager) {
        return manager.registry;
    }

    public static long getMaxDelayMillis(ApiConnectionManager manager) {
        return manager.maxDelayMillis;
    }

    public static long getDelayMillis(ApiConnectionManager manager) {
        return manager.delayMillis;
    }

    public static boolean isEnabled(ApiConnectionManager manager) {
        return manager.enabled;
    }

    public static Context getContext(ApiConnectionManager manager) {
        return manager.context;
    }
}
