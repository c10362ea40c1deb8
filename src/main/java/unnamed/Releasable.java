/*
 * Single-method contract: implementers drop what they hold on release().
 */
package unnamed;

public interface Releasable {

    void release();
}
