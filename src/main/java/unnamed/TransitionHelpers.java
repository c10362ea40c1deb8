/*
 * Static helpers for view transitions. Theme lookups fill in a Transition's interpolator, path
 * motion or duration only while that value is still unset. Values and corner shapes are
 * interpolated inside a progress window from startFraction to endFraction, and views are found and
 * measured. Drawing can go through an optional alpha layer. interpolateShapeClamped feeds
 * interpolateShape a ShapeInterpolator built on lerp, and saveLayerAlpha uses the shared scratch
 * rect tmpRect.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;
import androidx.transition.PathMotion;
import androidx.transition.PatternPathMotion;
import androidx.transition.Transition;

import com.google.android.material.transition.MaterialArcMotion;

public class TransitionHelpers {
    /**
     * Produces one corner spec from a start and an end corner; interpolateShape calls it once for
     * each of the four corner pairs.
     */
    public interface ShapeInterpolator {
        @NonNull
        CornerSpec interpolate(@NonNull CornerSpec start, @NonNull CornerSpec end);
    }
    /**
     * Scratch rect overwritten by each saveLayerAlpha call, so its contents are valid only during
     * that call.
     */
    public static final RectF tmpRect = new RectF();

    public static boolean hasNonZeroCorner(com.google.android.material.shape.ShapeAppearanceModel shape, RectF bounds) {
        // True if any of the four corner sizes resolves to a nonzero value against bounds.
        return shape.import__2().resolve(bounds) != 0.0F || shape.public__2().resolve(bounds) != 0.0F || shape.class__2().resolve(bounds) != 0.0F || shape.break__2().resolve(bounds) != 0.0F;
    }

    /**
     * Walks up from the view itself through parents that are Views. It throws
     * IllegalArgumentException, naming the id's resource, when the chain ends without a match.
     */
    public static View findAncestorById(View view, @IdRes int id) {
        View v = view;
        String viewIdName = view.getResources().getResourceName(id);

        do {
            if (v == null) {
                throw new IllegalArgumentException(viewIdName + " is not a valid ancestor");
            }

            if (v.getId() == id) {
                return v;
            }

            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View)parent : null;
        } while(true);
    }

    public static CornerSpec applyShapeBounds(RectF bounds, CornerSpec cornerSize) {
        return RelativeCorners.resolve(bounds, cornerSize);
    }

    public static float lerp(float startValue, float endValue, @FloatRange(from = 0.0,to = 1.0) float startFraction, @FloatRange(from = 0.0,to = 1.0) float endFraction, @FloatRange(from = 0.0,to = 1.0) float progress) {
        return lerpClamped(startValue, endValue, startFraction, endFraction, progress, false);
    }

    public static View findViewByIdOrAncestor(View view, @IdRes int id) {
        View childView = view.findViewById(id);
        // Searches the view and its descendants first, then its ancestors, and throws if neither
        // has the id.
        return childView != null ? childView : findAncestorById(view, id);
    }

    public static float lerpClamped(float startValue, float endValue, @FloatRange(from = 0.0,to = 1.0) float startFraction, @FloatRange(from = 0.0,to = 1.0) float endFraction, @FloatRange(from = 0.0) float progress, boolean clamp) {
        // With clamp set, a progress outside 0..1 skips the window and extrapolates directly; e.g.
        // from 0 to 100 at progress 1.5 the result is 150.
        if (clamp && (progress < 0.0F || progress > 1.0F)) {
            return lerpValue(startValue, endValue, progress);
        } else if (progress < startFraction) {
            return startValue;
        } else if (progress > endFraction) {
            return endValue;
        } else {
            // Rescales progress within the window: with fractions 0.2 and 0.6, progress 0.4 gives
            // 0.5, so 0 to 100 yields 50. Equal fractions with progress at both give 0/0, which is
            // NaN.
            float fraction = (progress - startFraction) / (endFraction - startFraction);
            return lerpValue(startValue, endValue, fraction);
        }
    }

    public static com.google.android.material.shape.ShapeAppearanceModel transformCorners(final com.google.android.material.shape.ShapeAppearanceModel shape, RectF shapeBounds) {
        // Passes default__2 a function that maps a corner spec to RelativeCorners.resolve of
        // shapeBounds and that spec.
        return shape.default__2(cornerSize -> {
            return applyShapeBounds(shapeBounds, cornerSize);
        });
    }

    /**
     * Screen coordinates from getLocationOnScreen plus the view's size, unlike getViewRect, which
     * uses layout positions within the parent.
     */
    public static RectF getScreenRect(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = loc[0] + view.getWidth();
        int bottom = loc[1] + view.getHeight();
        return new RectF((float)left, (float)top, (float)right, (float)bottom);
    }

    public static float area(@NonNull RectF rect) {
        return rect.width() * rect.height();
    }

    public static boolean applyInterpolator(Transition transition, Context context, @AttrRes int interpolatorAttr, TimeInterpolator defaultInterpolator) {
        // An interpolator already on the transition is kept; the return value tells whether one
        // was set from the theme.
        if (interpolatorAttr != 0 && transition.getInterpolator() == null) {
            transition.setInterpolator(ThemeMotion.resolveInterpolator(context, interpolatorAttr, defaultInterpolator));
            return true;
        } else {
            return false;
        }
    }

    public static boolean applyPathMotion(Transition transition, Context context, @AttrRes int pathMotionAttr) {
        if (pathMotionAttr != 0) {
            // A null result (attribute unresolved, or enum value 0) leaves the transition's path
            // motion unchanged.
            PathMotion pathMotion = resolvePathMotion(context, pathMotionAttr);
            if (pathMotion != null) {
                transition.setPathMotion(pathMotion);
                return true;
            }
        }

        return false;
    }

    @NonNull
    public static <T> T firstNonNull(@Nullable T primary, @NonNull T backup) {
        return primary != null ? primary : backup;
    }

    public static Shader createGradient(@ColorInt int startColor) {
        // Both ends share one color over a zero-length line, so the shader paints a single flat
        // color.
        return new LinearGradient(0.0F, 0.0F, 0.0F, 0.0F, startColor, startColor, Shader.TileMode.CLAMP);
    }

    @Nullable
    public static PathMotion resolvePathMotion(Context context, @AttrRes int pathTypeAttr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(pathTypeAttr, typedValue, true)) {
            // An integer enum value selects null for 0 or MaterialArcMotion for 1, and other
            // integers throw. A string value (type 3) is parsed as path data, any other type
            // throws, and an unresolved attribute returns null.
            if (typedValue.type == TypedValue.TYPE_INT_DEC) {
                final int type = typedValue.data;
                if (type == 0) {
                    return null;
                } else if (type == 1) {
                    return new MaterialArcMotion();
                } else {
                    throw new IllegalArgumentException("Invalid motion path type: " + type);
                }
            } else if (typedValue.type != 3) {
                throw new IllegalArgumentException("Motion path theme attribute must either be an enum value or path data string");
            } else {
                String pathData = String.valueOf(typedValue.string);
                return new PatternPathMotion(PathParser.createPathFromPathData(pathData));
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the save count from Canvas.saveLayerAlpha; API 21 and later use the RectF overload,
     * and older levels pass the coordinates with flags 31.
     */
    public static int saveLayerAlpha(Canvas canvas, Rect rect, int alpha) {
        TransitionHelpers.tmpRect.set(rect);
        if (Build.VERSION.SDK_INT >= 21) {
            return canvas.saveLayerAlpha(TransitionHelpers.tmpRect, alpha);
        } else {
            return canvas.saveLayerAlpha(TransitionHelpers.tmpRect.left, TransitionHelpers.tmpRect.top, TransitionHelpers.tmpRect.right, TransitionHelpers.tmpRect.bottom, alpha, 31);
        }
    }

    public static void drawWithAlpha(Canvas canvas, Rect bounds, float offsetX, float offsetY, float scale, int alpha, CanvasOps.CanvasOperation drawMethod) {
        // Nothing is drawn at alpha 0 or below. At 255 no layer is saved, and
        // restoreToCount(checkpoint) pops both the save and any alpha layer.
        if (alpha > 0) {
            int checkpoint = canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            if (alpha < 255) {
                saveLayerAlpha(canvas, bounds, alpha);
            }

            drawMethod.run(canvas);
            canvas.restoreToCount(checkpoint);
        }
    }

    public static float lerpValue(float startValue, float endValue, float progress) {
        // Plain linear interpolation: 10 to 20 at 0.25 gives 12.5, and progress outside 0..1
        // extrapolates.
        return startValue + progress * (endValue - startValue);
    }

    public static int lerpInt(int startValue, int endValue, @FloatRange(from = 0.0,to = 1.0) float startFraction, @FloatRange(from = 0.0,to = 1.0) float endFraction, @FloatRange(from = 0.0,to = 1.0) float progress) {
        if (progress < startFraction) {
            return startValue;
        } else if (progress > endFraction) {
            return endValue;
        } else {
            float fraction = (progress - startFraction) / (endFraction - startFraction);
            // The cast truncates toward zero: 0 to 11 at fraction 0.5 gives 5.5, which becomes 5.
            return (int)lerpValue((float)startValue, (float)endValue, fraction);
        }
    }

    public static com.google.android.material.shape.ShapeAppearanceModel interpolateShape(com.google.android.material.shape.ShapeAppearanceModel startShape, com.google.android.material.shape.ShapeAppearanceModel endShape, RectF shapeBounds, ShapeInterpolator interpolator) {
        // Starts from the start shape if it has any nonzero corner against shapeBounds, otherwise
        // from the end shape. Each matching corner pair goes through the interpolator, and the
        // results are set in turn on the chain opened by static__2 and closed by const__2.
        return (hasNonZeroCorner(startShape, shapeBounds) ? startShape : endShape).static__2().private__2(interpolator.interpolate(startShape.import__2(), endShape.import__2())).volatile__2(interpolator.interpolate(startShape.public__2(), endShape.public__2())).return__2(interpolator.interpolate(startShape.break__2(), endShape.break__2())).default__2(interpolator.interpolate(startShape.class__2(), endShape.class__2())).const__2();
    }

    public static RectF getViewRect(View view) {
        return new RectF((float)view.getLeft(), (float)view.getTop(), (float)view.getRight(), (float)view.getBottom());
    }

    public static com.google.android.material.shape.ShapeAppearanceModel interpolateShapeClamped(com.google.android.material.shape.ShapeAppearanceModel startShape, com.google.android.material.shape.ShapeAppearanceModel endShape, final RectF startBounds, final RectF endBounds, @FloatRange(from = 0.0,to = 1.0) final float startFraction, @FloatRange(from = 0.0,to = 1.0) final float endFraction, @FloatRange(from = 0.0,to = 1.0) final float progress) {
        // Outside the window the original shapes are returned unchanged; inside it, each start
        // corner is resolved against startBounds and each end corner against endBounds, then the
        // two are lerped into a FixedCornerSpec.
        if (progress < startFraction) {
            return startShape;
        } else if (progress > endFraction) {
            return endShape;
        } else {
            return interpolateShape(startShape, endShape, startBounds, new ShapeInterpolator() {
                @Override
                @NonNull
                public CornerSpec interpolate(@NonNull CornerSpec startCornerSize, @NonNull CornerSpec endCornerSize) {
                    float lerpCornerValue = TransitionHelpers.lerp(startCornerSize.resolve(startBounds), endCornerSize.resolve(endBounds), startFraction, endFraction, progress);
                    return new FixedCornerSpec(lerpCornerValue);
                }
            });
        }
    }

    public static boolean applyDuration(Transition transition, Context context, @AttrRes int durationAttr) {
        // Only a duration of -1 counts as unset; the theme lookup also returns -1 when nothing is
        // found, and then nothing is set.
        if (durationAttr != 0 && transition.getDuration() == -1L) {
            int durationFromAttribute = ThemeMotion.resolveDuration(context, durationAttr, -1);
            if (durationFromAttribute != -1) {
                transition.setDuration((long)durationFromAttribute);
                return true;
            }
        }

        return false;
    }
}
