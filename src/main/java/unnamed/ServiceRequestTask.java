/*
 * A Runnable that runs filterReferrerEvent on one event and request, then logs the returned event
 * with the same request through logEventWithEes.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceRequestTask implements Runnable {
  public final zzq request;
  public final MeasurementServiceImpl measurementServiceImpl;
  public final zzau event;

  public ServiceRequestTask(MeasurementServiceImpl measurementServiceImpl, zzau event, zzq request) {
    this.measurementServiceImpl = measurementServiceImpl;
    this.event = event;
    this.request = request;
  }

  @Override
  public final void run() {
    zzau filteredEvent = this.measurementServiceImpl.filterReferrerEvent(this.event, this.request);
    // Logs the filtered event, not the original.
    this.measurementServiceImpl.logEventWithEes(filteredEvent, this.request);
  }
}
