/*
 * Read-only access to five boolean state flags: enabled, active, visible, ready and closed.
 */
package unnamed;

public interface StateFlags {
    boolean isEnabled();

    boolean isActive();

    boolean isVisible();

    boolean isReady();

    boolean isClosed();

}
