/*
 * Each call builds a new function context named "internal.remoteConfig", wrapping a nested-map
 * lookup over the store for the given namespace.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {
    public final String namespace;
    public final RemoteConfigStore settings;

    public RemoteConfigCallable(RemoteConfigStore settings, String namespace) {
        this.settings = settings;
        this.namespace = namespace;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new FunctionContext("internal.remoteConfig", new NestedMapLookup(this.settings, this.namespace));
    }
}
