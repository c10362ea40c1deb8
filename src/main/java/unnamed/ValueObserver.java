/*
 * Callback base: subclasses must handle each value, and onCleared does nothing unless overridden.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ValueObserver<S> {
    public abstract void onValue(@NonNull S value);

    public void onCleared() {
    }
}
