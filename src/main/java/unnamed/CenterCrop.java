/*
 * Scales and crops a bitmap to fill the output size, delegating the pixel work to BitmapUtils with
 * the given pool. All instances are interchangeable, and cache keys identify them by a fixed byte
 * string.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Center-crop bitmap transformation.
 */
public class CenterCrop extends BitmapTransformation {
    /**
     * Fed into the disk cache digest so that cached results of this transformation get keys
     * distinct from other transformations.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CenterCrop;
    }

    @Override
    public int hashCode() {
        // A fixed constant, consistent with equals treating every CenterCrop as equal.
        return -599754482;
    }

    @Override
    public Bitmap transform(
            @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
