package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.for_;

/** A {@link for_} for connectionless clients; listener registration is not supported. */
public class ConnectionlessApiClient extends for_ {
  public final String message =
      "Method is not supported by connectionless client. APIs supporting connectionless client must"
          + " not call this method.";

  // The argument is ignored; the message is always the fixed text above.
  public ConnectionlessApiClient(String ignored) {
  }

  @Override
  public final void registerConnectionFailedListener(@NonNull for_.if_ listener) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public final void unregisterConnectionFailedListener(@NonNull for_.if_ listener) {
    throw new UnsupportedOperationException(message);
  }
}
