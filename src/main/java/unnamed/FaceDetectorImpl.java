/*
 * Runs face detection on one image through a router that can return two result lists, merges them,
 * and logs the outcome and duration of each call. start loads the router and records whether the
 * thick model was chosen, which then tags every log event. release shuts the router down and logs
 * a close event. The static detectionAllowed flag is shared by all instances and tracks whether a
 * detection has succeeded since the last release.
 */
package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.mlkit.common.MlKitException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FaceDetectorImpl extends ModelProcessor {

  /**
   * Read into each metrics event when that event is built; a failed detect leaves it unchanged.
   */
  @VisibleForTesting
  public static final AtomicBoolean detectionAllowed = new AtomicBoolean(true);
  public final TelemetryLogger logger;
  public static final ImageUtils imageFormats = ImageUtils.getInstance();
  public final FaceDetectorSettings options;
  public final FaceDetectorRouter detectorRouter;
  public final EventLogger eventLogger;
  public final FrameTracker frameTracker;
  /**
   * Defaults to false until start runs, so any event logged before start is tagged as the thin
   * model.
   */
  public boolean useThickModel;

  @VisibleForTesting
  public FaceDetectorImpl(
      @NonNull EventLogger eventLogger,
      @NonNull FaceDetectorSettings options,
      @NonNull FaceDetectorRouter detectorRouter
  ) {
    this.frameTracker = new FrameTracker();
    Preconditions.checkNotNull(options, "FaceDetectorOptions can not be null");
    this.options = options;
    this.eventLogger = eventLogger;
    this.detectorRouter = detectorRouter;
    this.logger = TelemetryLogger.create(AppContextHolder.getInstance().getContext());
  }

  /**
   * Sets the tracking id of every face to -1. The work happens in the for update clause, so the
   * body is empty, and an empty list is left untouched.
   */
  public static void clearTrackingIds(@NonNull List detectedFaces) {
    for (Iterator faceIterator = detectedFaces.iterator(); faceIterator.hasNext(); ((DetectedFace)faceIterator.next()).setTrackingId(-1)) {
    }

  }

  public final EventEncoder2 createLogEvent(FrameBuilderState configSnapshot, int eventCode, ContextMetadata httpMetadata) {
    OptionsBuilder requestOptionsBuilder = new OptionsBuilder();
    requestOptionsBuilder.setMetaSpec(this.useThickModel ? ModelType.TYPE_THICK : ModelType.TYPE_THIN);
    ContextSpecBuilder deviceContextBuilder = new ContextSpecBuilder();
    deviceContextBuilder.setEventCode(eventCode);
    deviceContextBuilder.setFrameState(configSnapshot);
    deviceContextBuilder.setMetadata(httpMetadata);
    requestOptionsBuilder.setContextSpec(deviceContextBuilder.build());
    return LogEncoder.create(requestOptionsBuilder);
  }

  @WorkerThread
  public final synchronized List detect(@NonNull VisionImage image) throws MlKitException {
    long startTime = SystemClock.elapsedRealtime();
    frameTracker.track(image);

    List<DetectedFace> merged;
    try {
      // A null side of the pair is treated as absent. If both are null, error code 13 is thrown,
      // which the catch below logs as UNKNOWN_ERROR before rethrowing.
      Pair<List<DetectedFace>, List<DetectedFace>> multiResult = detectorRouter.detect(image);
      List<DetectedFace> vNongms = (List)multiResult.first;
      List<DetectedFace> vms = (List)multiResult.second;
      if (vNongms == null && vms == null) {
        throw new MlKitException("No detector is enabled", 13);
      }

      // With only second present, its list is copied. With first present and second null or empty,
      // first is copied unchanged. Only when both have faces are they merged.
      if (vNongms == null) {
        merged = ImmutableList.copyOf(vms);
      } else if (vms != null && !vms.isEmpty()) {
        // Every first-list face is kept. A second-list face is kept only if it overlaps no
        // first-list face by more than 0.6 intersection over union; when it does match, its
        // attributes are copied onto that first-list face instead. The HashSet gives the output no
        // order.
        Set<DetectedFace> mergedSet = new HashSet<>();
        for (DetectedFace mlResult : vms) {
          boolean mergedAny = false;
          for (DetectedFace nongmsResult : vNongms) {
            if (mlResult.getBoundingBox() != null && nongmsResult.getBoundingBox() != null) {
              Rect mlBox = mlResult.getBoundingBox();
              Rect nongmsBox = nongmsResult.getBoundingBox();

              if (Rect.intersects(mlBox, nongmsBox)) {
                double intersectArea =
                    (Math.min(mlBox.right, nongmsBox.right) - Math.max(mlBox.left, nongmsBox.left))
                        * (Math.min(mlBox.bottom, nongmsBox.bottom) - Math.max(mlBox.top, nongmsBox.top));

                double mlArea = (double)((mlBox.right - mlBox.left) * (mlBox.bottom - mlBox.top));
                double nongmsArea = (double)((nongmsBox.right - nongmsBox.left) * (nongmsBox.bottom - nongmsBox.top));
                double unionArea = mlArea + nongmsArea - intersectArea;

                // Example: boxes (0,0,10,10) and (2,0,12,10) give an intersection of 80 and a
                // union of 100+100-80=120, a ratio of 0.67, so they merge. Shifting the second box
                // to (4,0,14,10) gives 60/140=0.43, and both faces stay.
                if (intersectArea / unionArea > 0.6) {
                  nongmsResult.setAttributes(mlResult.getAttributes());
                  mergedAny = true;
                }
              }
            }
            mergedSet.add(nongmsResult);
          }
          if (!mergedAny) {
            mergedSet.add(mlResult);
          }
        }
        merged = new ArrayList<>(mergedSet);
      } else {
        merged = ImmutableList.copyOf(vNongms);
      }

      // Log success metrics
      DetectionStatus status = DetectionStatus.NO_ERROR;
      // Counts come from the two raw lists before merging, and a missing list counts as 0.
      int streamMs = (vms == null) ? 0 : vms.size();
      int stitchMs = (vNongms == null) ? 0 : vNongms.size();
      logMetrics(status, startTime, image, streamMs, stitchMs);

      detectionAllowed.set(false);
      return merged;

    } catch (MlKitException e) {
      // Error code 14 is reported as a missing model. Every other MlKitException, including the
      // code 13 thrown above, is logged as unknown with zero counts and then rethrown to the
      // caller.
      DetectionStatus errorStatus = e.getErrorCode() == 14 ? DetectionStatus.MODEL_NOT_DOWNLOADED : DetectionStatus.UNKNOWN_ERROR;
      logMetrics(errorStatus, startTime, image, 0, 0);
      throw e;
    }
  }

  @WorkerThread
  public final synchronized void logMetrics(DetectionStatus errorCode, long startTime, VisionImage img, int numFaces, int numClassifications) {
      long endTime = SystemClock.elapsedRealtime();
      long overallDuration = endTime - startTime;

      // The supplier reads detectionAllowed when it is invoked, not when logMetrics is called,
      // whereas the aggregated event below captures the flag immediately.
      EventSupplier callThickCallInitialization = () -> {
          RequestBuilder thickRequestBuilder = new RequestBuilder();

          ConfigSnapshotBuilder configSnapshotBuilder = new ConfigSnapshotBuilder();
          configSnapshotBuilder.setDurationMs(overallDuration);
          configSnapshotBuilder.setErrorCode(errorCode);
          configSnapshotBuilder.setDetectionAllowed(detectionAllowed.get());
          Boolean enabled = Boolean.TRUE;
          configSnapshotBuilder.setOptionEnabled(enabled);
          configSnapshotBuilder.setFeatureEnabled(enabled);
          thickRequestBuilder.setHeader(configSnapshotBuilder.build());
          thickRequestBuilder.setPayload(FaceDetectionSupport.buildOptions(this.options));
          thickRequestBuilder.setFlags(numFaces);
          thickRequestBuilder.setTimeoutFlags(numClassifications);

          ImageUtils utils = imageFormats;
          int imageFormat = utils.getFormat(img);
          int rotation = utils.getRotation(img);

          TaskBuilder metadataBuilder = new TaskBuilder();
          QueryValue format;
          // Maps the ImageUtils format code to the logged enum. -1 is a bitmap, the listed codes
          // are the Android ImageFormat values for the named layouts, and any other code logs
          // UNKNOWN_FORMAT.
          switch (imageFormat) {
              case -1:
                  format = QueryValue.BITMAP;
                  break;
              case 16:
                  format = QueryValue.NV16;
                  break;
              case 17:
                  format = QueryValue.NV21;
                  break;
              case 35:
                  format = QueryValue.YUV_420_888;
                  break;
              case 842094169:
                  format = QueryValue.YV12;
                  break;
              default:
                  format = QueryValue.UNKNOWN_FORMAT;
              }
          metadataBuilder.setTask(format);
          metadataBuilder.setId(rotation);
          thickRequestBuilder.setMetadata(metadataBuilder.build());

          ConfigSnapshot2 configSnapshot = thickRequestBuilder.build();

          OptionsBuilder requestOptionsBuilder = new OptionsBuilder();
          requestOptionsBuilder.setMetaSpec(this.useThickModel ? ModelType.TYPE_THICK : ModelType.TYPE_THIN);
          requestOptionsBuilder.setDetectionSpec(configSnapshot);
          return LogEncoder.create(requestOptionsBuilder);
      };

      eventLogger.logDeferred(callThickCallInitialization, LogEvent3.ON_DEVICE_FACE_DETECT);

      // Built eagerly, then handed to a task on the shared worker executor together with the
      // duration and a callback bound to this detector.
      FrameBuilder aggregatedCallInitializationBuilder = new FrameBuilder();
      aggregatedCallInitializationBuilder.setHeaders(errorCode);
      aggregatedCallInitializationBuilder.setEndStream(detectionAllowed.get());
      aggregatedCallInitializationBuilder.setStreamId(numFaces);
      aggregatedCallInitializationBuilder.setLastStreamId(numClassifications);
      aggregatedCallInitializationBuilder.setData(FaceDetectionSupport.buildOptions(options));
      FrameBuilderState aggregatedCallInitialization = aggregatedCallInitializationBuilder.build();

      FaceDetectorCallback envFactory = new FaceDetectorCallback(this);

      EventLogger taskLogger = eventLogger;
      LogEvent3 taskEvent = LogEvent3.AGGREGATED_ON_DEVICE_FACE_DETECTION;
      WorkerExecutor releaseExecutor = WorkerExecutor.getInstance();
      TaskRunnable releaseTask = new TaskRunnable(taskLogger, taskEvent, aggregatedCallInitialization, overallDuration, envFactory, null);
      releaseExecutor.execute(releaseTask);
      long endTimeMillis = System.currentTimeMillis();
      int eventCode = this.useThickModel ? 24304: 24303;
      // 24304 marks the thick model and 24303 the thin one. The start time is back-computed from
      // wall-clock now: at 1,000,000 ms with a 40 ms duration, the recorded span runs from 999,960
      // to 1,000,000.
      this.logger.record(eventCode, errorCode.getCode(), endTimeMillis - overallDuration, endTimeMillis);

    }

  @Override
  @WorkerThread
  public final synchronized void start() throws MlKitException {
    // Must run before detect so that the model type in the logs reflects what the router loaded.
    this.useThickModel = this.detectorRouter.load();

  }

  @Override
  @WorkerThread
  public final synchronized void release() {
    detectorRouter.shutdown();
    // Resetting the shared flag means the next detection logged, on any instance, reports true
    // again.
    detectionAllowed.set(true);
    EventLogger closeLogger = eventLogger;
    OptionsBuilder requestOptionsBuilder = new OptionsBuilder();
    requestOptionsBuilder.setMetaSpec((this.useThickModel ? ModelType.TYPE_THICK : ModelType.TYPE_THIN));
    closeLogger.logEvent(LogEncoder.create(requestOptionsBuilder), LogEvent3.ON_DEVICE_FACE_CLOSE);
  }

  @Override
  @WorkerThread
  public final Object process(@NonNull ProcessorInput image) throws MlKitException {
    return this.detect((VisionImage)image);
  }
}
