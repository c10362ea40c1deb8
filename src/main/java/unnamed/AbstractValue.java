/*
 * Abstract base that adds nothing to ValueHolder beyond fixing its type parameter V.
 */
package unnamed;

public abstract class AbstractValue<V> extends ValueHolder<V> {
}
