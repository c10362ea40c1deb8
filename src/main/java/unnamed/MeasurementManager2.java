/*
 * Holds the process-wide measurement singleton, which builds and wires the measurement components
 * and decides whether data may be collected. getInstance creates it once under double-checked
 * locking. The constructor builds the first group of components in a fixed order, registers
 * activity lifecycle callbacks and queues an InitializeTask; initializeComponents then builds the
 * rest on the worker thread and sets initialized. startMeasurement settles consent, stored app ids
 * and first-open time, using getCollectionState and isMeasurementEnabled. Accessors throw
 * IllegalStateException when a component is null or not ready, so callers must wait until the
 * matching construction step has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.internal.measurement.zzcl;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;
import org.json.JSONException;
import org.json.JSONObject;

public final class MeasurementManager2 implements AppEnvironment {
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a reference to a partly
     * constructed object.
     */
    public static volatile MeasurementManager2 instance;
    /**
     * Raised by incrementCallCount and compared with readyComponentCount at the end of
     * initializeComponents, e.g. 9 calls against 8 ready components logs "Not all components
     * initialized".
     */
    public int componentInitCount;
    /**
     * Cache for isMeasurementEnabled: null until the first check. A true value is then kept; a
     * false value is recomputed once it is more than a second old.
     */
    public Boolean cachedMeasurementEnabled;
    public long lastEnabledCheckTime;
    /**
     * This field and the next three stay null until initializeComponents runs, so their accessors
     * throw "Component not created" before then.
     */
    public TaskExecutor taskExecutor;
    public ServiceVersionHelper serviceVersionHelper;
    public NetworkClient networkClient;
    public AppConfig appConfig;
    /**
     * Set only as the last step of initializeComponents; isMeasurementEnabled throws while it is
     * false.
     */
    public boolean initialized;
    public final AtomicInteger readyComponentCount;
    public final ContextHolder contextHolder;
    public final Context context;
    public final String appInstanceId;
    public final String apiKey;
    public final String measurementId;
    public final boolean collectionEnabled;
    /**
     * Volatile because getInstance and setDataCollectionEnabled overwrite it after construction;
     * getCollectionState checks it last, giving 7 when false.
     */
    public volatile Boolean dataCollectionDefault;
    public final String firebaseAppName;
    /**
     * Starts true; setMeasurementActive can clear it, and getCollectionState then returns 8.
     */
    public volatile boolean measurementActive;
    @VisibleForTesting
    public Boolean measurementEnabled;
    @VisibleForTesting
    public Boolean measurementDeactivated;
    public final Clock clock;
    @VisibleForTesting
    public final long startTimeMillis;
    public final AnalyticsConfig analyticsConfig;
    public final PreferenceStore preferences;
    public final LogSanitizer logger;
    public final MeasurementUtils measurementUtils;
    public final Uploader uploader;
    public final TaskScheduler taskScheduler;
    public final TaskHost taskHost;
    public final MeasurementManager eventProcessor;
    public final Scheduler scheduler;
    public final NetworkRequester networkRequester;
    public final TaskRunner taskRunner;

    public MeasurementManager2(MeasurementSettings settings) {
        // Stays true unless appInfo carries a nonzero super__2; only then is registration of the
        // lifecycle callbacks skipped below.
        boolean registerCallbacks = true;
        this.initialized = false;
        this.readyComponentCount = new AtomicInteger(0);
        Preconditions3.checkNotNull(settings);
        Context context = settings.context;
        this.contextHolder = new ContextHolder(context);
        // The static holder is assigned before any component below is constructed.
        ServiceRegistry.contextHolder = this.contextHolder;
        this.context = context;
        this.appInstanceId = settings.measurementAppId;
        this.apiKey = settings.appInstanceId;
        this.measurementId = settings.appVersion;
        this.collectionEnabled = settings.dataCollectionEnabled;
        this.dataCollectionDefault = settings.dataCollectionDefault;
        this.firebaseAppName = settings.appIdentifier;
        this.measurementActive = true;
        zzcl appInfo = settings.appInfo;
        // A bundle value of another type is ignored and the field stays null, which
        // getCollectionState treats as not set.
        if (appInfo != null && appInfo.public__2 != null) {
            Object obj = appInfo.public__2.get("measurementEnabled");
            if (obj instanceof Boolean) {
                this.measurementEnabled = (Boolean) obj;
            }
            Object obj2 = appInfo.public__2.get("measurementDeactivated");
            if (obj2 instanceof Boolean) {
                this.measurementDeactivated = (Boolean) obj2;
            }
        }
        ConfigFlag.init(this.context);
        this.clock = DefaultClock.getInstance();
        Long timestamp = settings.timestamp;
        // With settings.timestamp = 1700 the start time is 1700 and the clock is not read; with
        // null it is the current clock time.
        this.startTimeMillis = timestamp != null ? timestamp.longValue() : this.clock.currentTimeMillis();
        this.analyticsConfig = new AnalyticsConfig(this);
        // Each component is constructed with this host and initialized or started before it is
        // stored in its field, so the accessors below never return a component that skipped that
        // step.
        PreferenceStore preferenceStore = new PreferenceStore(this);
        preferenceStore.initialize();
        this.preferences = preferenceStore;
        LogSanitizer logSanitizer = new LogSanitizer(this);
        logSanitizer.initialize();
        this.logger = logSanitizer;
        MeasurementUtils measurementUtils = new MeasurementUtils(this);
        measurementUtils.initialize();
        this.measurementUtils = measurementUtils;
        this.uploader = new Uploader(new UploaderConfig(settings, this));
        this.taskScheduler = new TaskScheduler(this);
        TaskHost taskHost = new TaskHost(this);
        taskHost.start();
        this.taskHost = taskHost;
        MeasurementManager measurementManager = new MeasurementManager(this);
        measurementManager.start();
        this.eventProcessor = measurementManager;
        Scheduler scheduler = new Scheduler(this);
        scheduler.start();
        this.scheduler = scheduler;
        NetworkRequester networkRequester = new NetworkRequester(this);
        networkRequester.initialize();
        this.networkRequester = networkRequester;
        TaskRunner taskRunner = new TaskRunner(this);
        taskRunner.initialize();
        this.taskRunner = taskRunner;
        zzcl appInfo2 = settings.appInfo;
        if (appInfo2 != null && appInfo2.super__2 != 0L) {
            registerCallbacks = false;
        }
        // Lifecycle callbacks can only be registered through an Application, so any other kind of
        // application context just logs an error.
        if (this.context.getApplicationContext() instanceof Application) {
            MeasurementManager eventProcessor = getEventProcessor();
            if (eventProcessor.host.context.getApplicationContext() instanceof Application) {
                Application application = (Application) eventProcessor.host.context.getApplicationContext();
                // The callbacks object is created once and reused, so unregister and register
                // below act on the same instance.
                if (eventProcessor.activityCallbacks == null) {
                    eventProcessor.activityCallbacks = new ActivityCallbacks(eventProcessor);
                }
                if (registerCallbacks) {
                    // Unregistering first keeps a repeat registration of the same object from
                    // appearing twice in the Application's callback list.
                    application.unregisterActivityLifecycleCallbacks(eventProcessor.activityCallbacks);
                    application.registerActivityLifecycleCallbacks(eventProcessor.activityCallbacks);
                    eventProcessor.host.getLogger().verbose().logMessage("Registered activity lifecycle callback");
                }
            }
        } else {
            getLogger().error().logMessage("Application context is not an Application");
        }
        // The remaining setup is passed to the task runner together with the settings rather than
        // run in the constructor.
        this.taskRunner.execute(new InitializeTask(this, settings));
    }

    public static MeasurementManager2 getInstance(Context context, zzcl appInfo, Long timestamp) {
        // An appInfo missing import__2 or native__2 is rebuilt: final__2, super__2, throw__2,
        // while__2 and public__2 are kept and null is passed for the other arguments.
        if (appInfo != null && (appInfo.import__2 == null || appInfo.native__2 == null)) {
            appInfo = new zzcl(appInfo.final__2, appInfo.super__2, appInfo.throw__2, appInfo.while__2, null, null, appInfo.public__2, null);
        }
        Preconditions3.checkNotNull(context);
        Preconditions3.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the second test inside the lock keeps two racing callers from
        // each constructing an instance.
        if (instance == null) {
            synchronized (MeasurementManager2.class) {
                if (instance == null) {
                    MeasurementSettings settings = new MeasurementSettings(context, appInfo, timestamp);
                    instance = new MeasurementManager2(settings);
                }
            }
        } else if (appInfo != null && appInfo.public__2 != null && appInfo.public__2.containsKey("dataCollectionDefaultEnabled")) {
            Preconditions3.checkNotNull(instance);
            instance.dataCollectionDefault = Boolean.valueOf(appInfo.public__2.getBoolean("dataCollectionDefaultEnabled"));
        }
        Preconditions3.checkNotNull(instance);
        return instance;
    }

    public static final void failClientCall() {
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * Tests only for null, unlike the two checks below, which also ask the component whether it
     * has finished initializing.
     */
    public static final void checkCreated(AppMeasurementContext appMeasurementContext) {
        if (appMeasurementContext == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static final void checkInitialized(AbstractInitializer abstractInitializer) {
        if (abstractInitializer == null) {
            throw new IllegalStateException("Component not created");
        }
        // The message names the component's runtime class, so the failing accessor can be
        // identified from the exception text.
        if (!abstractInitializer.isInitialized()) {
            Class<?> cls = abstractInitializer.getClass();
            throw new IllegalStateException("Component not initialized: ".concat(String.valueOf(cls)));
        }
    }

    public static final void checkInitializedComponent(BaseMeasurementHelper baseMeasurementHelper) {
        if (baseMeasurementHelper == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!baseMeasurementHelper.isReady()) {
            Class<?> cls = baseMeasurementHelper.getClass();
            throw new IllegalStateException("Component not initialized: ".concat(String.valueOf(cls)));
        }
    }

    /**
     * Must run on the worker thread, as the first line asserts. It builds networkClient,
     * appConfig, taskExecutor and serviceVersionHelper, starting each before it is stored, then
     * registers and loads existing components. It sets initialized last, so isMeasurementEnabled
     * keeps throwing until every step here has finished.
     */
    public static void initializeComponents(MeasurementManager2 measurementManager2, MeasurementSettings settings) {
        measurementManager2.getTaskRunner().assertOnWorkerThread();
        measurementManager2.analyticsConfig.initialize();
        NetworkClient networkClient = new NetworkClient(measurementManager2);
        networkClient.initialize();
        measurementManager2.networkClient = networkClient;
        // The settings timeout is passed straight to AppConfig.
        AppConfig appConfig = new AppConfig(measurementManager2, settings.timeoutMillis);
        appConfig.start();
        measurementManager2.appConfig = appConfig;
        TaskExecutor taskExecutor = new TaskExecutor(measurementManager2);
        taskExecutor.start();
        measurementManager2.taskExecutor = taskExecutor;
        ServiceVersionHelper serviceVersionHelper = new ServiceVersionHelper(measurementManager2);
        serviceVersionHelper.start();
        measurementManager2.serviceVersionHelper = serviceVersionHelper;
        measurementManager2.measurementUtils.register();
        measurementManager2.preferences.register();
        // The app config is loaded after the utilities and preferences have registered, and before
        // getAppId is read below.
        measurementManager2.appConfig.load();
        TaggedLogger info = measurementManager2.getLogger().info();
        measurementManager2.analyticsConfig.loadFlags();
        info.logWithArg("App measurement initialized, version", 79000L);
        measurementManager2.getLogger().info().logMessage("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appId = appConfig.getAppId();
        // Hints are logged only when the appInstanceId field is empty; isAppId decides whether the
        // hint explains how to turn the debug property off or how to turn it on for this app id.
        if (TextUtils.isEmpty(measurementManager2.appInstanceId)) {
            if (measurementManager2.getMeasurementUtils().isAppId(appId)) {
                measurementManager2.getLogger().info().logMessage("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                String valueOf2 = String.valueOf(appId);
                measurementManager2.getLogger().info().logMessage("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(valueOf2));
            }
        }
        measurementManager2.getLogger().debug().logMessage("Debug-level message logging enabled");
        // A mismatch only logs a warning; initialization still completes and initialized is still
        // set.
        if (measurementManager2.componentInitCount != measurementManager2.readyComponentCount.get()) {
            measurementManager2.getLogger().warn().logWithTwoArgs("Not all components initialized", Integer.valueOf(measurementManager2.componentInitCount), Integer.valueOf(measurementManager2.readyComponentCount.get()));
        }
        measurementManager2.initialized = true;
    }

    @Pure
    public final MeasurementUtils getMeasurementUtils() {
        checkCreated(this.measurementUtils);
        return this.measurementUtils;
    }

    /**
     * Runs on the worker thread. It checks stored link info, configuration and network
     * connectivity, builds the request URL and then submits a DeferredDeepLinkTask to the task
     * runner; each failed precondition logs and returns without a request.
     */
    @WorkerThread
    public final void fetchDeferredDeepLink() {
        getTaskRunner().assertOnWorkerThread();
        checkInitializedComponent(getNetworkRequester());
        String appId = getAppConfig().getAppId();
        Pair<String, Boolean> deferredLinkInfo = getPreferences().getDeferredLinkInfo(appId);
        // Skips when configuration disallows the lookup, when the pair's second value is true or
        // when its first value is empty; that first value is also sent in the URL.
        if (!this.analyticsConfig.isDeepLinkAllowed() || ((Boolean) deferredLinkInfo.second).booleanValue() || TextUtils.isEmpty((CharSequence) deferredLinkInfo.first)) {
            getLogger().debug().logMessage("ADID unavailable to retrieve Deferred Deep Link. Skipping");
            return;
        }
        NetworkRequester networkRequester = getNetworkRequester();
        networkRequester.prepare();
        ConnectivityManager connectivityManager = (ConnectivityManager) networkRequester.host.context.getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            // A SecurityException leaves networkInfo null, so a missing network-state permission
            // is handled as no network.
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                // Without network-state permission the network is treated as unavailable
            }
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            getLogger().error().logMessage("Network is not available for Deferred Deep Link request. Skipping");
            return;
        }
        MeasurementUtils measurementUtils = getMeasurementUtils();
        getAppConfig().host.analyticsConfig.loadFlags();
        // The request carries the stored lastDeepLinkCheck value minus one, e.g. a stored 5 is
        // sent as 4.
        URL buildDeferredLinkUrl = measurementUtils.buildDeferredLinkUrl(79000L, appId, (String) deferredLinkInfo.first, getPreferences().lastDeepLinkCheck.get() + (-1));
        // A null URL from buildDeferredLinkUrl means no request is sent and nothing is logged.
        if (buildDeferredLinkUrl != null) {
            NetworkRequester networkRequester2 = getNetworkRequester();
            DeepLinkResponseCallback deepLinkResponseCallback = new DeepLinkResponseCallback(this);
            networkRequester2.assertOnWorkerThread();
            networkRequester2.prepare();
            Preconditions3.checkNotNull(buildDeferredLinkUrl);
            Preconditions3.checkNotNull(deepLinkResponseCallback);
            // The request runs later on the task runner; the callback receives the outcome, so
            // this method returns before any response arrives.
            networkRequester2.host.getTaskRunner().submit(new DeferredDeepLinkTask(networkRequester2, appId, buildDeferredLinkUrl, null, null, deepLinkResponseCallback));
        }
    }

    @Override
    @Pure
    public final TaskRunner getTaskRunner() {
        checkInitializedComponent(this.taskRunner);
        return this.taskRunner;
    }

    @WorkerThread
    public final void setDataCollectionEnabled(boolean enabled) {
        // Unlike setMeasurementActive this does not assert the worker thread; it writes the
        // volatile field directly.
        this.dataCollectionDefault = Boolean.valueOf(enabled);
    }

    @WorkerThread
    public final void setMeasurementActive(boolean active) {
        getTaskRunner().assertOnWorkerThread();
        this.measurementActive = active;
    }

    @WorkerThread
    public final void startMeasurement(zzcl appInfo) {
        getTaskRunner().assertOnWorkerThread();
        ConsentSettings consent = getPreferences().getConsentSettings();
        int status = consent.getStatus();
        AnalyticsConfig analyticsConfig = this.analyticsConfig;
        MeasurementManager2 measurementManager2 = analyticsConfig.host;
        Boolean bool = null;
        ConsentSettings consentSettings = null;
        Boolean booleanFlag = analyticsConfig.getBooleanFlag("google_analytics_default_allow_ad_storage");
        AnalyticsConfig analyticsConfig2 = this.analyticsConfig;
        MeasurementManager2 measurementManager22 = analyticsConfig2.host;
        Boolean booleanFlag2 = analyticsConfig2.getBooleanFlag("google_analytics_default_allow_analytics_storage");
        // Consent is chosen in order: configured defaults when source -10 is set; else, with a
        // non-empty GMP app id and a listed stored status, a consent of nulls with source -10 is
        // applied at once; else, with no GMP app id, a valid consent read from the appInfo bundle
        // for source 30.
        if ((booleanFlag != null || booleanFlag2 != null) && getPreferences().isSourceSet(-10)) {
            consentSettings = new ConsentSettings(booleanFlag, booleanFlag2, -10);
        } else if (!TextUtils.isEmpty(getAppConfig().getGmpAppId()) && (status == 0 || status == 30 || status == 10 || status == 30 || status == 30 || status == 40)) {
            // This branch applies consent directly and leaves consentSettings null, so the stored
            // consent read above is the one passed to updateMeasurementEnabled.
            getEventProcessor().setConsent(new ConsentSettings(bool, bool, -10), this.startTimeMillis);
        } else if (TextUtils.isEmpty(getAppConfig().getGmpAppId()) && appInfo != null && appInfo.public__2 != null && getPreferences().isSourceSet(30)) {
            ConsentSettings fromBundle = ConsentSettings.fromBundle(appInfo.public__2, 30);
            if (fromBundle.isValid()) {
                consentSettings = fromBundle;
            }
        }
        if (consentSettings != null) {
            getEventProcessor().setConsent(consentSettings, this.startTimeMillis);
            consent = consentSettings;
        }
        getEventProcessor().updateMeasurementEnabled(consent);
        // The first-open time is written only while the stored value is 0, e.g. with a start time
        // of 1700 the first call stores 1700 and later starts leave it unchanged.
        if (getPreferences().firstOpenTime.get() == 0) {
            TaggedLogger verbose = getLogger().verbose();
            verbose.logWithArg("Persisting first open", Long.valueOf(this.startTimeMillis));
            getPreferences().firstOpenTime.set(this.startTimeMillis);
        }
        MeasurementManager eventProcessor = getEventProcessor();
        eventProcessor.rateLimiter.clear();
        // When measurement is not enabled, only diagnostics are logged, and only if collection is
        // otherwise allowed; nothing is stored or fetched on this path.
        if (!isMeasurementEnabled()) {
            if (isCollectionAllowed()) {
                if (!getMeasurementUtils().checkPermission("android.permission.INTERNET")) {
                    getLogger().warn().logMessage("App is missing INTERNET permission");
                }
                if (!getMeasurementUtils().checkPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    getLogger().warn().logMessage("App is missing ACCESS_NETWORK_STATE permission");
                }
                // Receiver and service registration matter only when the client manager is not
                // connected and collection is not disabled, which is the same alternative
                // isMeasurementEnabled tests.
                if (!ClientHolder.getManager(this.context).isConnected() && !this.analyticsConfig.isCollectionDisabled()) {
                    if (!MeasurementUtils.isMeasurementReceiverEnabled(this.context)) {
                        getLogger().warn().logMessage("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isMeasurementServiceEnabled(this.context, false)) {
                        getLogger().warn().logMessage("AppMeasurementService not registered/enabled");
                    }
                }
                getLogger().warn().logMessage("Uploading is not possible. App measurement disabled");
            }
        } else {
            // Reconciliation runs only when the app has a GMP or AdMob app id; the ids stored from
            // the previous run are compared with the current ones.
            if (!TextUtils.isEmpty(getAppConfig().getGmpAppId()) || !TextUtils.isEmpty(getAppConfig().getAdMobAppId())) {
                MeasurementUtils measurementUtils = getMeasurementUtils();
                String gmpAppId = getAppConfig().getGmpAppId();
                PreferenceStore preferences = getPreferences();
                preferences.assertOnWorkerThread();
                String storedGmpAppId = preferences.getSharedPreferences().getString("gmp_app_id", null);
                String adMobAppId = getAppConfig().getAdMobAppId();
                PreferenceStore preferences2 = getPreferences();
                preferences2.assertOnWorkerThread();
                if (measurementUtils.hasAppIdChanged(gmpAppId, storedGmpAppId, adMobAppId, preferences2.getSharedPreferences().getString("admob_app_id", null))) {
                    getLogger().info().logMessage("Rechecking which service to use due to a GMP App Id change");
                    PreferenceStore preferences3 = getPreferences();
                    preferences3.assertOnWorkerThread();
                    // Clearing the editor wipes every stored preference, so the enabled flag is
                    // read first and written back when it was set.
                    Boolean enabledFlag = preferences3.getEnabledFlag();
                    SharedPreferences.Editor edit3 = preferences3.getSharedPreferences().edit();
                    edit3.clear();
                    edit3.apply();
                    if (enabledFlag != null) {
                        preferences3.setEnabledFlag(enabledFlag);
                    }
                    // After an app id change, queued work, the service registration, the app
                    // instance id and the first-open time are all reset, so no data stored under
                    // the old id is carried over.
                    getTaskExecutor().clearQueue();
                    this.serviceVersionHelper.resetRegistration();
                    this.serviceVersionHelper.unregister();
                    getPreferences().firstOpenTime.set(this.startTimeMillis);
                    getPreferences().appInstanceIdStore.set(null);
                }
                PreferenceStore preferences4 = getPreferences();
                String newGmpAppId = getAppConfig().getGmpAppId();
                preferences4.assertOnWorkerThread();
                // The current ids are saved whether or not they changed, so the next start
                // compares against these values.
                SharedPreferences.Editor edit = preferences4.getSharedPreferences().edit();
                edit.putString("gmp_app_id", newGmpAppId);
                edit.apply();
                PreferenceStore preferences5 = getPreferences();
                String newAdMobAppId = getAppConfig().getAdMobAppId();
                preferences5.assertOnWorkerThread();
                SharedPreferences.Editor edit2 = preferences5.getSharedPreferences().edit();
                edit2.putString("admob_app_id", newAdMobAppId);
                edit2.apply();
            }
            // The stored app instance id is dropped unless analytics storage consent is granted,
            // and the event processor is then given null.
            if (!getPreferences().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                getPreferences().appInstanceIdStore.set(null);
            }
            getEventProcessor().setAppInstanceId(getPreferences().appInstanceIdStore.get());
            FlagsHolder2.enableAndCheck();
            if (this.analyticsConfig.isEnabledFor(null, Dependencies.REMOTE_CONFIG)) {
                AppMeasurementContext measurementContext = getMeasurementUtils();
                // A ClassNotFoundException for the class named here, while a rollout value is
                // stored, makes the stored rollout get cleared.
                try {
                    measurementContext.host.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                } catch (ClassNotFoundException e) {
                    if (!TextUtils.isEmpty(getPreferences().remoteConfigRollout.get())) {
                        getLogger().error().logMessage("Remote config removed with active feature rollouts");
                        getPreferences().remoteConfigRollout.set(null);
                    }
                }
            }
            if (!TextUtils.isEmpty(getAppConfig().getGmpAppId()) || !TextUtils.isEmpty(getAppConfig().getAdMobAppId())) {
                boolean isCollectionAllowed = isCollectionAllowed();
                // The stored upload flag is the opposite of isCollectionAllowed and is written
                // only when consent is not pending and configuration has not disabled collection.
                if (!getPreferences().isConsentPending() && !this.analyticsConfig.isDisabledByConfig()) {
                    getPreferences().setUploadAllowed(!isCollectionAllowed);
                }
                if (isCollectionAllowed) {
                    getEventProcessor().recordFirstAppLaunch();
                }
                getRemoteConfig().fetcher.fetch();
                getEventTracker().fetchAppInstanceId(new AtomicReference<>());
                getEventTracker().setServiceFlag(getPreferences().serviceChoice.get());
            }
        }
        getPreferences().initialized.set(true);
    }

    @Pure
    public final TaskScheduler getTaskScheduler() {
        TaskScheduler taskScheduler = this.taskScheduler;
        // Checks only that the field is set; no readiness state is consulted.
        if (taskScheduler == null) {
            throw new IllegalStateException("Component not created");
        }
        return taskScheduler;
    }

    /**
     * Counterpart of incrementCallCount; the two totals are compared at the end of
     * initializeComponents.
     */
    public final void incrementReadyCount() {
        this.readyComponentCount.incrementAndGet();
    }

    @WorkerThread
    public final boolean isDataCollectionEnabled() {
        // A null default counts as disabled here, whereas getCollectionState treats null as
        // allowing collection.
        return this.dataCollectionDefault != null && this.dataCollectionDefault.booleanValue();
    }

    @Pure
    public final NetworkClient getNetworkClient() {
        checkInitializedComponent(this.networkClient);
        return this.networkClient;
    }

    /**
     * Status 200, 204 or 304 with no error counts as a response. The JSON body must name a deep
     * link that some activity can open with ACTION_VIEW; the link is then logged as a campaign
     * event, persisted and announced by broadcast. Any other outcome only logs.
     */
    public final void onDeepLinkResponse(String appId, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
        if (status != 200 && status != 204 && status != 304) {
            getLogger().error().logWithTwoArgs("Network Request for Deferred Deep Link failed. response, exception", Integer.valueOf(status), error);
        } else if (error != null) {
            getLogger().error().logWithTwoArgs("Network Request for Deferred Deep Link failed. response, exception", Integer.valueOf(status), error);
        } else {
            // The link is marked as checked as soon as a good status arrives, before the body is
            // examined, so an empty or invalid body still sets the flag.
            getPreferences().deferredLinkChecked.set(true);
            if (response == null || response.length == 0) {
                getLogger().debug().logMessage("Deferred Deep Link response empty.");
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(new String(response));
                // Missing keys fall back to an empty string or 0.0, so a body of {} reaches the
                // empty-link check and returns.
                String deepLink = jSONObject.optString("deeplink", "");
                String gclid = jSONObject.optString("gclid", "");
                double timestamp = jSONObject.optDouble("timestamp", 0.0d);
                if (TextUtils.isEmpty(deepLink)) {
                    getLogger().debug().logMessage("Deferred Deep Link is empty.");
                    return;
                }
                AppMeasurementContext measurementContext = getMeasurementUtils();
                MeasurementManager2 host = measurementContext.host;
                if (!TextUtils.isEmpty(deepLink)) {
                    // The link is accepted only if the package manager resolves at least one
                    // activity for a VIEW intent on its URI.
                    List<ResolveInfo> activities = measurementContext.host.context.getPackageManager()
                            .queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                    if (activities != null && !activities.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gclid", gclid);
                        bundle.putString("_cis", "ddp");
                        // The campaign event carries the gclid (possibly empty) and "_cis" set to
                        // "ddp".
                        this.eventProcessor.logEventWorker("auto", "_cmp", bundle);
                        AppMeasurementContext persistContext = getMeasurementUtils();
                        if (!TextUtils.isEmpty(deepLink)) {
                            boolean committed;
                            try {
                                SharedPreferences.Editor editor = persistContext.host.context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit();
                                editor.putString("deeplink", deepLink);
                                // The double timestamp is stored as its raw long bits, so
                                // Double.longBitsToDouble returns exactly the same value, e.g. 1.5
                                // reads back as 1.5.
                                editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                                // commit is used instead of apply so the broadcast below is sent
                                // only after the write has succeeded.
                                committed = editor.commit();
                            } catch (RuntimeException e) {
                                // A runtime failure while persisting logs a warning and returns,
                                // so no broadcast is sent.
                                persistContext.host.getLogger().warn().logWithArg("Failed to persist Deferred Deep Link. exception", e);
                                return;
                            }
                            if (committed) {
                                Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                                persistContext.host.context.sendBroadcast(intent);
                            }
                        }
                        return;
                    }
                }
                // Reached when no activity resolves the link; the gclid and link are logged
                // together.
                getLogger().error().logWithTwoArgs("Deferred Deep Link validation failed. gclid, deep link", gclid, deepLink);
            } catch (JSONException e) {
                getLogger().warn().logWithArg("Failed to parse the Deferred Deep Link response. exception", e);
            }
        }
    }

    @Pure
    public final TaskHost getEventStore() {
        checkInitialized(this.taskHost);
        return this.taskHost;
    }

    @WorkerThread
    public final boolean isMeasurementEnabled() {
        if (!this.initialized) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
        getTaskRunner().assertOnWorkerThread();
        // A value is recomputed when none is cached, when no check time is recorded, or when a
        // false result is more than 1000 ms old. E.g. false at 5000 ms is returned again at 5800
        // ms and recomputed at 6200 ms. A true result is not recomputed.
        Boolean cached = this.cachedMeasurementEnabled;
        // A negative result is re-evaluated at most once per second
        if (cached == null || this.lastEnabledCheckTime == 0L
                || !cached.booleanValue() && Math.abs(this.clock.elapsedRealtime() - this.lastEnabledCheckTime) > 1000L) {
            this.lastEnabledCheckTime = this.clock.elapsedRealtime();
            boolean hasInternet = getMeasurementUtils().checkPermission("android.permission.INTERNET");
            // Both permissions are needed, plus one of: a connected client manager, collection
            // disabled by configuration, or both the receiver and the service enabled.
            boolean enabled = hasInternet && getMeasurementUtils().checkPermission("android.permission.ACCESS_NETWORK_STATE")
                    && (ClientHolder.getManager(this.context).isConnected() || this.analyticsConfig.isCollectionDisabled()
                    || MeasurementUtils.isMeasurementReceiverEnabled(this.context) && MeasurementUtils.isMeasurementServiceEnabled(this.context, false));
            this.cachedMeasurementEnabled = Boolean.valueOf(enabled);
            if (enabled) {
                // A true result is then kept only with a valid app id pair or a non-empty AdMob
                // app id.
                this.cachedMeasurementEnabled = Boolean.valueOf(getMeasurementUtils().isValidAppId(getAppConfig().getGmpAppId(), getAppConfig().getAdMobAppId())
                        || !TextUtils.isEmpty(getAppConfig().getAdMobAppId()));
            }
        }
        return this.cachedMeasurementEnabled.booleanValue();
    }

    @Pure
    public final ServiceVersionHelper getEventTracker() {
        checkInitialized(this.serviceVersionHelper);
        return this.serviceVersionHelper;
    }

    @Override
    @Pure
    public final LogSanitizer getLogger() {
        checkInitializedComponent(this.logger);
        return this.logger;
    }

    @Pure
    public final AppConfig getAppConfig() {
        checkInitialized(this.appConfig);
        return this.appConfig;
    }

    @Pure
    public final TaskExecutor getTaskExecutor() {
        checkInitialized(this.taskExecutor);
        return this.taskExecutor;
    }

    @Pure
    public final MeasurementManager getEventProcessor() {
        checkInitialized(this.eventProcessor);
        return this.eventProcessor;
    }

    @Pure
    public final PreferenceStore getPreferences() {
        checkCreated(this.preferences);
        return this.preferences;
    }

    @WorkerThread
    public final boolean isCollectionAllowed() {
        // Code 0 is the only state that allows collection; each nonzero code marks the reason it
        // is blocked.
        return getCollectionState() == 0;
    }

    @Pure
    public final Scheduler getRemoteConfig() {
        checkInitialized(this.scheduler);
        return this.scheduler;
    }

    @WorkerThread
    public final boolean isInitialized() {
        getTaskRunner().assertOnWorkerThread();
        return this.measurementActive;
    }

    @WorkerThread
    public final int getCollectionState() {
        getTaskRunner().assertOnWorkerThread();
        if (this.analyticsConfig.isDisabledByConfig()) {
            return 1;
        }
        if (this.measurementDeactivated != null && this.measurementDeactivated.booleanValue()) {
            return 2;
        }
        getTaskRunner().assertOnWorkerThread();
        if (!this.measurementActive) {
            return 8;
        }
        Boolean enabledFlag = getPreferences().getEnabledFlag();
        // An explicit stored flag outranks the manifest flag and both constructor-derived values.
        if (enabledFlag != null) {
            return enabledFlag.booleanValue() ? 0 : 3;
        }
        AnalyticsConfig analyticsConfig = this.analyticsConfig;
        ContextHolder contextHolder = analyticsConfig.host.contextHolder;
        Boolean booleanFlag = analyticsConfig.getBooleanFlag("firebase_analytics_collection_enabled");
        if (booleanFlag != null) {
            return booleanFlag.booleanValue() ? 0 : 4;
        } else if (this.measurementEnabled != null) {
            return this.measurementEnabled.booleanValue() ? 0 : 5;
        } else if (this.dataCollectionDefault != null) {
            return this.dataCollectionDefault.booleanValue() ? 0 : 7;
        } else {
            return 0;
        }
    }

    @Pure
    public final NetworkRequester getNetworkRequester() {
        checkInitializedComponent(this.networkRequester);
        return this.networkRequester;
    }

    @Pure
    public final boolean isAppInstanceIdEmpty() {
        // The same emptiness test controls whether initializeComponents logs the debug-mode hints.
        return TextUtils.isEmpty(this.appInstanceId);
    }

    @Pure
    public final Uploader getUploader() {
        // Returned without a null or readiness check; the field is set in the constructor.
        return this.uploader;
    }

    /**
     * Returns null instead of throwing when the logger is missing or not ready, for callers that
     * may run before the logger is set up.
     */
    public final LogSanitizer getReadyLogger() {
        LogSanitizer logSanitizer = this.logger;
        if (logSanitizer == null || !logSanitizer.isReady()) {
            return null;
        }
        return logSanitizer;
    }

    @Override
    @Pure
    public final Clock getClock() {
        return this.clock;
    }

    @Pure
    public final AnalyticsConfig getConfigFlags() {
        return this.analyticsConfig;
    }

    @Override
    @Pure
    public final Context getContext() {
        return this.context;
    }

    @Override
    @Pure
    public final ContextHolder getPreferencesStore() {
        return this.contextHolder;
    }

    @Pure
    public final boolean isCollectionEnabled() {
        return this.collectionEnabled;
    }

    public final void incrementCallCount() {
        // Counts calls for the comparison at the end of initializeComponents; unlike
        // readyComponentCount it is a plain int.
        this.componentInitCount++;
    }

    @SideEffectFree
    public final TaskRunner getBackgroundTaskRunner() {
        // Returns the runner without the readiness check that getTaskRunner makes.
        return this.taskRunner;
    }

    @Pure
    public final String getApiKey() {
        return this.apiKey;
    }

    @Pure
    public final String getAppInstanceId() {
        return this.appInstanceId;
    }

    @Pure
    public final String getMeasurementId() {
        return this.measurementId;
    }

    @Pure
    public final String getFirebaseAppName() {
        return this.firebaseAppName;
    }
}
