/*
 * Reports barcode-detection events, with frame details and client metadata, to an EventLogger. The
 * constructor records the package name and app id, starts two lookups on the shared scheduler (the
 * model key from ModelRegistry and the local version from modelSource) and resolves a module
 * version once. logDetection is throttled per event type; it turns a FrameMetadata into an
 * ImageInfo on the calling thread, then fills the remaining metadata and logs on a background
 * executor. Where the async lookups are not finished, it queries the sources directly instead of
 * waiting.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BarcodeScannerClient {
  /**
   * Language tags of the system locales, built by the first getLanguageTags call and reused
   * afterwards.
   */
  @Nullable
  public static AbstractImmutableList cachedLanguages;
  public final String modelName;
  public final ModelSource modelSource;
  public final String packageName;
  public final String appId;
  public final EventLogger logger;
  public final AsyncResult localModel;
  public final AsyncResult remoteModel;
  public final int moduleVersion;
  /**
   * For each event type, the elapsedRealtime of its last logged event, read by the 30-second
   * throttle.
   */
  public final Map lastLogTimes = new HashMap();
  public final Map pendingRequests = new HashMap();
  public static final FixedMap MODULE_NAMES =
      FixedMap.of("optional-module-barcode", "com.google.android.gms.vision.barcode");

  public BarcodeScannerClient(
      Context context,
      ModelSource modelSource,
      EventLogger logger,
      String modelName) {
    this.packageName = context.getPackageName();
    this.appId = ClientInfo.appIdOf(context);
    this.modelSource = modelSource;
    this.logger = logger;
    ModuleSetup.prepare();
    this.modelName = modelName;
    remoteModel = Schedulers.shared()
        .submit(() -> ModelRegistry.getInstance().keyFor(BarcodeScannerClient.this.modelName));
    localModel = Schedulers.shared().submit(modelSource::getVersion);
    FixedMap moduleNames = MODULE_NAMES;
    // Module version from DynamiteModule.if__3 for model names listed in MODULE_NAMES, and -1 for
    // any other name.
    moduleVersion =
        moduleNames.containsKey(modelName) ? DynamiteModule.if__3(context, (String) moduleNames.get(modelName)) : -1;
  }

  /**
   * Synchronized, so the first caller fills the cache before others read it; locales come from the
   * system configuration and are never re-read once cached.
   */
  @NonNull
  public static synchronized AbstractImmutableList getLanguageTags() {
    if (cachedLanguages != null) {
      return cachedLanguages; }
    LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
    ListBuilder builder = new ListBuilder();
    for (int i = 0; i < localeList.size(); ++i) {
      builder.add(ClientInfo.languageTagOf(localeList.get(i))); }
    cachedLanguages = builder.build();
    return cachedLanguages; }

  @WorkerThread
  public final void logDetection(FrameMetadata metadata, EventType eventType) {
    long currentTimeMillis = SystemClock.elapsedRealtime();
    // logs at most once every 30 seconds per event type
    if (lastLogTimes.get(eventType) == null
        || currentTimeMillis - (Long) lastLogTimes.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
      lastLogTimes.put(eventType, currentTimeMillis);
      int thumebUrl = metadata.format;
      int randomID = metadata.dataType;
      int image_width = metadata.width;
      int image_height = metadata.height;
      int stride = metadata.stride;
      long timeStamp = metadata.timestamp;
      int rotation = metadata.rotation;
      FrameFormat image_type;
      // Maps the format code: -1 to BITMAP, 16 to NV16, 17 to NV21, 35 to YUV_420_888, 842094169
      // to YV12, and anything else to UNKNOWN_FORMAT.
      image_type = thumebUrl != -1
          ? thumebUrl != 16 ? thumebUrl != 17 ? thumebUrl != 35 ? thumebUrl != 842094169
                    ? FrameFormat.UNKNOWN_FORMAT
                    : FrameFormat.YV12
                : FrameFormat.YUV_420_888
            : FrameFormat.NV21
        : FrameFormat.NV16
        : FrameFormat.BITMAP;
      FrameSource otherData;
      // Maps the data type: 1 to BITMAP, 2 to BYTEARRAY, 3 to BYTEBUFFER, 4 to FILEPATH, and any
      // other value to ANDROID_MEDIA_IMAGE.
      otherData = randomID != 1
          ? randomID != 2 ? randomID != 3 ? randomID != 4 ? FrameSource.ANDROID_MEDIA_IMAGE : FrameSource.FILEPATH
            : FrameSource.BYTEBUFFER
          : FrameSource.BYTEARRAY
        : FrameSource.BITMAP;
      ImageInfoBuilder aListString = new ImageInfoBuilder();
      aListString.setFormat(image_type);
      aListString.setSource(otherData);
      aListString.setWidth(image_width);
      aListString.setHeight(image_height);
      aListString.setStride(stride);
      aListString.setTimestamp(timeStamp);
      aListString.setRotation(rotation);
      ImageInfo imageInfo = aListString.build();
      EventDetails bbb = new EventDetails();
      bbb.setImageInfo(imageInfo);
      BytesSource logt =
          LogEventRequest.create(bbb);
      // Resolved on the calling thread: if the constructor's lookup has not finished, the key is
      // fetched directly.
      final String modelKey = remoteModel.hasResult()
              ? (String) remoteModel.getResult()
              : ModelRegistry.getInstance()
              .keyFor(modelName);
      Schedulers.background().execute(() -> {
        logt.withOptionA(eventType);
        String name2 = logt.getName();
        ConfigBuilder2 context = new ConfigBuilder2();
        context.setName(packageName);
        context.setTitle(appId);
        context.setListener(getLanguageTags());
        context.setVisible(Boolean.TRUE);
        context.setCategory(name2);
        context.setLabel(modelKey);
        // Same fallback for the local model version, here on the background thread.
        context.setTag(localModel.hasResult()
                ? (String) localModel.getResult()
                : modelSource.getVersion());
        context.setMaxCount(10);
        context.setTimeoutMillis(moduleVersion);
        logt.withOptionB(context);
        logger.log(logt);
      });
    }
  }
}
