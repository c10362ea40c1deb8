/*
 * Checkable contract that also exposes a view id. It is self-typed so that the internal
 * checked-change listener receives the concrete implementing type.
 */
package unnamed;

import android.widget.Checkable;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CompoundCheckable<T extends CompoundCheckable<T>> extends Checkable {
    @IdRes
    int getId();

    void setInternalOnCheckedChangeListener(@Nullable OnCheckedChangeListener<T> listener);

    public interface OnCheckedChangeListener<S> {
        void onCheckedChanged(S checkable, boolean isChecked);
    }
}
