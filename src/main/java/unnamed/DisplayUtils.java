/*
 * Converts dp to pixels using the system display density.
 */
package unnamed;

import android.content.res.Resources;

public final class DisplayUtils {

  /**
   * Convert DP to Pixel
   */
  public static int dpToPx(float dp) {
    // Adding 0.5 before truncating rounds to nearest, so 4.5 becomes 5.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }
}
