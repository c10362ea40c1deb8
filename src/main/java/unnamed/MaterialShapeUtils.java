/*
 * Static helpers that pick corner treatments by a numeric code and pass elevation or shadow-color
 * updates to a view's background when it is a MaterialShapeDrawable; backgrounds of any other type
 * are left as they are.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.shape.MaterialShapeDrawable;

public class MaterialShapeUtils
{
    @NonNull
    public static ShapeDefault createDefaultShape()
    {
        return new ShapeDefault();
    }

    @NonNull
    public static CornerTreatment createDefaultCornerTreatment()
    {
        return new RoundedCornerTreatment();
    }

    @NonNull
    public static CornerTreatment createCornerTreatment(int cornerSize)
    {
        // Code 0 gives rounded corners, 1 gives cut corners, and any other value, e.g. 7 or -1,
        // falls back to the default, which is also rounded.
        if (cornerSize == 0)
        {
            return new RoundedCornerTreatment();
        }
        else if (cornerSize == 1)
        {
            return new CutCornerTreatment();
        }
        else
        {
            return createDefaultCornerTreatment();
        }
    }

    public static void setElevation(@NonNull View view, float elevation)
    {
        Drawable drawable = view.getBackground();

        if (drawable instanceof MaterialShapeDrawable)
            ((MaterialShapeDrawable)drawable).〇o〇0O〇0O(elevation);
    }

    public static void updateShadowColor(@NonNull View view, @NonNull MaterialShapeDrawable shapeDrawable)
    {
        // The color, taken from the view's background through ViewUtils, is passed on only when
        // the drawable's check returns true.
        if (shapeDrawable.synchronized_())
            shapeDrawable.oo0〇OO〇O8(ViewUtils.getBackgroundColor(view));
    }

    public static void updateShadowIfNeeded(@NonNull View view)
    {
        Drawable drawable = view.getBackground();

        if (drawable instanceof MaterialShapeDrawable)
            updateShadowColor(view, (MaterialShapeDrawable)drawable);
    }
}
