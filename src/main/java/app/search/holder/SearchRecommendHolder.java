/*
 * Holds a SearchRecommendBackgroundView, a LinearLayout, and fills it with recommended books. The
 * constructor starts the view's position at -1. bindBooks does nothing for an empty list or a
 * different item view type. Otherwise it makes the view visible and passes it the books and
 * position.
 */
package app.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.search.SearchRecommendBackgroundView;

import java.util.List;

import app.common.ListUtils;

public class SearchRecommendHolder extends RecyclerView.ViewHolder {

    public SearchRecommendBackgroundView backgroundView;

    public SearchRecommendHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SearchRecommendBackgroundView) {
            backgroundView = (SearchRecommendBackgroundView) itemView;
            backgroundView.position = -1;
        }
    }

    public void bindBooks(List<SimpleBookInfo> books, int position) {
        if (!ListUtils.isEmpty(books)) {
            LinearLayout layout = backgroundView;
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
                backgroundView.bindBooks(books, position);
            }
        }
    }
}
