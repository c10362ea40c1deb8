/*
 * Supplies FrameDecoder with bitmaps and buffers drawn from pools. Bitmaps always come from and go
 * back to the BitmapPool; byte and int arrays use the BytePool when one is given, otherwise they
 * are allocated fresh and releases do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PoolAdapter implements FrameDecoder.BufferProvider {
    public final BitmapPool bitmapPool;
    @Nullable
    public final BytePool arrayPool;

    public PoolAdapter(BitmapPool bitmapPool, @Nullable BytePool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    @NonNull
    public Bitmap getBitmap(int i, int i2, @NonNull Bitmap.Config config) {
        // Width, height and config are passed straight to getDirty.
        return this.bitmapPool.getDirty(i, i2, config);
    }

    @Override
    public void releaseBitmap(@NonNull Bitmap bitmap) {
        this.bitmapPool.put(bitmap);
    }

    @Override
    @NonNull
    public byte[] getByteArray(int i) {
        BytePool bytePool = this.arrayPool;
        // Without a pool, every call allocates a new array of the requested length.
        return bytePool == null ? new byte[i] : bytePool.get(i, byte[].class);
    }

    @Override
    public void releaseByteArray(@NonNull byte[] bytes) {
        BytePool bytePool = this.arrayPool;
        // With no pool a released array is simply dropped, and the garbage collector reclaims it.
        if (bytePool == null) {
            return;
        }
        bytePool.put(bytes);
    }

    @Override
    @NonNull
    public int[] getIntArray(int i) {
        BytePool bytePool = this.arrayPool;
        // Int arrays come from the same pool as byte arrays, selected by the int[].class argument.
        return bytePool == null ? new int[i] : bytePool.get(i, int[].class);
    }

    @Override
    public void releaseIntArray(@NonNull int[] ints) {
        BytePool bytePool = this.arrayPool;
        if (bytePool == null) {
            return;
        }
        bytePool.put(ints);
    }
}
