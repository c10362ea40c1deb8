/*
 * Turns integer face-detection settings into a built options object, logs face-detection load
 * events, and picks one of two module names. The choice of module name depends on
 * isModuleAvailable. That method checks availability once and keeps the result in a shared static
 * reference that later calls read back.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicReference;

public final class FaceDetectionSupport {

    /**
     * Holds the first availability result as a Boolean. Null means not yet checked, so resetting
     * it to null makes the next isModuleAvailable call query again.
     */
    @VisibleForTesting
    public static final AtomicReference cachedModuleAvailable = new AtomicReference<>();

    /**
     * Each of the four modes maps 1 and 2 to the two known enum values and any other number to the
     * UNKNOWN value. For example, a landmark mode of 2 sets ALL_LANDMARKS, while 0 or 3 sets
     * UNKNOWN_LANDMARKS. Looping and volume are copied as given.
     */
    public static ScanConfig buildOptions(FaceDetectionSettings donutLines) {
        PlaybackBuilder builder = new PlaybackBuilder();

        switch (donutLines.getLandmarkMode()) {
            case 1:
                builder.setSource(LandmarkMode.NO_LANDMARKS);
                break;
            case 2:
                builder.setSource(LandmarkMode.ALL_LANDMARKS);
                break;
            default:
                builder.setSource(LandmarkMode.UNKNOWN_LANDMARKS);
        }
        switch (donutLines.getClassificationMode()) {
            case 1:
                builder.setListener(PlaybackListener.NO_CLASSIFICATIONS);
                break;
            case 2:
                builder.setListener(PlaybackListener.ALL_CLASSIFICATIONS);
                break;
            default:
                builder.setListener(PlaybackListener.UNKNOWN_CLASSIFICATIONS);
        }
        switch (donutLines.getPerformanceMode()) {
            case 1:
                builder.setSink(PerformanceMode.FAST);
                break;
            case 2:
                builder.setSink(PerformanceMode.ACCURATE);
                break;
            default:
                builder.setSink(PerformanceMode.UNKNOWN_PERFORMANCE);
        }

        switch (donutLines.getContourMode()) {
            case 1:
                builder.setRenderer(Renderer.NO_CONTOURS);
                break;
            case 2:
                builder.setRenderer(Renderer.ALL_CONTOURS);
                break;
            default:
                builder.setRenderer(Renderer.UNKNOWN_CONTOURS);
        }
        builder.setLooping(donutLines.isLooping());

        builder.setVolume(donutLines.getVolume());

        return builder.build();
    }

    /**
     * The flag and detail are wrapped together in one provider and always logged under the
     * ON_DEVICE_FACE_LOAD type.
     */
    public static void logFaceDetectionEvent(EventLogger logger, boolean flag, EventDetail detail) {
        logger.logEvent(new ThickThinTypeProvider(flag, detail), LogEventType.ON_DEVICE_FACE_LOAD);
    }

    public static String getModuleName() {
        boolean isPlayServicesAvailable = isModuleAvailable();
        return isPlayServicesAvailable ? "face-detection" : "play-services-mlkit-face-detection";
    }

    /**
     * Only the first call with an empty cache queries ModuleAvailability with the context from
     * AppContextHolder. Later calls return the cached value without touching the context.
     */
    public static boolean isModuleAvailable() {
        boolean isPlayServicesAvailable;
        if (cachedModuleAvailable.get() != null) {
            return (Boolean) cachedModuleAvailable.get();
        } else {
            isPlayServicesAvailable =
                    ModuleAvailability.isAvailable(AppContextHolder.getInstance().getContext());
            cachedModuleAvailable.set(isPlayServicesAvailable);
        }
        return isPlayServicesAvailable;
    }
}
