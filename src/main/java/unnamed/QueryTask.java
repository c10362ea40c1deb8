/*
 * Looks up user properties by app ID, origin and property name on whatever thread runs it, after
 * ensuring the service's context is initialized. getUserPropertiesAs submits it to the scheduler
 * and blocks on the returned list.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable {

    public final MeasurementServiceImpl service;

    public final String appId;

    public final String origin;

    public final String propertyName;

    public QueryTask(final MeasurementServiceImpl service, final String appId, final String origin, final String propertyName) {
        this.service = service;
        this.appId = appId;
        this.origin = origin;
        this.propertyName = propertyName;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        MeasurementServiceImpl.getServiceContext(this.service).ensureInitialized();
        return MeasurementServiceImpl.getServiceContext(this.service).getDatabase()
                .getUserProperties(this.appId, this.origin, this.propertyName);
    }
}
