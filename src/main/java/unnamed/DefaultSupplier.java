/*
 * Singleton Producer whose get reads Dependencies.classReference into a local, then returns
 * FlagChecker.readFlag().
 */
package unnamed;

public final class DefaultSupplier implements Producer {
    public static final DefaultSupplier INSTANCE = new DefaultSupplier();

    @Override
    public final Object get() {
        TrustedFlag classReference = Dependencies.classReference;
        return FlagChecker.readFlag();
    }
}
