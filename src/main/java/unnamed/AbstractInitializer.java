/*
 * Tracks one-time setup of a component against a shared manager. The constructor bumps the
 * manager's call count. Either initialize method may succeed once, raising the manager's component
 * count and setting the flag, and a second attempt throws. Subclasses steer initialize2 through
 * isReady.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public abstract class AbstractInitializer extends BaseComponent {
    public boolean initialized;

    public AbstractInitializer(MeasurementManager2 manager) {
        super(manager);
        this.manager.incrementCallCount();
    }

    public final void initialize2() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // When isReady returns true nothing is recorded, so the flag stays false and a later
        // initialize call is still allowed.
        if (!isReady()) {
            this.manager.incrementComponentCount();
            this.initialized = true;
        }
    }

    @WorkerThread
    public void onInitialize() {
    }

    public final void initializeWithCallback() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The hook runs before counting and flagging, so an exception from onInitialize leaves the
        // component uninitialized.
        onInitialize();
        this.manager.incrementComponentCount();
        this.initialized = true;
    }

    public abstract boolean isReady();

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
