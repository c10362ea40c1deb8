/*
 * Registrar singleton whose create call ignores the given locator and returns
 * DefaultComponent.newInstance().
 */
package unnamed;

public final class DefaultHandler implements ComponentRegistrar {
    public static final DefaultHandler INSTANCE = new DefaultHandler();

    @Override
    public final Object create(ComponentLocator locator) {
        return DefaultComponent.newInstance();
    }
}
