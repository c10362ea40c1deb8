/*
 * Handles binder calls for a measurement service: it validates the caller and app info, then hands
 * the real work to the scheduler of the shared ConsentStore. Most calls that return data submit a
 * Callable and block on its Future. An interruption or failure there is logged and mapped to an
 * empty list or null. Fire-and-forget calls go through runOnWorker, which runs inline on the
 * worker thread and posts otherwise. checkCallingPackage gates most entry points and keeps the
 * verified caller package and the trusted-caller answer across calls. logEventWithEes applies
 * remote event-editing rules before events are dispatched.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.BinderThread;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class MeasurementServiceImpl extends MeasurementServiceBase {

    /**
     * The caller package, bound on the first check whose UID owns the requested name. Once set,
     * only this exact name passes the non-trusted path of checkCallingPackage.
     */
    public String callingPackage;
    /**
     * Shared context that supplies the logger, scheduler, clock, database, converter and remote
     * config to every operation here.
     */
    public final ConsentStore serviceContext;
    /**
     * Null until the first check that allows trusted callers; after that the cached answer is
     * reused.
     */
    public Boolean trustedCaller;

    public MeasurementServiceImpl(final ConsentStore store, final String name) {
        Preconditions3.checkNotNull(store);
        this.serviceContext = store;
        // Starts unbound, so the first checkCallingPackage call that matches the calling UID binds
        // it.
        this.callingPackage = null;
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final byte[] logAndBundle(zzau event, String appId) {
        Preconditions3.checkNotEmpty(appId);
        Preconditions3.checkNotNull(event);
        // Trusted callers may log and bundle for any appId. Other callers must match the bound
        // caller package.
        this.checkCallingPackage(appId, true);
        this.serviceContext.getLogger().info().log("Log and bundle. event", this.serviceContext.getFormatter().format(event.final__2));

        // Milliseconds come from nanoTime and are used only for the elapsed-time log. For example,
        // a 5,000,000 ns difference reports 5 ms.
        final long startMillis = this.serviceContext.getClock().nanoTime() / 1000000L;
        // submitUrgent runs the bundling on the worker, and get() blocks this binder thread until
        // it finishes.
        final Future future = this.serviceContext.getScheduler().submitUrgent(new LogBundleTask(this, event, appId));
        try {
            byte[] bundle = (byte[]) future.get();
            // A null bundle becomes an empty array, so a successful call never returns null. Only
            // the failure path below returns null.
            if (bundle == null) {
                this.serviceContext.getLogger().error().log("Log and bundle returned null. appId", LogSanitizer.sanitize(appId));
                bundle = new byte[0];
            }

            final long endMillis = this.serviceContext.getClock().nanoTime() / 1000000L;
            this.serviceContext.getLogger().info().log("Log and bundle processed. event, size, time_ms", this.serviceContext.getFormatter().format(event.final__2), bundle.length, Long.valueOf(endMillis - startMillis));

            return bundle;
        } catch (final InterruptedException | ExecutionException e) {
            this.serviceContext.getLogger().error().log("Failed to log and bundle. appId, event, error", LogSanitizer.sanitize(appId), this.serviceContext.getFormatter().format(event.final__2), e);
            return null;
        }
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void postDeferredEvent(final long timestamp, final String key, final String name, final String value) {
        runOnWorker(new DeferredEventTask(this, name, value, key, timestamp));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final List getConditionalUserProperties(final String origin, final String propertyName, final zzq app) {
        // App info and the caller are validated before any lookup. A failed query yields an empty
        // list rather than null.
        this.checkAppInfo(app, false);
        final String packageName = app.final__2;
        Preconditions3.checkNotNull(packageName);
        final Future future = this.serviceContext.getScheduler().submit(new ConditionalPropertyQueryTask(this, packageName, origin, propertyName));

        try {
            return (List) future.get();
        }
        catch (final InterruptedException | ExecutionException ex) {
            this.serviceContext.getLogger().error().log("Failed to get conditional user properties", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Requires a non-empty app package and checks it against the caller without the trusted-caller
     * shortcut. It then passes two further fields of app to getUtils().checkAppIds.
     */
    @BinderThread
    public final void checkAppInfo(final zzq app, final boolean unusedFlag) {
        Preconditions3.checkNotNull(app);
        Preconditions3.checkNotEmpty(app.final__2);
        this.checkCallingPackage(app.final__2, false);
        this.serviceContext.getUtils().checkAppIds(app.super__2, app.abstract__2);
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final List queryUserProperties(final String origin, final String propertyName, final boolean includeInternal, final zzq app) {
        this.checkAppInfo(app, false);
        final String packageName = app.final__2;
        Preconditions3.checkNotNull(packageName);
        final Future future = this.serviceContext.getScheduler().submit(new UserPropertyQueryTask(this, packageName, origin, propertyName));
        try {
            final List<? extends UserPropertyRecord> list = (List<? extends UserPropertyRecord>)future.get();
            // Presized to the full result; the filtering below may leave it shorter.
            final List<zzlk> zzlkList = new ArrayList<zzlk>(list.size());
            for (final UserPropertyRecord record : list) {
                // Records whose name MeasurementUtils.isPrivateName accepts are dropped unless
                // includeInternal is set. The rest are wrapped as zzlk.
                if (includeInternal || !MeasurementUtils.isPrivateName(record.name)) {
                    zzlkList.add(new zzlk(record));
                }
            }
            return zzlkList;
        }
        catch (final InterruptedException | ExecutionException ex) {
            this.serviceContext.getLogger().error().log("Failed to query user properties. appId", LogSanitizer.sanitize(app.final__2), ex);
            return Collections.emptyList();
        }
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void removeAppData(final zzq app) {
        // Only the package name is checked here. The app's other fields do not go through
        // checkAppIds as they do in checkAppInfo.
        Preconditions3.checkNotEmpty(app.final__2);
        this.checkCallingPackage(app.final__2, false);
        this.runOnWorker(new AppDataRemovalTask(this, app));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void setUserProperty(final zzlk property, final zzq app) {
        Preconditions3.checkNotNull(property);
        this.checkAppInfo(app, false);
        this.runOnWorker(new UserPropertySetTask(this, property, app));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final List getConditionalUserPropertiesAs(final String appId, final String origin, final String propertyName) {
        // The "As" variants take a bare appId and allow trusted callers to act for any app.
        // Failures return an empty list.
        this.checkCallingPackage(appId, true);
        final Future future = this.serviceContext.getScheduler().submit(new ConditionalPropertyListTask(this, appId, origin, propertyName));
        try {
            return (List<zzac>)future.get();
        }
        catch (final InterruptedException | ExecutionException ex) {
            this.serviceContext.getLogger().error().log("Failed to get conditional user properties as", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Common last step of logEventWithEes: initialization is ensured before the event is
     * processed.
     */
    public final void dispatchEvent(final zzau event, final zzq app) {
        this.serviceContext.ensureInitialized();
        this.serviceContext.processEvent(event, app);
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void onFirstOpen(final zzq app) {
        this.checkAppInfo(app, false);
        this.runOnWorker(new FirstOpenTask(this, app));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void logEventAs(final zzau event, final String appId, final String origin) {
        Preconditions3.checkNotNull(event);
        Preconditions3.checkNotEmpty(appId);
        // Trusted callers may log on behalf of any appId.
        this.checkCallingPackage(appId, true);
        this.runOnWorker(new DeferredEventTask2(this, event, appId));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void setDefaultEventParameters(final Bundle bundle, final zzq app) {
        this.checkAppInfo(app, false);
        final String packageName = app.final__2;
        Preconditions3.checkNotNull(packageName);
        // On the worker, serializes the bundle into an EventParams proto and stores the bytes in
        // default_event_params under app_id.
        this.runOnWorker(() -> {
            final SessionDatabase sessionDatabase = this.serviceContext.getDatabase();
            final String appId = packageName;
            sessionDatabase.checkOnWorkerThread();
            sessionDatabase.checkInitialized();
            // Only the bundle is meant to be stored. The name "dep" and the zero timestamps just
            // fill the other EventParams fields.
            final EventParams eventParams = new EventParams(sessionDatabase.runtime, "", appId, "dep", 0L, 0L, bundle);
            final byte[] array = sessionDatabase.serviceContext.getConverter().toProto(eventParams).toByteArray();
            sessionDatabase.runtime.getLogger().verbose().log("Saving default event parameters, appId, data size", sessionDatabase.runtime.getFormatter().format(appId), array.length);
            final ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", appId);
            contentValues.put("parameters", array);
            try {
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that conflicts
                // on a unique key is replaced. A result of -1 signals a failed insert without an
                // exception.
                if (sessionDatabase.getWritableDatabase().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
                    sessionDatabase.runtime.getLogger().error().log("Failed to insert default event parameters (got -1). appId", LogSanitizer.sanitize(appId));
                }
            }
            catch (final SQLiteException ex) {
                sessionDatabase.runtime.getLogger().error().log("Error storing default event parameters. appId", LogSanitizer.sanitize(appId), ex);
            }
            return;
        });
    }

    @VisibleForTesting
    public final zzau filterReferrerEvent(final zzau event, final zzq app) {
        // Rewrites a _cmp event into a _cmpx event with the same params and other fields when
        // three things hold: the params exist, their check above is nonzero, and the _cis lookup
        // yields "referrer broadcast" or "referrer API". Every other event is returned as is.
        if ("_cmp".equals(event.final__2)) {
            final zzas params = event.super__2;
            if (params != null && params.〇o8OOoO0() != 0) {
                final String source = event.super__2.〇OO〇〇〇0("_cis");
                if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                    this.serviceContext.getLogger().debug().log("Event has been filtered ", event.toString());
                    return new zzau("_cmpx", event.super__2, event.throw__2, event.while__2);
                }
            }
        }
        return event;
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final List getUserProperties(final zzq app, final boolean includeInternal) {
        // Filters the same way as queryUserProperties, but on failure this method returns null,
        // not an empty list.
        this.checkAppInfo(app, false);
        final String packageName = app.final__2;
        Preconditions3.checkNotNull(packageName);
        final Future future = this.serviceContext.getScheduler().submit(new DeferredLookupTask(this, packageName));
        try {
            final List<? extends UserPropertyRecord> list = (List<? extends UserPropertyRecord>)future.get();
            final List<zzlk> zzlkList = new ArrayList<zzlk>(list.size());
            for (final UserPropertyRecord record : list) {
                if (includeInternal || !MeasurementUtils.isPrivateName(record.name)) {
                    zzlkList.add(new zzlk(record));
                }
            }
            return zzlkList;
        }
        catch (final InterruptedException | ExecutionException ex) {
            this.serviceContext.getLogger().error().log("Failed to get user properties. appId", LogSanitizer.sanitize(app.final__2), ex);
            return null;
        }
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void updateConsent(final zzq app) {
        // Requires a non-null protected__2 field. Off the worker thread it uses postUrgent rather
        // than the plain post that runOnWorker uses.
        Preconditions3.checkNotEmpty(app.final__2);
        Preconditions3.checkNotNull(app.protected__2);
        final Runnable runnable = new ConsentUpdateTask(this, app);
        Preconditions3.checkNotNull(runnable);
        if (this.serviceContext.getScheduler().isOnWorkerThread()) {
            runnable.run();
        }
        else {
            this.serviceContext.getScheduler().postUrgent(runnable);
        }
    }

    public final void logEventWithEes(final zzau event, final zzq app) {
        // Without an EES config for the app, the event is dispatched unchanged.
        if (!this.serviceContext.getRemoteConfigStore().hasEesConfig(app.final__2)) {
            this.dispatchEvent(event, app);
            return;
        }
        this.serviceContext.getLogger().verbose().log("EES config found for", app.final__2);
        final RemoteConfigStore remoteConfigStore = this.serviceContext.getRemoteConfigStore();
        final String appId = app.final__2;
        EventEditingRule rule;
        // An empty appId yields no rule, which leads to the not-loaded path at the end.
        if (TextUtils.isEmpty(appId)) {
            rule = null;
        } else {
            rule = (EventEditingRule) remoteConfigStore.eesPrograms.get(appId);
        }
        if (rule != null) {
            // Breaking out of this block means the rule applied. Falling through, when evaluate
            // returns false or zzd is thrown, logs and dispatches the original event.
            applied: {
                try {
                    // Params are converted to a map. The name goes through EventNameMapper, and
                    // the original name is kept when no mapping exists.
                    final Map params = this.serviceContext.getConverter().toMap(event.super__2.O〇(), true);
                    final String mappedName = EventNameMapper.mapName(event.final__2);
                    final String name = mappedName == null ? event.final__2 : mappedName;
                    if (rule.evaluate(new EditedEvent(name, event.while__2, params))) {
                        break applied;
                    }
                } catch (final zzd e) {
                    this.serviceContext.getLogger().error().log("EES error. appId, eventName", app.super__2, event.final__2);
                }
                this.serviceContext.getLogger().verbose().log("EES was not applied to event", event.final__2);
                this.dispatchEvent(event, app);
                return;
            }
            // An edited result replaces the original event; otherwise the original is dispatched.
            // Events created by the rule follow, in list order.
            if (rule.isEdited()) {
                this.serviceContext.getLogger().verbose().log("EES edited event", event.final__2);
                this.dispatchEvent(this.serviceContext.getConverter().toEvent(rule.getResult().getCurrentEvent()), app);
            } else {
                this.dispatchEvent(event, app);
            }
            if (rule.hasCreatedEvents()) {
                for (final EditedEvent createdEvent : (List<EditedEvent>) rule.getResult().getCreatedEvents()) {
                    this.serviceContext.getLogger().verbose().log("EES logging created event", createdEvent.getName());
                    this.dispatchEvent(this.serviceContext.getConverter().toEvent(createdEvent), app);
                }
            }
            return;
        }
        // A config exists but no rule is loaded for this app, so the event is dispatched
        // unchanged.
        this.serviceContext.getLogger().verbose().log("EES not loaded for", app.final__2);
        this.dispatchEvent(event, app);
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void logEvent(final zzau event, final zzq app) {
        Preconditions3.checkNotNull(event);
        this.checkAppInfo(app, false);
        this.runOnWorker(new ServiceRequestTask(this, event, app));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final String getAppInstanceId(final zzq app) {
        this.checkAppInfo(app, false);
        // Runs directly on the calling binder thread, not through the scheduler.
        return this.serviceContext.getAppInstanceId(app);
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final List getUserPropertiesAs(final String appId, final String origin, final String propertyName, final boolean includeInternal) {
        this.checkCallingPackage(appId, true);
        // Returns an empty list on failure, and filters the same way as queryUserProperties.
        final Future future = this.serviceContext.getScheduler().submit(new QueryTask(this, appId, origin, propertyName));
        try {
            final List<? extends UserPropertyRecord> list = (List<? extends UserPropertyRecord>)future.get();
            final List<zzlk> zzlkList = new ArrayList<zzlk>(list.size());
            for (final UserPropertyRecord record : list) {
                if (includeInternal || !MeasurementUtils.isPrivateName(record.name)) {
                    zzlkList.add(new zzlk(record));
                }
            }
            return zzlkList;
        }
        catch (final InterruptedException | ExecutionException ex) {
            this.serviceContext.getLogger().error().log("Failed to get user properties as. appId", LogSanitizer.sanitize(appId), ex);
            return Collections.emptyList();
        }
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void setConditionalUserPropertyAs(final zzac property) {
        Preconditions3.checkNotNull(property);
        // Requires property's throw__2 field and a non-empty package in final__2. Trusted callers
        // may set it for any package.
        Preconditions3.checkNotNull(property.throw__2);
        Preconditions3.checkNotEmpty(property.final__2);
        this.checkCallingPackage(property.final__2, true);
        final zzac copy = new zzac(property);
        this.runOnWorker(new ServiceEventRunnable(this, copy));
    }

    /**
     * Throws SecurityException unless the caller may act for packageName, and an empty name always
     * fails. With allowGoogleCallers, a trusted caller passes: the gms package as the bound name,
     * or a calling UID accepted by GoogleUidChecker or SignatureChecker. Otherwise the name must
     * equal callingPackage. For example, after "a.b" is bound, a call with "c.d" throws. Every
     * rejection is logged first.
     */
    @BinderThread
    public final void checkCallingPackage(final String packageName, final boolean allowGoogleCallers) {
        if (TextUtils.isEmpty(packageName)) {
            this.serviceContext.getLogger().error().log("Measurement Service called without app package");
            throw new SecurityException("Measurement Service called without app package");
        }
        try {
            if (allowGoogleCallers) {
                if (this.trustedCaller == null) {
                    // Evaluated once and reused for later calls on this instance, whichever UID
                    // calls next.
                    this.trustedCaller = "com.google.android.gms".equals(this.callingPackage)
                            || GoogleUidChecker.isGoogleUid(this.serviceContext.getContext(), Binder.getCallingUid())
                            || SignatureChecker.getInstance(this.serviceContext.getContext()).isUidGoogleSigned(Binder.getCallingUid());
                }
                if (this.trustedCaller) {
                    return;
                }
            }
            // Binding happens only while callingPackage is null. If the UID does not own the name,
            // the equals check below sees null and throws.
            if (this.callingPackage == null && PackageUidChecker.uidHasPackageName(this.serviceContext.getContext(), Binder.getCallingUid(), packageName)) {
                this.callingPackage = packageName;
            }
            if (!packageName.equals(this.callingPackage)) {
                throw new SecurityException(String.format("Unknown calling package name '%s'.", packageName));
            }
        }
        catch (final SecurityException ex) {
            this.serviceContext.getLogger().error().log("Measurement Service called with invalid calling package. appId", LogSanitizer.sanitize(packageName));
            throw ex;
        }
    }

    @VisibleForTesting
    public final void runOnWorker(final Runnable runnable) {
        Preconditions3.checkNotNull(runnable);
        if (this.serviceContext.getScheduler().isOnWorkerThread()) {
            runnable.run();
        }
        else {
            this.serviceContext.getScheduler().post(runnable);
        }
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void setConditionalUserProperty(final zzac property, final zzq app) {
        Preconditions3.checkNotNull(property);
        Preconditions3.checkNotNull(property.throw__2);
        this.checkAppInfo(app, false);
        final zzac copy = new zzac(property);
        // The copy's package is set to the validated app package, so the stored property is tied
        // to the checked app.
        copy.final__2 = app.final__2;
        this.runOnWorker(new AppEventStoreTask(this, copy, app));
    }

    @Override // unnamed.MeasurementServiceBase
    @BinderThread
    public final void registerApp(final zzq app) {
        this.checkAppInfo(app, false);
        this.runOnWorker(new AppRegistrationTask(this, app));
    }

    /**
     * Static accessor that task classes such as QueryTask use to reach the shared context.
     */
    public static ConsentStore getServiceContext(final MeasurementServiceImpl service) {
        return service.serviceContext;
    }
}
