/*
 * Stateless transformer whose apply only casts its argument to byte[]; null passes through and any
 * other type throws ClassCastException.
 */
package unnamed;

public final class ByteArrayConverter implements Transformer {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    @Override
    public final Object apply(Object obj) {
        return (byte[]) obj;
    }
}
