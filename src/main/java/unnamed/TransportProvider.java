/*
 * Supplies a transport named "FIREBASE_ML_SDK" that carries byte arrays with proto encoding and
 * ByteArrayConverter.INSTANCE. Each call to get asks the factory again, and nothing is cached in
 * this class.
 */
package unnamed;

public final class TransportProvider implements LazyComponent {
    public final TransportFactory transportFactory;

    @Override
    public final Object get() {
        String str = "FIREBASE_ML_SDK";
        return transportFactory.createTransport(str, byte[].class, Encoding.of("proto"), ByteArrayConverter.INSTANCE);
    }

    public TransportProvider(final TransportFactory transportFactory) {
        this.transportFactory = transportFactory;
    }
}
