/*
 * Caches one wrapper per SharedPreferences file name and offers typed get, put and remove calls on
 * it. getSpUtils hands out the cached instance for a name and creates it on first use. The put and
 * remove methods without a commit flag use apply, while the Sync variants choose between commit
 * and apply.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint({"ApplySharedPref"})
public final class SpUtils {

    // Keyed by file name and read by any thread, so it is a ConcurrentHashMap.
    public static final Map<String, SpUtils> INSTANCES = new ConcurrentHashMap<>();
    public SharedPreferences prefs;

    // Returns true for null, for "" and for strings made only of whitespace, such as " \t".
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        int num = s.length();
        for (int i = 0; i < num; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static SpUtils getSpUtils(String spName, int mode) {
        Map<String, SpUtils> sFile2Util;
        SpUtils sPUtils;
        // A blank name falls back to the file "spUtils".
        if (isBlank(spName)) {
            spName = "spUtils";
        }
        sFile2Util = INSTANCES;
        SpUtils spUtils = sFile2Util.get(spName);
        if (spUtils == null) {
            // The second lookup under the class lock stops two threads that both missed from each
            // creating an instance for the same name in this method.
            synchronized (SpUtils.class) {
                sPUtils = sFile2Util.get(spName);
                if (sPUtils == null) {
                    // mode applies only when the instance is first created. Later calls with
                    // another mode receive the cached instance unchanged.
                    SpUtils spUtils2 = new SpUtils(spName, mode);
                    sFile2Util.put(spName, spUtils2);
                    sPUtils = spUtils2;
                }
            }
            return sPUtils;
        }
        return spUtils;
    }

    public static SpUtils getSpUtils(String spName) {
        return getSpUtils(spName, 0);
    }

    public SpUtils(String spName, int mode) {
        // Utils.getApp() must return the application by the time the first instance for a name is
        // built.
        this.prefs = Utils.getApp().getSharedPreferences(spName, mode);
    }

    public void putInt2(@NonNull String key, int value) {
        putIntSync(key, value, false);
    }

    public int getInt(@NonNull String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public void putIntSync(@NonNull String key, int value, boolean commit) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded
        // here. apply updates memory and schedules the disk write, then returns at once.
        if (commit) {
            this.prefs.edit().putInt(key, value).commit();
        } else {
            this.prefs.edit().putInt(key, value).apply();
        }
    }

    public void putBoolean2(@NonNull String key, boolean value) {
        putBooleanSync(key, value, false);
    }

    public void putString(@NonNull String key, String value) {
        // Always uses apply, because no commit variant exists for strings.
        this.prefs.edit().putString(key, value).apply();
    }

    public String getStringOrEmpty(@NonNull String key) {
        // Returns "" when the key is absent.
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void putBooleanSync(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            this.prefs.edit().putBoolean(key, value).commit();
        } else {
            this.prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public void remove2(@NonNull String key) {
        removeSync(key, false);
    }

    public void removeSync(@NonNull String key, boolean commit) {
        if (commit) {
            this.prefs.edit().remove(key).commit();
        } else {
            this.prefs.edit().remove(key).apply();
        }
    }
}
