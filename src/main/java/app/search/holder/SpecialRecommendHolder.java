/*
 * Holds a SpecialRecommendView and forwards a SpecialRecommend to it on bind. An item view of
 * another type leaves recommendView null, so binding then has no effect and throws nothing.
 */
package app.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.search.SpecialRecommendView;

public class SpecialRecommendHolder extends RecyclerView.ViewHolder {

    public SpecialRecommendView recommendView;

    public SpecialRecommendHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SpecialRecommendView) {
            recommendView = (SpecialRecommendView) itemView;
        }
    }

    public void bindRecommend(SpecialRecommend recommendCache) {
        if (recommendView != null) {
            recommendView.bindRecommend(recommendCache);
        }
    }
}
