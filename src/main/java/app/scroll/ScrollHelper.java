/*
 * Measures in pixels how far a scrollable view is from its top or bottom; ScrollView is exact,
 * while ListView and RecyclerView are estimated from one visible child's height.
 */
package app.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollHelper {
    /**
     * Returns the distance scrolled from the top when offsetTop is true,
     * otherwise the remaining distance to the bottom.
     */
    public int getScrollOffset(View v, boolean offsetTop) {
        // Null input and any view type not matched below return 0.
        if (v == null) {
            return 0;
        }
        if (v instanceof ScrollView) {
            if (offsetTop) {
                return v.getScrollY();
            }
            // The remaining distance is the content child's bottom minus the window's lower edge,
            // which is height plus scroll.
            ScrollView sv = (ScrollView) v;
            View vv = sv.getChildAt(0);
            return vv.getBottom() - (sv.getHeight() + sv.getScrollY());
        }
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            if (lv.getChildCount() <= 0) {
                return 0;
            }
            if (lv.getAdapter() == null) {
                return 0;
            }
            if (offsetTop) {
                View vv = lv.getChildAt(0);
                int pos = lv.getFirstVisiblePosition();
                // This assumes every row has the first child's height: first visible position 3,
                // height 100 and top -40 give 300+40 = 340.
                return pos * vv.getHeight() - vv.getTop();
            } else {
                View vv = lv.getChildAt(lv.getChildCount() - 1);
                // With 20 items and the last visible at 15, 4 rows are unseen; each counts at the
                // last child's height, plus that child's overhang below the list.
                int pos = lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1;
                return pos * vv.getHeight() + vv.getBottom() - lv.getHeight();
            }
        }

        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.getChildCount() <= 0) {
                return 0;
            }
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (rv.getAdapter() == null) {
                return 0;
            }
            if (offsetTop) {
                View vv = rv.getChildAt(0);
                // This is the same estimate as for ListView, using decorated sizes so item
                // decorations count toward row height.
                int pos = rv.getChildLayoutPosition(vv);
                int t = lm.getDecoratedMeasuredHeight(vv);
                int scrollY = pos * t - lm.getDecoratedTop(vv);
                return scrollY;
            } else {
                View vv = rv.getChildAt(rv.getChildCount() - 1);
                int pos = rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(vv) - 1;
                return pos * lm.getDecoratedMeasuredHeight(vv) + lm.getDecoratedBottom(vv) - rv.getHeight();
            }
        }
        return 0;
    }


}
