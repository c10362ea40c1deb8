/*
 * Builds a FrameMetadata that describes how an input image was constructed and logs it through the
 * barcode scanner client as an INPUT_IMAGE_CONSTRUCTION event.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

public final class InputImageMetrics {

    @WorkerThread
    public static void logInputImageConstruction(
            BarcodeScannerClient barcodeScannerClient,
            int width,
            int height,
            long creationTimeMs,
            int byteSize,
            int cameraSource,
            int format,
            int rotation) {


        barcodeScannerClient.logDetection(
                createImageConstructionEvent(
                        width,
                        height,
                        creationTimeMs,
                        byteSize,
                        cameraSource,
                        format,
                        rotation
                ),
                EventType.INPUT_IMAGE_CONSTRUCTION
        );
    }

    /**
     * creationTimeMs must be on the SystemClock.elapsedRealtime clock, because the stored duration
     * is now minus that value. For example, an image created at 10000 and logged at 10250 records
     * 250.
     */
    public static FrameMetadata createImageConstructionEvent(
            int width,
            int height,
            long creationTimeMs,
            int byteSize,
            int cameraSource,
            int format,
            int rotation) {
        // The constructor takes the arguments in a different order from this method's parameters:
        // format comes before byteSize and cameraSource, and the computed duration comes before
        // rotation.
        return new FrameMetadata(
                width, height, format, byteSize, cameraSource, SystemClock.elapsedRealtime() - creationTimeMs, rotation);
    }
}
