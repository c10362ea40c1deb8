/*
 * Singleton producer whose get returns FlagValues.currentValue(), read fresh on each call.
 */
package unnamed;

public final class EmptyProvider implements Producer {

    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public final Object get() {
        DependencyHolder holder = Dependencies.HOLDER;
        return FlagValues.currentValue();
    }
}
