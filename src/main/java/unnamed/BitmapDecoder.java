/*
 * Decodes image data from the render source at a given sample size. It first asks BitmapFactory to
 * reuse the memory of the passed bitmap, and if that reuse is refused with
 * IllegalArgumentException, it decodes again into a fresh mutable bitmap. The result is drawn at
 * the canvas origin with the paint and returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder extends BitmapRenderer<ByteStream, ByteArrayWriter> {

    /**
     * Stores sampleSize and offsetY in inherited fields; decode takes its own sample size argument
     * instead.
     */
    public BitmapDecoder(ByteStream renderSource, int sampleSize, int offsetY) {
        super(renderSource);
        this.sampleSize = sampleSize;
        this.offsetY = offsetY;
    }

    @Override
    public Bitmap decode(Canvas canvas, Paint paint, int sampleSize, Bitmap bitmap, ByteArrayWriter callback) {
        Bitmap target = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 4 gives a bitmap a quarter as wide and as high as the source, e.g.
            // 400x300 becomes 100x75.
            options.inSampleSize = sampleSize;
            options.inMutable = true;
            options.inBitmap = bitmap;
            try (InputStream stream = renderSource.openStream()) {
                target = BitmapFactory.decodeStream(stream, null, options);
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
                // The given bitmap could not be reused, decode into a new one
                final BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sampleSize;
                options1.inMutable = true;
                // A new stream is opened because the failed decode may already have read from the
                // first one.
                try (InputStream stream = renderSource.openStream()) {
                    target = BitmapFactory.decodeStream(stream, null, options1);
                }
            }
            paint.setXfermode(null);
            // Data the decoder can't read gives no bitmap, and nothing is drawn.
            if (target != null) {
                canvas.drawBitmap(target, 0, 0, paint);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when opening the stream throws IOException or its data can't be decoded.
        return target;
    }

}
