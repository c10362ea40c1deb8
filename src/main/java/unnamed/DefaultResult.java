/*
 * Concrete subclass of AbstractResult that declares no members or behavior of its own.
 */
package unnamed;

public class DefaultResult extends AbstractResult {
}
