/*
 * Turns a DetectorOptions input into a FaceDetectorImpl, choosing the detector backend from the
 * context that the held ContextProvider supplies.
 */
package unnamed;

import android.content.Context;

public final class ClientFactoryFunction extends InstanceFactory {
    
    public final ContextProvider contextSource;

    
    public ClientFactoryFunction(ContextProvider contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public final Object apply(Object input) {
        // The input must be a DetectorOptions, or the cast throws ClassCastException.
        DetectorOptions options = (DetectorOptions) input;
        Context context = contextSource.getContext();
        // This logger goes only to the backend, and the FaceDetectorImpl gets its own separately
        // wrapped logger.
        EventLogger logger = EventLoggers.wrap(FaceDetectionSupport.getModuleName());
        // Use the fallback backend only when the primary one is unavailable and the installed services are too old.
        DetectorBackend impl = !PrimaryDetectorBackend.isCompatible(context)
                && ApiAvailabilityHelper.getInstance().getApkVersion(context) < 204500000
                ? new FallbackDetectorBackend(context, options, logger)
                : new PrimaryDetectorBackend(context, options, logger);
        return new FaceDetectorImpl(EventLoggers.wrap(FaceDetectionSupport.getModuleName()), options, impl);
    }
}
