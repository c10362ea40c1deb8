/*
 * Single-method interface for anything that can report a name.
 */
package unnamed;

public interface NameProvider {
    String getName();
}
