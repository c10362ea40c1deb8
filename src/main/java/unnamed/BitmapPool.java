/*
 * Declares a contract for getting, returning and sizing pooled Bitmaps by width, height and
 * config.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void setMaxSize(int newMaxSize);

    void clearMemory();
}
