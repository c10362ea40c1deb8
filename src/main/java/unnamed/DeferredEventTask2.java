/*
 * A Runnable that carries an event and a package name to the owner's service context and processes
 * them when run.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzau;

public final class DeferredEventTask2 implements Runnable {

    public final zzau event;
    public final String packageName;
    public final MeasurementServiceImpl owner;

    @Override
    public final void run() {
        // ensureInitialized is called before handleEvent on each run, and that order must be kept.
        MeasurementServiceImpl.getServiceContext(this.owner).ensureInitialized();
        MeasurementServiceImpl.getServiceContext(this.owner).handleEvent(this.event, this.packageName);
    }

    public DeferredEventTask2(MeasurementServiceImpl serviceImpl, zzau event, String packageName) {
        this.owner = serviceImpl;
        this.event = event;
        this.packageName = packageName;
    }
}
