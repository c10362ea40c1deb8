/*
 * Holds the application context and optional settings copied from a measurement config.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.internal.measurement.zzcl;

@VisibleForTesting
public final class MeasurementSettings {

    public final Context context;
    @Nullable
    public String appIdentifier;
    @Nullable
    public String appInstanceId;
    @Nullable
    public String measurementAppId;
    @Nullable
    public String appVersion;
    @Nullable
    public zzcl appInfo;
    @Nullable
    public final Long timestamp;

    @Nullable
    public Boolean dataCollectionDefault;
    /**
     * Stays true unless a config supplies another value.
     */
    public boolean dataCollectionEnabled = true;
    public long timeoutMillis;

    @VisibleForTesting
    public MeasurementSettings(Context context, @Nullable zzcl analyticsConfig, @Nullable Long timestamp) {
        NullChecks.checkNotNull(context);
        // The application context is stored instead of the one passed in, and both are checked for
        // null before use.
        Context applicationContext = context.getApplicationContext();
        NullChecks.checkNotNull(applicationContext);
        this.context = applicationContext;
        this.timestamp = timestamp;
        // With no config, every nullable setting stays null and timeoutMillis stays 0.
        if (analyticsConfig != null) {
            appInfo = analyticsConfig;
            measurementAppId = analyticsConfig.native__2;
            appInstanceId = analyticsConfig.import__2;
            appVersion = analyticsConfig.while__2;
            dataCollectionEnabled = analyticsConfig.throw__2;
            timeoutMillis = analyticsConfig.super__2;
            appIdentifier = analyticsConfig.return__2;
            Bundle bundle = analyticsConfig.public__2;
            if (bundle != null) {
                // When the config's bundle lacks the key, the value is true. When there is no
                // bundle at all, this field stays null, so callers can tell a missing setting from
                // an explicit one.
                dataCollectionDefault = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
