/*
 * Shows books in a RecyclerView, one BookListItemViewStyle6 per row, and logs ranking statistics
 * for them. onBindViewHolder tags each row view with its bean and calls the holder's bind. That
 * bind fills the view, sets a click handler and logs an action "1" event. A click hands the tagged
 * bean to itemClickListener and logs action "2". Every event goes through sendClickStat, which
 * reads the shared statEnabled, rankTop, statTag and statFrom fields.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookListItemViewStyle6;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;

public class BookStyle6ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BookSimpleBean> items;
    public OnItemClickListener itemClickListener; // 监听器
    public Activity activity;
    // set:true,开启统计模式
    public boolean statEnabled;
    /**
     * Sent with every event; nothing in this adapter assigns it, so it stays empty unless a caller
     * sets it.
     */
    public String statTag = "";
    public String statFrom;
    /**
     * Its id and name go into every event; when it is null, sendClickStat logs nothing.
     */
    public RankTopResBeanInfo.RandTopBean rankTop;

    public BookStyle6ListAdapter(Activity activity, boolean statEnabled, RankTopResBeanInfo.RandTopBean rankTop) {
        this.activity = activity;
        this.statEnabled = statEnabled;
        this.items = new ArrayList<BookSimpleBean>();
        this.rankTop = rankTop;
    }

    public class BookStyle6ViewHolder extends RecyclerView.ViewHolder {
        public BookListItemViewStyle6 bookItemView;

        public BookStyle6ViewHolder(View view) {
            super(view);
            bookItemView = (BookListItemViewStyle6) view;
        }

        /**
         * Runs on each bind, including when a recycled row is shown again, so it replaces the
         * click handler and logs one more action "1" event every time; a null bean leaves the view
         * untouched.
         */
        public void bind(BookSimpleBean bean, int position, boolean statEnabled) {
            if (bean == null) {
                return;
            }
            bookItemView.bindData(bean, position, statEnabled);
            bookItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Action "2" is logged only when a listener is set, although the
                        // auto-track call below runs on every click.
                        itemClickListener.onItemClick(view, (BookSimpleBean) view.getTag(), position);
                        sendClickStat(bean, "" + position, "2");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            sendClickStat(bean, "" + position, "1");
        }
    }

    /**
     * statFrom is stored before the refresh so events from the rebinding rows carry the new value.
     * Without clearing, rows are appended, e.g. 10 existing plus 5 new gives 15.
     */
    public void setData(List<BookSimpleBean> list, boolean isCleardata, String statFrom) {
        this.statFrom = statFrom;
        if (isCleardata) {
            this.items.clear();
        }

        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // item点击监听
    public interface OnItemClickListener {
        void onItemClick(View view, BookSimpleBean bean, int position);
    }

    // actionType: "1" 曝光, "2" 点击
    public final void sendClickStat(BookSimpleBean bean, String position, String actionType) {
        if (!statEnabled) {
            return;
        }
        if (rankTop == null) {
            return;
        }
        // The position arrives as text, e.g. row 3 as "3", and the timestamp is taken when the
        // event is logged.
        StatisticsManager.getInstance().logEvent("phbb", actionType, rankTop.id, rankTop.name, "0",
                statTag, statFrom, "0", bean.bookId, bean.bookName, position,
                "3", DateUtils.nowCompact());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 图书item
        BookListItemViewStyle6 bookView = new BookListItemViewStyle6(activity);
        return new BookStyle6ViewHolder(bookView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookSimpleBean bean = items.get(position);
        // Set before bind because the click handler reads the bean back from this tag.
        holder.itemView.setTag(bean);
        ((BookStyle6ViewHolder) holder).bind(bean, position, statEnabled);
    }
}
