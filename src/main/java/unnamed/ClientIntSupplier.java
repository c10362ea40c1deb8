/*
 * Singleton Supplier that returns the value of ClientFlags.readClientFlagValue, cast to int and
 * boxed.
 */
package unnamed;

public final class ClientIntSupplier implements Supplier {

    public static final ClientIntSupplier INSTANCE = new ClientIntSupplier();

    @Override
    public final Object get() {
        FlagProvider provider = FlagProviders.current;
        return (int) ClientFlags.readClientFlagValue();
    }
}
