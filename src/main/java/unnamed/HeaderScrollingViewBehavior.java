/*
 * A CoordinatorLayout behavior that sizes and places a child against a header view, which
 * subclasses pick from the child's dependencies. onMeasureChild gives the child the parent's
 * height plus the header's scroll range, and takes the header height off unless overlay mode is
 * on. layoutChild places the child under the header's bottom, shifted up by an overlap from
 * overlayTop and a ratio, and records the resulting gap. With no header, both fall back to the
 * base class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

  /**
   * Scratch rects reused by every layoutChild call; their contents mean something only during that
   * call.
   */
  public final Rect tempRect1 = new Rect();
  public final Rect tempRect2 = new Rect();
  /**
   * Set by layoutChild to the distance from the header's bottom to the child's top before overlap,
   * or 0 when no header was found.
   */
  public int verticalLayoutGap = 0;
  /**
   * Largest upward overlap in pixels; 0 turns overlap off.
   */
  public int overlayTop;

  public HeaderScrollingViewBehavior() {}

  public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * NO_GRAVITY (0) becomes top and start, so GravityCompat.apply puts the child at the top leading
   * corner; any other value is returned as is.
   */
  public static int resolveGravity(int gravity) {
    if (gravity == Gravity.NO_GRAVITY) {
      return Gravity.TOP | Gravity.START;
    }
    return gravity;
  }

  /**
   * Returning null makes layoutChild and onMeasureChild use the default behavior.
   */
  @Nullable
  public abstract View findFirstDependency(List<View> views);

  /**
   * Added to the available height in onMeasureChild; by default it is the header's full measured
   * height.
   */
  public int getScrollRange(@NonNull View v) {
    return v.getMeasuredHeight();
  }

  public final int getVerticalLayoutGap() {
    return this.verticalLayoutGap;
  }

  public final void setOverlayTop(int overlayTop) {
    this.overlayTop = overlayTop;
  }

  public final int getOverlayTop() {
    return overlayTop;
  }

  // When true, the child is shifted up by the header height instead of being shortened by it
  public boolean isOverlayTop() {
    return false;
  }

  /**
   * Multiplies the ratio by overlayTop, truncates to int and clamps to 0..overlayTop. With
   * overlayTop 40, a ratio of 0.5 gives 20 and a ratio of 1.5 gives 60, clamped to 40.
   */
  public final int getOverlapPixelsForOffset(View header) {
    // Returning early means the ratio is never asked for when no overlap is set.
    if (overlayTop == 0) {
      return 0;
    }

    float overlapRatio = getOverlapRatioForOffset(header);
    return MathUtils.clamp((int) (overlapRatio * overlayTop), 0, overlayTop);
  }

  /**
   * The ratio used to work out how much of the overlap is applied. A value of 1 means that the
   * entire overlap is used, with 0 meaning that none is. Any values between these values will give
   * a partial overlapping.
   *
   * @param header the header view
   * @return produced header overlapping ratio
   */
  public float getOverlapRatioForOffset(final View header) {
    return 1f;
  }

  @Override
  public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull final View child, int layoutDirection) {
    // 查找头部视图
    final View header = findFirstDependency(parent.getDependencies(child));

    if (header != null) {
      final CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      final Rect available = tempRect1;
      // Horizontally the area sits inside the parent's padding and the child's margins. Vertically
      // it starts at the header's bottom plus the top margin, and its bottom is pushed down by the
      // header's bottom. With a parent 1000 high, the header's bottom at 200, and no padding or
      // margins, the area runs from 200 to 1200.
      available.set(
          parent.getPaddingLeft() + lp.leftMargin,
          header.getBottom() + lp.topMargin,
          parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
          parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

      final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
      // Side insets are taken off only when the parent fits system windows and the child does not,
      // which stops the child overlapping the system window.
      if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
        // 如果父视图应用了insets并且不向子视图应用填充，则确保子视图不与系统window重叠
        available.left += parentInsets.getSystemWindowInsetLeft();
        available.right -= parentInsets.getSystemWindowInsetRight();
      }

      final Rect out = tempRect2;
      // Places a rect of the child's measured size inside the available area, following its
      // resolved gravity and the layout direction.
      GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
          child.getMeasuredHeight(), available, out, layoutDirection);

      final int overlapTop = getOverlapPixelsForOffset(header);

      // Shifts the whole child up by the overlap: out.top 200 with an overlap of 20 puts the
      // child's top at 180.
      child.layout(out.left, out.top - overlapTop, out.right, out.bottom - overlapTop);
      // Measured before the overlap is taken off, so with top gravity and a top margin of 8 the
      // gap is 8.
      verticalLayoutGap = out.top - header.getBottom();
    } else {
      // 如果未找到依赖项，则调用布局
      super.layoutChild(parent, child, layoutDirection);
      // Zero marks that no header shaped this layout.
      verticalLayoutGap = 0;
    }
  }

  @Override
  public boolean onMeasureChild(
      @NonNull CoordinatorLayout parent,
      @NonNull View child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    final int childLpHeight = child.getLayoutParams().height;
    // Only MATCH_PARENT and WRAP_CONTENT heights are re-measured; a fixed height returns false so
    // the parent measures the child normally.
    if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
        || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
      // 如果是一个MATCH_PARENT / WRAP_CONTENT，我们能扩展启动
      final View header = findFirstDependency(parent.getDependencies(child));
      if (header != null) {
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // A size of 0, as an UNSPECIFIED spec can give, falls back to the parent's current height.
        if (availableHeight == 0) {
          // If the measure spec doesn't specify a size, use the current height
          availableHeight = parent.getHeight();
        } else if (ViewCompat.getFitsSystemWindows(header)) {
          // If the header fits system windows, add the parent's insets
          final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
          if (parentInsets != null) {
            // A header that fits system windows gets the parent's top and bottom insets added back
            // to the available height.
            availableHeight += parentInsets.getSystemWindowInsetTop()
                + parentInsets.getSystemWindowInsetBottom();
          }
        }

        // With 1000 available, a scroll range of 300 and a header 300 tall, normal mode gives
        // 1000. Overlay mode gives 1300, with the child translated up by 300.
        int height = availableHeight + getScrollRange(header);
        final int headerHeight = header.getMeasuredHeight();
        if (isOverlayTop()) {
          child.setTranslationY(-headerHeight);
        } else {
          child.setTranslationY(0);
          height -= headerHeight;
        }

        // Dispatch the measure to the child
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height,
                childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    ? View.MeasureSpec.EXACTLY
                    : View.MeasureSpec.AT_MOST),
            heightUsed);
        // True tells CoordinatorLayout the child is already measured.
        return true;
      }
    }
    return false;
  }

}
