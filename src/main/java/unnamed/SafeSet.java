/*
 * Abstract set whose removeAll goes through SetHelpers.removeAllImpl and whose retainAll rejects a
 * null collection with NullPointerException before AbstractSet runs.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Objects;

public abstract class SafeSet extends AbstractSet {
    @Override
    public boolean removeAll(Collection collection) {
        return SetHelpers.removeAllImpl(this, collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return super.retainAll(Objects.requireNonNull(collection));
    }
}
