/*
 * Contract for an item that exposes a priority, a Message2 configuration and an enabled flag.
 */
package unnamed;

public interface Configurable {

    public int getPriority();

    public Message2 getConfig();

    public boolean isEnabled();
}
