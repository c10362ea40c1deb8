/*
 * Captures a manager, a shared AtomicReference, two strings and a flag. When run, it passes them
 * to the manager's service loadProperties call, with null in the second argument slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredLogRunnable implements Runnable {
    public final MeasurementManager manager;
    public final AtomicReference resultReference;
    public final String firstValue;
    public final String secondValue;
    public final boolean enabled;

    public DeferredLogRunnable(MeasurementManager measurementManager, AtomicReference atomicReference, String str, String str2, String str3, boolean z) {
        this.manager = measurementManager;
        this.resultReference = atomicReference;
        this.firstValue = str2;
        this.secondValue = str3;
        this.enabled = z;
    }

    @Override
    public final void run() {
        // The service is looked up when run executes, not when the runnable is constructed.
        this.manager.component.getService().loadProperties(this.resultReference, null, this.firstValue, this.secondValue, this.enabled);
    }
}
