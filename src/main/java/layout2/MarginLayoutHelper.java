/*
 * Implements a vlayout layout helper that places one child per layoutViews call along the scroll
 * axis. Each child is measured across the full available width, and its height comes from an
 * aspect ratio or from its layout params. The start-bound child gets the helper's start padding
 * and margin, and the end-bound child gets the end ones. Between children it inserts either
 * collapsed child margins, when the manager enables margin overlap, or fixedSpace otherwise.
 * checkAnchorInfo raises needsLayout, which suppresses fixedSpace for the next child laid out and
 * is then cleared, so the two methods share that flag.
 */
package layout2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LayoutChunkResult;

/**
 * Lays out items one after another in a single line, with a fixed space between them.
 */
public class MarginLayoutHelper extends BaseLayoutHelper {

    /**
     * Set true by checkAnchorInfo and reset to false at the end of each layoutViews. While it is
     * true, fixedSpace is not added.
     */
    public boolean needsLayout = false;

    /**
     * Space in px put before each child that is not the start-bound child. setFixedSpace keeps it at
     * 0 or more.
     */
    public int fixedSpace = 0;

    /**
     * The no-argument and one-argument constructors default both the fixed space and the item
     * count to 0.
     */
    public MarginLayoutHelper(int fixedSpace, int itemCount) {
        // The item count is set first, then the space, which is clamped to 0 or more.
        this.setItemCount(itemCount);
        this.setFixedSpace(fixedSpace);
    }

    public MarginLayoutHelper() {
        this(0);
    }

    public MarginLayoutHelper(int fixedSpace) {
        this(fixedSpace, 0);
    }


    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper helper) {
        // Positions outside this helper's range are left alone and nothing is consumed.
        if (this.isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }


        int pos = layoutState.getCurrentPosition();
        // nextView advances the layout state. A null view means there is nothing more to place.
        View view = nextView(recycler, layoutState, helper, result);
        if (view == null) {
            return;
        }
        boolean isEnableMarginOverLap = helper.isEnableMarginOverLap();
        VirtualLayoutManager.LayoutParams layoutParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
        // orientation 1 is vertical
        boolean isVertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
        // LAYOUT_END means filling toward the end, for example scrolling down in vertical lists.
        // Otherwise filling goes toward the start.
        boolean isLayoutEnd = layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_END;
        // When isLayoutEnd is true, the upper bound is the end and the lower bound is the start;
        // otherwise the two swap.
        boolean isLayoutToEnd = isLayoutEnd ? //
                pos == getRange().getUpper() : pos == getRange().getLower();
        boolean isLayoutToStart = isLayoutEnd ? //
                pos == getRange().getLower() : pos == getRange().getUpper();

        // computeStartSpace and computeEndSpace supply the helper's own padding and margin at the
        // edges. A single-item range gets both.
        int preMarginTotal = isLayoutToStart ? //
                computeStartSpace(helper, isVertical, isLayoutEnd, isEnableMarginOverLap) : 0;

        int postMarginTotal = isLayoutToEnd ? //
                computeEndSpace(helper, isVertical, isLayoutEnd, isEnableMarginOverLap) : 0;

        int gap = 0;
        // The start-bound child never gets a gap.
        if (!isLayoutToStart) {
            // With overlap enabled, the gap comes from the margins facing each other between this
            // child and its neighbour, found by position if still attached.
            if (isEnableMarginOverLap) {
                // calculate margin gap
                final int previousMargin;
                final int currentMargin;
                int prevPos = isLayoutEnd ? pos - 1 : pos + 1;
                View sibling;
                if (isLayoutEnd) {
                    previousMargin = layoutParams.topMargin;
                    sibling = helper.findViewByPosition(prevPos);
                    if (sibling != null) {
                        currentMargin = ((VirtualLayoutManager.LayoutParams) sibling.getLayoutParams()).bottomMargin;
                    } else {
                        currentMargin = 0;
                    }
                } else {
                    previousMargin = layoutParams.bottomMargin;
                    sibling = helper.findViewByPosition(prevPos);
                    if (sibling != null) {
                        currentMargin = ((VirtualLayoutManager.LayoutParams) sibling.getLayoutParams()).topMargin;
                    } else {
                        currentMargin = 0;
                    }
                }
                // Margins collapse: non-negative margins take the larger one, and a negative one
                // sums. Example: 8 and 12 give 12, while -4 and 12 give 8. A detached neighbour
                // counts as 0.
                if (previousMargin < 0 || currentMargin < 0) {
                    gap = previousMargin + currentMargin;
                } else {
                    gap = Math.max(previousMargin, currentMargin);
                }
            } else if (!needsLayout) {
                // Without overlap, fixedSpace is used, unless an anchor check just ran.
                gap = fixedSpace;
            }

        }

        // The available width is the content width minus RecyclerView padding and this helper's
        // padding and margin. The last flag lets the child exceed it only in horizontal mode.
        int widthSpec = helper.getChildMeasureSpec(helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin(), layoutParams.width, !isVertical);

        int heightSpec;
        float itemRatio = layoutParams.mAspectRatio;
        // The child's own aspect ratio wins over the helper's. Both compute height = width /
        // ratio, rounded. Example: 1000px and 3 give (int)(333.33 + 0.5) = 333 px, measured
        // EXACTLY.
        if (!Float.isNaN(itemRatio) && itemRatio > 0) {
            heightSpec = View.MeasureSpec
                    .makeMeasureSpec((int) ((helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin()) / itemRatio + 0.5f),
                            View.MeasureSpec.EXACTLY);
        } else if (!Float.isNaN(getAspectRatio()) && getAspectRatio() > 0) {
            heightSpec = View.MeasureSpec
                    .makeMeasureSpec((int) ((helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin()) / getAspectRatio() + 0.5),
                            View.MeasureSpec.EXACTLY);
        } else {
            // With no usable ratio, the height follows the child's layout params within the
            // available height.
            heightSpec = helper.getChildMeasureSpec(helper.getContentHeight() - helper.getPaddingTop() - helper.getPaddingBottom() - getVerticalPadding() - getVerticalMargin(), layoutParams.height, isVertical);
        }

        // When overlap is on, margins are left out of measurement because the collapsed gap
        // already accounts for them.
        if (!isEnableMarginOverLap) {
            helper.measureChildWithMargins(view, widthSpec, heightSpec);
        } else {
            helper.measureChild(view, widthSpec, heightSpec);
        }

        OrientationHelperEx orientationHelper = helper.getMainOrientationHelper();

        // Example: a 200px child in the middle with a 10px gap consumes 210. The first child also
        // adds the start space.
        result.mConsumed = orientationHelper.getDecoratedMeasurement(view) + preMarginTotal + postMarginTotal + gap;

        int left, top, right, bottom;

        if (helper.getOrientation() == VirtualLayoutManager.VERTICAL) {
            // In RTL vertical layouts, the child is anchored to the right edge, inside padding and
            // margin.
            if (helper.isDoLayoutRTL()) {
                right = helper.getContentWidth() - helper.getPaddingRight() - mPaddingRight - mMarginRight;
                left = right - orientationHelper.getDecoratedMeasurementInOther(view);
            } else {
                left = helper.getPaddingLeft() + mPaddingLeft + mMarginLeft;
                right = left + orientationHelper.getDecoratedMeasurementInOther(view);
            }

            // When filling toward the start, the child is stacked before the offset. Its far edge
            // sits at the offset minus the start space and the gap.
            if (layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                bottom = layoutState.getOffset() - preMarginTotal - (isLayoutToStart ? 0 : gap);
                top = bottom - orientationHelper.getDecoratedMeasurement(view);
            } else {
                top = layoutState.getOffset() + preMarginTotal + (isLayoutToStart ? 0 : gap);
                bottom = top + orientationHelper.getDecoratedMeasurement(view);
            }
        } else {
            // Horizontal lists place every child at the top padding and margin, and the same start
            // and end rules apply along x.
            top = helper.getPaddingTop() + mPaddingTop + mMarginTop;
            bottom = top + orientationHelper.getDecoratedMeasurementInOther(view);
            if (layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                right = layoutState.getOffset() - preMarginTotal - (isLayoutToStart ? 0 : gap);
                left = right - orientationHelper.getDecoratedMeasurement(view);
            } else {
                left = layoutState.getOffset() + preMarginTotal + (isLayoutToStart ? 0 : gap);
                right = left + orientationHelper.getDecoratedMeasurement(view);
            }
        }

        layoutChildWithMargin(view, left, top, right, bottom, helper);

        handleStateOnResult(result, view);

        // The flag is cleared only after a child was placed. Early returns above keep it set.
        needsLayout = false;
    }


    /**
     * set space between children
     *
     * @param fixedSpace px values
     */
    public void setFixedSpace(int fixedSpace) {
        // Negative values become 0. Example: -5 is stored as 0.
        this.fixedSpace = fixedSpace < 0 ? 0 : fixedSpace;
    }


    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo, LayoutManagerHelper helper) {
        super.checkAnchorInfo(state, anchorInfo, helper);
        // Marks the next layoutViews call to lay its child without fixedSpace.
        needsLayout = true;
    }

    @Override
    public int computeAlignOffset(int position, boolean isEnd, boolean isPre, LayoutManagerHelper helper) {
        boolean isVertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
        if (isEnd) {
            // The last item at the end reports the bottom (or right) padding plus margin, and the
            // first item at the start reports the negated top (or left) sum. Any other position
            // defers to BaseLayoutHelper.
            if (position == getItemCount() - 1) {
                return isVertical ? this.mPaddingBottom + this.mMarginBottom : mPaddingRight + mMarginRight;
            }
        } else {
            if (position == 0) {
                return isVertical ? -this.mPaddingTop - this.mMarginTop : -mPaddingLeft - mMarginLeft;
            }
        }
        return super.computeAlignOffset(position, isEnd, isPre, helper);
    }
}
