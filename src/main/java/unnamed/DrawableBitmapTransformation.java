/*
 * Adapts a Bitmap transformation so it can run on Drawable resources. transform converts the
 * drawable into a pooled bitmap through DrawableBitmaps.convert and runs the wrapped
 * transformation on it. It then wraps the result back into a BitmapDrawable resource. equals,
 * hashCode and updateDigest use only the wrapped transformation, so two adapters differing only in
 * isRequired count as equal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class DrawableBitmapTransformation implements ModelLoaderSpec<Drawable> {
    public final ModelLoaderSpec<Bitmap> wrapped;
    /**
     * Chooses what happens when the drawable cannot become a bitmap: true throws
     * IllegalArgumentException, false hands back the input resource untransformed.
     */
    public final boolean isRequired;

    public DrawableBitmapTransformation(ModelLoaderSpec<Bitmap> wrapped, boolean isRequired) {
        this.wrapped = wrapped;
        this.isRequired = isRequired;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrawableBitmapTransformation) {
            return wrapped.equals(((DrawableBitmapTransformation) obj).wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        wrapped.updateDigest(messageDigest);
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int width, int height) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable = (Drawable) resource.get();
        Resource<Bitmap> bitmapResource = DrawableBitmaps.convert(bitmapPool, drawable, width, height);
        if (bitmapResource == null) {
            if (isRequired) {
                StringBuilder stringBuilder = new StringBuilder("Unable to convert ");
                stringBuilder.append(drawable);
                stringBuilder.append(" to a Bitmap");
                throw new IllegalArgumentException(stringBuilder.toString());
            }
            return resource;
        }
        Resource<Bitmap> transformedResource = wrapped.transform(context, bitmapResource, width, height);
        // An equal result means the wrapped transformation changed nothing. The intermediate
        // bitmap resource is recycled and the original drawable resource is returned instead of a
        // new wrapper.
        if (transformedResource.equals(bitmapResource)) {
            transformedResource.recycle();
            return resource;
        }
        return toDrawableResource(context, transformedResource);
    }

    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> resource) {
        // The wrapped BitmapDrawable resource is passed through a raw cast so it can be returned
        // as a Resource<Drawable>.
        return (Resource<Drawable>) (Resource) BitmapDrawableResource.wrap(context.getResources(), resource);
    }

    public ModelLoaderSpec<BitmapDrawable> asBitmapDrawableLoader() {
        // Returns this same object under a BitmapDrawable type through an unchecked raw cast. No
        // new adapter is created.
        return (ModelLoaderSpec<BitmapDrawable>) (ModelLoaderSpec) this;
    }
}
