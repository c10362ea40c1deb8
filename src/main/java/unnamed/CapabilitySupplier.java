package unnamed;

public final class CapabilitySupplier implements Producer {
    public static final CapabilitySupplier INSTANCE = new CapabilitySupplier();

    @Override
    public final Object produce() {

        // Reading the field makes sure Dependencies is initialized.
        ClassReference dependency = Dependencies.dependency;

        // The cast narrows the value to int before it is returned boxed as an Integer.
        return (int) FlagValues.current();
    }
}
