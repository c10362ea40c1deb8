/*
 * Passes an already decoded Bitmap through as a resource without resizing it: decode wraps the
 * source in a BitmapResource, and that resource's size comes from BitmapUtil.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class BitmapTranscoder implements ResourceDecoder<Bitmap, Bitmap> {
  @Override
  public Resource<Bitmap> decode(@NonNull Bitmap source, int newWidth, int newHeight, @NonNull Options2 opts) {
    return new BitmapResource(source);
  }

  @Override
  public boolean handles(@NonNull Bitmap object, @NonNull Options2 options) {
    return true;
  }

  public static final class BitmapResource implements Resource<Bitmap> {
    public final Bitmap bitmap;

    public BitmapResource(@NonNull Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    @Override
    @NonNull
    public Bitmap get() {
      return bitmap;
    }

    @Override
    @NonNull
    public Class<Bitmap> getResourceClass() {
      Class<Bitmap> bitmapClass = Bitmap.class;

      return bitmapClass;
    }

    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
      // The size is computed again on each call rather than stored.
      int bitmapSize = BitmapUtil.getBitmapSize(bitmap);

      return bitmapSize;
    }
  }
}
