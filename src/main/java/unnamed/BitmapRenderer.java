/*
 * Abstract base for renderers that draw from a peekable input source onto a canvas, holding
 * mutable source and destination rectangles, offsets, sample size, quality and alpha for
 * subclasses to use in draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class BitmapRenderer<R extends PeekableInputStream, W extends RenderWriter> {
    public int alpha;
    public final Rect dstRect = new Rect();
    public final R renderSource;
    public int quality;
    public int sampleSize;
    public final Rect srcRect = new Rect();
    public int offsetX;
    public int offsetY;

    public BitmapRenderer(R renderSource) {
        this.renderSource = renderSource;
    }

    public abstract Bitmap draw(Canvas canvas, Paint paint, int i, Bitmap bitmap, W w);
}
