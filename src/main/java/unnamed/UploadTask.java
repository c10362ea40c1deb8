/*
 * Runnable that prepares the service context, then hands the stored event and request to it. When
 * event.〇o8OOoO0() returns null, the event's super__2 value goes to handleEvent; otherwise the
 * whole event goes to processEvent.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

public final class UploadTask implements java.lang.Runnable {

    @Override
    public final void run() {
        // prepare runs before either branch, so both paths see a prepared context.
        MeasurementServiceImpl.getServiceContext(this.service).prepare();
        if (this.event.〇o8OOoO0() == null) {
            MeasurementServiceImpl.getServiceContext(this.service).handleEvent(this.event.super__2, this.request);
        } else {
            MeasurementServiceImpl.getServiceContext(this.service).processEvent(this.event, this.request);
        }
    }

    public UploadTask(MeasurementServiceImpl service, zzlk event, zzq request) {
        this.service = service;
        this.event = event;
        this.request = request;
    }

    public final MeasurementServiceImpl service;
    public final zzlk event;
    public final zzq request;

}
