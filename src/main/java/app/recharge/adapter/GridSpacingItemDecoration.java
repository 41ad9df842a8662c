/*
 * Computes per-item offsets for a grid RecyclerView so that horizontal gaps are split evenly
 * across columns, while edgeSpacing sets the vertical gaps. getItemOffsets works out the column
 * from the adapter position and reads the public fields set by the constructor.
 */
package app.recharge.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格加内边距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 分列数
     */
    public int spanCount;

    /**
     * 间隔
     */
    public int spacing;

    public int edgeSpacing;

    /**

     * @param includeEdge 包含边界
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    public boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // 列表编号
        // A spanCount of zero throws ArithmeticException here.
        int column = position % spanCount;

        if (includeEdge) { // 列表两边也需要间隔
            // With edges, the four outer and inner gaps all equal spacing; for example, with
            // spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets 20 and
            // 20, and column 2 gets 10 and 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = edgeSpacing;//列表第一个边距
            }
            outRect.bottom = edgeSpacing; // 底部边距
        } else { // 列表两边不需要间隔
            // Without edges, with spanCount 3 and spacing 30, the columns get left/right of 0/20,
            // 10/10 and 20/0, so each inner gap is 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = edgeSpacing; // 非首行的顶部边距
            }
        }
    }
}
