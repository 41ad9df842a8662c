/*
 * Applies one fixed set of four pixel margins to every RecyclerView item, because getItemOffsets
 * ignores the view, parent and state and copies the stored fields into outRect.
 */
package app.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OffsetItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The fields are public and mutable, and the new values are used the next time getItemOffsets
     * runs.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public OffsetItemDecoration(int left,int top,int right,int bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left,top,right,bottom);
    }
}
