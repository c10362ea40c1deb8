/*
 * Brings a lifecycle callback up to the state its host has already reached. run reads the host's
 * numeric state and replays create, start, resume, stop and destroy in that order, each only when
 * the state is at or past that step. A callback registered late therefore still receives every
 * earlier event.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleCallbackRunnable implements Runnable {
    public final LifecycleState lifecycle;
    public final LifecycleCallback callback;
    public final String key;

    public LifecycleCallbackRunnable(LifecycleState lifecycle, LifecycleCallback lifecycleCallback, String key) {
        this.lifecycle = lifecycle;
        this.callback = lifecycleCallback;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Example: state 3 yields onCreate, onStart and onResume, then stops; state 0 calls
        // nothing.
        if (LifecycleState.getStateValue(this.lifecycle) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            LifecycleState lifecycleState = this.lifecycle;
            Bundle bundle = null;
            // onCreate receives the sub-bundle saved under this callback's key, or null when the
            // host holds no saved state.
            if (LifecycleState.getSavedState(lifecycleState) != null) {
                Bundle savedState = LifecycleState.getSavedState(lifecycleState);
                bundle = savedState.getBundle(this.key);
            }
            lifecycleCallback.onCreate(bundle);
        }
        if (LifecycleState.getStateValue(this.lifecycle) >= 2) {
            this.callback.onStart();
        }
        if (LifecycleState.getStateValue(this.lifecycle) >= 3) {
            this.callback.onResume();
        }
        if (LifecycleState.getStateValue(this.lifecycle) >= 4) {
            this.callback.onStop();
        }
        if (LifecycleState.getStateValue(this.lifecycle) >= 5) {
            this.callback.onDestroy();
        }
    }
}
