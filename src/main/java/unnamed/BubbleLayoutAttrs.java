/*
 * Maps the 22 bubble-layout attribute ids to fixed positions. BubbleLayout lists R.attr ids in a
 * set order, and each BubbleLayout_* constant is the index of its attribute in that array. An
 * int[] of attribute ids is the shape that Context.obtainStyledAttributes accepts. The TypedArray
 * it returns holds values in the same order, so a constant such as BubbleLayout_bubbleColor reads
 * the matching value.
 */
package unnamed;

public final class BubbleLayoutAttrs {
    /**
     * The indices run from 0 to 21 with no gaps, one per array entry. If an id is inserted,
     * removed or moved in BubbleLayout, every later constant must shift too, or it will read the
     * wrong attribute.
     */
    public static final int BubbleLayout_bubbleArrowDownLeftRadius = 0;
    public static final int BubbleLayout_bubbleArrowDownRightRadius = 1;
    public static final int BubbleLayout_bubbleArrowTopLeftRadius = 2;
    public static final int BubbleLayout_bubbleArrowTopRightRadius = 3;
    public static final int BubbleLayout_bubbleBgRes = 4;
    public static final int BubbleLayout_bubbleBorderColor = 5;
    public static final int BubbleLayout_bubbleBorderSize = 6;
    public static final int BubbleLayout_bubbleColor = 7;
    public static final int BubbleLayout_bubbleLeftDownRadius = 8;
    public static final int BubbleLayout_bubbleLeftTopRadius = 9;
    public static final int BubbleLayout_bubblePadding = 10;
    public static final int BubbleLayout_bubbleRadius = 11;
    public static final int BubbleLayout_bubbleRightDownRadius = 12;
    public static final int BubbleLayout_bubbleRightTopRadius = 13;
    public static final int BubbleLayout_lookAt = 14;
    public static final int BubbleLayout_lookLength = 15;
    public static final int BubbleLayout_lookPosition = 16;
    public static final int BubbleLayout_lookWidth = 17;
    public static final int BubbleLayout_shadowColor = 18;
    public static final int BubbleLayout_shadowRadius = 19;
    public static final int BubbleLayout_shadowX = 20;
    public static final int BubbleLayout_shadowY = 21;
    /**
     * Entry i is the attribute that constant i names. For example, index 7 is R.attr.bubbleColor
     * and index 14 is R.attr.lookAt.
     */
    public static final int[] BubbleLayout = {R.attr.bubbleArrowDownLeftRadius,
                                              R.attr.bubbleArrowDownRightRadius,
                                              R.attr.bubbleArrowTopLeftRadius,
                                              R.attr.bubbleArrowTopRightRadius,
                                              R.attr.bubbleBgRes,
                                              R.attr.bubbleBorderColor,
                                              R.attr.bubbleBorderSize,
                                              R.attr.bubbleColor,
                                              R.attr.bubbleLeftDownRadius,
                                              R.attr.bubbleLeftTopRadius,
                                              R.attr.bubblePadding,
                                              R.attr.bubbleRadius,
                                              R.attr.bubbleRightDownRadius,
                                              R.attr.bubbleRightTopRadius,
                                              R.attr.lookAt,
                                              R.attr.lookLength,
                                              R.attr.lookPosition,
                                              R.attr.lookWidth,
                                              R.attr.shadowColor,
                                              R.attr.shadowRadius,
                                              R.attr.shadowX,
                                              R.attr.shadowY};
}
