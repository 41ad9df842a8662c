/*
 * Holds a SearchSowingBookView and forwards one SowingBook to it on bind. When the item view is
 * another type, sowingView stays null and bindBook silently does nothing.
 */
package app.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.search.SowingBook;
import com.tormedex.view.search.SearchSowingBookView;

public class SearchSowingHolder extends RecyclerView.ViewHolder {

    public SearchSowingBookView sowingView;

    public SearchSowingHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SearchSowingBookView) {
            sowingView = (SearchSowingBookView) itemView;
        }
    }

    public void bindBook(SowingBook sowingBook) {
        if (sowingView != null) {
            sowingView.bindBook(sowingBook);
        }
    }
}
