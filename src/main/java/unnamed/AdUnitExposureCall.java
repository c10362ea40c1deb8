/*
 * Measurement task that, when run, passes the stored ad unit ID and the inherited async flag to
 * the holder's measurement service.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Asks the measurement service to begin exposure of an ad unit.
 */

public final class AdUnitExposureCall extends MeasurementTask {
    public final Analytics holder;
    public final String adUnitId;

    /**
     * The appId argument is stored as adUnitId.
     */
    public AdUnitExposureCall(Analytics holder, String appId) {
        super(holder, true);
        this.holder = holder;
        this.adUnitId = appId;
    }

    @Override
    public final void beginAdUnitExposure2() throws RemoteException {
        Preconditions3.checkNotNull(Analytics.measurementServiceOf(holder)).beginAdUnitExposure(adUnitId, async);
    }
}
