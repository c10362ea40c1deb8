/*
 * Task that reports the held activity as stopped to the measurement service of the forwarder's
 * dispatcher, passing the activity wrapped and the task's inherited timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityStopCallback extends MeasurementTask {
    public final Activity activity;
    public final LifecycleForwarder forwarder;

    public ActivityStopCallback(LifecycleForwarder forwarder, Activity activity) {
        super(forwarder.dispatcher, true);
        this.forwarder = forwarder;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        // The service is null-checked before the remote call, and the call itself may throw
        // RemoteException out of execute.
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(this.forwarder.dispatcher)).onActivityStopped(Wrappers.wrap(this.activity), timestamp);
    }
}
