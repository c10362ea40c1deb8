/*
 * Copies the given collection into a new ArrayList on each call and returns that list wrapped by
 * ResultUtils.wrap.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionTask implements ResultTask {

    public final Collection collection;

    public CollectionTask(final Collection collection) {
        this.collection = collection;
    }

    @Override
    public final Object call(@NonNull Task task) throws Exception {
        ArrayList arrayList = new ArrayList<>();

        // The copy is taken when call runs, so it holds the collection's contents at that moment,
        // not at construction.
        arrayList.addAll(collection);

        return ResultUtils.wrap(arrayList);
    }
}
