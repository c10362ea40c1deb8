/*
 * Bitmap transformation that rounds corners with a fixed radius and leaves the drawing to
 * BitmapTransforms.roundedCorners with the pool. Equality and hash depend only on the radius. The
 * disk cache key hashes the identifier bytes followed by the radius, so transformations with the
 * same radius share cached results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BaseBitmapTransformation {
  public static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(CacheKey.CHARSET);

  public final int roundingRadius;

  /**
   * A constructor to create a transformation which will round the corners of a bitmap.
   *
   * @param roundingRadius the corner radius, which must be greater than 0.
   */
  public RoundedCornersTransformation(int roundingRadius) {
    // A zero or negative radius fails here.
    ArgumentChecks.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
    this.roundingRadius = roundingRadius;
  }

  @Override
  public Bitmap transform(
      @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
      return BitmapTransforms.roundedCorners(pool, toTransform, roundingRadius);
    }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RoundedCornersTransformation) {
      RoundedCornersTransformation other = (RoundedCornersTransformation) o;
      return roundingRadius == other.roundingRadius;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return HashUtils.combine(
        -569625254, HashUtils.hash(roundingRadius));
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);

    // ByteBuffer defaults to big-endian, so a radius of 16 adds the bytes 0, 0, 0, 16 to the
    // digest.
    byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
    messageDigest.update(radiusData);
  }
}
