/*
 * Reads measurement configuration from three places: a swappable FlagSource queried per app, the
 * app's manifest metadata bundle, and Android system properties read by reflection. The typed flag
 * getters share one pattern. A null app skips the source and passes null to the flag's resolve.
 * Otherwise the source's string is parsed, and the parsed value goes to resolve, or null when the
 * string is empty or unparsable. Metadata getters go through getMetadataBundle and treat a missing
 * bundle or key as null, which each caller maps to its own default. The lite mode and main process
 * results are cached in fields after their first computation.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public final class AnalyticsConfig extends AppMeasurementContext {
    /**
     * Cached lite-mode metadata, null until isLiteEnabled first runs and non-null after that.
     */
    public Boolean appMeasurementLite;
    /**
     * Cached result of isMainProcess; null means it has not been computed yet.
     */
    public Boolean mainProcess;
    /**
     * Source of per-app flag strings; it can be replaced through setValueSource, so each flag
     * getter reads whichever source is current at call time.
     */
    public FlagSource valueSource = FlagSources.DEFAULT;

    public AnalyticsConfig(MeasurementManager2 manager) {
        super(manager);
    }

    /**
     * Only the exact string "1" counts as true: "true" or "0" both resolve to false, and an empty
     * or null string falls back to resolve(null), just like a null app.
     */
    @WorkerThread
    public final boolean getBooleanFlag(String app, ClassReference flag) {
        if (app == null) {
            return ((Boolean) flag.resolve(null));
        } else {
            String value = this.valueSource.getFlagValue(app, flag.getDefaultValue());
            return !TextUtils.isEmpty(((CharSequence) value)) ? (Boolean) flag.resolve("1".equals(value)) : (Boolean) flag.resolve(null);
        }
    }

    /**
     * Parse failures take the catch branch and pass null to resolve, including overflow such as
     * "3000000000" and decimals such as "12.5"; "12" resolves as 12.
     */
    @WorkerThread
    public final int getIntFlag(String app, ClassReference flag) {
        if (app == null) {
            return (Integer) flag.resolve(null);
        } else {
            String value = this.valueSource.getFlagValue(app, flag.getDefaultValue());
            if (!TextUtils.isEmpty(((CharSequence) value))) {
                try {
                    int val = Integer.parseInt(value);
                    return (Integer) flag.resolve(val);
                } catch (NumberFormatException e) {
                    return (Integer) flag.resolve(null);
                }
            } else {
                return (Integer) flag.resolve(null);
            }
        }
    }

    /**
     * Same shape as getIntFlag but parsed with Long.parseLong, so values up to 9223372036854775807
     * are accepted before the null fallback applies.
     */
    @WorkerThread
    public final long getLongFlag(String app, ClassReference flag) {
        if (app == null) {
            return (Long) flag.resolve(null);
        } else {
            String value = this.valueSource.getFlagValue(app, flag.getDefaultValue());
            if (!TextUtils.isEmpty(((CharSequence) value))) {
                try {
                    long parsed = Long.parseLong(value);
                    return (Long) flag.resolve(parsed);
                } catch (NumberFormatException e) {
                    return (Long) flag.resolve(null);
                }
            } else {
                return (Long) flag.resolve(null);
            }
        }
    }

    /**
     * Static because neither this nor getSecondaryLongFlag consults the flag source; each flag is
     * resolved with null.
     */
    public static final long getPrimaryLongFlag() {
        return (Long) Dependencies.PRIMARY_LONG_FLAG.resolve(null);
    }

    public static final long getSecondaryLongFlag() {
        return (Long) Dependencies.SECONDARY_LONG_FLAG.resolve(null);
    }

    /**
     * Flag value held within 500..2000 by getClampedInt.
     */
    public final int getLargeClampedInt(@Size(min = 1L) String app) {
        return this.getClampedInt(app, Dependencies.LARGE_CLAMPED_INT, 500, 2000);
    }

    /**
     * Flag value held within 25..100 by getClampedInt.
     */
    public final int getSmallClampedInt(@Size(min = 1L) String app) {
        return this.getClampedInt(app, Dependencies.SMALL_CLAMPED_INT, 25, 100);
    }

    /**
     * Returns 100 when the measurement utilities report support for the given level, otherwise 25.
     */
    public final int getBatchSize() {
        boolean unsupported = true;
        if (this.manager.getMeasurementUtils().supports(201500000, true)) {
            unsupported = false;
        }
        return unsupported ? 25 : 100;
    }

    /**
     * True only when the metadata key is present and set to true; a missing key or a missing
     * bundle leaves collection active.
     */
    public final boolean isAnalyticsCollectionDeactivated() {
        this.manager.getPreferencesStore();
        Boolean deactivated = this.getBooleanMetadata("firebase_analytics_collection_deactivated");
        return deactivated != null && deactivated;
    }

    /**
     * A string such as "0.25" parses to 0.25, and Double.parseDouble also accepts forms like
     * "1e3"; text such as "abc" falls through to resolve(null).
     */
    @WorkerThread
    public final double getDoubleFlag(String app, ClassReference flag) {
        if (app == null) {
            return (Double) flag.resolve(null);
        } else {
            String value = this.valueSource.getFlagValue(app, flag.getDefaultValue());
            if (!TextUtils.isEmpty(((CharSequence) value))) {
                try {
                    double parsed = Double.parseDouble(value);
                    return (Double) flag.resolve(parsed);
                } catch (NumberFormatException e) {
                    return (Double) flag.resolve(null);
                }
            } else {
                return (Double) flag.resolve(null);
            }
        }
    }

    /**
     * Unlike the numeric getters, the raw string goes to resolve unparsed, so an empty string from
     * the source is passed on as is rather than replaced with null.
     */
    @WorkerThread
    public final String getStringFlag(String app, ClassReference flag) {
        if (app == null) {
            return ((String) flag.resolve(null));
        } else {
            String value = this.valueSource.getFlagValue(app, flag.getDefaultValue());
            return (String) flag.resolve(value);
        }
    }

    /**
     * Returns a constant; the preferences store is fetched first, but its return value is not
     * used.
     */
    public final long getSessionTimeoutMs() {
        this.manager.getPreferencesStore();
        return 79000L;
    }

    /**
     * Clamps by applying min, then max. With 500..2000, a flag of 3000 gives min(3000,2000)=2000,
     * and a flag of 10 gives min(10,2000)=10, then max(10,500)=500. If minValue exceeded maxValue,
     * the result would always be minValue.
     */
    @WorkerThread
    public final int getClampedInt(String value, ClassReference flag, int minValue, int maxValue) {
        int flagValue = this.getIntFlag(value, flag);
        return Math.max(Math.min(flagValue, maxValue), minValue);
    }

    /**
     * Looks up a string-array resource id stored under the fixed metadata key and returns its
     * items as a fixed-size list backed by the array. It returns null when the bundle, the key or
     * the resource is missing.
     */
    @VisibleForTesting
    public final List<String> getSafelistedEvents(@Size(min = 1L) String app) {
        Preconditions3.checkNotEmpty("analytics.safelisted_events");
        Bundle bundle = this.getMetadataBundle();
        Integer resId;
        if (bundle == null) {
            this.manager.getLogger().getDelegate().warn("Failed to load metadata: Metadata bundle is null");
            resId = null;
        } else {
            // Bundle.getInt returns 0 for an absent key, so containsKey decides between a real
            // resource id and null.
            resId = bundle.containsKey("analytics.safelisted_events") ? bundle.getInt("analytics.safelisted_events") : null;
        }

        if (resId == null) {
            return null;
        } else {
            try {
                String[] stringArray = this.manager.getContext().getResources().getStringArray(resId);
                return stringArray == null ? null : Arrays.asList(stringArray);
            } catch (Resources.NotFoundException e) {
                this.manager.getLogger().getDelegate().error("Failed to load string array from metadata: resource not found", e);
                return null;
            }
        }
    }

    /**
     * Has three outcomes: a null bundle or an absent key each give null, and otherwise the stored
     * boolean is returned. Callers choose their own default for null.
     */
    @VisibleForTesting
    public final Boolean getBooleanMetadata(@Size(min = 1L) String app) {
        Preconditions3.checkNotEmpty(app);
        Bundle bundle = this.getMetadataBundle();
        if (bundle == null) {
            this.manager.getLogger().getDelegate().warn("Failed to load metadata: Metadata bundle is null");
            return null;
        } else {
            return !bundle.containsKey(app) ? null : bundle.getBoolean(app);
        }
    }

    /**
     * Each failure path (a null PackageManager, a null ApplicationInfo or an unknown package name)
     * logs and returns null instead of throwing. The returned metaData can itself be null when the
     * manifest declares none, so callers need a null check either way.
     */
    @VisibleForTesting
    public final Bundle getMetadataBundle() {
        try {
            PackageManager packageManager = this.manager.getContext().getPackageManager();
            if (packageManager == null) {
                this.manager.getLogger().getDelegate().warn("Failed to load metadata: PackageManager is null");
                return null;
            } else {
                ApplicationInfo info = ClientHolder.getManager(this.manager.getContext()).getApplicationInfo(this.manager.getContext().getPackageName(), 128);
                if (info == null) {
                    this.manager.getLogger().getDelegate().warn("Failed to load metadata: ApplicationInfo is null");
                    return null;
                } else {
                    return info.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            this.manager.getLogger().getDelegate().error("Failed to load metadata: Package name not found", e);
            return null;
        }
    }

    /**
     * Yields an empty string when the property is unset or when reflection fails.
     */
    public final String getDebugDeferredDeeplink() {
        return this.getSystemProperty("debug.deferred.deeplink", "");
    }

    /**
     * Unlike the typed getters, this has no null-app shortcut; the result is true only for exactly
     * "1".
     */
    public final boolean isGaiaCollectionEnabled(String app) {
        String value = this.valueSource.getFlagValue(app, "gaia_collection_enabled");
        return "1".equals(value);
    }

    public final String getAnalyticsPrefix() {
        this.manager.getPreferencesStore();
        return "FA";
    }

    /**
     * Defaults to enabled: a missing key or bundle yields true, and only an explicit false
     * disables it.
     */
    public final boolean isAdidCollectionEnabled() {
        Boolean enabled = this.getBooleanMetadata("google_analytics_adid_collection_enabled");
        return enabled == null || enabled.booleanValue();
    }

    /**
     * Follows the same default-on rule as isAdidCollectionEnabled.
     */
    public final boolean isAutomaticScreenReportingEnabled() {
        Boolean enabled = this.getBooleanMetadata("google_analytics_automatic_screen_reporting_enabled");
        return enabled == null || enabled.booleanValue();
    }

    /**
     * The unlocked read is a fast path; the synchronized block rechecks the field so the value is
     * computed once. The result is true when the manifest's process name equals the current
     * process name, and false when they differ or the name is null. It is true, with a warning
     * logged, when no ApplicationInfo is available.
     */
    @EnsuresNonNull({"this.isMainProcess"})
    public final boolean isMainProcess() {
        if (this.mainProcess != null) {
            return this.mainProcess.booleanValue();
        } else {
            synchronized (this) {
                if (this.mainProcess == null) {
                    ApplicationInfo applicationInfo = this.manager.getContext().getApplicationInfo();
                    String currentProcessName = ProcessUtils.getCurrentProcessName();
                    if (applicationInfo != null) {
                        String processName = applicationInfo.processName;
                        this.mainProcess = processName != null && processName.equals(currentProcessName);
                    }

                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        this.manager.getLogger().getDelegate().warn("My process not in the list of running processes");
                    }
                }

                return this.mainProcess.booleanValue();
            }
        }
    }

    /**
     * Caches the metadata flag and treats an absent one as false. Lite mode is reported when that
     * flag is set or when the manager reports collection disabled, and the manager is checked on
     * every call.
     */
    @WorkerThread
    public final boolean isLiteEnabled() {
        if (this.appMeasurementLite == null) {
            Boolean lite = this.getBooleanMetadata("app_measurement_lite");
            this.appMeasurementLite = lite;
            if (lite == null) {
                this.appMeasurementLite = Boolean.FALSE;
            }
        }

        if (this.appMeasurementLite.booleanValue()) {
            return true;
        } else {
            return !this.manager.isCollectionEnabled();
        }
    }

    public final boolean isEventSamplingEnabled(String app) {
        String value = this.valueSource.getFlagValue(app, "measurement.event_sampling_enabled");
        return "1".equals(value);
    }

    // Reads android.os.SystemProperties via reflection; any failure yields an empty string.
    public final String getSystemProperty(String key, String defVal) {
        String value;
        try {
            // The class and method are resolved reflectively on each call, so each of the four
            // reflective failure types is caught separately and logged with its own message.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            Object result = getMethod.invoke(null, new Object[]{key, ""});
            String it = (String) result;
            Preconditions3.checkNotNull(it);
            value = it;
        } catch (ClassNotFoundException e) {
            this.manager.getLogger().getDelegate().error("Could not find SystemProperties class", e);
            return "";
        } catch (NoSuchMethodException e) {
            this.manager.getLogger().getDelegate().error("Could not find SystemProperties.get() method", e);
            return "";
        } catch (IllegalAccessException e) {
            this.manager.getLogger().getDelegate().error("Could not access SystemProperties.get()", e);
            return "";
        } catch (InvocationTargetException e) {
            this.manager.getLogger().getDelegate().error("SystemProperties.get() threw an exception", e);
            return "";
        }

        return value;
    }

    public final String getDebugAnalyticsApp() {
        return this.getSystemProperty("debug.firebase.analytics.app", "");
    }

    /**
     * Replacing the source affects each later flag read, including isGaiaCollectionEnabled and
     * isEventSamplingEnabled.
     */
    public final void setValueSource(FlagSource src) {
        this.valueSource = src;
    }
}
