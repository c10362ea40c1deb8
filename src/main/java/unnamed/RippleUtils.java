/*
 * Derives ripple color lists from a content ColorStateList and builds oval ripple drawables. On
 * Lollipop and above, the color list has three entries with each color's alpha doubled. Below
 * that, it lists ten explicit selected and unselected states at the colors as given. getStateColor
 * is shared by both paths. sanitizeColorStateList turns a null list into a transparent one, and
 * the nested factory builds the RippleDrawable from the theme's highlight color.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.StateSet;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.ColorInt;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.ColorUtils;

/** Helpers for building ripple colors and ripple drawables. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RippleUtils {
  /**
   * Read once when the class loads. It decides both which color list layout is built and whether
   * alpha is doubled.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP)
  public static final boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  /**
   * These arrays serve both as ColorStateList specs and as states to look colors up in. A spec
   * matches when every state it names is present, so SELECTED_PRESSED_STATE is more specific than
   * SELECTED_STATE.
   */
  public static final int[] PRESSED_STATE = new int[] {android.R.attr.state_pressed};
  public static final int[] HOVERED_FOCUSED_STATE =
      new int[] {android.R.attr.state_hovered, android.R.attr.state_focused};
  public static final int[] FOCUSED_STATE = new int[] {android.R.attr.state_focused};
  public static final int[] HOVERED_STATE = new int[] {android.R.attr.state_hovered};
  public static final int[] SELECTED_PRESSED_STATE =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] SELECTED_HOVERED_FOCUSED_STATE =
      new int[] {
        android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused
      };
  public static final int[] SELECTED_FOCUSED_STATE =
      new int[] {android.R.attr.state_selected, android.R.attr.state_focused};
  public static final int[] SELECTED_HOVERED_STATE =
      new int[] {android.R.attr.state_selected, android.R.attr.state_hovered};
  public static final int[] SELECTED_STATE = new int[] {android.R.attr.state_selected};
  public static final int[] ENABLED_PRESSED_STATE =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  @VisibleForTesting public static final String TAG = RippleUtils.class.getSimpleName();

  /**
   * Returns true if the {@code stateSet} contains enabled and at least one of focused, pressed or
   * hovered.
   */
  public static boolean isEnabledAndInteractive(@NonNull int[] stateSet) {
    // The order of states in the set does not matter. For example, {pressed, enabled} returns
    // true, {enabled} alone returns false, and {focused} without enabled returns false.
    boolean enabled = false;
    boolean pressed = false;
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        // The pressed flag is also set by focused and hovered, so any one of the three counts as
        // interaction.
        pressed = true;
      }
    }
    return enabled && pressed;
  }

  /** Returns a general ripple ColorStateList, given a content ColorStateList. */
  @NonNull
  public static ColorStateList createRippleColorStateList(
      @Nullable ColorStateList rippleColor) {
    // ColorStateList returns the color of the first spec that matches. In both layouts, more
    // specific specs come first and StateSet.NOTHING, which matches everything, comes last.
    if (isLollipopOrAbove) {
      // One color each for the selected, focused and default states.
      int[][] states = new int[3][];
      int[] colors = new int[3];

      states[0] = SELECTED_STATE;
      // On this path any selected state takes the content's selected-and-pressed color.
      colors[0] = getStateColor(rippleColor, SELECTED_PRESSED_STATE);

      states[1] = FOCUSED_STATE;
      colors[1] = getStateColor(rippleColor, FOCUSED_STATE);

      states[2] = StateSet.NOTHING;
      // The catch-all entry uses the content's pressed color. For example, a pressed, unselected
      // view that is not focused falls through to this entry.
      colors[2] = getStateColor(rippleColor, PRESSED_STATE);

      return new ColorStateList(states, colors);
    } else {
      // Explicit colors for every selected and unselected interaction state.
      int[][] states = new int[10][];
      int[] colors = new int[10];

      states[0] = SELECTED_PRESSED_STATE;
      colors[0] = getStateColor(rippleColor, SELECTED_PRESSED_STATE);

      states[1] = SELECTED_HOVERED_FOCUSED_STATE;
      colors[1] = getStateColor(rippleColor, SELECTED_HOVERED_FOCUSED_STATE);

      states[2] = SELECTED_FOCUSED_STATE;
      colors[2] = getStateColor(rippleColor, SELECTED_FOCUSED_STATE);

      states[3] = SELECTED_HOVERED_STATE;
      colors[3] = getStateColor(rippleColor, SELECTED_HOVERED_STATE);

      states[4] = SELECTED_STATE;
      // A selected view with no interaction gets 0, which is transparent. A view state of
      // {selected, pressed} never reaches this entry because index 0 matches first.
      colors[4] = 0;

      states[5] = PRESSED_STATE;
      colors[5] = getStateColor(rippleColor, PRESSED_STATE);

      states[6] = HOVERED_FOCUSED_STATE;
      colors[6] = getStateColor(rippleColor, HOVERED_FOCUSED_STATE);

      states[7] = FOCUSED_STATE;
      colors[7] = getStateColor(rippleColor, FOCUSED_STATE);

      states[8] = HOVERED_STATE;
      colors[8] = getStateColor(rippleColor, HOVERED_STATE);

      states[9] = StateSet.NOTHING;
      // A view with no matching interaction state gets a transparent ripple.
      colors[9] = 0;

      return new ColorStateList(states, colors);
    }
  }

  /** Doubles the alpha of the given color, capped at fully opaque. */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @ColorInt
  public static int doubleAlpha(@ColorInt int color) {
    // For example, an alpha of 0x66 (102) becomes 204, and an alpha of 200 would be 400, so it is
    // capped at 255. The RGB channels are kept.
    return ColorUtils.setAlphaComponent(color, Math.min(2 * Color.alpha(color), 255));
  }

  /** Constructs a new RippleDrawable with a circular shape. */
  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static Drawable createRippleDrawable(
      @NonNull Context context, @Px int cornerRadius) {
    return RippleUtils.RippleDrawableFactory.createRippleDrawable(
        context, cornerRadius);
  }

  @ColorInt
  public static int getStateColor(@Nullable ColorStateList rippleColor, int[] state) {
    int defaultColor = 0;
    if (rippleColor != null) {
      // A state the list does not cover falls back to the list's default color. A null list leaves
      // the color at 0.
      defaultColor = rippleColor.getColorForState(state, rippleColor.getDefaultColor());
    }
    // Alpha is doubled only on Lollipop and above. Older versions get the looked-up color
    // unchanged.
    return isLollipopOrAbove ? doubleAlpha(defaultColor) : defaultColor;
  }

  /** Makes a ColorStateList non-null. */
  @NonNull
  public static ColorStateList sanitizeColorStateList(@Nullable ColorStateList rippleColor) {
    if (rippleColor != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
          && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        // The alpha values read here are not used further.
        int alpha = Color.alpha(rippleColor.getDefaultColor());
        if (alpha == 0) {
          alpha = Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE, 0));
        }
      }

      // A non-null list is returned as the same instance on every API level.
      return rippleColor;
    }

    // A null input becomes a single-color list of 0, so every state resolves to transparent.
    return ColorStateList.valueOf(0);
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static class RippleDrawableFactory {
    public static Drawable createRippleDrawable(
        Context context,
        int cornerRadius) {
      return buildRippleDrawable(context, cornerRadius);
    }

    @DoNotInline
    private static Drawable buildRippleDrawable(
        @NonNull Context context,
        @Px int cornerRadius) {
      // White oval mask, inset on every side, under the theme's highlight color.
      GradientDrawable rippleMask = new GradientDrawable();
      rippleMask.setColor(Color.WHITE);
      rippleMask.setShape(GradientDrawable.OVAL);
      // cornerRadius is used as the inset on all four sides, so 8 px shrinks the oval 8 px from
      // each edge. It does not round any corners.
      InsetDrawable maybeInsetMask =
          new InsetDrawable(rippleMask, /*inset=*/cornerRadius, /*inset=*/cornerRadius, /*inset=*/cornerRadius, /*inset=*/cornerRadius);
      // The opaque white oval acts as the mask that bounds the ripple. The color comes from the
      // theme's colorControlHighlight, with transparent passed as the fallback, and there is no
      // content layer.
      return new RippleDrawable(
          ThemeColorResolver.resolveColorStateList(
              context, ThemeAttrs.colorControlHighlight, ColorStateList.valueOf(Color.TRANSPARENT)),
          /*content=*/ null,
          maybeInsetMask);
    }
  }
}
