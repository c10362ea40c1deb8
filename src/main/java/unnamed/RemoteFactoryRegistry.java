/*
 * Builds a lookup from remote class to factory out of a set of Registration pairs, once, in the
 * constructor.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each registered remote class to its factory.
 */
public class RemoteFactoryRegistry {
    public final Map factories;

    /**
     * Remote class and factory pair.
     */
    public static class Registration {
        public final Class remoteClass;
        public final AsyncComponent factory;

        public <RemoteT extends RemoteComponent> Registration(
                @NonNull Class<RemoteT> remoteClass, @NonNull AsyncComponent<Object> factory) {
            this.remoteClass = remoteClass;
            this.factory = factory;
        }

        public final AsyncComponent getFactory() {
            return factory;
        }

        public final Class getRemoteClass() {
            return remoteClass;
        }
    }

    public RemoteFactoryRegistry(@NonNull Set<Registration> registrations) {
        // The map is a new HashMap filled from the set, so later changes to the set do not affect
        // it.
        this.factories = new HashMap<>();
        for (Registration registration : registrations) {
            // If two registrations name the same class, the one met later in the set's iteration
            // order replaces the earlier one. That order depends on the set.
            factories.put(registration.getRemoteClass(), registration.getFactory());
        }
    }
}
