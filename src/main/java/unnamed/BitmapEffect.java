package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

/**
 * An effect that is applied to bitmaps.
 */
public interface BitmapEffect {
  /**
   * Returns the radius of the effect.
   */
  float getRadius();

  /**
   * radius is a primitive float, so it can never be null.
   */
  Bitmap applyEffect(@NonNull Bitmap bitmap, @NonNull float radius);

  boolean requiresCopy();

  void drawOnto(@NonNull Canvas canvas, @NonNull Bitmap bitmap);

  @NonNull
  Bitmap.Config getConfig();

  void release();
}
