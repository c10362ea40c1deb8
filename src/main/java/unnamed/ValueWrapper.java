/*
 * Abstract holder whose toString returns its current value's toString.
 */
package unnamed;

public abstract class ValueWrapper {
    public abstract Object getValue();

    @Override
    public final String toString() {
        return getValue().toString();
    }
}
