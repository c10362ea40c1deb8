/*
 * Transcodes a GIF drawable resource into a byte-array resource by turning the drawable's buffer
 * into bytes with ByteBufferUtil; the options are not consulted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableBytesTranscoder implements ResourceTransformer<GifDrawable, byte[]> {
    @Override // unnamed.ResourceTransformer
    @Nullable
    public Resource<byte[]> transform(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        return new BytesResource(ByteBufferUtil.toBytes(gifData.getBuffer()));
    }
}
