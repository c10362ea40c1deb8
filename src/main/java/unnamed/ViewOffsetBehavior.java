package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior will automatically sets up a {@link ViewUtils2} on a child, which allows
 * you to easily set the top and left offset of a view
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewUtils2 helper;
    /**
     * Offsets requested before the first layout are held here and applied once the helper exists.
     */
    public int pendingTopOffset = 0;
    public int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {
    }

    public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V view, int layoutDirection) {
        layoutChild(coordinatorLayout, view, layoutDirection);

        // Now let's use the ViewUtils2
        if (helper == null) {
            helper = new ViewUtils2(view);
        }
        // Now let's make sure that the offset is correct
        helper.onViewLayout();
        // Layout resets the child's position, so stored offsets are reapplied after the helper
        // records the new layout.
        helper.applyOffsets();

        // A pending offset of zero cannot be told apart from none, so it is skipped.
        if (pendingTopOffset != 0) {
            helper.setTopOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }

        if (pendingLeftOffset != 0) {
            helper.setLeftOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }
        return true;
    }

    /**
     * Offset the child view to the given top pixel offset.
     */
    public boolean setTopOffset(int offset) {
        // Before the first layout the offset is only stored, and false is returned.
        if (helper != null) {
            return helper.setTopOffset(offset);
        } else {
            pendingTopOffset = offset;
        }
        return false;
    }

    /**
     * Gets the top offset.
     */
    public int getTopOffset() {
        return helper != null ? helper.getTopOffset() : 0;
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
