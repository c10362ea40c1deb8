/*
 * Lets callers drive a mask's progress from 0 to 1 and observe its changes.
 */
package unnamed;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public interface MaskController {

	void setProgress(@FloatRange(from = 0, to = 1) float percent);

	void setOnMaskChangedListener(@Nullable OnMaskChangedListener listener);

}
