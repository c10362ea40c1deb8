package unnamed;

import androidx.annotation.NonNull;

/**
 * A registry that starts every listener as soon as it is added and ignores removals.
 */
public class StartListener implements ListenerRegistry {
    @Override
    public void addListener(@NonNull LifecycleListener listener) {
      // Listeners start at once and are never stopped; removal does nothing.
      listener.onStart();
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
    }
  }
