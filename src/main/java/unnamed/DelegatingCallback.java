/*
 * Adapts an OnEventListener to EventHandlerProxy by passing each event straight to it, unchanged,
 * and identifies itself by the wrapped listener's identity hash.
 */
package unnamed;

import android.os.Bundle;

/**
 * Forwards events to the wrapped listener.
 */
public final class DelegatingCallback extends EventHandlerProxy {

  public final OnEventListener delegate;

  public DelegatingCallback(OnEventListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public final int getIdentity() {
    // Uses the listener's identity hash rather than its own, so two wrappers around one listener
    // report the same identity.
    return System.identityHashCode(delegate);
  }

  @Override
  public final void onEvent(String eventId, String status, Bundle extras, long timestamp) {
    this.delegate.onEvent(eventId, status, extras, timestamp);
  }
}
