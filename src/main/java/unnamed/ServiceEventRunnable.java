/*
 * Runnable that hands one measurement event to the service context, first ensuring it is
 * initialized, then choosing between direct and asynchronous processing.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzac;

public final class ServiceEventRunnable implements Runnable {
   public final MeasurementServiceImpl service;
   public final zzac event;

   @Override
   public final void run() {
      MeasurementServiceImpl.getServiceContext(this.service).ensureInitialized();
      // A null value from the event's throw__2 field sends it through processEvent; any other
      // value sends it through processEventAsync.
      if (this.event.throw__2.〇o8OOoO0() == null) {
         MeasurementServiceImpl.getServiceContext(this.service).processEvent(this.event);
      } else {
         MeasurementServiceImpl.getServiceContext(this.service).processEventAsync(this.event);
      }
   }

   public ServiceEventRunnable(MeasurementServiceImpl service, zzac event) {
      this.service = service;
      this.event = event;
   }
}
