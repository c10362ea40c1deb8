/*
 * Saves a GIF resource by writing its backing byte buffer directly to the target file, and reports
 * SOURCE as the encode strategy.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements ResourceEncoder<GifDrawable> {
    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(@NonNull Options2 options2) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<GifDrawable> resource, @NonNull File file, @NonNull Options2 options2) {
        boolean success = false;
        try {
            // Returns true once the write completes; an IOException is caught and reported as
            // false instead of being thrown.
            ByteBufferUtil.toFile(resource.get().getBuffer(), file);
            return true;
        } catch (IOException e) {
            return success;
        }
    }
}
