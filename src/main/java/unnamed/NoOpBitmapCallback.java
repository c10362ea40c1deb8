/*
 * BitmapProcessor that does nothing: shouldApply returns false for any arguments, and copyInto and
 * release leave everything untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class NoOpBitmapCallback implements BitmapProcessor {
    @Override
    public boolean shouldApply(Context context, Bitmap bitmap, float f) {
        return false;
    }

    @Override
    public void copyInto(Bitmap bitmap, Bitmap bitmap2) {
        //no op
    }

    @Override
    public void release() {
        //no op
    }
}
