/*
 * Builds one auto-fetch client of type try_ from the injected collaborators and hands it this
 * class's own listener set, so the client sees every listener later added to that set.
 * setAutoFetchEnabled can then call fetchIfListening; both lock on this instance, which is the
 * lock the GuardedBy annotations name for the client and the set.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.GuardedBy;

import com.google.firebase.remoteconfig.internal.new_;
import com.google.firebase.remoteconfig.internal.try_;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/** Keeps the realtime config listeners and drives the realtime auto-fetch client. */
public class RealtimeConfigManager {
  public final ConfigFetcher fetcher;
  public final ConfigStore store;
  public final BackoffPolicy backoffPolicy;
  public final ScheduledExecutorService retryExecutor;
  public final new_ realtimeScheduler;
  public final com.google.firebase.remoteconfig.internal.for_ metadata;
  public final Context context;
  public final String namespace;

  @GuardedBy("this")
  public final try_ autoFetch;

  /**
   * LinkedHashSet keeps listeners in insertion order and ignores duplicates.
   */
  @GuardedBy("this")
  public final Set<ConfigListener> listeners = new LinkedHashSet<ConfigListener>();

  public RealtimeConfigManager(
      ConfigFetcher fetcher,
      ConfigStore store,
      com.google.firebase.remoteconfig.internal.for_ metadata,
      BackoffPolicy backoffPolicy,
      Context context,
      String namespace,
      new_ realtimeScheduler,
      ScheduledExecutorService retryExecutor) {
    // Field initializers run before the constructor body, so the client receives the live,
    // non-null listener set.
    this.autoFetch =
        new try_(
            fetcher,
            store,
            metadata,
            backoffPolicy,
            context,
            namespace,
            listeners,
            realtimeScheduler,
            retryExecutor);
    this.fetcher = fetcher;
    this.metadata = metadata;
    this.store = store;
    this.backoffPolicy = backoffPolicy;
    this.context = context;
    this.namespace = namespace;
    this.realtimeScheduler = realtimeScheduler;
    this.retryExecutor = retryExecutor;
  }

  /**
   * Passes the new state to the auto-fetch client; when the state is false, the client is
   * restarted if any listener is registered.
   *
   * @param newState the new state of auto-fetch
   */
  public synchronized void setAutoFetchEnabled(boolean newState) {
    autoFetch.default__2(newState);
    if (!newState) {
      fetchIfListening();
    }
  }

  public final synchronized void fetchIfListening() {
    // With no listeners nothing starts; otherwise package__2 is called on the client.
    if (listeners.isEmpty()) {
      return;
    }
    autoFetch.package__2();
  }
}
