package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.DensityUtils;

/**
 * Top spacing is medium for positions below spanCount (the first row) and large elsewhere. Left and right
 * only tell column 0 from the rest; with spanCount 2, position 4 is column 0 and gets 15dp left,
 * 20dp top and 10dp right.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**小间距*/
    public int smallSpace = 0;
    /**中等间距*/
    public int mediumSpace = 0;
    /**对于大间距*/
    public int largeSpace = 0;

    public int spanCount;

    public GridSpacingDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.smallSpace = DensityUtils.dp2px(context, 10);
        this.mediumSpace = DensityUtils.dp2px(context, 15);
        this.largeSpace = DensityUtils.dp2px(context, 20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A removed view gives position -1, and -1 % spanCount is -1, so it gets the
        // non-first-column sides.
        int column = position % spanCount;

        if (position == 0) {
            outRect.left = mediumSpace;
            outRect.top = mediumSpace;
            outRect.right = smallSpace;
        } else if (position > 0 && position < spanCount) {
            outRect.left = smallSpace;
            outRect.top = mediumSpace;
            outRect.right = mediumSpace;

        } else {
            if (column == 0) {
                outRect.left = mediumSpace;
                outRect.top = largeSpace;
                outRect.right = smallSpace;
            } else {
                outRect.left = smallSpace;
                outRect.top = largeSpace;
                outRect.right = mediumSpace;
            }
        }
    }
}
