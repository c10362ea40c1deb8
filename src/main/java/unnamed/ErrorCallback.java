package unnamed;

import androidx.annotation.NonNull;

/** A callback that receives an {@link Exception} */
public interface ErrorCallback {

  /**
   * Receives the failure, and the argument is marked non-null.
   */
  void onError(@NonNull Exception e);
}
