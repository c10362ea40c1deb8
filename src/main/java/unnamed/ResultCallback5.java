/*
 * Callback interface that receives a non-null CallbackResult through its single onResult method.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback5 {
    void onResult(@NonNull CallbackResult result);
}
