/*
 * Builds a corner path scaled by interpolation: radius 10 with interpolation 0.5 gives a start y
 * of 5 and an arc box 10 wide, starting at 180.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.shape.for_;

public class RoundedCornerTreatment extends CornerTreatment {

  public float cornerRadius = -1;

  @Override
  public void getCornerPath(@NonNull for_ shapePath, float angle, float interpolation, float radius) {
    shapePath.super__2(0, radius * interpolation, 180, 180 - angle);
    final float diameter = 2 * radius * interpolation;
    shapePath.do__4(0, 0, diameter, diameter, 180, angle);
  }
}
