/*
 * Gives every RecyclerView item the same spacing on its left, top and bottom and none on its
 * right, whatever its position.
 */
package app.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniformItemDecoration extends RecyclerView.ItemDecoration {

    public int offset;

    /**
     * spanCount is not kept, so the spacing is the same for every column.
     */
    public UniformItemDecoration(int spanCount, int space) {
        this.offset = space;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(offset, offset, 0, offset);
    }

}
