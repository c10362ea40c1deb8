package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Applies a transition to a view once a resource has been loaded.
 *
 * @param <R> The type of the loaded resource.
 */
public interface Transition2<R> {

  /**
   * Gives access to the {@link android.graphics.drawable.Drawable} shown by a view.
   */
  interface ViewAdapter {
    /**
     * Returns the current {@link android.graphics.drawable.Drawable}, if any.
     */
    @Nullable
    Drawable getCurrentDrawable();

    /** Sets the {@link android.graphics.drawable.Drawable} to be shown.*/
    void setDrawable(Drawable drawable);
  }

  /**
   * Applies the transition through the given ViewAdapter.
   *
   * @param current   The resource that was loaded.
   * @param adapter The interface to access and update the View.
   * @return whether a transition was run.
   */
  boolean transition(R current, ViewAdapter adapter);
}
