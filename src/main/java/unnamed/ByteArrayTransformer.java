/*
 * Singleton transformer that returns its input cast to byte[], so other types fail.
 */
package unnamed;

public final class ByteArrayTransformer implements Transformer {
    public static final ByteArrayTransformer INSTANCE = new ByteArrayTransformer();

    @Override
    public final Object apply(Object value) {
        return (byte[]) value;
    }
}
