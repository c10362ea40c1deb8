/*
 * Provides one process-wide GservicesSource that reads settings through Gservices.getString.
 * getInstance builds it once: if READ_GSERVICES is granted, it keeps the context and registers a
 * SettingsObserver on the gservices URI. Otherwise it holds no context, and every getString
 * returns null. reset unregisters that observer and clears the instance, so the next getInstance
 * rebuilds it and checks the permission again.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;

import androidx.annotation.GuardedBy;
import androidx.core.content.PermissionChecker;

import javax.annotation.Nullable;

public final class SettingsOwner implements GservicesSource
{
    @Nullable
    public final Context context;
    @Nullable
    public final ContentObserver observer;
    @GuardedBy("GservicesLoader.class")
    public static SettingsOwner instance;
    
    public SettingsOwner() {
        this.context = null;
        this.observer = null;
    }
    
    public SettingsOwner(final Context context) {
        this.context = context;
        this.observer = new SettingsObserver(this, null);
        context.getContentResolver().registerContentObserver(Gservices.CONTENT_URI, true, this.observer);
    }
    
    public static synchronized SettingsOwner getInstance(final Context context) {
        if (SettingsOwner.instance == null) {
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the permission is held.
            SettingsOwner.instance = ((PermissionChecker.checkSelfPermission(context, "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0) ? new SettingsOwner(context) : new SettingsOwner());
        }
        return SettingsOwner.instance;
    }
    
    public static synchronized void reset() {
        // Only the context-bearing instance registered an observer; the no-argument instance has
        // nothing to unregister.
        if (SettingsOwner.instance != null && SettingsOwner.instance.context != null && SettingsOwner.instance.observer != null) {
            SettingsOwner.instance.context.getContentResolver().unregisterContentObserver(SettingsOwner.instance.observer);
        }
        SettingsOwner.instance = null;
    }
    
    @Nullable
    @Override
    public final String getString(final String name) {
        // The lookup is skipped when there is no context or DirectBootUtils.isUserLocked reports
        // true.
        if (this.context == null || DirectBootUtils.isUserLocked(this.context)) {
            return null;
        }
        try {
            // The lookup runs through SafeCallRunner; IllegalStateException, SecurityException and
            // NullPointerException are caught below and turned into null.
            return (String)SafeCallRunner.run(() -> Gservices.getString(this.context.getContentResolver(), name, null));
        }
        catch (IllegalStateException | SecurityException | NullPointerException ex) {
            "Unable to read GServices for: ".concat(String.valueOf(name));
            return null;
        }
    }
}
