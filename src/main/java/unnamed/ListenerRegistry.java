/*
 * Lets callers add and remove LifecycleListener instances, which must be non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ListenerRegistry {
  void addListener(@NonNull LifecycleListener listener);

  void removeListener(@NonNull LifecycleListener listener);
}
