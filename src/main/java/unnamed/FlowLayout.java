package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

/**
 * Implementation of a flow layout in which views are laid out horizontally until no more views
 * fit within a row, then it continues to fill subsequent rows.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FlowLayout extends ViewGroup {

  public int lineSpacing;
  public int itemSpacing;

  public boolean singleLine;

  // Number of rows in this layout.
  public int rowCount;

  protected FlowLayout() {
    super(null);
  }

  public boolean isSingleLine() {
    return this.singleLine;
  }

  public int getItemSpacing() {
    return this.itemSpacing;
  }

  public int getLineSpacing() {
    return this.lineSpacing;
  }

  public int getRowCount() {
    return this.rowCount;
  }

  /**
   * Returns the row index of the view passed as the {@code child} parameter. Each View in this
   * layout stores its row number as a tag; -1 is returned when no row index is set.
   */
  public int getRowIndex(@NonNull View child) {
    Object rowIndex = child.getTag(ResourceIds.row_index_key);
    if (!(rowIndex instanceof Integer)) {
      return -1;
    }
    return (int) rowIndex;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (getChildCount() == 0) {
      rowCount = 0;
      return;
    }

    rowCount = 1;

    boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    // Keep track of the start padding so we can use it when we reach the end of a row and wrap
    // to a new row.
    int startPadding = isRtl ? getPaddingRight() : getPaddingLeft();
    int endPadding = isRtl ? getPaddingLeft() : getPaddingRight();
    int topPadding = getPaddingTop();
    // Subtract out the end padding so the views are laid out within the available width.
    int maxWidth = right - left - endPadding;
    int childLeft = startPadding;
    int childTop = topPadding;

    // Indicates the bottom coordinate of the most recently laid out view.
    int childBottom = topPadding;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);

      if (child.getVisibility() == GONE) {
        child.setTag(ResourceIds.row_index_key, -1);
        continue;
      }

      LayoutParams childParams = child.getLayoutParams();
      int leftMargin = 0;
      int rightMargin = 0;
      if (childParams instanceof MarginLayoutParams) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childParams;
        leftMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
        rightMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
      }

      int newRight = childLeft + leftMargin + child.getMeasuredWidth();

      if (!singleLine && newRight > maxWidth) {
        childLeft = startPadding;
        childTop = childBottom + lineSpacing;
        rowCount++;
      }

      child.setTag(ResourceIds.row_index_key, rowCount - 1);

      int childStart = childLeft + leftMargin;
      newRight = childStart + child.getMeasuredWidth();
      childBottom = childTop + child.getMeasuredHeight();

      if (isRtl) {
        child.layout(
            maxWidth - newRight,
            childTop,
            maxWidth - childLeft - leftMargin,
            childBottom);
      } else {
        child.layout(childStart, childTop, newRight, childBottom);
      }

      childLeft += leftMargin + rightMargin + child.getMeasuredWidth() + itemSpacing;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int widthAllowed =
        widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST
            ? widthSize
            : Integer.MAX_VALUE;

    int usedWidth = 0;

    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    // Bottom coordinate of the most recently measured view.
    int childBottom = childTop;
    int maxWidth = widthAllowed - getPaddingRight();

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }

      measureChild(child, widthMeasureSpec, heightMeasureSpec);

      LayoutParams childParams = child.getLayoutParams();
      int leftMargin = 0;
      int rightMargin = 0;
      if (childParams instanceof MarginLayoutParams) {
        leftMargin += ((MarginLayoutParams) childParams).leftMargin;
        rightMargin += ((MarginLayoutParams) childParams).rightMargin;
      }

      // If the child does not fit on the current line, we need to wrap it to a new row and
      // start processing that row.
      if (childLeft + leftMargin + child.getMeasuredWidth() > maxWidth && !isSingleLine()) {
        childLeft = getPaddingLeft();
        childTop = childBottom + lineSpacing;
      }

      final int childRight = childLeft + leftMargin + child.getMeasuredWidth();
      childBottom = childTop + child.getMeasuredHeight();

      usedWidth = Math.max(usedWidth, childRight);

      childLeft += leftMargin + rightMargin + child.getMeasuredWidth() + itemSpacing;

      // For the last child, also account for its right margin.
      if (i == getChildCount() - 1) {
        usedWidth += rightMargin;
      }
    }

    // Calculate the total height of the container that the flow layout will need in order
    // to fully render all views.
    int usedHeight = childBottom + getPaddingBottom();

    usedWidth += getPaddingRight();

    setMeasuredDimension(
        resolveSize(widthSize, widthMode, usedWidth),
        resolveSize(heightSize, heightMode, usedHeight));
  }

  /**
   * Sets the horizontal spacing between views (Units: Pixels).
   */
  public void setItemSpacing(int itemSpacing) {
    this.itemSpacing = itemSpacing;
  }

  /**
   * Sets the vertical spacing between rows (Units: Pixels).
   */
  public void setLineSpacing(int lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  /**
   * Sets whether the layout should forcibly be laid out on a single line or not. Note if there are
   * a few views that are too wide to fit in a row on their own, setting this this attribute to true
   * means that the overall width of the flow layout container will still include the width of the
   * entire row.
   */
  public void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }

  public static int resolveSize(int size, int mode, int desiredSize) {
    switch (mode) {
      case MeasureSpec.AT_MOST:
        return Math.min(desiredSize, size);
      case MeasureSpec.EXACTLY:
        return size;
      case MeasureSpec.UNSPECIFIED:
      default:
        return desiredSize;
    }
  }
}
