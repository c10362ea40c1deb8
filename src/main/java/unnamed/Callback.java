/*
 * Declares a single no-argument flush hook for implementers to supply.
 */
package unnamed;

public interface Callback {
    void flush();
}
