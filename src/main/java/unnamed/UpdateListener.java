/*
 * Single-method callback that receives a non-null ModelRegistry of any type argument.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface UpdateListener {

    void onUpdate(@NonNull ModelRegistry<?> model);
}
