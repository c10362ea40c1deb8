/*
 * Rail variant of the Material navigation item. It gives the base item view rail-specific margin
 * and layout resources, and when measured with an unspecified height it keeps at least the height
 * passed in the spec.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.navigation.NavigationBarItemView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NavigationRailItemView extends NavigationBarItemView {
    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return Dimens.mtrl_navigation_rail_icon_margin;
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return Layouts.mtrl_navigation_rail_item;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Mode 0 is MeasureSpec.UNSPECIFIED, and the spec's size then acts as a minimum height,
        // e.g. a measured 48 with a spec size of 56 gives 56.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // The width is passed back with its state bits, so the base measurement of the width
            // is kept unchanged.
            setMeasuredDimension(getMeasuredWidthAndState(), Math.max(getMeasuredHeight(), size));
        }
    }

    public NavigationRailItemView(@NonNull Context context) {
        super(context);
    }
}
