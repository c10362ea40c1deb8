/*
 * Catch-all encoder that, for any object, fails with an EncodingException naming the object's
 * canonical class.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

public final class FallbackEncoder implements Transformer2 {
    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    @Override
    public final void encode(Object obj, Object obj1) {
        EncodingContext objectEncoderContext = (EncodingContext) obj1;
        int marker = EncoderDefaults.initMarker;
        String clazz = obj.getClass().getCanonicalName();
        // getCanonicalName is null for anonymous and local classes, so the message then ends in
        // "null".
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(clazz)));
    }
}
