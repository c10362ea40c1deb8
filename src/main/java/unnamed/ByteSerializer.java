/*
 * Encodes an object to bytes through one shared encoder built once from EncoderConfig.CONFIG;
 * subclasses supply a PayloadWriter.
 */
package unnamed;

public abstract class ByteSerializer {
    public static final ByteEncoder CODEC;
    public static byte[] serialize(Object object) {
        return ByteSerializer.CODEC.encode(object);
    }

    public abstract PayloadWriter getWriter();

    static {
        CODEC = ByteEncoder.builder().configureWith(EncoderConfig.CONFIG).build();
    }
}
