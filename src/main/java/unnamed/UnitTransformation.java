/*
 * No-op transformation singleton: transform returns the input resource unchanged and adds nothing
 * to the disk cache key.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class UnitTransformation<T> implements ModelLoaderSpec<T> {
    public static final ModelLoaderSpec<?> INSTANCE = new UnitTransformation<>();

    @NonNull
    public static <T> UnitTransformation<T> get() {
        // One shared instance serves every T; the cast works because the class holds no state.
        return (UnitTransformation<T>) INSTANCE;
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width,
                                 int height) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
