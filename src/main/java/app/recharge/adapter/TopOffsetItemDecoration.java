/*
 * Adds a fixed top offset above the items of a CouponAdapter that isItemVisible reports as
 * visible. For any other adapter, or when there is no adapter, the offsets are left as
 * RecyclerView supplied them.
 */
package app.recharge.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.CouponAdapter;

/**
 * 顶部offset
 */
public class TopOffsetItemDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    public TopOffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view that is being removed can report NO_POSITION (-1), and that value is passed to
        // isItemVisible unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null || !(adapter instanceof CouponAdapter)) {
            return;
        }
        boolean itemVisible = ((CouponAdapter) adapter).isItemVisible(position);
        if (itemVisible) {
            outRect.top = offset;
        }
    }
}
