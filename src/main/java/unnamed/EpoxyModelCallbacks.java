/*
 * Callbacks that bind a T with an int, one also receiving an EpoxyViewHolder.
 */
package unnamed;

import com.airbnb.epoxy.EpoxyViewHolder;

public interface EpoxyModelCallbacks<T> {
    void bindModel(T t, int i);

    void bindViewHolder(EpoxyViewHolder epoxyViewHolder, T t, int i);
}
