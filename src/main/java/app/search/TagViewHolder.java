/*
 * Holds a tag item whose root view is itself the TextView; any other view fails the cast.
 */
package app.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TagViewHolder extends RecyclerView.ViewHolder{

    public TextView textView;
    public TagViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView;
    }
}
