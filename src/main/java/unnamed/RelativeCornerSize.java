/*
 * Expresses a corner size as a fraction of the shorter side of the bounds, so one instance scales
 * with the shape. resolve turns any corner size into this form by dividing its absolute size for
 * the given bounds by that shorter side. A size that is already relative is returned unchanged.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSize {
    public final float percent;

    public RelativeCornerSize(@FloatRange(from = 0.0, to = 1.0) float percent) {
        this.percent = percent;
    }

    @NonNull
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static RelativeCornerSize resolve(@NonNull RectF bounds, @NonNull CornerSize cornerSize) {
        if (cornerSize instanceof RelativeCornerSize) {
            return (RelativeCornerSize) cornerSize;
        }
        // Example: a 20px corner on a 200x100 rect gives 20/100 = 0.2. Bounds with a zero-length
        // side make the division non-finite.
        return new RelativeCornerSize(cornerSize.getCornerSize(bounds) / getMinDimension(bounds));
    }

    @Override // unnamed.CornerSize
    public float getCornerSize(@NonNull RectF bounds) {
        return this.percent * getMinDimension(bounds);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeCornerSize)) {
            return false;
        }
        // Equality is an exact float comparison of the two fractions.
        return this.percent == ((RelativeCornerSize) obj).percent;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.percent)});
    }

    public static float getMinDimension(@NonNull RectF bounds) {
        return Math.min(bounds.width(), bounds.height());
    }
}
