/*
 * Supplies a time in milliseconds through a single method, so callers can plug in different clock
 * implementations.
 */
package unnamed;

public interface TimeProvider {

    long getTimeMillis();

}
