/*
 * Gives every RecyclerView item the same fixed inset on all four sides: `horizontalSpace` left and
 * right, `verticalSpace` top and bottom. Adjacent items therefore end up twice each value apart.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    public int horizontalSpace;
    public int verticalSpace;

    public EdgeSpacingDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * Offsets ignore position, layout manager and state, so the outer edge items get the same
     * margin as the inner ones.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        outRect.right = horizontalSpace;
        outRect.top = verticalSpace;
        outRect.left = horizontalSpace;
        outRect.bottom = verticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
