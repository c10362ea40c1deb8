/*
 * Pairs a contour type code with its point list. toString formats both through TokenFactory,
 * converting the points to an array first.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class FaceContour {
    public final int type;
    public final List points;

    public FaceContour(int type, @NonNull List points) {
        this.type = type;
        this.points = points;
    }

    @NonNull
    @Override
    public String toString() {
        TokenValue tokenValue = TokenFactory.create("FaceContour");
        tokenValue.addInt("type", this.type);
        tokenValue.addObject("points", this.points.toArray());
        return tokenValue.toString();
    }
}
