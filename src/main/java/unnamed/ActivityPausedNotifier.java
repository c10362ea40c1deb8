/*
 * Task that reports an activity pause to the measurement service reached through the forwarder's
 * dispatcher, passing the wrapped activity and the timestamp inherited from MeasurementTask.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

/**
 * 暂停部分
 */
public final class ActivityPausedNotifier extends MeasurementTask {
    public final Activity activity;
    public final LifecycleForwarder listenerHolder;

    public ActivityPausedNotifier(LifecycleForwarder lifecycleForwarder, Activity activity) {
        // The base task gets the forwarder's dispatcher; runTask later looks up the measurement
        // service through that same dispatcher.
        super(lifecycleForwarder.dispatcher, true);
        this.listenerHolder = lifecycleForwarder;
        this.activity = activity;
    }

    @Override
    public final void runTask() throws RemoteException {
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(this.listenerHolder.dispatcher))
                .onActivityPaused(ObjectWrappers.wrap(this.activity), this.timestamp);
    }
}
