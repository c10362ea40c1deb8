/*
 * Runnable that, when run, reports to ConnectionManager that the given component disconnected from
 * the owner's connection. It holds both values from construction until it runs.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceDisconnectedTask implements Runnable {

    public final ConnectionRecord owner;
    public final ComponentName componentName;

    public ServiceDisconnectedTask(ConnectionRecord owner, ComponentName componentName) {
        this.owner = owner;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        ConnectionManager.onServiceDisconnected(owner.connection, componentName);
    }
}
