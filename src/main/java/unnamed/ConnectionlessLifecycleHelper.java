/*
 * Ties an ApiConnectionManager to an activity's lifecycle through its lifecycle fragment. attach
 * finds or creates one helper per fragment under a fixed tag, records the API key and registers
 * the helper with the client. On start and resume the helper re-registers only while keys are
 * pending, and on stop it unregisters. Errors are handed to the client, and destroy makes the
 * client send a sign-out message.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.collection.ArraySet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ConnectionlessLifecycleHelper extends BaseLifecycleCallback {
    /**
     * Filled by attach; as a set, it holds a key attached twice only once, and nothing here
     * removes keys.
     */
    public final ArraySet pendingApiKeys = new ArraySet();
    public final ApiConnectionManager client;
    public ConnectionlessLifecycleHelper(LifecycleFragment fragment, ApiConnectionManager client, ApiAvailability googleApiAvailability) {
        super(fragment, googleApiAvailability);
        this.client = client;
        // Registering under this fixed tag in the constructor is what lets attach find the same
        // helper again through getCallback.
        mLifecycleFragment.addCallback("ConnectionlessLifecycleHelper", this);
    }
    @MainThread
    public static void attach(Activity activity, ApiConnectionManager client, ApiKey apiKey) {
        LifecycleFragment fragment = LifecycleCallback.getFragment(activity);
        ConnectionlessLifecycleHelper connectionlessLifecycleHelper = fragment.getCallback("ConnectionlessLifecycleHelper",
                                                                                           ConnectionlessLifecycleHelper.class);
        if (connectionlessLifecycleHelper == null) {
            connectionlessLifecycleHelper = new ConnectionlessLifecycleHelper(fragment,
                                                                              client,
                                                                              ApiAvailability.getInstance());
        }
        ConnectionlessLifecycleHelper connectionlessLifecycleHelper2 = connectionlessLifecycleHelper;
        Preconditions3.checkNotNull(apiKey, "ApiKey cannot be null");
        connectionlessLifecycleHelper2.pendingApiKeys.add(apiKey);
        // Registers on every attach regardless of lifecycle state; onStart and onResume repeat it
        // later.
        client.setRegistry(connectionlessLifecycleHelper2);
    }
    @Override
    public final void onStart() {
        super.onStart();
        notifyClientIfPending();
    }
    @Override
    public final void onStop() {
        super.onStop();
        this.client.unregisterRegistry(this);
    }
    @Override
    public final void onError(ConnectionResult connectionResult, int errorCode) {
        this.client.handleError(connectionResult,
                                errorCode);
    }
    @Override
    public final void onDestroy() {
        this.client.sendSignOutMessage();
    }
    @Override
    public final void onResume() {
        super.onResume();
        notifyClientIfPending();
    }
    /**
     * An empty key set means nothing was attached, so the client is left untouched.
     */
    public final void notifyClientIfPending() {
        if (!this.pendingApiKeys.isEmpty()) {
            this.client.setRegistry(this);
        }
    }
    public final ArraySet getPendingApiKeys() {
        return this.pendingApiKeys;
    }
}
