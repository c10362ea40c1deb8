package unnamed;

/** An empty implementation of {@link ConnectivityCallbacks} that does nothing. */
public class EmptyLifecycleCallbacks implements ConnectivityCallbacks {

    public EmptyLifecycleCallbacks() {
        // do nothing
    }

    /**
     * All callbacks are no-ops, so this works wherever lifecycle events need no handling.
     */
    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // do nothing
    }
}
