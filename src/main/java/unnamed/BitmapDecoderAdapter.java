/*
 * Adapts an ImageInput that already holds a Bitmap into a pooled Bitmap resource, so no pixel
 * decoding takes place.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * An {@link ResourceDecoder} that decodes {@link Bitmap}s from {@link ImageInput}s.
 */
public final class BitmapDecoderAdapter implements ResourceDecoder<ImageInput, Bitmap> {
  public final BitmapPool bitmapPool;

  public BitmapDecoderAdapter(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource<Bitmap> decode(
          @NonNull ImageInput source, int width, int height, @NonNull Options2 options) {
    // Ignores width, height and options and wraps the source's existing bitmap together with the
    // pool into a resource.
    return BitmapResources.obtain(source.getBitmap(), bitmapPool);
  }

  @Override
  public boolean handles(@NonNull ImageInput source, @NonNull Options2 options) {
    // Accepts every input, whatever the options are.
    return true;
  }
}
