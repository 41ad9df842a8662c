/*
 * Lays children out left to right and wraps onto a new row when the next child, with its margins,
 * would pass the width inside the padding. onMeasure measures each visible child and sums the row
 * heights to size the container. onLayout then regroups the children into the lines and
 * lineHeights lists and places them row by row. Those lists are rebuilt on every layout pass, so
 * getLineNum reflects the last layout, and clearAll empties them together with the children.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

public class BlockFlowLayout extends ViewGroup {
    /**
     * Kept index-aligned: lineHeights.get(i) is the tallest child plus its vertical margins among
     * the views in lines.get(i).
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();

    public BlockFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearAll() {
        lineHeights.clear();
        lines.clear();
        removeAllViews();

    }

    /**
     * Both passes cast child parameters to MarginLayoutParams, so children from XML, and those
     * added without parameters, get that type here and below.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters wrap their content and get 10 dp top and left margins.
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        marginLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 10);
        return marginLayoutParams;
    }

    public int getLineNum() {
        if (lines != null) {
            return lines.size();
        }
        return 0;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are regrouped from the measured sizes on every pass, so they follow the latest
        // measure.
        lines.clear();
        lineHeights.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();

        //遍历所有子控件
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // A child starts a new row when its width plus margins would push the row past the
            // content width. For a 300 px content width and children 120 px wide with margins, the
            // third child sees 240 + 120 = 360 and wraps, leaving two per row.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //如果已经需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width - getPaddingLeft() - getPaddingRight()) {
                //记录已行数据(view和line的高度）
                lineHeights.add(lineHeight);
                lines.add(lineViews);

                //重置行宽和行高
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

                //重置view的集合
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        //处理最后一行
        lineHeights.add(lineHeight);
        // The row still open after the loop is always added, so at least one line exists even with
        // no children.
        lines.add(lineViews);

        //设置左上角的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNums = lines.size();
        for (int i = 0; i < lineNums; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Gone children were grouped into a row but are not placed here and do not advance
                // left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                //计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //存储最终测量结果
        int width = 0;
        int height = 0;

        //行宽和行高，最终每一行的行宽&高都不一定是相等的
        int lineWidth = 0;
        int lineHeight = 0;

        //子view的个数
        int cCount = getChildCount();

        // Children that are not visible are counted out first, so the loop below can tell when it
        // reaches the last visible child and add the final row.
        int realCCount = cCount;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                realCCount--;
            }
        }
        cCount = realCCount;
        int visibleSeen = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            visibleSeen++;

            //测量每一个子view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            //childView的实际宽高
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //是否换行？
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // Wrapping closes the current row: its width competes for the widest row, its
                // height is added, and this child opens the new row.
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                //新的一行：先+上一行高度
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                //否则累加
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //如果是最后一个元素
            if (visibleSeen == cCount) {
                // Only the last visible child adds the open row, so with no visible children width
                // and height stay 0.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An exact spec wins on each axis; otherwise the size is the widest row, or the summed row
        // heights, plus padding.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(), modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingBottom() + getPaddingTop());
    }
}
