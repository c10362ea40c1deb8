/*
 * Caches remote configuration per app id in several maps, all filled from one parsed record: raw
 * key-value pairs, attribute names, per-event flags, sampling rates, version, last-modified time,
 * etag and a compiled event-editing program. Most read methods first call loadConfigFromDb, which
 * queries the apps table for an app with no cached record and fills every map. storeConfig parses
 * new bytes, refreshes the same maps through applyEventConfig and loadEesProgram, then writes a
 * reduced copy back to the table. Most worker-thread methods call checkOnWorkerThread before
 * touching the maps.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.internal.measurement.zzll;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RemoteConfigStore extends StoreComponent implements ConfigProvider
{
    /**
     * Maps an app id to its config entries by name, as built by toMap; a null value means a load
     * found nothing stored.
     */
    public final Map<String, Map<String, String>> configMap;
    /**
     * Maps an app id to the attribute names listed in its config; the has checks below test
     * membership here.
     */
    @VisibleForTesting
    public final Map<String, Set<String>> attributeSets;
    /**
     * Maps an app id to the event names whose enabled flag is true, keyed by the name as read
     * before mapping.
     */
    @VisibleForTesting
    public final Map<String, Map<String, Boolean>> eventEnabled;
    /**
     * Maps an app id to the events whose conversion flag is true, keyed by the mapped name;
     * isEventEnabled reads it.
     */
    @VisibleForTesting
    public final Map<String, Map<String, Boolean>> conversionEvents;
    /**
     * Maps an app id to its parsed record. Only a non-null entry counts as loaded, so
     * loadConfigFromDb queries again for an app stored here as null.
     */
    public final Map<String, RemoteConfig> configRecords;
    public final Map<String, String> configVersions;
    public final Map<String, String> lastModifiedTimes;
    public final Map<String, String> etags;
    /**
     * Per-event sampling rates, kept only when between 2 and 65535; getSamplingRate falls back to
     * 1 when an event has none.
     */
    public final Map<String, Map<String, Integer>> samplingRates;
    @VisibleForTesting
    public final LruCache<String, EventEditingRule> eesPrograms;
    public final ConfigObserver listener;
    
    public RemoteConfigStore(final ConsentStore consentStore) {
        super(consentStore);
        this.configMap = new ArrayMap<String, Map<String, String>>();
        this.attributeSets = new ArrayMap<String, Set<String>>();
        this.eventEnabled = new ArrayMap<String, Map<String, Boolean>>();
        this.conversionEvents = new ArrayMap<String, Map<String, Boolean>>();
        this.configRecords = new ArrayMap<String, RemoteConfig>();
        this.configVersions = new ArrayMap<String, String>();
        this.lastModifiedTimes = new ArrayMap<String, String>();
        this.etags = new ArrayMap<String, String>();
        this.samplingRates = new ArrayMap<String, Map<String, Integer>>();
        this.eesPrograms = new EesProgramCache(this, 20);
        this.listener = new ConfigObserverImpl(this);
    }
    
    /**
     * Returns null when the cached record has no programs or no record is cached yet, because
     * hasEesPrograms never loads from the database. A cached record has its program rebuilt on
     * every call. The lookup then reads snapshot, a copy of the cache, so reading does not change
     * its order.
     */
    public static EventEditingRule getEesProgram(final RemoteConfigStore store, final String s) {
        store.checkInitialized();
        Preconditions3.checkNotEmpty(s);
        if (!store.hasEesPrograms(s)) {
            return null;
        }
        if (store.configRecords.containsKey(s) && store.configRecords.get(s) != null) {
            store.loadEesProgram(s, store.configRecords.get(s));
        }
        else {
            store.loadConfigFromDb(s);
        }
        return store.eesPrograms.snapshot().get(s);
    }
    
    @Override
    public final boolean isEnabled() {
        return false;
    }
    
    /**
     * Loads the app's record if none is cached and returns it; the result is null when the apps
     * table holds no config blob for the id.
     */
    @WorkerThread
    public final RemoteConfig getConfig(final String s) {
        this.checkInitialized();
        this.checkOnWorkerThread();
        Preconditions3.checkNotEmpty(s);
        this.loadConfigFromDb(s);
        return this.configRecords.get(s);
    }
    
    /**
     * Flattens the entry list into name-to-value pairs. A null config gives an empty map, and a
     * repeated name keeps its last value.
     */
    public static final Map<String, String> toMap(final RemoteConfig config) {
        final ArrayMap arrayMap = new ArrayMap();
        if (config != null) {
            for (final ConfigEntry entry : (List<ConfigEntry>)config.getIntList()) {
                arrayMap.put(entry.getName(), entry.getValue());
            }
        }
        return (Map<String, String>)arrayMap;
    }
    
    @WorkerThread
    public final void loadConfigFromDb(final String s) {
        this.checkInitialized();
        this.checkOnWorkerThread();
        Preconditions3.checkNotEmpty(s);
        // A cached non-null record means every map is already filled; null entries fall through
        // and query the table again.
        if (this.configRecords.get(s) != null) {
            return;
        }
        final ConfigDatabase database = this.owner.getDatabase();
        Preconditions3.checkNotEmpty(s);
        database.checkOnWorkerThread();
        database.checkInitialized();
        Cursor cursor = null;
        StoredConfig stored = null;
        try {
            // Reads the config blob, last-modified time and etag from the apps row with this id.
            cursor = database.getWritableDatabase().query("apps", new String[] { "remote_config", "config_last_modified_time", "e_tag" }, "app_id=?", new String[] { s }, null, null, null);
            if (cursor.moveToFirst()) {
                final byte[] blob = cursor.getBlob(0);
                final String string = cursor.getString(1);
                final String string2 = cursor.getString(2);
                // Finding more than one row is logged as an error, but the first row's values are
                // still used.
                if (cursor.moveToNext()) {
                    database.service.getLog().error().logArg("Got multiple records for app config, expected one. appId", LogSanitizer.sanitize(s));
                }
                // A row whose blob is null is treated the same as having no row.
                if (blob != null) {
                    stored = new StoredConfig(blob, string, string2);
                }
            }
        }
        catch (final SQLiteException ex) {
            // A failed query is only logged; stored stays null, so the app is cached as having no
            // config.
            database.service.getLog().error().logArgs("Error querying remote config. appId", LogSanitizer.sanitize(s), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Nothing stored for this app: remember that in every cache.
        if (stored == null) {
            this.configMap.put(s, null);
            this.eventEnabled.put(s, null);
            this.attributeSets.put(s, null);
            this.conversionEvents.put(s, null);
            this.configRecords.put(s, null);
            this.configVersions.put(s, null);
            this.lastModifiedTimes.put(s, null);
            this.etags.put(s, null);
            this.samplingRates.put(s, null);
            return;
        }
        // The record is parsed into a builder so applyEventConfig can rewrite event names before
        // anything is built and cached.
        final RemoteConfigBuilder builder = (RemoteConfigBuilder)this.parseConfig(s, stored.data).toBuilder();
        this.applyEventConfig(s, builder);
        // Every build here comes from the updated builder, so all caches see the mapped event
        // names.
        this.configMap.put(s, toMap((RemoteConfig)builder.build()));
        this.configRecords.put(s, (RemoteConfig)builder.build());
        this.loadEesProgram(s, (RemoteConfig)builder.build());
        this.configVersions.put(s, builder.getVersionName());
        this.lastModifiedTimes.put(s, stored.lastModified);
        this.etags.put(s, stored.etag);
    }
    
    /**
     * True when the attribute set holds "device_model" or "device_info"; a set holding only
     * "device_info" makes both this check and hasOsVersion true.
     */
    @WorkerThread
    public final boolean hasDeviceModel(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return (this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("device_model")) || (this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("device_info"));
    }
    
    @WorkerThread
    public final boolean hasOsVersion(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return (this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("os_version")) || (this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("device_info"));
    }
    
    /**
     * Like the checks above, this gives false when no config is stored, because the attribute set
     * is then null.
     */
    @WorkerThread
    public final boolean hasUserId(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("user_id");
    }
    
    @WorkerThread
    public final boolean hasEnhancedUserId(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("enhanced_user_id");
    }
    
    @WorkerThread
    public final boolean hasGoogleSignals(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("google_signals");
    }
    
    @WorkerThread
    public final boolean hasAppInstanceId(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.attributeSets.get(s) != null && this.attributeSets.get(s).contains("app_instance_id");
    }
    
    /**
     * The value must be exactly the string "1"; "true" or a missing key gives false.
     */
    public final boolean isInternalBlacklisted(final String s) {
        return "1".equals(this.getConfigValue(s, "measurement.upload.blacklist_internal"));
    }
    
    public final boolean isBlacklistedPublic(final String s) {
        return "1".equals(this.getConfigValue(s, "measurement.upload.blacklist_public"));
    }
    
    /**
     * Returns true early when the internal flag is "1" and isPrivateName accepts the name, or when
     * the public flag is "1" and isUserParamName accepts it. Otherwise the app's enabled-event map
     * decides, and an absent entry gives false.
     */
    @WorkerThread
    public final boolean isEventParamEnabled(final String s, final String s2) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        if (this.isInternalBlacklisted(s) && MeasurementUtils.isPrivateName(s2)) {
            return true;
        }
        if (this.isBlacklistedPublic(s) && MeasurementUtils.isUserParamName(s2)) {
            return true;
        }
        final Map<String, Boolean> map = this.eventEnabled.get(s);
        if (map != null) {
            final Boolean b = map.get(s2);
            return b != null && b;
        }
        return false;
    }
    
    /**
     * Goes through getConfig, so this may query the database; false when nothing is stored.
     */
    @WorkerThread
    public final boolean hasConfig(final String s) {
        this.checkOnWorkerThread();
        final RemoteConfig config = this.getConfig(s);
        return config != null && config.isEnabled();
    }
    
    /**
     * Reads only the cache and never loads, so the result is false for an app whose record is not
     * loaded yet or is cached as null.
     */
    public final boolean hasEesPrograms(final String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        final RemoteConfig config = this.configRecords.get(s);
        return config != null && config.getCodeCount() != 0;
    }
    
    /**
     * Clears only the cached value; the table row keeps its time, and a later load replaces this
     * null.
     */
    @WorkerThread
    public final void clearLastModified(final String s) {
        this.checkOnWorkerThread();
        this.lastModifiedTimes.put(s, null);
    }
    
    /**
     * Drops only the cached record, so the next loadConfigFromDb rereads the row and overwrites
     * every map for this app; the other maps keep their values until then.
     */
    @WorkerThread
    public final void removeConfig(final String s) {
        this.checkOnWorkerThread();
        this.configRecords.remove(s);
    }
    
    /**
     * "ecommerce_purchase", "purchase" and "refund" are always true whatever the config says. Any
     * other name needs a true entry in the app's conversion map, looked up by its mapped name.
     */
    @WorkerThread
    public final boolean isEventEnabled(final String s, final String s2) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        if ("ecommerce_purchase".equals(s2)) {
            return true;
        }
        if ("purchase".equals(s2) || "refund".equals(s2)) {
            return true;
        }
        final Map<String, Boolean> map = this.conversionEvents.get(s);
        if (map != null) {
            final Boolean b = map.get(s2);
            if (b == null) {
                return false;
            }
            return b;
        }
        return false;
    }
    
    /**
     * Returns the cached set itself, not a copy, so a caller that changes it changes the cache;
     * null when nothing is stored.
     */
    @WorkerThread
    public final Set<String> getAttributeNames(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.attributeSets.get(s);
    }
    
    /**
     * Returns null when the app has no stored config or the key is missing from it.
     */
    @Override
    @WorkerThread
    public final String getConfigValue(final String s, final String s2) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        final Map<String, String> map = this.configMap.get(s);
        if (map != null) {
            return map.get(s2);
        }
        return null;
    }
    
    /**
     * Rebuilds the attribute set and the three per-event maps for one app from the builder,
     * replacing the old maps wholesale. An event whose name gets a non-empty mapping from
     * EventNameMapper has that name rewritten in the builder, so records built afterwards carry
     * the mapped name.
     */
    public final void applyEventConfig(final String s, final RemoteConfigBuilder builder) {
        final HashSet<String> attributes = new HashSet<String>();
        final ArrayMap<String, Boolean> value = new ArrayMap<String, Boolean>();
        final ArrayMap<String, Boolean> value2 = new ArrayMap<String, Boolean>();
        final ArrayMap<String, Integer> value3 = new ArrayMap<String, Integer>();
        for (final ConfigAttribute attribute : (List<ConfigAttribute>)builder.getAttributeList()) {
            attributes.add(attribute.getName());
        }
        for (int i = 0; i < builder.getEventConfigCount(); ++i) {
            final EventConfigBuilder eventConfig = (EventConfigBuilder)builder.getEventConfig(i).toBuilder();
            // An event with an empty name is logged and left out of every map.
            if (eventConfig.getName().isEmpty()) {
                this.service.getLog().warn().log("EventConfig contained null event name");
            }
            else {
                final String name = eventConfig.getName();
                final String mappedName = EventNameMapper.mapName(eventConfig.getName());
                if (!TextUtils.isEmpty(mappedName)) {
                    eventConfig.setName(mappedName);
                    builder.setEventConfig(i, eventConfig);
                }
                if (eventConfig.hasEnabled() && eventConfig.getEnabled()) {
                    // Keyed by the name as read, before mapping, while the two maps below use the
                    // possibly mapped name.
                    value.put(name, true);
                }
                if (eventConfig.hasConversion() && eventConfig.getConversion()) {
                    value2.put(eventConfig.getName(), true);
                }
                if (!eventConfig.hasSamplingRate()) {
                    continue;
                }
                // A rate outside 2 to 65535 is logged and dropped, so the event keeps the default
                // of 1. For example, 1 or 70000 is rejected and 10 is kept.
                if (eventConfig.getSamplingRate() < 2 || eventConfig.getSamplingRate() > 65535) {
                    this.service.getLog().warn().logArgs("Invalid sampling rate. Event name, sample rate", eventConfig.getName(), eventConfig.getSamplingRate());
                }
                else {
                    value3.put(eventConfig.getName(), eventConfig.getSamplingRate());
                }
            }
        }
        this.attributeSets.put(s, attributes);
        this.eventEnabled.put(s, value);
        this.conversionEvents.put(s, value2);
        this.samplingRates.put(s, value3);
    }
    
    /**
     * Parses the new bytes, refreshes every cache for the app and saves its filter list. It then
     * writes a copy with programs cleared, or the raw bytes if that copy cannot be serialized. A
     * database failure or zero updated rows is only logged; the caches are already updated and
     * true is returned either way.
     */
    @WorkerThread
    public final boolean storeConfig(final String s, final byte[] array, final String s2, final String s3) {
        this.checkInitialized();
        this.checkOnWorkerThread();
        Preconditions3.checkNotEmpty(s);
        final RemoteConfigBuilder builder = (RemoteConfigBuilder)this.parseConfig(s, array).toBuilder();
        this.applyEventConfig(s, builder);
        // The program is compiled from the full record, before clearPrograms runs on the builder.
        this.loadEesProgram(s, (RemoteConfig)builder.build());
        this.configRecords.put(s, (RemoteConfig)builder.build());
        this.configVersions.put(s, builder.getVersionName());
        this.lastModifiedTimes.put(s, s2);
        this.etags.put(s, s3);
        this.configMap.put(s, toMap((RemoteConfig)builder.build()));
        this.owner.getDatabase().saveFilters(s, new ArrayList<>(builder.getFilterList()));
        byte[] configBytes;
        try {
            // clearPrograms changes the shared builder, so every build after this point lacks the
            // cleared programs.
            builder.clearPrograms();
            configBytes = ((RemoteConfig)builder.build()).toByteArray();
        }
        catch (final RuntimeException ex) {
            this.service.getLog().warn().logArgs("Unable to serialize reduced-size config. Storing full config instead. appId", LogSanitizer.sanitize(s), ex);
            configBytes = array;
        }
        final ConfigDatabase database = this.owner.getDatabase();
        Preconditions3.checkNotEmpty(s);
        database.checkOnWorkerThread();
        database.checkInitialized();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("remote_config", configBytes);
        contentValues.put("config_last_modified_time", s2);
        contentValues.put("e_tag", s3);
        try {
            // Only an existing apps row is updated; with no row for this id nothing is inserted,
            // and the zero count is logged.
            if (database.getWritableDatabase().update("apps", contentValues, "app_id = ?", new String[] { s }) == 0L) {
                database.service.getLog().error().logArg("Failed to update remote config (got 0). appId", LogSanitizer.sanitize(s));
            }
        }
        catch (final SQLiteException ex2) {
            database.service.getLog().error().logArgs("Error storing remote config. appId", LogSanitizer.sanitize(s), ex2);
        }
        // Replaces the record cached earlier with the reduced one, matching what was written to
        // the table.
        this.configRecords.put(s, (RemoteConfig)builder.build());
        return true;
    }
    
    /**
     * Null bytes give the default instance without logging. Bytes that fail to merge are logged
     * and also give the default instance, so callers get a record instead of an exception.
     */
    @WorkerThread
    public final RemoteConfig parseConfig(final String s, final byte[] array) {
        if (array == null) {
            return RemoteConfig.getDefaultInstance();
        }
        try {
            final RemoteConfig config = (RemoteConfig)((RemoteConfigBuilder)ProtoUtils.mergeFrom(RemoteConfig.newBuilder(), array)).build();
            this.service.getLog().verbose().logArgs("Parsed config. version, gmp_app_id", config.hasTimestamp() ? Long.valueOf(config.getTimestamp()) : null, config.hasCount() ? config.getTitle() : null);
            return config;
        }
        catch (final zzll ex) {
            this.service.getLog().warn().logArgs("Unable to merge remote config. appId", LogSanitizer.sanitize(s), ex);
            return RemoteConfig.getDefaultInstance();
        }
        catch (final RuntimeException ex) {
            this.service.getLog().warn().logArgs("Unable to merge remote config. appId", LogSanitizer.sanitize(s), ex);
            return RemoteConfig.getDefaultInstance();
        }
    }
    
    @WorkerThread
    public final String getConfigVersion(final String s) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        return this.configVersions.get(s);
    }
    
    /**
     * Reads the cache only and never loads, so the value is null until a load or storeConfig has
     * run for this app, and again after clearLastModified.
     */
    @WorkerThread
    public final String getLastModifiedTime(final String s) {
        this.checkOnWorkerThread();
        return this.lastModifiedTimes.get(s);
    }
    
    /**
     * Like getLastModifiedTime, this reads the cache only and stays null until the app's row has
     * been loaded or stored.
     */
    @WorkerThread
    public final String getEtag(final String s) {
        this.checkOnWorkerThread();
        return this.etags.get(s);
    }
    
    /**
     * Returns 1 when the app or event has no kept rate; a kept rate of 10 comes back as 10.
     */
    @WorkerThread
    public final int getSamplingRate(final String s, final String s2) {
        this.checkOnWorkerThread();
        this.loadConfigFromDb(s);
        final Map map = this.samplingRates.get(s);
        if (map != null) {
            final Integer n = (Integer)map.get(s2);
            if (n != null) {
                return (int)n;
            }
        }
        return 1;
    }
    
    /**
     * Only the first program in the record is compiled, after callables for remote config, app
     * metadata and logging are registered on it. A record with no programs removes the app's
     * entry. A load failure is logged and leaves any earlier entry in place.
     */
    @WorkerThread
    public final void loadEesProgram(final String str, final RemoteConfig config) {
        if (config.getCodeCount() == 0) {
            this.eesPrograms.remove(str);
            return;
        }
        this.service.getLog().verbose().logArg("EES programs found", config.getCodeCount());
        final ProgramConfig program = (ProgramConfig)config.getCodeList().get(0);
        try {
            final EventEditingRule ees = new EventEditingRule();
            ees.registerFunction("internal.remoteConfig", new RemoteConfigCallable(this, str));
            ees.registerFunction("internal.appMetadata", new AppMetadataCallable(this, str));
            ees.registerFunction("internal.logger", new LoggerCallable(this));
            ees.loadProgram(program);
            this.eesPrograms.put(str, ees);
            this.service.getLog().verbose().logArgs("EES program loaded for appId, activities", str, program.getDefinition().getActivities());
            for (final ProgramActivity activity : (List<ProgramActivity>)program.getDefinition().getActivityList()) {
                this.service.getLog().verbose().logArg("EES program activity", activity.getName());
            }
        }
        catch (final zzd ex) {
            this.service.getLog().error().logArg("Failed to load EES program. appId", str);
        }
    }
    
    /**
     * Returns the live map, not a copy.
     */
    public static Map getConfigMap(final RemoteConfigStore remoteConfigStore) {
        return remoteConfigStore.configMap;
    }
}
