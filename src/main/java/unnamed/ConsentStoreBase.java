/*
 * Gives a store component one-time initialization: the constructor prepares the host, and
 * initialize runs the subclass hook and then commits. The flag is set last, so if either step
 * throws, initialize can be called again.
 */
package unnamed;

public abstract class ConsentStoreBase extends StoreComponent {

    public boolean initialized;

    public ConsentStoreBase(ConsentStore store) {
        super(store);
        host.prepare();
    }


    public abstract boolean onInitialize();

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        onInitialize();
        host.commit();
        initialized = true;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }
}
