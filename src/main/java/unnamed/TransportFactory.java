/*
 * Creates a typed Transport from a name, an encoding and a transformer to bytes.
 */
package unnamed;

public interface TransportFactory {

    <T> Transport<T> createTransport(String str, Class<T> cls, Encoding mode, Transformer<T, byte[]> transformer);
}
