/*
 * Declares a single no-argument operation that implementers run for its side effects.
 */
package unnamed;

public interface Action {

    void execute();
}
