/*
 * Declares a bitmap step: a per-value applicability check, a source-to-target copy, and release.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapProcessor {
   boolean shouldApply(Context context, Bitmap bitmap, float value);

   void copyInto(Bitmap source, Bitmap target);

   void release();
}
