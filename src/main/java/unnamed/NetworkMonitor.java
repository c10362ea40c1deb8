/*
 * Tracks network connectivity and fans changes out to registered listeners on the main thread. The
 * shared NetworkMonitor picks one platform hook at construction: a default-network callback on API
 * 24 and newer, or a connectivity broadcast receiver below that. Adding the first listener
 * registers the hook and removing the last unregisters it, both under the monitor's lock. Each
 * hook keeps its own last known state and calls the shared listener only when that state flips,
 * and that listener copies the listener set before calling each one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class NetworkMonitor
{
    /**
     * Holds the result of the last implementation.register() call rather than the network state;
     * it is cleared after unregister and gates both registerIfNeeded and unregisterIfUnused.
     */
    @GuardedBy("this")
    public boolean isConnected;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built monitor.
     */
    public static volatile NetworkMonitor instance;

    @GuardedBy("this")
    public final Set<ConnectivityCallbacks.ConnectivityListener> listeners = new HashSet<>();
    public final NetworkMonitorCallback implementation;

    /**
     * Platform hook started when the first listener arrives and stopped when the last leaves;
     * register reports whether it should count as active.
     */
    public interface NetworkMonitorCallback
    {
        boolean register();

        void unregister();
    }

    @RequiresApi(24)
    public static final class NetworkCallbackMonitor implements NetworkMonitorCallback
    {
        public final Memoizer.LazySupplier<ConnectivityManager> connectivityManagerProvider;

        public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback()
        {
            // Moves each callback onto the main thread, where notifyListener asserts it runs.
            public final void notifyListenerOnMainThread(final boolean isConnected)
            {
                ObjectsUtil.postToMainThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        notifyListener(isConnected);
                    }
                });
            }

            @Override
            public void onAvailable(@NonNull Network nw)
            {
                notifyListenerOnMainThread(true);
            }

            @Override
            public void onLost(@NonNull Network nw)
            {
                notifyListenerOnMainThread(false);
            }

            // Runs only on the main thread, so connected needs no lock; the listener fires only on
            // a flip, e.g. false, true, true gives one call.
            public void notifyListener(boolean isConnected)
            {
                ObjectsUtil.assertMainThread();
                final boolean wasConnected = connected;
                connected = isConnected;
                if (wasConnected != isConnected)
                    listener.onConnectivityChanged(isConnected);
            }
        };
        /**
         * Last known state, seeded by register and afterwards changed only by notifyListener.
         */
        public boolean connected;
        public final ConnectivityCallbacks.ConnectivityListener listener;

        public NetworkCallbackMonitor(
                Memoizer.LazySupplier<ConnectivityManager> connectivityManagerProvider,
                ConnectivityCallbacks.ConnectivityListener listener) {
            this.connectivityManagerProvider = connectivityManagerProvider;
            this.listener = listener;
        }

        @Override
        @SuppressLint("MissingPermission")
        public boolean register()
        {
            // Seeding before registration means a first onAvailable for an already active network
            // does not count as a change.
            connected = connectivityManagerProvider.get().getActiveNetwork() != null;
            try
            {
                connectivityManagerProvider.get().registerDefaultNetworkCallback(networkCallback);
                return true;
            }
            catch (RuntimeException e)
            {
                // Failure leaves the monitor's isConnected false, so the next addListener tries to
                // register again.
                return false;
            }
        }

        @Override
        public void unregister()
        {
            connectivityManagerProvider.get().unregisterNetworkCallback(networkCallback);
        }
    }

    public static final class BroadcastNetworkMonitor implements NetworkMonitorCallback
    {
        public final Memoizer.LazySupplier<ConnectivityManager> connectivityManagerProvider;
        public volatile boolean isConnected;
        /**
         * A serial executor keeps register, each connectivity check and unregister in submission
         * order.
         */
        public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;
        /**
         * Volatile because it is written on the executor thread; set only after registerReceiver
         * returns, so unregister skips a receiver that was never registered.
         */
        public volatile boolean registered;
        public final ConnectivityCallbacks.ConnectivityListener listener;

        public final BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(@NonNull Context context, Intent intent)
            {
                onConnectivityChanged();
            }
        };
        public final Context context;

        public BroadcastNetworkMonitor(Context context, Memoizer.LazySupplier<ConnectivityManager> connectivityManagerProvider, ConnectivityCallbacks.ConnectivityListener listener)
        {
            // The application context is kept, so registration is not tied to a short-lived
            // component.
            this.context = context.getApplicationContext();
            this.connectivityManagerProvider = connectivityManagerProvider;
            this.listener = listener;
        }

        @SuppressLint("MissingPermission")
        public boolean isNetworkConnected()
        {
            NetworkInfo activeNetworkInfo;
            try {
                activeNetworkInfo = connectivityManagerProvider.get().getActiveNetworkInfo();
            } catch (RuntimeException e) {
                // A failed query is treated as connected.
                return true;
            }
            // Null active network info counts as not connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        public void onConnectivityChanged()
        {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean wasConnected = isConnected;

                    isConnected = isNetworkConnected();

                    // Only a flip is reported, e.g. a broadcast that leaves the state true causes
                    // no call.
                    if ( wasConnected != isConnected)
                    {
                        if ( Log.isLoggable("ConnectivityMonitor", 3))
                        {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("connectivity changed, isConnected: ");
                            stringBuilder.append(isConnected);
                        }

                        notifyListener(isConnected);
                    }
                }
            });
        }

        @Override
        public boolean register()
        {
            // Registration runs on the executor, so this returns true before the receiver is in
            // place and whatever registerReceiver later does.
            executor.execute(new Runnable() {
                @Override
                public void run()
                {
                    // Seeds the state so the first broadcast is compared against the current
                    // network.
                    isConnected = isNetworkConnected();

                    try {
                        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                        registered = true;
                    } catch (SecurityException t) {
                        registered = false;
                    }
                }
            });

            return true;
        }

        @Override
        public void unregister()
        {
            executor.execute(new Runnable() {
                @Override
                public void run()
                {
                    if ( registered)
                    {
                        registered = false;
                        context.unregisterReceiver(receiver);
                    }
                }
            });
        }

        public void notifyListener(final boolean isConnected)
        {
            // Posts to the main thread, where the monitor's listener asserts it runs.
            ObjectsUtil.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectivityChanged(isConnected);
                }
            });
        }
    }

    public NetworkMonitor(@NonNull Context context)
    {
        // Looks up the connectivity service lazily through the given context, which getInstance
        // supplies as the application context.
        Memoizer.LazySupplier<ConnectivityManager> lazyConnectivityManager = Memoizer.memoize(new Memoizer.LazySupplier<ConnectivityManager>() {
            @Override
            public ConnectivityManager get()
            {
                return (ConnectivityManager)context.getSystemService("connectivity");
            }
        });

        ConnectivityCallbacks.ConnectivityListener listener = new ConnectivityCallbacks.ConnectivityListener()
        {
            @Override
            public void onConnectivityChanged(boolean isConnected)
            {
                ObjectsUtil.assertMainThread();

                List arrayList;
                // Copies the set under the lock and calls listeners outside it, so a listener may
                // add or remove listeners during the loop without a
                // ConcurrentModificationException and without holding the lock.
                synchronized (NetworkMonitor.this) {
                    arrayList = new ArrayList(listeners);
                }
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    ((ConnectivityCallbacks.ConnectivityListener)iterator.next()).onConnectivityChanged(isConnected);
                }
            }
        };

        // Chosen once by API level: 24 and newer use the default-network callback, older levels
        // the broadcast receiver.
        implementation = (Build.VERSION.SDK_INT >= 24)
                ? new NetworkCallbackMonitor(lazyConnectivityManager, listener)
                : new BroadcastNetworkMonitor(context, lazyConnectivityManager, listener);
    }

    public static NetworkMonitor getInstance(@NonNull Context context)
    {
        // Double-checked locking: the unlocked check is the fast path, and the second check inside
        // the lock stops two threads from each building a monitor.
        if ( instance == null)
            synchronized (NetworkMonitor.class) {
                if ( instance == null)
                    instance = new NetworkMonitor(context.getApplicationContext());
            }

        return instance;
    }

    @GuardedBy("this")
    public final void unregisterIfUnused()
    {
        // Runs with the lock held; stops the hook only when it was registered and no listeners
        // remain.
        if (isConnected && listeners.isEmpty()) {
            implementation.unregister();
            isConnected = false;
        }
    }

    @GuardedBy("this")
    public final void registerIfNeeded()
    {
        if (!isConnected && !listeners.isEmpty()) {
            isConnected = implementation.register();
        }
    }

    public synchronized void addListener(ConnectivityCallbacks.ConnectivityListener listener)
    {
        listeners.add(listener);
        // Adding and registering under one lock keeps the set and the hook in step, e.g. the first
        // add to an empty monitor starts the hook.
        registerIfNeeded();
    }

    public synchronized void removeListener(ConnectivityCallbacks.ConnectivityListener listener)
    {
        listeners.remove(listener);
        // Removing an absent listener leaves the set unchanged, and unregisterIfUnused acts only
        // once the set is empty.
        unregisterIfUnused();
    }
}
