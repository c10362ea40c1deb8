/*
 * Immutable holder of six transform floats; the constructor stores a to f in field order, so b
 * becomes skewY and c becomes skewX.
 */
package unnamed;

public class Transform2D {
    public final float scaleX;
    public final float skewY;
    public final float skewX;
    public final float scaleY;
    public final float translateX;
    public final float translateY;

    public Transform2D(float a, float b, float c, float d, float e, float f) {
        this.scaleX = a;
        this.skewY = b;
        this.skewX = c;
        this.scaleY = d;
        this.translateX = e;
        this.translateY = f;
    }
}
