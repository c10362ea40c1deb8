/*
 * Tracks one service binding, identified by serviceKey, and fans its connect and disconnect events
 * out to every registered ServiceConnection. bind moves the record into the binding state, binds
 * through the manager's connection tracker and, if the bind succeeds, schedules a handler message
 * 1 for this key after the manager's bind timeout. Connect and disconnect callbacks take the
 * manager's lock, cancel that pending message, update the binder and state, then notify each
 * registered connection. unbind also cancels the message and returns the record to the
 * disconnected state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ServiceConnectionRecord implements ServiceConnection, ServiceStateListener {
    /**
     * Maps each registered connection to the connection that actually receives the callbacks; only
     * the values are notified.
     */
    public final Map<ServiceConnection, ServiceConnection> connections;
    // 1 = connected, 2 = disconnected, 3 = binding
    public int state;
    @Nullable
    public IBinder binder;
    public ComponentName componentName;
    /**
     * Holds the result of the last bindService call, and unbind sets it back to false.
     */
    public boolean bound;
    public final ConnectionManager manager;
    public final ServiceKey serviceKey;

    public ServiceConnectionRecord(final ConnectionManager manager, final ServiceKey serviceKey) {
        this.manager = manager;
        this.serviceKey = serviceKey;
        this.connections = new HashMap<ServiceConnection, ServiceConnection>();
        this.state = 2;
    }

    public final int getState() {
        return this.state;
    }

    @Nullable
    public final IBinder getBinder() {
        return this.binder;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final boolean hasConnection(final ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    public final void addConnection(final ServiceConnection serviceConnection, final ServiceConnection serviceConnection2, final String s) {
        // Registering the same key twice replaces the earlier callback target.
        this.connections.put(serviceConnection, serviceConnection2);
    }

    public final void removeConnection(final ServiceConnection serviceConnection, final String s) {
        this.connections.remove(serviceConnection);
    }

    public final void unbind(final String s) {
        // Only messages with what 1 and this serviceKey are removed, so timeouts scheduled for
        // other keys remain pending.
        ConnectionManager.getHandler(this.manager).removeMessages(1, this.serviceKey);
        final ConnectionManager manager = this.manager;
        ConnectionManager.getConnectionTracker(manager).unbindService(ConnectionManager.getContext(manager), this);
        this.bound = false;
        this.state = 2;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        Object lock = ConnectionManager.getLock(this.manager);
        synchronized (lock) {
            // Cancels the bind timeout scheduled in bind, because the service answered in time.
            ConnectionManager.getHandler(this.manager).removeMessages(1, this.serviceKey);
            this.binder = binder;
            this.componentName = componentName;
            final Iterator<ServiceConnection> iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceConnected(componentName, binder);
            }
            // The state becomes 1 only after every callback has run, so a callback that reads
            // getState still sees the previous state.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        Object lock = ConnectionManager.getLock(this.manager);
        synchronized (lock) {
            ConnectionManager.getHandler(this.manager).removeMessages(1, this.serviceKey);
            // The binder is cleared before the callbacks run, so getBinder returns null to any
            // callback that reads it.
            this.binder = null;
            this.componentName = componentName;
            final Iterator<ServiceConnection> iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    public final boolean isEmpty() {
        return this.connections.isEmpty();
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final void bind(final String s, @Nullable Executor executor) {
        // State 3 is set before binding starts, so the record reads as binding even if the bind
        // call fails.
        this.state = 3;
        final StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (VersionChecks.isAtLeastS()) {
            // On Android S and later, unsafe intent launches are allowed only for the duration of
            // this call; the finally block restores the saved policy.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }
        try {
            final ConnectionManager manager = this.manager;
            this.bound = ConnectionManager.getConnectionTracker(manager).bindService(ConnectionManager.getContext(manager), s,
                    this.serviceKey.getStartServiceIntent(ConnectionManager.getContext(manager)), this,
                    this.serviceKey.getBindFlags(), executor);
            if (this.bound) {
                // Message 1 for this key acts as a bind timeout, and it is removed when the
                // service connects, disconnects or is unbound.
                final Message message = ConnectionManager.getHandler(this.manager).obtainMessage(1, this.serviceKey);
                ConnectionManager.getHandler(this.manager).sendMessageDelayed(message, ConnectionManager.getBindTimeout(this.manager));
            } else {
                // A failed bind goes straight back to the disconnected state, and unbinding
                // releases any partial registration.
                this.state = 2;
                try {
                    final ConnectionManager manager2 = this.manager;
                    ConnectionManager.getConnectionTracker(manager2).unbindService(ConnectionManager.getContext(manager2), this);
                } catch (final IllegalArgumentException ex) {
                    // Nothing was bound, so there is nothing to release.
                }
            }
        }
        finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }
}
