/*
 * Supplies two PathShapeFactory strategies, heightFit and widthFit, and picks one of them by fit
 * mode. A chosen strategy tests a Transform2D with shouldFit, builds a Transform2D from a
 * MotionUtils.lerpClamped value with createPath, and trims a RectF with applyTo. heightFit trims
 * only the bottom edge, while widthFit trims both sides equally, so the rectangle stays centred
 * horizontally.
 */
package unnamed;

import android.graphics.RectF;

public class AspectFit {

    public static final PathShapeFactory heightFit = new PathShapeFactory() {

        @Override
        public boolean shouldFit(Transform2D sourceShape) {
            return sourceShape.scaleY > sourceShape.translateY;
        }

        @Override
        public Transform2D createPath(float progress, float x1, float y1, float xScale, float yScale, float screenWidth, float screenHeight) {
            // Both derived factors divide this value by a size. For example, xScale 100,
            // screenWidth 200 and a result of 150 give xAnchor 1.5 and yAnchor 0.75. With yScale
            // 80 and screenHeight 400, the new Transform2D gets 1.5, 0.75, 150, 120, 150, 300.
            float curHeight = MotionUtils.lerpClamped(xScale, screenWidth, x1, y1, progress, true);
            float xAnchor = curHeight / xScale;
            float yAnchor = curHeight / screenWidth;
            return new Transform2D(xAnchor, yAnchor, curHeight, xAnchor * yScale, curHeight, yAnchor * screenHeight);
        }

        @Override
        public void applyTo(RectF regionToAlter, float adjustAmount, Transform2D progress) {
            // Math.abs makes the trim independent of which field is larger. For example,
            // translateY 300 and scaleY 120 give dy 180, and an adjustAmount of 0.5 moves bottom
            // up by 90.
            float dy = Math.abs(progress.translateY - progress.scaleY);
            regionToAlter.bottom -= dy * adjustAmount;
        }
    };

    public static final PathShapeFactory widthFit = new PathShapeFactory() {

        @Override
        public boolean shouldFit(Transform2D sourceShape) {
            return sourceShape.skewX > sourceShape.translateX;
        }

        @Override
        public Transform2D createPath(float progress, float x1, float y1, float xScale, float yScale, float screenWidth, float screenHeight) {
            float lerpClamped = MotionUtils.lerpClamped(yScale, screenHeight, x1, y1, progress, true);
            float sx = lerpClamped / yScale;
            float sy = lerpClamped / screenHeight;
            return new Transform2D(sx, sy, sx * xScale, lerpClamped, sy * screenWidth, lerpClamped);
        }

        @Override
        public void applyTo(RectF regionToAlter, float adjustAmount, Transform2D progress) {
            float dx = Math.abs(progress.translateX - progress.skewX);
            // Half of the scaled gap comes off each side. For example, dx 60 and adjustAmount 1
            // move left right by 30 and right left by 30, so the centre stays put.
            regionToAlter.left += dx / 2.0f * adjustAmount;
            regionToAlter.right -= dx / 2.0f * adjustAmount;
        }
    };

    /**
     * Mode 0 chooses at run time and returns heightFit when shouldFitWidth is true. Modes 1 and 2
     * force heightFit and widthFit, and any other value throws IllegalArgumentException.
     */
    public static PathShapeFactory get(int fitMode, boolean widthFirst, RectF sourceWindow, RectF targetWindow) {
        switch (fitMode) {
            case 0:
                return shouldFitWidth(widthFirst, sourceWindow, targetWindow) ? heightFit : widthFit;
            case 1:
                return heightFit;
            case 2:
                return widthFit;
            default:
                throw new IllegalArgumentException("Invalid fit mode: " + fitMode);
        }
    }

    public static boolean shouldFitWidth(boolean widthFirst, RectF sourceWindow, RectF targetWindow) {
        float sw = sourceWindow.width();
        float sh = sourceWindow.height();
        float ew = targetWindow.width();
        float eh = targetWindow.height();
        // Compares the source's other dimension after scaling to the target's aspect ratio. For
        // example, a 100x200 source and a 50x50 target give 50*100/50 = 100 >= 200, false, when
        // widthFirst, and 50*200/100 = 100 >= 50, true, otherwise. A zero divisor gives Infinity,
        // which is true, or NaN, which is false.
        return widthFirst ? (eh * sw) / ew >= sh : (ew * sh) / sw >= eh;
    }
}
