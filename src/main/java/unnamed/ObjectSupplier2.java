package unnamed;

public final class ObjectSupplier2 implements Producer {
    public static final ObjectSupplier2 INSTANCE = new ObjectSupplier2();

    @Override
    public final Object get() {
        // Reading the field makes sure its holder is initialized.
        Registry registry = Registries.DEFAULT;
        return SuppliedValues.get();
    }
}
