/*
 * Task that, when executed, forwards an activity's save-instance-state event to the measurement
 * service of the owner's dispatcher. It passes along the wrapped activity, the result future and
 * the task's eventTime.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class SaveInstanceStateCallback extends MeasurementTask {
    public final BaseModel owner;
    public final ResultFuture callback;
    public final Activity activity;

    public SaveInstanceStateCallback(BaseModel simpleActivityLifecycleCallbacks, Activity activity, ResultFuture resultFuture) {
        // The owner's dispatcher and true go to the MeasurementTask base before the fields are
        // set.
        super(simpleActivityLifecycleCallbacks.dispatcher, true);
        this.owner = simpleActivityLifecycleCallbacks;
        this.activity = activity;
        this.callback = resultFuture;
    }

    @Override
    public final void execute() throws RemoteException {
        // The service lookup result goes through Preconditions3.checkNotNull before the call, and
        // eventTime comes from the base task.
        Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(this.owner.dispatcher)).onActivitySaveInstanceState(BinderWrapper.wrap(this.activity), this.callback, eventTime);
    }
}
