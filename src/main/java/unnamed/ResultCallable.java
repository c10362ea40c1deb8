/*
 * Callable that reads the store's listener field at call time and wraps it in a new
 * ListenerResult.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final RemoteConfigStore source;

    public ResultCallable(RemoteConfigStore store) {
        this.source = store;
    }

    @Override
    public final Object call() {
        RemoteConfigStore store = this.source;
        return new ListenerResult(store.listener);
    }
}
