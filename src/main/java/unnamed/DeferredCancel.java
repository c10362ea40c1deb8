/*
 * Runnable that resets the owner's analytics data for the stored session, then sets a fresh empty
 * AtomicReference on the owner's measurement instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCancel implements Runnable
{
  public final MeasurementManager owner;
  public final long sessionId;
  
  public DeferredCancel(MeasurementManager owner, long sessionId) {
    this.owner = owner;
    this.sessionId = sessionId;
  }
  
  @Override
  public final void run()
  {
    owner.resetAnalyticsData(sessionId, true);
    owner.appMeasurement.getInstance().setValue(new AtomicReference<>());
  }
}
