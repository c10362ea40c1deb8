/*
 * Delays a key lookup until it is called, for example on an executor. When called, it first has
 * the owner's service context run checkReady, then returns what that context's store finds for the
 * key.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredLookupTask implements Callable {
    public final MeasurementServiceImpl owner;
    public final String key;

    @Override
    public final Object call() throws Exception {
        MeasurementServiceImpl.getServiceContext(owner).checkReady();
        return MeasurementServiceImpl.getServiceContext(owner).getStore().lookup(key);
    }

    public DeferredLookupTask(MeasurementServiceImpl owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
