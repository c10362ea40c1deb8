package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.List;

/** Helpers for mapping points and rects with a matrix and for converting degrees to rotations. */
public class MatrixUtils {

  /**
   * Converts a value in degrees to a rotation index.
   *
   * @param degrees The degrees to be converted; one of 0, 90, 180 or 270.
   * @return The rotation index 0, 1, 2 or 3.
   */
  public static int degreesToRotation(int degrees) {
    // Only these four right angles are accepted; 360 or -90 throw rather than being normalised.
    switch (degrees) {
      case 0:
        return 0;
      case 90:
        return 1;
      case 180:
        return 2;
      case 270:
        return 3;
      default:
        throw new IllegalArgumentException("Invalid rotation: " + degrees);
    }
  }

  /**
   * Maps the points with a matrix.
   *
   * @param points The points to be mapped.
   * @param matrix The matrix that is used to do mapping.
   */
  public static void mapPoints(@NonNull List<PointF> points, @NonNull Matrix matrix) {
    // Points are packed as x0, y0, x1, y1 so that one mapPoints call maps them all; an empty list
    // maps nothing.
    float[] tmp = new float[points.size() * 2];
    for (int i = 0; i < points.size(); i++) {
      tmp[2 * i] = points.get(i).x;
      tmp[2 * i + 1] = points.get(i).y;
    }
    matrix.mapPoints(tmp);
    for (int i = 0; i < points.size(); i++) {
      // The caller's PointF objects are updated in place; no new points are created.
      points.get(i).set(tmp[2 * i], tmp[2 * i + 1]);
    }
  }

  /**
   * Maps a point with a matrix.
   *
   * @param point The point to be mapped.
   * @param matrix The matrix that is used to do mapping.
   */
  public static void mapPoint(@NonNull PointF point, @NonNull Matrix matrix) {
    float[] tmp = new float[] {point.x, point.y};
    matrix.mapPoints(tmp);
    point.set(tmp[0], tmp[1]);
  }

  /**
   * Maps a rect with a transformation matrix.
   *
   * @param rect The rect to be mapped.
   * @param matrix The matrix that is used to do mapping.
   */
  public static void mapRect(@NonNull Rect rect, @NonNull Matrix matrix) {
    RectF tmp = new RectF(rect);
    matrix.mapRect(tmp);
    // The casts truncate toward zero: 10.7 becomes 10 and -0.5 becomes 0. mapRect gives the
    // bounding box, so after a rotation this is the axis-aligned bounds.
    rect.set((int) tmp.left, (int) tmp.top, (int) tmp.right, (int) tmp.bottom);
  }
}
