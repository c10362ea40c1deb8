package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * A set of utility methods to help implement methods required by Java such as {@link
 * Object#hashCode()} and {@link Object#equals(Object)}.
 */
public final class ObjectsUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] TEMP_DIGITS = new char[64];

    @Nullable
    public static volatile Handler mainHandler;


    /**
     * A null config counts as ARGB_8888. Any config not listed, ARGB_8888 included, is 4 bytes per
     * pixel.
     */
    public static int getBytesPerPixel(@Nullable Bitmap.Config config) {
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
        }
        return 4;
    }

    public static int getBitmapByteSize(int width, int height, @Nullable Bitmap.Config config) {
        // Int arithmetic can overflow for large sizes. 100 x 50 at RGB_565 gives 10000 bytes.
        return width * height * getBytesPerPixel(config);
    }


    /**
     * Returns the result of calling {@link Object#equals(Object)} on a and b if a is not null, else
     * returns false if a is null and b is non null, and true if both a and b are null.
     */
    public static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }


    @TargetApi(19)
    public static int getBitmapSize(@NonNull Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException(
                    "Cannot obtain size for recycled Bitmap: "
                            + bitmap
                            + "["
                            + bitmap.getWidth()
                            + "x"
                            + bitmap.getHeight()
                            + "] "
                            + bitmap.getConfig());
        }

        // getAllocationByteCount can throw an NPE; fall back to the row bytes below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
                // Do nothing.
            }
        }
        // Used when the allocation count is unavailable or threw.
        return bitmap.getHeight() * bitmap.getRowBytes();
    }

    @NonNull
    public static <T> List<T> nonNullList(@NonNull Collection<T> original) {
        // Sized to the original; nulls are dropped and order is kept.
        List<T> result = new ArrayList<>(original.size());
        for (T item : original) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isOnMainThread()) {
            // Fails with IllegalArgumentException, not IllegalStateException.
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public static boolean isNotOnMainThread() {
        return !isOnMainThread();
    }


    /**
     * Returns {@code true} if width and height are each either > 0 or {@link Integer#MIN_VALUE}.
     */
    public static boolean areValidDimensions(int width, int height) {
        return isPositiveOrMinValue(width) && isPositiveOrMinValue(height);
    }

    public static void postOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }


    public static void removeCallbacks(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }


    public static boolean isPositiveOrMinValue(int num) {
        // Integer.MIN_VALUE is accepted alongside positive values; zero and other negatives are
        // rejected.
        return num > 0 || num == Integer.MIN_VALUE;
    }


    public static Handler getMainHandler() {
        // Double-checked locking; the volatile field lets other threads see the fully built
        // handler.
        if (mainHandler == null) {
            synchronized (ObjectsUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    @NonNull
    public static <T> Queue<T> createQueue(int size) {
        // The size is only an initial capacity; the queue still grows.
        return new ArrayDeque<>(size);
    }

    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        if (a == null) {
            return b == null;
        } else if (a instanceof Equivalence) {
            return ((Equivalence) a).isEquivalentTo(b);
        } else {
            return a.equals(b);
        }
    }

    public static int hashInt(int value) {
        // Seed 17: hashInt(5) = 31 * 17 + 5 = 532.
        return combineHashes(value, 17);
    }

    public static int hash(@Nullable Object o, int seed) {
        return combineHashes(o == null ? 0 : o.hashCode(), seed);
    }

    public static int hashBoolean(boolean value, int seed) {
        return combineHashes(value ? 1 : 0, seed);
    }

    public static int hashFloat(float value, int seed) {
        // Uses the float's bit pattern, so 0.0f and -0.0f hash differently.
        return combineHashes(Float.floatToIntBits(value), seed);
    }

    public static int hashFloat(float value) {
        return hashFloat(value, 17);
    }

    public static int combineHashes(int result, int hash) {
        // Overflow wraps silently, as usual for hash codes.
        return 31 * hash + result;
    }

    /**
     * Writes the hexadecimal encoding of the given bytes into the given buffer and returns the
     * whole buffer as a string.
     *
     * @param bytes  The bytes to convert
     * @param buffer The buffer to write into
     */
    @NonNull
    public static String encodeHex(@NonNull byte[] bytes, @NonNull char[] buffer) {
        // The buffer needs at least 2 * bytes.length chars. Masking makes byte -1 read as 255 and
        // encode as "ff".
        for (int i = 0; i < bytes.length; i++) {
            int unsignedByte = bytes[i] & 0xff;
            buffer[i * 2] = HEX_DIGITS[unsignedByte >>> 4];
            buffer[i * 2 + 1] = HEX_DIGITS[unsignedByte & 0xf];
        }
        // The whole buffer is returned, not just the part written.
        return new String(buffer);
    }

    /**
     * Returns the hexadecimal encoding of the given bytes as a 64 character string, using a shared
     * buffer.
     */
    @NonNull
    public static String bytesToHex(@NonNull byte[] bytes) {
        // Locking on the shared buffer keeps concurrent calls from interleaving writes. Input
        // longer than 32 bytes overruns the 64 chars.
        synchronized (TEMP_DIGITS) {
            return ObjectsUtil.encodeHex(bytes, TEMP_DIGITS);
        }
    }
}
