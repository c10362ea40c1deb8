/*
 * Shared stateless Producer whose provide call delegates to TaskFactory.create.
 */
package unnamed;

public final class SingletonResultSupplier implements Producer {
    /**
     * Single shared instance, usable anywhere since the class holds no state.
     */
    public static final SingletonResultSupplier INSTANCE = new SingletonResultSupplier();

    @Override
    public final Object provide() {
        final ClassReference classReference = Dependencies.classReference;
        return TaskFactory.create();
    }
}
