/*
 * Stateless shared creator that returns a new SharedComponent on every call and ignores its
 * argument.
 */
package unnamed;

public final class InstanceFactory implements InstanceCreator {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public final Object create(DependencyLookup provider) {
        return new SharedComponent();
    }
}
