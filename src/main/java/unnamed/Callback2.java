/*
 * Declares a single completion notification with no arguments.
 */
package unnamed;

public interface Callback2 {

    void onComplete();
}
