/*
 * Immutable description of one frame: format code, data type code, width, height, row stride,
 * timestamp and rotation. BarcodeScannerClient.logDetection maps the two codes to enum values for
 * logging.
 */
package unnamed;

public final class FrameMetadata {
  public final int format;
  public final int dataType;
  public final int width;
  public final int height;
  public final int stride;
  public final long timestamp;
  public final int rotation;

  public FrameMetadata(
      int format,
      int dataType,
      int width,
      int height,
      int stride,
      long timestamp,
      int rotation) {
    this.format = format;
    this.dataType = dataType;
    this.width = width;
    this.height = height;
    this.stride = stride;
    this.timestamp = timestamp;
    this.rotation = rotation;
  }

}
