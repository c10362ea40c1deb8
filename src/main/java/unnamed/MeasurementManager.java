/*
 * Front end of the measurement pipeline. Public calls for events, user properties, conditional
 * properties, consent, default parameters and enablement are validated and copied on the caller's
 * thread, then handed to the task runner so the writing happens on the worker thread. Worker-side
 * methods such as processEvent, setUserPropertyInternal, setMeasurementEnabled and
 * updateScionState call checkWorkerThread before touching state, and they pass events and
 * properties on to the event tracker. Consent state is shared across threads in consentSettings
 * under consentLock, while consentTimestamp and sequenceCounter order competing consent writes.
 * User property reads block for up to 5 seconds and refuse the worker and main threads; test flag
 * reads wait up to 15 seconds.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extends AbstractInitializer, which supplies the shared context and the checkWorkerThread and
 * checkInitializedState guards used by most methods below.
 */
public final class MeasurementManager extends AbstractInitializer {
    /**
     * Lifecycle callbacks registered with the Application elsewhere. unregisterActivityCallbacks
     * removes them only when this is non-null and the application context is an Application, and
     * it does not null the field afterwards.
     */
    @VisibleForTesting
    public ActivityCallbacks activityCallbacks;
    /**
     * Set to true on the first event that reaches the Tag Manager step in processEvent. Because
     * the flag is set before the lookup, the reflective lookup runs at most once per instance,
     * even if the class is missing or initialize throws.
     */
    public boolean initialized2;
    /**
     * When set, non-private events with checksOrigin from any source other than am go to this
     * interceptor in processEvent and are not stored. setEventInterceptor allows only one non-null
     * interceptor at a time.
     */
    public EventListener2 eventInterceptor;
    /**
     * Iteration in processEvent walks a snapshot, so listeners can register or unregister while
     * events are being dispatched. The add and remove results are used to detect duplicates and
     * unknown listeners.
     */
    public final Set eventListeners = new CopyOnWriteArraySet(); // 线程安全的Set，写效率低
    /**
     * Guards reads and writes of consentSettings. Only the precedence check and merge in
     * setConsent hold it; logging and task scheduling happen after it is released.
     */
    public final Object consentLock = new Object();
    /**
     * True until recordFirstAppLaunch succeeds. updateScionState uses it to choose between
     * recording a launch and only switching state, and resetAnalyticsData sets it to the inverse
     * of whether collection was allowed.
     */
    @VisibleForTesting
    public boolean firstLaunch = true;
    /**
     * Error sink passed to every sendErrorEvent call in this class, for name, value and parameter
     * validation failures.
     */
    public final ErrorLogger helper = new ServiceHelperImpl(this);
    /**
     * Cached app instance id. resetData and setConsent clear it (the latter only when consent
     * changed), so getAppInstanceId returns null until it is set again.
     */
    public final AtomicReference appInstanceId = new AtomicReference();
    /**
     * Built from the same service object as the base class, in the constructor.
     */
    public final RateLimiter rateLimiter;
    /**
     * Timestamp of the last consent settings written to preferences by applyConsentSettings. The
     * initial -1 lets any non-negative timestamp pass the staleness test.
     */
    public long consentTimestamp = -1L;
    /**
     * Gives each accepted setConsent call a number, starting at 0. The number travels with the
     * consent task so later stages can order the writes.
     */
    public final AtomicLong sequenceCounter;

    /**
     * In-memory consent state, starting at ConsentSettings.DEFAULT. Inside consentLock it is
     * replaced only by the merge of an accepted proposal with the previous value.
     */
    @GuardedBy("consentLock")
    public ConsentSettings consentSettings;

    /**
     * The service is passed to the base class and also used to build the rate limiter; consent
     * starts at the default and the sequence at 0.
     */
    public MeasurementManager(MeasurementManager2 service) {
        super(service);
        sequenceCounter = new AtomicLong(0L);
        consentSettings = ConsentSettings.DEFAULT;
        rateLimiter = new RateLimiter(service);
    }

    /**
     * Static entry point for tasks. It calls setMeasurementEnabled with fromAPI set to true, so
     * the value is also persisted under measurement_enabled_from_api.
     */
    public static void forwardSetMeasurementEnabled(MeasurementManager manager, Boolean bool, boolean fromAPI) {
        manager.setMeasurementEnabled(bool, true);
    }

    /**
     * Static bridge that lets tasks run updateScionState; it must be called on the worker thread
     * because that method checks for it.
     */
    public static void forwardUpdateScionState(MeasurementManager manager) {
        manager.updateScionState();
    }

    /**
     * Reports false in every case.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    // 保存同意设置（过期或优先级更低的来源将被忽略）
    public static void applyConsentSettings(MeasurementManager manager, ConsentSettings settings, long timestamp, boolean consentFlag, boolean refresh) {
        // Must run on the worker thread after initialization; both guards run before any
        // preference is read.
        manager.checkWorkerThread();
        manager.checkInitializedState();
        ConsentSettings storedSettings = manager.context.getPreferences().getConsentSettings();
        // A proposal is dropped as stale only when both conditions hold: its timestamp is not
        // newer than the last written one, and comparePrecedence accepts the stored source against
        // the proposed one. Example: last write at 100, proposal at 90, dropped if
        // comparePrecedence(stored, proposed) is true. A proposal at 101 always moves on to the
        // source check below.
        if (timestamp <= manager.consentTimestamp && ConsentSettings.comparePrecedence(storedSettings.getSource(), settings.getSource())) {
            manager.context.getLogger().info().log("Dropped out-of-date consent setting, proposed settings", settings);
            return;
        }

        PreferenceStore preferencesStore = manager.context.getPreferences();
        // Preferences must be initialized before getSharedPreferences is used.
        preferencesStore.ensureInitialized();
        int source = settings.getSource();
        // canStoreConsentSource decides whether this source may overwrite the persisted one. If it
        // may not, nothing is written, the timestamp is not advanced, and only an info line is
        // logged.
        if (preferencesStore.canStoreConsentSource(source)) {
            SharedPreferences.Editor editor = preferencesStore.getSharedPreferences().edit();
            // The string form and its source are written in one editor so they stay paired; apply
            // commits asynchronously.
            editor.putString("consent_settings", settings.toSettingsString());
            editor.putInt("consent_source", source);
            editor.apply();
            // Updated only after a successful store, so a rejected proposal never raises the
            // staleness threshold.
            manager.consentTimestamp = timestamp;
            // The event tracker is told about consentFlag. With refresh, a fetch is also started
            // into a fresh reference whose result is not read here.
            manager.context.getEventTracker().applyConsent(consentFlag);
            if (refresh) {
                manager.context.getEventTracker().fetchInto(new AtomicReference<>());
            }
            return;
        }

        manager.context.getLogger().info().log("Lower precedence consent source ignored, proposed source", source);
    }

    /**
     * Resets package analytics data when a storage type granted in consentSettings is not granted
     * in proposedSettings, or when hasChangedFor reports a change between the two for analytics or
     * ad storage. The reset runs at most once even if both tests hold.
     */
    public static void handleConsentChange(MeasurementManager manager, ConsentSettings consentSettings, ConsentSettings proposedSettings) {
        ConsentType[] types =  {ConsentType.ANALYTICS_STORAGE, ConsentType.AD_STORAGE};

        // Becomes true at the first of the two types that is granted in consentSettings but not in
        // proposedSettings; the loop stops there.
        boolean foundNewGrant = false;
        for (ConsentType type : types) {
            if (!proposedSettings.isGranted(type) && consentSettings.isGranted(type)) {
                foundNewGrant = true;
                break;
            }
        }

        boolean changed = consentSettings.hasChangedFor(proposedSettings, ConsentType.ANALYTICS_STORAGE, ConsentType.AD_STORAGE);
        if (foundNewGrant || changed) {
            manager.context.getPackageConfig().resetAnalyticsData();
        }
    }

    /**
     * A null listener is rejected by checkNotNull before the set is touched. Removing a listener
     * that was never registered only logs a warning.
     */
    public final void unregisterEventListener(EventListener listener) {
        checkInitializedState();
        Checks.checkNotNull(listener);
        if (!eventListeners.remove(listener)) {
            context.getLogger().warning().log("OnEventListener had not been registered");
        }
    }

    /**
     * Reads the current session from the event store and returns null when there is none.
     */
    public final String getGmpAppId() {
        SessionInfo session = context.getEventStore().getCurrentSession();
        return session != null ? session.gmpAppId : null;
    }

    /**
     * Blocks the calling thread while a PropertyFetcher runs on the task runner, waiting at most
     * 5000 ms. It returns an empty map on the analytics worker thread, on the main thread, and on
     * timeout.
     */
    public final Map getUserProperties(String appId, final String userPropertyName, final boolean includeInternal) {
        Map propertyMap;
        if (context.getTaskRunner().isWorkerThread()) {
            context.getLogger().warn().log("Cannot get user properties from analytics worker thread");
            propertyMap = Collections.emptyMap();
        } else {
            context.getPreferencesStore();
            // 非主线程执行
            if (MainThread.isMainThread()) {
                context.getLogger().warn().log("Cannot get user properties from main thread");
                propertyMap = Collections.emptyMap();
            } else {
                AtomicReference arr = new AtomicReference();
                context.getTaskRunner().runWithTimeout(arr, 5000, "get user properties", new PropertyFetcher(this, arr, null, appId, userPropertyName, includeInternal));
                // A null list means the fetcher did not fill the reference before the wait ended.
                List props = (List)arr.get();
                if (props == null) {
                    context.getLogger().warn().log("Timed out waiting for handle get user properties, includeInternal", includeInternal);
                    propertyMap = Collections.emptyMap();
                } else {
                    // Keys come from each property's super__2 field, and properties whose value
                    // accessor returns null are left out. A property with no value therefore looks
                    // the same as an absent one, and a repeated name keeps the last value seen.
                    ArrayMap result = new ArrayMap(props.size());
                    Iterator iterator = props.iterator();

                    while(iterator.hasNext()) {
                        zzlk property = (zzlk)iterator.next();
                        Object value = property.〇o8OOoO0();
                        if (value != null) {
                            result.put(property.super__2, value);
                        }
                    }

                    propertyMap = result;
                }
            }
        }

        return propertyMap;
    }

    /**
     * Waits up to 15000 ms for DoubleFlagFetcher on the task runner and returns what
     * runWithTimeout yields. Unlike the property reads, it has no worker or main thread guard.
     */
    public final Double getDoubleTestFlag() {
        AtomicReference arr = new AtomicReference();
        return (Double)context.getTaskRunner().runWithTimeout(arr, 15000L, "double test flag value", new DoubleFlagFetcher(this, arr));
    }

    /**
     * Same blocking pattern as getUserProperties, with a 5000 ms wait. It returns an empty list on
     * the worker thread, on the main thread, or on timeout; otherwise it returns the fetched
     * properties converted to bundles by toBundleList.
     */
    public final ArrayList getConditionalUserProperties(final String osName, final String osVersion) {
        ArrayList result;
        if (context.getTaskRunner().isWorkerThread()) {
            this.context.getLogger().warn().log("Cannot get conditional user properties from analytics worker thread");
            result = new ArrayList(0);
        } else {
            context.getPreferencesStore();
            if (MainThread.isMainThread()) {
                context.getLogger().warn().log("Cannot get conditional user properties from main thread");
                result = new ArrayList(0);
            } else {
                AtomicReference arr = new AtomicReference();
                context.getTaskRunner().runWithTimeout(arr, 5000, "get conditional user properties", new ConditionalPropertyFetcher(this, arr, null, osName, osVersion));
                List props = (List)arr.get();
                if (props == null) {
                    context.getLogger().warn().log("Timed out waiting for get conditional user properties", null);
                    result = new ArrayList();
                } else {
                    result = MeasurementUtils.toBundleList(props);
                }
            }
        }

        return result;
    }

    /**
     * Stamps the property with the current clock time before validation.
     */
    public final void setConditionalUserProperty(Bundle conditionalProperty) {
        this.validateAndSetConditionalUserProperty(conditionalProperty, context.getClock().currentTimeMillis());
    }

    // 设置条件用户属性
    public final void validateAndSetConditionalUserProperty(Bundle conditionalProperty, long now) {
        // The caller's bundle is copied, so changes the caller makes later do not reach the queued
        // writer.
        Checks.checkNotNull(conditionalProperty);
        Bundle safe = new Bundle(conditionalProperty);
        // A caller-supplied app_id only triggers a warning. It is removed right after, so it never
        // reaches the writer.
        if (!TextUtils.isEmpty(safe.getString("app_id"))) {
            context.getLogger().warning().log("Package name should be null when calling setConditionalUserProperty");
        }

        safe.remove("app_id");
        Checks.checkNotNull(safe);
        // Every recognised key is passed to checkParam with its expected class and a default: null
        // for strings, objects and bundles, and 0 for the two durations.
        ParamsHelper.checkParam(safe, "app_id", String.class, null);
        ParamsHelper.checkParam(safe, "origin", String.class, null);
        ParamsHelper.checkParam(safe, "name", String.class, null);
        ParamsHelper.checkParam(safe, "value", Object.class, null);

        ParamsHelper.checkParam(safe, "trigger_event_name", String.class, null);
        ParamsHelper.checkParam(safe, "trigger_timeout", Long.class, 0L);
        ParamsHelper.checkParam(safe, "timed_out_event_name", String.class, null);
        ParamsHelper.checkParam(safe, "timed_out_event_params", Bundle.class, null);
        ParamsHelper.checkParam(safe, "triggered_event_name", String.class, null);
        ParamsHelper.checkParam(safe, "triggered_event_params", Bundle.class, null);
        ParamsHelper.checkParam(safe, "time_to_live", Long.class, 0L);
        ParamsHelper.checkParam(safe, "expired_event_name", String.class, null);
        ParamsHelper.checkParam(safe, "expired_event_params", Bundle.class, null);

        // These three are hard preconditions enforced through Checks, unlike the logged checks
        // that follow.
        Checks.checkNotEmpty(safe.getString("name"));
        Checks.checkNotEmpty(safe.getString("origin"));
        Checks.checkNotNull(safe.get("value"));

        // creation_timestamp is added to the copy using the time supplied by the caller.
        safe.putLong("creation_timestamp", now);
        String name = safe.getString("name");
        Object value = safe.get("value");
        // Validation runs as name, then value, then normalization. The first failure logs a
        // warning and drops the property without sending an error event.
        if (context.getMeasurementUtils().checkUserPropertyName(name) != 0) {
            context.getLogger().warn().log("Invalid conditional user property name", context.getUploader().formatName(name));
        } else if (context.getMeasurementUtils().checkUserPropertyValue(name, value) != 0) {
            context.getLogger().warn().log("Invalid conditional user property value", context.getUploader().formatName(name), value);
        } else {
            Object normalizedValue = context.getMeasurementUtils().normalizeUserProperty(name, value);
            if (normalizedValue == null) {
                context.getLogger().warn().log("Unable to normalize conditional user property value", context.getUploader().formatName(name), value);
            } else {
                // The normalized value replaces the original before the duration checks.
                ParamsHelper.setValue(safe, normalizedValue);
                long timeout = safe.getLong("trigger_timeout");
                // 配置的触发 trigger_timeout 合法性校验（至少 1 毫秒、不超过 180 天）
                if (!TextUtils.isEmpty(safe.getString("trigger_event_name"))) {
                    context.getConfigFlags();
                    long maxTime = 15552000000L;
                    // Example: 15552000000 ms is exactly 180 days and passes, while 15552000001 or
                    // 0 fails and the method returns before anything is scheduled.
                    if (timeout > maxTime || timeout < 1L) {
                        context.getLogger().warn().log("Invalid conditional user property timeout", context.getUploader().formatName(name), timeout);
                        return;
                    }
                }
                // 配置的事件过期时间 time_to_live 合法性校验（至少 1 毫秒、不超过 180 天）
                long timeToLive = safe.getLong("time_to_live");
                context.getConfigFlags();
                long maxTime = 15552000000L;
                // time_to_live is checked unconditionally, and Bundle.getLong reads a missing key
                // as 0, so a property without it is rejected here.
                if (timeToLive <= maxTime && timeToLive >= 1L) {
                    // Only a property that passed every check reaches ConditionalPropertyWriter on
                    // the task runner.
                    context.getTaskRunner().execute(new ConditionalPropertyWriter(this, safe));
                } else {
                    context.getLogger().warn().log("Invalid conditional user property time to live", context.getUploader().formatName(name), timeToLive);
                }
            }
        }
    }

    /**
     * The cached id is cleared on the calling thread immediately, before ResetTask runs, so
     * getAppInstanceId returns null at once.
     */
    public final void resetData(long resetTime) {
        appInstanceId.set(null);
        context.getTaskRunner().execute(new ResetTask(this, resetTime));
    }

    /**
     * Worker-thread reset of front-end state: idle timer, optional package data, session number,
     * rollout id, optional session id, engagement time, session token, last launch and default
     * event parameters. With push, the event tracker is cleared as well. firstLaunch ends as the
     * inverse of the collection state read at the start, so when collection was not allowed, a
     * later updateScionState records a launch.
     */
    public final void resetAnalyticsData(long resetTime, boolean push) {
        checkWorkerThread();
        checkInitializedState();
        context.getLogger().debug().log("Resetting analytics data (FE)");
        IdleTimeoutConfig remoteConfig = context.getRemoteConfig();
        remoteConfig.checkWorkerThread();
        // The remote config checks the worker thread itself before its idle timer is reset.
        remoteConfig.idleTimer.reset();
        FeatureFlags4.refreshFlags();
        if (context.getConfigFlags().isEnabled(null, Dependencies.ANALYTICS_RESET_FLAG)) { // 开启分析数据重置开关
            context.getPackageConfig().resetAnalyticsData();
        }
        // Read before any preference is changed, and used both for the default-enabled flag and
        // for firstLaunch at the end.
        boolean isEnabled = context.isCollectionAllowed();
        // 设置临时 sessionNumber = resetTime
        PreferenceStore preferencesStore = this.context.getPreferences();
        preferencesStore.sessionNumberStore.set(resetTime);
        // The rollout id is cleared only when a non-empty one is stored.
        if (!TextUtils.isEmpty(context.getPreferences().rolloutIdStore.get())) {
            preferencesStore.rolloutIdStore.set(null);
        }
        TimeUtils.refresh();
        if (context.getConfigFlags().isEnabled(null, Dependencies.SESSION_RESET_FLAG)) { // 重置启用会话重置标记的 sessionId
            preferencesStore.sessionIdStore.set(0L);
        }
        preferencesStore.engagementTimeStore.set(0L);
        // When isResettable is false, the default-enabled flag is stored as the inverse of the
        // collection state captured above.
        if (!context.getConfigFlags().isResettable()) {
            preferencesStore.setDefaultMeasurementEnabled(!isEnabled);
        }
        preferencesStore.sessionTokenStore.set(null);
        preferencesStore.lastLaunchStore.set(0L);
        // 清除默认事件参数
        preferencesStore.defaultEventParamsStore.set(null);
        // push additionally asks the event tracker to clear everything it holds.
        if (push) {
            context.getEventTracker().clearAll();
        }
        TimeUtils.refresh();
        // Starting a new session depends on the same flag that decided whether the session id was
        // zeroed above.
        if (context.getConfigFlags().isEnabled(null, Dependencies.SESSION_RESET_FLAG)) {
            context.getRemoteConfig().sessionHelper.start();
        }

        firstLaunch = !isEnabled;
    }

    /**
     * Runs on the caller's thread. The params are copied, and Bundle values plus Bundle elements
     * of Parcelable arrays and lists are replaced with copies, so the EventQueueTask on the worker
     * does not share those bundles with the caller.
     */
    public final void queueEvent(String source, String event, long ts, Bundle params, boolean withOrigin, boolean push, boolean listen, String screenName) {
        Bundle safeParams = new Bundle(params);
        Iterator i = safeParams.keySet().iterator();

        while(i.hasNext()) {
            String paramName = (String)i.next();
            Object value = safeParams.get(paramName);
            int j;
            if (value instanceof Bundle) {
                // Replacing the value of an existing key does not change the key set, so the
                // iteration over keySet can continue.
                safeParams.putBundle(paramName, new Bundle((Bundle)value));
            } else if (value instanceof Parcelable[]) {
                Parcelable[] parcelables = (Parcelable[])((Parcelable[])value);

                for(j = 0; j < parcelables.length; ++j) {
                    Parcelable parcel = parcelables[j];
                    if (parcel instanceof Bundle) {
                        parcelables[j] = new Bundle((Bundle)parcel);
                    }
                }
            } else if (value instanceof List) {
                List list = (List)value;

                for(j = 0; j < list.size(); ++j) {
                    Object item = list.get(j);
                    if (item instanceof Bundle) {
                        list.set(j, new Bundle((Bundle)item));
                    }
                }
            }
        }

        context.getTaskRunner().execute(new EventQueueTask(this, source, event, ts, safeParams, withOrigin, push, listen, screenName));
    }

    /**
     * Stores data as the _ldl user property from auto, with full name validation and the current
     * clock time.
     */
    public final void setDeepLinkProperty(String origin, String name, Object data, boolean initialLaunch) {
        setUserPropertyWithValidation("auto", "_ldl", data, true, context.getClock().currentTimeMillis());
    }

    /**
     * Public entry point that passes withOrigin and listen as true and stamps the current clock
     * time.
     */
    public final void logEvent(String origin, String name, Bundle params) {
        logEventInternal(origin, name, params, true, true, context.getClock().currentTimeMillis());
    }

    /**
     * The name is checked one of two ways. With withValidation, checkUserPropertyName decides.
     * Otherwise the status stays 6 if isValidName or the 24-character length check fails, and
     * becomes 15 if isReservedName rejects the name. Any nonzero status sends a single error event
     * and stops.
     */
    public final void setUserPropertyWithValidation(String source, String name, Object value, boolean withValidation, long ts) {
        int status = 6;
        if (withValidation) {
            status = context.getMeasurementUtils().checkUserPropertyName(name);
        } else {
            MeasurementUtils measureUtils = context.getMeasurementUtils();
            if (measureUtils.isValidName("user property", name)) {
                if (!measureUtils.isReservedName("user property", UserPropertyRules.ALLOWED, null, name)) {
                    status = 15;
                } else {
                    measureUtils.context.getConfigFlags(); // 属性名长度不超过 24 个字符
                    if (measureUtils.isValidNameLength("user property", 24, name)) {
                        status = 0;
                    }
                }
            }
        }

        if (status != 0) {
            MeasurementUtils measureUtils = context.getMeasurementUtils();
            context.getConfigFlags();
            // Example: an invalid 30-character name is reported with length 30 and a form cut to
            // the 24-character limit; a null name is reported with length 0.
            String truncated = measureUtils.truncate(name, 24, true);
            int length;
            if (name != null) {
                length = name.length();
            } else {
                length = 0;
            }

            context.getMeasurementUtils().sendErrorEvent(helper, null, status, "_ev", truncated, length);
        } else {
            // A missing source is recorded as app.
            if (source == null) {
                source = "app";
            }

            // A null value skips the value checks and is queued as null.
            if (value != null) {
                status = context.getMeasurementUtils().checkUserPropertyValue(name, value);
                if (status != 0) {
                    MeasurementUtils measureUtils = context.getMeasurementUtils();
                    context.getConfigFlags();
                    String truncated = measureUtils.truncate(name, 24, true);
                    int length = 0;
                    // Only string-like values report their length in the error event; other types
                    // report 0.
                    if (value instanceof String || value instanceof CharSequence) {
                        length = value.toString().length();
                    }

                    context.getMeasurementUtils().sendErrorEvent(helper, null, status, "_ev", truncated, length);
                } else {
                    Object normalizedValue = context.getMeasurementUtils().normalizeUserProperty(name, value);
                    // If normalization yields null, nothing is stored and no error event is sent.
                    if (normalizedValue != null) {
                        storeUserProperty(source, name, ts, normalizedValue);
                    }
                }
            } else {
                storeUserProperty(source, name, ts, null);
            }
        }
    }

    @WorkerThread
    public final void setEventInterceptor(EventListener2 intercepter) {
        // A new non-null interceptor can only replace a null one, so re-setting the same one or
        // setting null always succeeds. Clearing with null is therefore needed before a different
        // interceptor can be installed.
        checkWorkerThread();
        checkInitializedState();
        if (intercepter != null) {
            EventListener2 oldIntercepter = eventInterceptor;
            if (intercepter != oldIntercepter) {
                Checks.checkArgument(oldIntercepter == null, "EventInterceptor already set.");
            }
        }

        eventInterceptor = intercepter;
    }

    /**
     * screen_view is sent to the event store's addScreenView and is never queued. Other events get
     * app as the default source and are queued with the current clock-supplied ts.
     */
    public final void logEventInternal(String source, String eventName, Bundle params, boolean withOrigin, boolean listen, long ts) {
        Bundle finalParams;
        if (params == null) {
            finalParams = new Bundle();
        } else {
            finalParams = params;
        }

        String screenEvent = "screen_view";
        // The identity test is a fast path; equals covers distinct strings with the same text, and
        // a null name is queued like any other event.
        if (eventName != screenEvent && (eventName == null || !eventName.equals(screenEvent))) {
            String newSource;
            if (source == null) {
                newSource = "app";
            } else {
                newSource = source;
            }

            // push is true when listen is false, when no interceptor is set, or when the name is
            // private.
            boolean push = !listen || eventInterceptor == null || MeasurementUtils.isPrivateName(eventName);

            queueEvent(newSource, eventName, ts, finalParams, listen, push, withOrigin, null);
        } else {
            context.getEventStore().addScreenView(finalParams, ts);
        }

    }

    /**
     * Waits up to 15000 ms for StringFlagFetcher on the task runner and returns whatever
     * runWithTimeout yields.
     */
    public final String getStringTestFlag() {
        AtomicReference arr = new AtomicReference();
        return (String)context.getTaskRunner().runWithTimeout(arr, 15000L, "String test flag value", new StringFlagFetcher(this, arr));
    }

    /**
     * Defers the write to UserPropertyWriter on the task runner, so callers on any thread can use
     * it.
     */
    public final void storeUserProperty(String source, String name, long ts, Object value) {
        context.getTaskRunner().execute(new UserPropertyWriter(this, source, name, value, ts));
    }

    public final void setAppInstanceId(String appInstanceId) {
        this.appInstanceId.set(appInstanceId);
    }

    /**
     * Needs only initialization here; the change runs later in DataCollectionTask, and a null
     * isEnabled is passed through unchanged.
     */
    public final void setDataCollectionEnabled(Boolean isEnabled) {
        checkInitializedState();
        context.getTaskRunner().execute(new DataCollectionTask(this, isEnabled));
    }

    /**
     * MeasurementManager2.failClientCall runs first. The event is then queued from source auto
     * with the current time, withOrigin false, push and listen true, and origin as the screen
     * name.
     */
    public final void logAutoEvent(String source, String name, Bundle params, String origin) {
        MeasurementManager2.failClientCall();
        long ts = this.context.getClock().currentTimeMillis();
        queueEvent("auto", name, ts, params, false, true, true, origin);
    }

    @WorkerThread
    public final void logEventWorker(String origin, String eventName, Bundle params) {
        // Worker-only shortcut that stamps the current time and processes the event directly,
        // without queueing.
        checkWorkerThread();
        long ts = context.getClock().currentTimeMillis();
        logEventFromWorker(origin, eventName, ts, params);
    }

    @WorkerThread
    public final void logEventFromWorker(String source, String eventName, long ts, Bundle params) {
        checkWorkerThread();
        // Calls processEvent synchronously with checksOrigin and withOrigin set. The database flag
        // is set only when no interceptor is installed or the name is private.
        processEvent(source, eventName, ts, params, true, eventInterceptor == null || MeasurementUtils.isPrivateName(eventName), true, null);
    }

    /**
     * Proposals with neither analytics nor ad storage are discarded unless the source is -10.
     * Inside consentLock an accepted proposal records whether it changes anything and whether
     * analytics storage moves from not granted to granted, and the merge becomes the new state.
     * After the lock, a change clears the app instance id and runs ConsentChangeTask at once.
     * Otherwise ConsentWriter runs at once for sources 30 and -10 and is queued for all others.
     */
    public final void setConsent(ConsentSettings proposedSettings, long sessionId) {
        checkInitializedState();
        int proposedSource = proposedSettings.getSource();
        if (proposedSource != -10 && proposedSettings.getAnalyticsStorage() == null && proposedSettings.getAdStorage() == null) {
            context.getLogger().throwsLog().log("Discarding empty consent settings");
        } else {
            boolean accepted = false;
            boolean wasConsentChanged = false;
            boolean grantedChanged = false;

            ConsentSettings consentSettings;
            synchronized(consentLock) {
                // The previous settings are kept so the tasks can compare old and new.
                consentSettings = this.consentSettings;
                if (ConsentSettings.comparePrecedence(proposedSource, consentSettings.getSource())) {
                    accepted = true;
                    wasConsentChanged = proposedSettings.isChangeFrom(this.consentSettings);
                    ConsentType granted = ConsentType.ANALYTICS_STORAGE;
                    if (proposedSettings.isGranted(granted) && !this.consentSettings.isGranted(granted)) {
                        grantedChanged = true;
                    }

                    // The merged object, not the raw proposal, becomes the stored state and is
                    // what the tasks receive.
                    proposedSettings = proposedSettings.merge(this.consentSettings);
                    this.consentSettings = proposedSettings;
                }
            }

            if (!accepted) {
                context.getLogger().info().log("Ignoring lower-priority consent settings, proposed settings", proposedSettings);
            } else {
                // Sequence numbers are taken only for accepted proposals.
                long seq = sequenceCounter.getAndIncrement();
                if (wasConsentChanged) {
                    appInstanceId.set(null);
                    context.getTaskRunner().executeNow(new ConsentChangeTask(this, proposedSettings, sessionId, seq, grantedChanged, consentSettings));
                } else {
                    ConsentWriter writer = new ConsentWriter(this, proposedSettings, seq, grantedChanged, consentSettings);
                    if (proposedSource != 30 && proposedSource != -10) {
                        context.getTaskRunner().execute(writer);
                    } else {
                        context.getTaskRunner().executeNow(writer);
                    }
                }
            }
        }
    }

    /**
     * Builds a minimal bundle holding the name, the creation time and, when given, the expired
     * event name with its params, even if those params are null. ClearPropertyTask applies it on
     * the task runner.
     */
    public final void clearConditionalUserProperty(String name, String expiredEventName, Bundle expiredEventParams) {
        long ts = context.getClock().currentTimeMillis();
        Checks.checkNotEmpty(name);
        Bundle property = new Bundle();
        property.putString("name", name);
        property.putLong("creation_timestamp", ts);
        if (expiredEventName != null) {
            property.putString("expired_event_name", expiredEventName);
            property.putBundle("expired_event_params", expiredEventParams);
        }

        context.getTaskRunner().execute(new ClearPropertyTask(this, property));
    }

    /**
     * Worker-thread core of event logging. In order, it checks collection and the safelist,
     * initializes Tag Manager once, copies gclid from _cmp, merges default params, validates
     * public names, stamps session info, and offers the event to the interceptor. It then
     * validates again, filters params, adjusts engagement time and rollout id, expires sessions,
     * converts nested params to bundle arrays, stores the event, notifies listeners, and ends the
     * session for _ae.
     */
    @WorkerThread
    public final void processEvent(String source, String eventName, long ts, Bundle params, boolean checksOrigin, boolean writeToDatabase, boolean withOrigin, String screenName) {
        Checks.checkNotEmpty(source);
        Checks.checkNotNull(params);
        checkWorkerThread();
        checkInitializedState();
        // When collection is not allowed, the event is dropped with only a debug log.
        if (!context.isCollectionAllowed()) {
            context.getLogger().debug().log("Event not sent since app measurement is disabled");
        } else {
            List<String> eventsAllowlist = context.getPackageConfig().getSafelist(); // List of safelisted events that limits which events are logged
            // A null safelist means no filtering; a non-null one, even an empty one, drops every
            // name not in it.
            if (eventsAllowlist != null && !eventsAllowlist.contains(eventName)) {
                context.getLogger().debug().log("Dropping non-safelisted event. event name, origin", eventName, source);
            } else {
                // The flag is set before the lookup, so neither a missing class nor a failed
                // initialize is retried.
                if (!initialized2) {
                    initialized2 = true;

                    try {
                        Class clazz;
                        // The Class.forName form depends on isCollectionEnabled; the second form
                        // loads through the app context's class loader and initializes the class.
                        if (context.isCollectionEnabled()) {
                            clazz = Class.forName("com.google.android.gms.tagmanager.TagManagerService");
                        } else {
                            clazz = Class.forName("com.google.android.gms.tagmanager.TagManagerService", true, context.getContext().getClassLoader());
                        }

                        try {
                            // initialize is invoked as a static method with the app Context. Any
                            // failure is logged and event processing continues.
                            Method method = clazz.getDeclaredMethod("initialize", Context.class);
                            method.invoke(null, context.getContext());
                        } catch (Exception e) {
                            context.getLogger().warning().log("Failed to invoke Tag Manager's initialize() method", e);
                        }
                    } catch (ClassNotFoundException e) {
                        context.getLogger().info().log("Tag Manager is not found and thus will not be used");
                    }
                }

                // A _cmp event carrying gclid also sets the _lgclid user property from auto at the
                // current time, before any name validation.
                if ("_cmp".equals(eventName) && params.containsKey("gclid")) {
                    context.getPreferencesStore();
                    setUserPropertyInternal("auto", "_lgclid", params.getString("gclid"), context.getClock().currentTimeMillis());
                }

                context.getPreferencesStore();
                Bundle eventParams;
                // Stored defaults are combined into params by addMissingParams only when
                // checksOrigin is set and the name passes isNotErrorParam.
                if (checksOrigin && MeasurementUtils.isNotErrorParam(eventName)) {
                    eventParams = context.getPreferences().defaultEventParamsStore.get();
                    context.getMeasurementUtils().addMissingParams(params, eventParams); // 从本地配置中获取默认参数加入事件参数中
                }

                int code;
                // Public-name validation runs only when withOrigin is false, and _iap skips it
                // through the labelled break.
                if (!withOrigin) {
                    label207: {
                        context.getPreferencesStore();
                        if ("_iap".equals(eventName)) {
                            break label207;
                        }

                        MeasurementUtils measureUtils = context.getMeasurementUtils();
                        if (measureUtils.isValidName("event", eventName)) {
                            if (!measureUtils.isReservedName("event", EventNameMapper.ALLOWED, EventNameMapper.DEFAULT, eventName)) {
                                // Codes: 13 for a name isReservedName rejects, 2 for an invalid or
                                // over-long name, 0 to continue. Example: an otherwise valid
                                // 41-character name gets code 2.
                                code = 13;
                            } else {
                                measureUtils.context.getConfigFlags(); // 事件名长度不超过 40 个字符
                                if (measureUtils.isValidNameLength("event", 40, eventName)) {
                                    code = 0;
                                } else {
                                    code = 2;
                                }
                            }
                        } else {
                            code = 2;
                        }

                        // 验证错误，只记一条错误日志和错误事件
                        if (code != 0) {
                            context.getLogger().error().log("Invalid public event name. Event will not be logged (FE)", context.getUploader().formatEventName(eventName));
                            MeasurementUtils errorUtils = context.getMeasurementUtils();
                            context.getConfigFlags();
                            String truncated = errorUtils.truncate(eventName, 40, true);
                            int length;
                            if (eventName != null) {
                                length = eventName.length();
                            } else {
                                length = 0;
                            }

                            context.getMeasurementUtils().sendErrorEvent(helper, null, code, "_ev", truncated, length);
                            return;
                        }
                    }
                }

                context.getPreferencesStore();
                // The session may be null. If it exists and params lack _sc, it is marked as
                // tracked.
                SessionInfo session = context.getEventStore().getSession(false);
                if (session != null && !params.containsKey("_sc")) {
                    session.sessionTracked = true;
                }

                // Session info is written into params. The last argument is true only for
                // checksOrigin calls without withOrigin.
                MeasurementUtils.putSessionInfo(session, params, checksOrigin && !withOrigin);
                // Events whose source is am skip both the interceptor and the listeners below.
                boolean hasError = "am".equals(source);
                boolean isPrivate = MeasurementUtils.isPrivateName(eventName);
                // The interceptor takes over the event completely: the event is not stored,
                // listeners are not called, and the method returns.
                if (checksOrigin && eventInterceptor != null && !isPrivate) {
                    if (!hasError) {
                        context.getLogger().debug().log("Passing event to registered event handler (FE)", context.getUploader().formatEventName(eventName), context.getUploader().formatBundle(params));
                        Checks.checkNotNull(eventInterceptor);
                        eventInterceptor.onEvent(source, eventName, params, ts);
                        return;
                    }
                }

                // With measurement disabled, nothing after this point runs and the event is
                // dropped silently.
                if (context.isMeasurementEnabled()) {
                    // checkEventName applies to every event, including _iap and origin events that
                    // skipped the public check; its error event carries screenName.
                    code = context.getMeasurementUtils().checkEventName(eventName);
                    if (code != 0) {
                        context.getLogger().error().log("Invalid event name. Event will not be logged (FE)", context.getUploader().formatEventName(eventName));
                        MeasurementUtils measureUtils = context.getMeasurementUtils();
                        context.getConfigFlags();
                        String truncated = measureUtils.truncate(eventName, 40, true);
                        int length = 0;
                        if (eventName != null) {
                            length = eventName.length();
                        }

                        context.getMeasurementUtils().sendErrorEvent(helper, screenName, code, "_ev", truncated, length);
                        return;
                    }

                    // These internal keys are passed to filterEventParams together with the
                    // params, and the returned bundle is used from here on.
                    List<String> clearParams = ListUtils2.listOf(new String[]{"_o", "_sn", "_sc", "_si"});
                    Bundle bundle = context.getMeasurementUtils().filterEventParams(screenName, eventName, params, clearParams, withOrigin);
                    Checks.checkNotNull(bundle);

                    context.getPreferencesStore();
                    // For _ae with a live session, the real time since the idle timer's last mark
                    // is added as engagement time and the mark moves to now. Example: mark 10000,
                    // now 12500, adds 2500 ms; a zero or negative gap adds nothing.
                    if (context.getEventStore().getSession(false) != null && "_ae".equals(eventName)) {
                        IdleTimer idleTimer = context.getRemoteConfig().idleTimer;
                        long elapsedRealtime = idleTimer.config.context.getClock().elapsedRealtime();
                        long elapsedtime = elapsedRealtime - idleTimer.lastRealtime;
                        idleTimer.lastRealtime = elapsedRealtime;
                        if (elapsedtime > 0L) {
                            context.getMeasurementUtils().addEngagementTime(bundle, elapsedtime);
                        }
                    }

                    FlagsHolder2.enableAndCheck();
                    if (context.getConfigFlags().isEnabled(null, Dependencies.SESSION_ROLLOUT_FLAG)) {
                        // A non-auto _ssr is dropped as a duplicate when its trimmed _ffr matches
                        // the stored rollout id; otherwise the new id is stored. An empty _ffr is
                        // treated as null.
                        if (!"auto".equals(source) && "_ssr".equals(eventName)) { // 如果来源不是 auto 且事件名为 _ssr
                            AppMeasurementContext measureUtils = context.getMeasurementUtils();
                            String rolloutId = bundle.getString("_ffr");
                            if (StringChecks.isEmpty(rolloutId)) {
                                rolloutId = null;
                            } else if (rolloutId != null) {
                                rolloutId = rolloutId.trim();
                            }

                            if (StringMatcher.matches(rolloutId, measureUtils.context.getPreferences().rolloutIdStore.get())) {
                                measureUtils.context.getLogger().debug().log("Not logging duplicate session_start_with_rollout event");
                                return;
                            }

                            measureUtils.context.getPreferences().rolloutIdStore.set(rolloutId);
                        } else if ("_ae".equals(eventName)) {
                            String rolloutId = this.context.getMeasurementUtils().context.getPreferences().rolloutIdStore.get();
                            if (!TextUtils.isEmpty(rolloutId)) {
                                bundle.putString("_ffr", rolloutId);
                            }
                        }
                    }

                    List<Bundle> newEventParams = new ArrayList();
                    newEventParams.add(bundle);

                    boolean shouldCheckSession;
                    // USE_ENGAGEMENT_FLAG selects the signal that gates session expiry: the remote
                    // config flag or the stored needsSessionStart.
                    if (context.getConfigFlags().isEnabled(null, Dependencies.USE_ENGAGEMENT_FLAG)) {
                        shouldCheckSession = context.getRemoteConfig().isCollectionEnabledFlag();
                    } else {
                        shouldCheckSession = context.getPreferences().needsSessionStart.get();
                    }

                    long currentSessionId = context.getPreferences().sessionIdStore.get();
                    // Expiry needs a positive session id, isSessionExpired at the event time, and
                    // the chosen signal. Then _sid, _sno and _se are cleared through
                    // setUserPropertyInternal and engagement time is reset to 0.
                    if (currentSessionId > 0L && context.getPreferences().isSessionExpired(ts) && shouldCheckSession) { // Reset the session expired
                        context.getLogger().verbose().log("Current session is expired, remove the session number, ID, and engagement time");
                        setUserPropertyInternal("auto", "_sid", null, context.getClock().currentTimeMillis());
                        setUserPropertyInternal("auto", "_sno", null, context.getClock().currentTimeMillis());
                        setUserPropertyInternal("auto", "_se", null, context.getClock().currentTimeMillis());
                        context.getPreferences().engagementTimeStore.set(0L);
                    }

                    // Only the exact value 1 extends the session; a missing key reads as 0.
                    long lValue = bundle.getLong("extend_session", 0L);
                    if (lValue == 1L) {
                        context.getLogger().verbose().log("EXTEND_SESSION param attached: initiate a new session or extend the current active session");
                        context.getRemoteConfig().sessionHelper.extendSession(ts, true);
                    }

                    // Keys are visited in sorted order, and each Bundle, Parcelable array or
                    // ArrayList value is rewritten as a Bundle array. Arrays.copyOf and toArray
                    // into Bundle[] throw ArrayStoreException if any element is not a Bundle.
                    List<String> paramKeys = new ArrayList(bundle.keySet());
                    Collections.sort(paramKeys);
                    int paramCount = paramKeys.size();

                    for(code = 0; code < paramCount; ++code) {
                        String k = (String)paramKeys.get(code);
                        if (k != null) {
                            context.getMeasurementUtils();
                            Object value = bundle.get(k);
                            Bundle[] paramArr = null;
                            if (value instanceof Bundle) {
                                paramArr = new Bundle[]{(Bundle)value};
                            } else if (value instanceof Parcelable[]) {
                                Parcelable[] parcelableArr = (Parcelable[])value;
                                paramArr = Arrays.copyOf(parcelableArr, parcelableArr.length, Bundle[].class);
                            } else if (value instanceof ArrayList) {
                                List<Bundle> al = new ArrayList((ArrayList) value);
                                paramArr = (Bundle[])al.toArray(new Bundle[al.size()]);
                            }

                            if (paramArr != null) {
                                bundle.putParcelableArray(k, paramArr);
                            }
                        }
                    }

                    // The list holds a single bundle, so the loop runs once with the original
                    // name; later entries would be stored as _ep.
                    for(code = 0; code < newEventParams.size(); ++code) {
                        Bundle eventBundle = (Bundle)newEventParams.get(code);
                        String eventName2;
                        if (code != 0) {
                            eventName2 = "_ep";
                        } else {
                            eventName2 = eventName;
                        }

                        // _o is set to the source on the bundle that is stored and passed to
                        // listeners.
                        eventBundle.putString("_o", source);
                        // writeToDatabase decides whether the bundle goes through sanitizeBundle
                        // before it is stored.
                        if (writeToDatabase) {
                            eventBundle = this.context.getMeasurementUtils().sanitizeBundle(eventBundle);
                        }

                        // The event is built as zzau with the bundle wrapped in zzas, then stored
                        // together with the screen name.
                        zzau event = new zzau(eventName2, new zzas(eventBundle), source, ts);
                        context.getEventTracker().storeEvent(event, screenName);
                        if (!hasError) {
                            Iterator iterator = eventListeners.iterator();
                            while(iterator.hasNext()) {
                                EventListener eventListener = (EventListener)iterator.next();
                                // Each listener gets its own top-level copy of the bundle, so one
                                // listener's changes do not reach the others or the stored event.
                                eventListener.onEvent(source, eventName, new Bundle(eventBundle), ts);
                            }
                        }
                    }

                    context.getPreferencesStore();
                    // After an _ae event with a live session is stored, the idle timer ends the
                    // session at the current elapsed real time.
                    if (context.getEventStore().getSession(false) != null && "_ae".equals(eventName)) {
                        IdleTimeoutConfig timeoutConfig = context.getRemoteConfig();
                        long elapsedRealtime = context.getClock().elapsedRealtime();
                        timeoutConfig.idleTimer.endSession(true, true, elapsedRealtime);
                    }

                }
            }
        }
    }

    @WorkerThread
    public final void setUserPropertyInternal(String source, String name, Object value, long ts) {
        // allow_personalized_ads is rewritten as _npa. A non-empty string becomes 1 if it equals
        // false in any case and 0 otherwise, and the preference records true or false to match;
        // null sets the preference to unset. Example: False gives 1 and true; yes gives 0 and
        // false. Other values, such as an empty string, keep the original name.
        Checks.checkNotEmpty(source);
        Checks.checkNotEmpty(name);
        checkWorkerThread();
        checkInitializedState();
        long personalized;
        if ("allow_personalized_ads".equals(name)) { // 允许用户个性化广告投放开关
            boolean isString = value instanceof String;
            if (isString && !TextUtils.isEmpty((String)value)) {
                personalized = !"false".equals(((String)value).toLowerCase(Locale.ENGLISH)) ? 0L : 1L;
                value = personalized;
                context.getPreferences().adPersonalizationStore.set(personalized == 1L ? "true" : "false");
                name = "_npa"; // 重命名为 内部全局用户属性
            } else if (value == null) {
                context.getPreferences().adPersonalizationStore.set("unset");
                name = "_npa";
            }
        }

        // The preference updates above happen even when collection is not allowed. The property is
        // stored only when collection is allowed and measurement is enabled; otherwise it is
        // dropped without a log in the second case.
        if (!context.isCollectionAllowed()) {
            context.getLogger().verbose().log("User property not set since app measurement is disabled");
        } else if (context.isMeasurementEnabled()) { // 分析开关
            zzlk property = new zzlk(name, ts, value, source);
            context.getEventTracker().storeUserProperty(property);
        }
    }

    public final void unregisterActivityCallbacks() {
        // Does nothing unless the application context is an Application and callbacks exist.
        if (context.getContext().getApplicationContext() instanceof Application) {
            if (activityCallbacks != null) {
                Application instance = (Application)context.getContext().getApplicationContext();
                instance.unregisterActivityLifecycleCallbacks(activityCallbacks);
            }
        }
    }

    public final void registerEventListener(EventListener listener) {
        // A null listener fails checkNotNull; adding one already present leaves the set unchanged
        // and logs a warning.
        checkInitializedState();
        Checks.checkNotNull(listener);
        if (!eventListeners.add(listener)) {
            this.context.getLogger().warning().log("OnEventListener already registered");
        }
    }

    // 更新分析开关
    @WorkerThread
    public final void updateMeasurementEnabled(ConsentSettings consentSettings) {
        checkWorkerThread();
        // 当 ANALYTICS_STORAGE 和 AD_STORAGE 同时允许，或者事件追踪允许数据收集时开启分析开关
        boolean newMeasurementEnabled;
        if (consentSettings.isGranted(ConsentType.ANALYTICS_STORAGE) && consentSettings.isGranted(ConsentType.AD_STORAGE)) {
            newMeasurementEnabled = true;
        } else {
            newMeasurementEnabled = context.getEventTracker().isDataCollectionAllowed();
        }

        // Nothing happens when the computed value already equals context.isInitialized().
        // Otherwise the active flag is set first, then setMeasurementEnabled runs with fromAPI
        // false. The exception is enabling while the API last stored false: the method returns
        // after setting the active flag, so an explicit API disable outlasts consent.
        if (newMeasurementEnabled != context.isInitialized()) { // 与当前分析开关状态不一致时才更新
            context.setMeasurementActive(newMeasurementEnabled);
            PreferenceStore preferencesStore = context.getPreferences();
            preferencesStore.ensureInitialized();
            Boolean previousMeasurementEnabled;
            // contains is checked first because getBoolean would otherwise return its default of
            // true, hiding the difference between unset and true.
            if (preferencesStore.getSharedPreferences().contains("measurement_enabled_from_api")) {
                previousMeasurementEnabled = preferencesStore.getSharedPreferences().getBoolean("measurement_enabled_from_api", true);
            } else {
                previousMeasurementEnabled = null;
            }
            if (newMeasurementEnabled) {
                if (previousMeasurementEnabled != null && !previousMeasurementEnabled) {
                    return;
                }
            }

            setMeasurementEnabled(newMeasurementEnabled, false);
        }
    }

    public final void setConsentFromBundle(final Bundle consentBundle, final int source, final long timestamp) {
        checkInitializedState();
        // An invalid value is only logged. The settings are still built with fromBundle and passed
        // to setConsent, with the timestamp as its sessionId argument.
        String invalidKey = ConsentSettings.getInvalidConsentValue(consentBundle);
        if (invalidKey != null) {
            context.getLogger().throwsLog().log("Ignoring invalid consent setting", invalidKey);
            context.getLogger().throwsLog().log("Valid consent values are 'granted', 'denied'");
        }

        ConsentSettings newConsentSettings = ConsentSettings.fromBundle(consentBundle, source);
        setConsent(newConsentSettings, timestamp);
    }

    public final void setDefaultEventParameters(Bundle params) {
        // 参数为空时设置默认参数属性为 new Bundle()
        if (params == null) {
            context.getPreferences().defaultEventParamsStore.set(new Bundle());
            return;
        }

        Bundle defaultEventParams = context.getPreferences().defaultEventParamsStore.get(); // 获取本地 defaultEventParams
        // Each entry merges into the stored defaults: null removes the key, String, Long and
        // Double are stored after a 100-character value check, and private names are rejected.
        // Other types are rejected, with error 27 sent only when isBundleOrArray is true.
        for(String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null || value instanceof String || value instanceof Long || value instanceof Double) {
                if (MeasurementUtils.isPrivateName(key)) {
                    context.getLogger().throwsLog().log("Invalid default event parameter name. Name", key);
                } else if (value == null) {
                    defaultEventParams.remove(key);
                } else {
                    MeasurementUtils measureUtils = context.getMeasurementUtils();
                    context.getConfigFlags();
                    int maxLength = 100; // 参数值不超过 100 个字符
                    if (measureUtils.isValueValid("param", key, maxLength, value)) {
                        context.getMeasurementUtils().putValue(defaultEventParams, key, value); // 将 key = value 存入 defaultEventParams
                    }
                }
            } else {
                if (context.getMeasurementUtils().isBundleOrArray(value)) {
                    context.getMeasurementUtils().sendErrorEvent(helper, null, 27, null, null, 0);
                }

                context.getLogger().throwsLog().log("Invalid default event parameter type. Name, value", key, value);
            }
        }

        context.getMeasurementUtils();
        int maxDefaultParams = context.getConfigFlags().getMaxParams(); // 默认事件参数最大个数
        // Over the limit, keys past the first maxDefaultParams in sorted order are removed and
        // error 26 is sent. Example: with limit 2 and keys b, a, c, c is removed.
        if (defaultEventParams.size() > maxDefaultParams) {
            TreeSet<String> set = new TreeSet(defaultEventParams.keySet());
            int paramCounter = 0;
            Iterator iterator = set.iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                ++paramCounter;
                if (paramCounter > maxDefaultParams) {
                    defaultEventParams.remove(key);
                }
            }

            context.getMeasurementUtils().sendErrorEvent(helper, null, 26, null, null, 0);
            context.getLogger().throwsLog().log("Too many default event parameters set. Discarding beyond event parameter limit");
        }

        // The trimmed set is both persisted and pushed to the event tracker.
        context.getPreferences().defaultEventParamsStore.set(defaultEventParams); // 设置默认事件参数
        context.getEventTracker().setDefaultParams(defaultEventParams); // 设置默认事件参数
    }

    /**
     * Reads the current session and returns its appId, or null when there is none.
     */
    public final String getAppId() {
        SessionInfo session = context.getEventStore().getCurrentSession();
        return session == null ? null : session.appId;
    }

    /**
     * Waits up to 15000 ms for IntFlagFetcher on the task runner and returns whatever
     * runWithTimeout yields.
     */
    public final Integer getIntTestFlagValue() {
        AtomicReference arr = new AtomicReference();
        return (Integer)context.getTaskRunner().runWithTimeout(arr, 15000L, "int test flag value", new IntFlagFetcher(this, arr));
    }

    // 更新 Scion 状态
    @WorkerThread
    public final void updateScionState() {
        // First replays the stored ad personalization choice into _npa: unset stores null, true
        // stores 1, anything else 0. A null preference means no choice was saved, so _npa is left
        // alone. Then a launch is recorded if collection is allowed and firstLaunch is still true;
        // otherwise the event tracker switches state.
        checkWorkerThread();
        String storedPersonalization = context.getPreferences().adPersonalizationStore.get();
        if (storedPersonalization != null) {
            if ("unset".equals(storedPersonalization)) {
                setUserPropertyInternal("app", "_npa", null, context.getClock().currentTimeMillis());
            } else {
                setUserPropertyInternal("app", "_npa", !"true".equals(storedPersonalization) ? 0L : 1L, context.getClock().currentTimeMillis());
            }

        }
        if (context.isCollectionAllowed() && firstLaunch) {
            // 记录启动（如果之前未记录过）
            context.getLogger().debug().log("Recording app launch after enabling measurement for the first time (FE)");
            recordFirstAppLaunch();
            TimeUtils.refresh();
            if (context.getConfigFlags().isEnabled(null, Dependencies.SESSION_RESET_FLAG)) {
                this.context.getRemoteConfig().sessionHelper.start();
            }

            // AppLaunchTask is queued after the launch has been recorded synchronously.
            context.getTaskRunner().execute(new AppLaunchTask(this));
        } else {
            context.getLogger().debug().log("Updating Scion state (FE)");
            context.getEventTracker().switchScion();
        }
    }

    @WorkerThread
    public final void recordFirstAppLaunch() { // 记录启动事件
        // Does nothing when measurement is disabled, which leaves firstLaunch true so a later call
        // can still record the launch.
        checkWorkerThread();
        checkInitializedState();
        if (context.isMeasurementEnabled()) {
            // Deferred Deep Linking 验证是否开启此功能的开关
            if (context.getConfigFlags().isEnabled(null, Dependencies.DEFERRED_DEEP_LINK_FLAG)) {
                AnalyticsConfig analyticsConfig = context.getConfigFlags();
                analyticsConfig.context.getPreferencesStore();
                // The deep link task is queued only when the config flag is on and the boolean
                // value read is true; a null value counts as off.
                Boolean value = analyticsConfig.getBooleanValue("google_analytics_deferred_deep_link_enabled");
                if (value != null && value) {
                    context.getLogger().debug().log("Deferred Deep Link feature enabled.");
                    context.getTaskRunner().execute(new DeepLinkTask(this));
                }
            }

            context.getEventTracker().resetMeasurement();
            // Cleared here, which stops updateScionState from recording another launch.
            firstLaunch = false;
            PreferenceStore preferencesStore = context.getPreferences();
            preferencesStore.ensureInitialized();
            // The previous version is read before the new one is written, so the comparison below
            // still sees the old value.
            String previousOsVersion = preferencesStore.getSharedPreferences().getString("previous_os_version", null);

            context.getNetworkClient().updateClockOffset();
            String osVersion = Build.VERSION.RELEASE;
            // Example: stored A and device B gives B stored and _ou logged with _po A. With
            // nothing stored, B is stored but no event is sent; the same value on both sides
            // changes nothing.
            if (!TextUtils.isEmpty(osVersion) && !osVersion.equals(previousOsVersion)) {
                // 存入当前系统版本号
                SharedPreferences.Editor edit = preferencesStore.getSharedPreferences().edit();
                edit.putString("previous_os_version", osVersion);
                edit.apply();
            }

            // 如果系统版本发生变化，记录系统更新事件
            if (!TextUtils.isEmpty(previousOsVersion)) {
                context.getNetworkClient().updateClockOffset();
                if (!previousOsVersion.equals(osVersion)) {
                    Bundle eventParamBundle = new Bundle();
                    eventParamBundle.putString("_po", previousOsVersion);
                    logEventWorker("auto", "_ou", eventParamBundle);
                }
            }
        }

    }

    @WorkerThread
    public final void setMeasurementEnabled(final Boolean enabled, final boolean fromAPI) {
        // The flag is always written to preferences. Only fromAPI writes
        // measurement_enabled_from_api, and a null value removes that key instead.
        // updateScionState follows when the context is initialized or enabled is explicitly false,
        // so a null or true value on an uninitialized context stops after the writes.
        checkWorkerThread();

        checkInitializedState();
        context.getLogger().debug().log("Setting app measurement enabled (FE)", enabled); // 记录应用分析启用新状态
        context.getPreferences().setMeasurementEnabledFlag(enabled); // 分析开关值写入本地
        if (fromAPI) {
            PreferenceStore preferencesStore = context.getPreferences();
            preferencesStore.ensureInitialized();
            SharedPreferences.Editor editor = preferencesStore.getSharedPreferences().edit();
            if (enabled != null) {
                editor.putBoolean("measurement_enabled_from_api", enabled);
            } else {
                editor.remove("measurement_enabled_from_api");
            }

            editor.apply();
        }

        if (context.isInitialized() || (enabled != null && !enabled)) {
            updateScionState();
        }
    }

    public final int getMaxUserPropertyNameLength(String name) {
        // Returns 25 for any non-empty name.
        Checks.checkNotEmpty(name);
        context.getConfigFlags();
        return 25;
    }

    /**
     * Waits up to 15000 ms for BooleanFlagFetcher on the task runner and returns whatever
     * runWithTimeout yields.
     */
    public final Boolean getBooleanTestFlag() {
        AtomicReference arr = new AtomicReference();
        return (Boolean)context.getTaskRunner().runWithTimeout(arr, 15000L, "boolean test flag value", new BooleanFlagFetcher(this, arr));
    }

    /**
     * Waits up to 15000 ms for LongFlagFetcher on the task runner and returns whatever
     * runWithTimeout yields.
     */
    public final Long getLongTestFlag() {
        AtomicReference arr = new AtomicReference();
        return (Long)context.getTaskRunner().runWithTimeout(arr, 15000L, "long test flag value", new LongFlagFetcher(this, arr));
    }

    /**
     * Returns the cached id, which is null after resetData, after a consent change, or before any
     * set.
     */
    public final String getAppInstanceId() {
        return (String)appInstanceId.get();
    }
}
