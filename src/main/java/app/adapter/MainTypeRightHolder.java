/*
 * Holds one row of the mixed rank, title and book list and binds it according to the row's view
 * class. The constructor stores the item view in whichever of its three fields matches the view's
 * runtime type. The adapter then calls the bind method for the same view type, passing the tags,
 * source position and listener it stores.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.BookListItemView;
import com.tormedex.view.main.MainTypeRightItemTitle;
import com.tormedex.view.main.MainTypeRightItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.model.TypedBean;

/**
 * Only the field matching the item view's type is set and the other two stay null. bindTitle,
 * bindRankItem and bindBookItem must therefore each be called only on a holder built from the
 * matching view.
 */
public class MainTypeRightHolder extends RecyclerView.ViewHolder {
    private MainTypeRightItemTitle titleView;
    private MainTypeRightItemView rankView;
    private BookListItemView bookView;

    public MainTypeRightHolder(@NonNull View itemView) {
        super(itemView);
        // The checks run in this order, so a view that is an instance of more than one of these
        // classes is stored only in the first matching field.
        if (itemView instanceof BookListItemView) {
            bookView = (BookListItemView) itemView;
        } else if (itemView instanceof MainTypeRightItemTitle) {
            titleView = (MainTypeRightItemTitle) itemView;
        } else if (itemView instanceof MainTypeRightItemView) {
            rankView = (MainTypeRightItemView) itemView;
        }
    }

    public void bindTitle(int type, int sourcePosition) {
        titleView.setTitleByType(sourcePosition, type);
    }

    public void bindRankItem(final TypedBean bean, final int position,
                             String oneTagType, String twoTagType, String threeTag,
                             int sourcePosition, int viewType,
                             final MainTypeRightAdapter.ItemClickListener listener) {
        rankView.bindData(bean, oneTagType, viewType, position, twoTagType, threeTag, sourcePosition);
        // The click listener is replaced on each bind and captures the current bean, position and
        // listener; with a null listener, taps are only tracked.
        rankView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(rankView, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindBookItem(final BookSimpleBean book, MainTypeBean.RankTypeBean rankType, final int position,
                             String oneTagType, String twoTagType, String threeTag,
                             int sourcePosition, final MainTypeRightAdapter.ItemClickListener listener) {
        // Book rows always pass true and the fixed tag "flyj", along with the adapter's tags and
        // source position.
        bookView.bindData(book, rankType, position, true, "flyj",
                oneTagType, twoTagType, threeTag, sourcePosition);
        bookView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bookView, book, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
