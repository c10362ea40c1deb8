/*
 * Forwards an activity-created event to the measurement service reached through the forwarder's
 * dispatcher. The call passes the activity wrapped by ObjectWrappers, a filtered copy of the saved
 * state and the inherited timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

public final class ActivityCreatedDispatcher extends RemoteCall {
    public final LifecycleForwarder service;
    public final Bundle savedState;
    public final Activity activity;

    public ActivityCreatedDispatcher(LifecycleForwarder forwarder, Bundle savedState, Activity activity) {
        super(forwarder.dispatcher, true);
        service = forwarder;
        this.savedState = savedState;
        this.activity = activity;
    }

    @Override
    public final void dispatchOnActivityCreated() throws RemoteException {
        // Only a Bundle stored under the screen_service key is carried over, into a fresh bundle;
        // all other saved keys are dropped, a non-Bundle value leaves the copy empty, and a null
        // saved state sends null.
        Bundle bundle;
        if (this.savedState != null) {
            bundle = new Bundle();
            if (this.savedState.containsKey("com.google.app_measurement.screen_service")) {
                Object object = this.savedState.get("com.google.app_measurement.screen_service");
                if (object instanceof Bundle) {
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle)object);
                }
            }
        } else {
            bundle = null;
        }
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(service.dispatcher)).onActivityCreated(ObjectWrappers.wrap(activity), bundle, timestamp);
    }
}
