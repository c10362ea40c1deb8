/*
 * Adapts a bitmap transformation to animated GIFs. The wrapped transformation runs on the GIF's
 * first frame, and the drawable then receives both that transformation and the resulting bitmap.
 * Equality, hash code and disk-cache key all come from the wrapped transformation alone, so two
 * wrappers around equal transformations count as the same.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

public class GifDrawableTransformation implements ModelLoaderSpec<GifDrawable>
{
    public final ModelLoaderSpec<Bitmap> wrapped;
    
    public GifDrawableTransformation(final ModelLoaderSpec<Bitmap> transformation) {
        this.wrapped = NullChecks.checkNotNull(transformation);
    }
    
    @Override
    @NonNull
    public Resource<GifDrawable> transform(@NonNull final Context context, @NonNull final Resource<GifDrawable> resource, final int n, final int n2) {
        final GifDrawable obj = resource.get();
        final BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        final Bitmap firstFrame = obj.getFirstFrame();
        // Wraps the first frame in a pool-backed resource so the wrapped transformation can take
        // it like any other bitmap resource.
        final Resource<Bitmap> resource2 = new BitmapResource(firstFrame, bitmapPool);
        final Resource<Bitmap> transform = this.wrapped.transform(context, resource2, n, n2);
        // A different result means the temporary first-frame wrapper is no longer needed, so it is
        // recycled. When the same resource comes back it is kept, because its bitmap is passed on
        // below.
        if (!resource2.equals(transform)) {
            resource2.recycle();
        }
        obj.setFrameTransformation(this.wrapped, transform.get());
        // The input resource is returned unchanged; only the drawable's frame transformation has
        // been updated.
        return resource;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof GifDrawableTransformation) {
            return this.wrapped.equals(((GifDrawableTransformation)o).wrapped);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.wrapped.hashCode();
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        this.wrapped.updateDiskCacheKey(messageDigest);
    }
}
