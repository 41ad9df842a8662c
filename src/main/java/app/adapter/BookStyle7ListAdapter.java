/*
 * Lists books in a RecyclerView with a BookListItemViewStyle7 per row and reports ranking
 * statistics for them. setData fills or extends items and refreshes. Each bind stores the bean as
 * the row's tag, fills the row, installs a click handler and logs an action "1" event. A click
 * passes the tagged bean to itemClickListener and then logs action "2". sendClickStat reads the
 * shared statEnabled, rankTop, statTag and statFrom fields, so they should hold their values
 * before rows bind.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookListItemViewStyle7;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;

public class BookStyle7ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BookSimpleBean> items;
    public OnItemClickListener itemClickListener; // 监听器
    public Activity activity;
    // set:true,开启统计模式
    public boolean statEnabled;
    /**
     * Goes out in every event; this adapter never assigns it, so it stays empty unless a caller
     * changes it.
     */
    public String statTag = "";
    public String statFrom;
    /**
     * Supplies the id and name of every event; a null value makes sendClickStat return without
     * logging.
     */
    public RankTopResBeanInfo.RandTopBean rankTop;

    public BookStyle7ListAdapter(Activity activity, boolean statEnabled, RankTopResBeanInfo.RandTopBean rankTop) {
        this.activity = activity;
        this.statEnabled = statEnabled;
        this.items = new ArrayList<BookSimpleBean>();
        this.rankTop = rankTop;
    }

    public class BookStyle7ViewHolder extends RecyclerView.ViewHolder {
        public BookListItemViewStyle7 bookItemView;

        public BookStyle7ViewHolder(View view) {
            super(view);
            bookItemView = (BookListItemViewStyle7) view;
        }

        /**
         * Called again whenever a row is rebound, so each call swaps in a fresh click handler and
         * logs another action "1" event; with a null bean the view keeps its previous content.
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
                        // The click event is logged only when a listener exists; the listener gets
                        // the tag bean, the event uses the bean captured at bind, and both come
                        // from the same bind.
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
     * statFrom is updated before notifyDataSetChanged so rows logged during the refresh use it.
     * With isCleardata false, 8 rows plus 4 gives 12; a null or empty list only clears (if asked)
     * and refreshes.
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
        // Position is passed as a string, e.g. 0 as "0", and the timestamp is read at logging
        // time.
        StatisticsManager.getInstance().logEvent("phbb", actionType, rankTop.id, rankTop.name, "0",
                statTag, statFrom, "0", bean.bookId, bean.bookName, position, "3", DateUtils.nowCompact());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 图书item
        BookListItemViewStyle7 bookView = new BookListItemViewStyle7(activity);
        return new BookStyle7ViewHolder(bookView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookSimpleBean bean = items.get(position);
        // The tag has to be in place before bind, since the click handler recovers the bean from
        // it.
        holder.itemView.setTag(bean);
        ((BookStyle7ViewHolder) holder).bind(bean, position, statEnabled);
    }
}
