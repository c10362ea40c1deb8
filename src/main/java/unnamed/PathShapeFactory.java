/*
 * Creates a Transform2D from seven floats, reports whether one is supported, and applies one to a
 * RectF.
 */
package unnamed;

import android.graphics.RectF;

public interface PathShapeFactory {
    void applyTo(RectF rectF, float f, Transform2D shadowTransform);

    Transform2D createPath(float f, float f2, float f3, float f4, float f5, float f6, float f7);

    boolean supports(Transform2D shadowTransform);
}
