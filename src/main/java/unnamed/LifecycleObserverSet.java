/*
 * Forwards start, stop and destroy callbacks to a set of registered image targets that are held
 * only weakly, so an unreferenced target can drop out without being unregistered.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleObserverSet implements LifecycleListener {

    /**
     * The set is backed by a WeakHashMap, so membership follows the targets' equals and hashCode.
     * An entry may vanish once its target is garbage collected.
     */
    public final Set<ImageTarget<?>> observers =
            Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

    public void register(@NonNull ImageTarget<?> target) {
        observers.add(target);
    }

    @Override
    public void onDestroy() {
        for (final ImageTarget<?> target : CollectionUtil.getSnapshot(observers)) {
            target.onDestroy();
        }
    }

    public void unregister(@NonNull ImageTarget<?> target) {
        observers.remove(target);
    }

    @Override
    public void onStop() {
        for (final ImageTarget<?> target : CollectionUtil.getSnapshot(observers)) {
            target.onStop();
        }
    }

    public void clear() {
        observers.clear();
    }

    @Override
    public void onStart() {
        for (final ImageTarget<?> target : CollectionUtil.getSnapshot(observers)) {
            target.onStart();
        }
    }

    @NonNull
    public List<ImageTarget<?>> getObservers() {
        return CollectionUtil.getSnapshot(observers);
    }
}
