package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.math.MathUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TypefaceCompat {

  /**
   * Adjust typeface's weight according to configuration.fontWeightAdjustment parameter.
   *
   * @param context the Context object.
   * @param typeface the Typeface object.
   * @return a new adjusted type if adjustable; null if not adjustable.
   */
  @Nullable
  public static Typeface applyWeightAdjustment(
      @NonNull Context context, @NonNull Typeface typeface) {
    Configuration configuration = context.getResources().getConfiguration();
    return applyWeightAdjustment(configuration, typeface);
  }

  /**
   * Adjust typeface's weight according to the parameter.
   *
   * @param typeface the Typeface object.
   * @return a new adjusted type if adjustable; null if not adjustable.
   */
  @Nullable
  public static Typeface applyWeightAdjustment(
      @NonNull Configuration configuration, @NonNull Typeface typeface) {
    if ((Build.VERSION.SDK_INT >= 31)
        && (configuration.fontWeightAdjustment != Integer.MAX_VALUE)
        && (configuration.fontWeightAdjustment != 0)
        && (typeface != null)) {
      final int minWeight = 1;
      final int maxWeight = 1000;
      return Typeface.create(
          typeface,
          MathUtils.clamp(
              typeface.getWeight() + configuration.fontWeightAdjustment, minWeight, maxWeight),
          typeface.isItalic());
    } else {
      return null;
    }
  }
}
