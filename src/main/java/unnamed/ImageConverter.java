/*
 * Converts camera frames and bitmaps into NV21 buffers, which hold a full luma plane followed by
 * interleaved V/U byte pairs. toNv21 picks a path from the frame's format: NV21 is passed through,
 * YUV_420_888 planes go to packNv21, YV12 goes to rearrangeYv12, and bitmaps are converted pixel
 * by pixel. packNv21 falls back to copyPlane when its single bulk copy cannot be used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.mlkit.common.MlKitException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageConverter {
    public static final ImageConverter INSTANCE;
    static {
        INSTANCE = new ImageConverter();
    }

    /**
     * Copies one plane into byArray: the sample count per source row comes from width and height,
     * with source steps of the plane's pixel stride and destination steps of rowStride, starting
     * at offset outputStride.
     */
    public static final void copyPlane(Image.Plane plane, int cellHeight, int remainderHeight,
            byte[] byArray, int outputStride, int rowStride) {
        ByteBuffer byteBuffer = plane.getBuffer();
        ((Buffer)byteBuffer).rewind();
        // Counts buffer rows by rounding up, because the last row may be shorter than the row
        // stride; limit 153599 with row stride 640 gives 240 rows.
        int n = (byteBuffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
        if (n == 0) {
            return;
        }
        // With width 640 and height 480, a 480-row luma plane copies 640 samples per row, and a
        // 240-row chroma plane gives 480/240 = 2, so it copies 320.
        int n2 = cellHeight / (remainderHeight / n);
        int n3 = 0;
        for (int i = 0; i < n; ++i) {
            int n4 = n3;
            for (int j = 0; j < n2; ++j) {
                byArray[outputStride] = byteBuffer.get(n4);
                outputStride += rowStride;
                n4 += plane.getPixelStride();
            }
            n3 += plane.getRowStride();
        }
        return;
    }

    @NonNull
    public static ByteBuffer ensureHeapBuffer(@NonNull ByteBuffer byteBuffer) {
        // Array-backed buffers are returned as they are; other buffers are copied from index 0 up
        // to the limit into a new heap array, which leaves the source position at its limit.
        if (byteBuffer.hasArray()) {
            return byteBuffer;
        }
        ((Buffer)byteBuffer).rewind();
        byte[] byArray = new byte[byteBuffer.limit()];
        byteBuffer.get(byArray);
        return ByteBuffer.wrap(byArray);
    }

    @NonNull
    public static ByteBuffer rearrangeYv12(@NonNull ByteBuffer srcBuffer, boolean useHeap) {
        int srcOffset;
        ByteBuffer ret;
        int npix;
        ((Buffer)srcBuffer).rewind();
        int inputSize = srcBuffer.limit();
        // A 4:2:0 frame is 1.5 times its pixel count, so a sixth of it is one chroma plane and
        // four sixths are the luma plane; any leftover bytes stay zero.
        int rowSize = inputSize / 6;
        if (useHeap) {
            ret = ByteBuffer.allocate(inputSize);
        } else {
            ret = ByteBuffer.allocateDirect(inputSize);
        }
        for (int i = 0; i < rowSize * 4; ++i) {
            ret.put(i, srcBuffer.get(i));
        }
        // interleave the two chroma planes that follow the luma plane
        for (int i = 0; i < 2 * rowSize; ++i) {
            npix = i % 2;
            // Even i reads from the first chroma plane and odd i from the second; for 12 input
            // bytes, output 8 to 11 come from source 8, 10, 9 and 11.
            srcOffset = npix * rowSize + rowSize * 4 + i / 2;
            final int intPlaneOffset = rowSize * 4;
            ret.put(intPlaneOffset + i, srcBuffer.get(srcOffset));
        }
        return ret;
    }

    @NonNull
    public static ImageConverter getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ByteBuffer toNv21(@NonNull VisionFrame image, boolean shouldUseHeap)
            throws MlKitException {
        // -1: bitmap, 17: NV21, 35: YUV_420_888, 842094169: YV12
        int n2 = image.getFormat();
        if (n2 != -1) {
            if (n2 == 17) {
                return shouldUseHeap ? ImageConverter.ensureHeapBuffer(NullChecks.checkNotNull(image.getByteBuffer())) : NullChecks.checkNotNull(image.getByteBuffer());
            }
            if (n2 == 35) {
                // packNv21 always returns an array-wrapped buffer, so shouldUseHeap does not
                // affect this path.
                return this.packNv21(NullChecks.checkNotNull(image.getPlanes()), image.getWidth(), image.getHeight());
            }
            if (n2 == 842094169) {
                ByteBuffer byteBuffer = NullChecks.checkNotNull(image.getByteBuffer());
                return ImageConverter.rearrangeYv12(byteBuffer, shouldUseHeap);
            }
            throw new MlKitException("Unsupported image format", 13);
        }
        Bitmap bitmap3 = NullChecks.checkNotNull(image.getBitmap());
        Bitmap bitmap;
        // Hardware bitmaps are copied to ARGB_8888 first so their pixels can be read with
        // getPixels.
        if (Build.VERSION.SDK_INT >= 26 && bitmap3.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = bitmap3.copy(Bitmap.Config.ARGB_8888, bitmap3.isMutable());
        } else {
            bitmap = bitmap3;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int photoSize = width * height;
        int[] photo = new int[photoSize];
        bitmap.getPixels(photo, 0, width, 0, 0, width, height);
        int chromaRows = (int)Math.ceil(height / 2.0);
        // Luma takes one byte per pixel, and chroma takes a V/U pair for every 2x2 block, rounded
        // up; a 3x3 bitmap needs 9 + 4 * 2 = 17 bytes.
        int bufferSize = (chromaRows + chromaRows) * (int)Math.ceil(width / 2.0) + photoSize;
        ByteBuffer yuv;
        if (shouldUseHeap) {
            yuv = ByteBuffer.allocate(bufferSize);
        } else {
            yuv = ByteBuffer.allocateDirect(bufferSize);
        }
        int pixelIdx = 0;
        int yIdx = 0;
        int uvIdx = photoSize;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int color = photo[pixelIdx];
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                // Uses integer BT.601 coefficients and ignores alpha; white (255,255,255) gives Y
                // 235 and U = V = 128.
                int u = ((r * -38 - g * 74 + b * 112 + 128) >> 8) + 128;
                int v = ((r * 112 - g * 94 - b * 18 + 128) >> 8) + 128;
                yuv.put(yIdx++, (byte)Math.min(255, ((r * 66 + g * 129 + b * 25 + 128) >> 8) + 16));
                // On even rows pixelIdx has the same parity as x, because each even row starts at
                // an even index, so odd widths still sample each even column; V is written before
                // U.
                if (y % 2 == 0 && pixelIdx % 2 == 0) {
                    yuv.put(uvIdx++, (byte)Math.min(255, v));
                    yuv.put(uvIdx++, (byte)Math.min(255, u));
                }
                pixelIdx++;
            }
        }
        return yuv;
    }

    @NonNull
    public ByteBuffer packNv21(@NonNull Image.Plane[] planes, int width, int height) {
        int yRSize = width * height;
        int quarterSize = yRSize / 4;
        byte[] nv21bytes = new byte[quarterSize + quarterSize + yRSize];
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int vPosition = vBuffer.position();
        int uLimit = uBuffer.limit();
        // check whether the V plane, shifted by one byte, overlaps the U plane (already NV21 in memory)
        ((Buffer)vBuffer).position(vPosition + 1);
        ((Buffer)uBuffer).limit(uLimit - 1);
        int remaining = vBuffer.remaining();
        int vuLength = (yRSize + yRSize) / 4;
        // The fast path needs the V plane advanced by one byte to hold exactly two bytes fewer
        // than the full V/U length and to match U up to its last byte, which means the planes
        // already sit interleaved as VU pairs.
        boolean canDoFastCopy = remaining == vuLength - 2 && vBuffer.compareTo(uBuffer) == 0;
        ((Buffer)vBuffer).position(vPosition);
        ((Buffer)uBuffer).limit(uLimit);
        if (canDoFastCopy) {
            planes[0].getBuffer().get(nv21bytes, 0, yRSize);
            ByteBuffer uPlane = planes[1].getBuffer();
            // Takes the leading V byte, then reads vuLength - 1 bytes starting at U; for a 4x4
            // frame that is byte 16 from V and bytes 17 to 23 from U.
            planes[2].getBuffer().get(nv21bytes, yRSize, 1);
            vuLength--;
            uPlane.get(nv21bytes, yRSize + 1, vuLength);
        } else {
            // Luma is copied contiguously, U goes to odd offsets and V to even offsets after the
            // luma plane, each stepping by 2.
            copyPlane(planes[0], width, height, nv21bytes, 0, 1);
            copyPlane(planes[1], width, height, nv21bytes, yRSize + 1, 2);
            copyPlane(planes[2], width, height, nv21bytes, yRSize, 2);
        }
        return ByteBuffer.wrap(nv21bytes);
    }
}
