/*
 * Sends an activity-resumed event to the measurement service. The constructor passes the host's
 * dispatcher to RemoteCall, and execute looks up the service for that dispatcher and sends the
 * wrapped activity with the inherited timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

/** Task for sending <code>onActivityResumed()</code> information to the remote service. */
public final class ActivityResumeTask extends RemoteCall {

  public final Activity activity;
  public final LifecycleCallbacks host;

  public ActivityResumeTask(LifecycleCallbacks host, Activity activity) {
    super(host.dispatcher, true);
    this.host = host;
    this.activity = activity;
  }

  @Override
  public final void execute() throws RemoteException {
    Preconditions3.checkNotNull(Analytics.getMeasurementServiceOf(host.dispatcher))
        .onActivityResumed(ObjectWrapper.wrap(activity), timestamp);
  }
}
