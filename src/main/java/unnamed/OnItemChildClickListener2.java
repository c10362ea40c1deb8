package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface OnItemChildClickListener2 {

    /**
     * `item`中的控件被点击事件
     *
     * @param adapter Adapter
     * @param view    控件{@link View}
     * @param pos     索引
     */
    boolean onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos);

}
