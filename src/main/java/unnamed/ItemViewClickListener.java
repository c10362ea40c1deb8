/*
 * Callback that receives the BaseQuickAdapter, the clicked view and the item's position when a
 * view inside an item is clicked.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemViewClickListener {
    public void onItemViewClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
