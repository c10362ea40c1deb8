/*
 * Replays lifecycle callbacks on callback up to the stage reported by zzd.try__3(fragment),
 * checking each threshold in order. A stage of 3 yields onCreate, onStart and onResume. onCreate
 * receives the bundle stored under key, or null when case__2 returns null.
 */
package unnamed;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;

public final class LifecycleCallbackTask implements Runnable {
    public final zzd fragment;
    public final LifecycleCallback callback;
    public final String key;

    public LifecycleCallbackTask(zzd fragment, LifecycleCallback callback, String str) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = str;
    }

    @Override
    public void run() {
    	zzd fragment = this.fragment;
        if (zzd.try__3(fragment) > 0) {
            callback.onCreate(zzd.case__2(fragment) != null ? zzd.case__2(fragment).getBundle(this.key) : null);
        }
        if (zzd.try__3(fragment) >= 2) {
        	callback.onStart();
        }
        if (zzd.try__3(fragment) >= 3) {
        	callback.onResume();
        }
        if (zzd.try__3(fragment) >= 4) {
        	callback.onStop();
        }
        if (zzd.try__3(fragment) >= 5) {
        	callback.onDestroy();
        }
    }
}
