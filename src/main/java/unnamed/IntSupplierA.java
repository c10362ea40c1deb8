/*
 * Singleton Supplier that returns the value of ClientFlags.readFlagValue, cast to int and boxed.
 */
package unnamed;

public final class IntSupplierA implements Supplier {

    public static final IntSupplierA INSTANCE = new IntSupplierA();

    @Override
    public final Object get() {
        FlagProvider provider = FlagProviders.current;
        return (int) ClientFlags.readFlagValue();
    }
}
