package unnamed;

/**
 * A callback that performs an action and has no return value.
 */
public interface ActionCallback
{
    /**
     * Execute a block of code.
     */
    void execute();
}
