package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A resource that manages a {@link BitmapDrawable}.
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
  public final Resource<Bitmap> bitmapResource;
  public final Resources resources;

  /**
   * Creates a new {@link BitmapDrawableResource} that wraps the given
   * {@link Resource<Bitmap>} as the
   * new {@link BitmapDrawable}'s inner object.
   *
   * @param resources    The resources of the {@link
   *                        android.content.Context}.
   * @param bitmapResource The resource to wrap.
   */
  public BitmapDrawableResource(
      @NonNull Resources resources, @NonNull Resource<Bitmap> bitmapResource) {
    this.resources = NullChecks.checkNotNull(resources);
    this.bitmapResource = NullChecks.checkNotNull(bitmapResource);
  }


  /**
   * Returns a new {@link Resource<BitmapDrawable>} wrapping the given {@link
   * Resource<Bitmap>}, or null if the given resource is null.
   *
   * @param resources      The resources to be required for the {@link BitmapDrawable}.
   * @param bitmapResource The resource to wrap.
   */
  @Nullable
  public static Resource<BitmapDrawable> wrap(
      @NonNull Resources resources, @Nullable Resource<Bitmap> bitmapResource) {
    if (bitmapResource == null) {
      return null;
    }
    return new BitmapDrawableResource(resources, bitmapResource);
  }

  @Override
  public void initialize() {
    // Initialization is passed through only when the wrapped resource supports it. Otherwise this
    // is a no-op.
    if (bitmapResource instanceof Initializable) {
      ((Initializable) bitmapResource).initialize();
    }
  }

  @NonNull
  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return BitmapDrawable.class;
  }

  @Override
  public int getSize() {
    // Size is the wrapped bitmap resource's size. The drawable wrapper adds nothing to the count.
    return bitmapResource.getSize();
  }

  /**
   * Returns a new {@link BitmapDrawable} by obtaining {@link Bitmap} from
   * {@link Resource#get()}.
   */
  @NonNull
  @Override
  public BitmapDrawable get() {
    // Each call creates a new BitmapDrawable around whatever the wrapped resource's get returns.
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  @Override
  public void recycle() {
    // Recycling is delegated entirely. Drawables already returned by get still hold a reference to
    // the bitmap they were given.
    bitmapResource.recycle();
  }
}
