/*
 * Shows ranked books in a RecyclerView with BookListItemView rows and logs statistics for them,
 * gated by a check mode. onBindViewHolder tags each row with its bean and calls the holder's bind.
 * That bind sets a click handler, logs an action "1" event in check mode and registers a per-row
 * listener in the shared checkListeners. setCheckMode stores the mode and fires every registered
 * listener, so switching it on logs action "1" for those rows. sendClickStat needs checkable,
 * statEnabled and a non-null rankTop, and uses the statTag, statFrom and statPosition last given
 * to setData.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.ListUtils;

public class RankBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BookSimpleBean> books;
    public RankBookListAdapter.OnItemClickListener itemClickListener; // 监听器
    public Activity activity;
    // set:true,开启统计模式
    public boolean statEnabled;
    public String statTag = "";
    public String statFrom;
    public int statPosition;
    public RankTopResBeanInfo.RandTopBean rankTop;
    /**
     * Gates every event sendClickStat sends, clicks included; setCheckMode changes it.
     */
    public boolean checkable;
    /**
     * Listeners added by bound rows; setData empties it, and each holder keeps only its latest
     * listener in it.
     */
    public ArrayList<OnCheckChangeListener> checkListeners = new ArrayList<>();

    public RankBookListAdapter(Activity activity, boolean statEnabled, RankTopResBeanInfo.RandTopBean rankTop, boolean checkable) {
        this.activity = activity;
        this.statEnabled = statEnabled;
        this.books = new ArrayList<BookSimpleBean>();
        this.rankTop = rankTop;
        this.checkable = checkable;
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public BookListItemView bookItemView;
        /**
         * This holder's current entry in checkListeners, kept so the next bind can remove it
         * first.
         */
        private OnCheckChangeListener checkListener;

        public BookViewHolder(View view) {
            super(view);
            bookItemView = (BookListItemView) view;
        }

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
                        itemClickListener.onItemClick(view, (BookSimpleBean) view.getTag(), position);
                        sendClickStat(bean, "" + position, "2");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The same checkable test sendClickStat makes, so nothing is logged here outside check
            // mode.
            if (checkable) {
                sendClickStat(bean, "" + position, "1");
            }
            // Each bind replaces this holder's previous listener, and setData empties the list.
            // setCheckMode(true) therefore sends one exposure per bound row.
            checkListeners.remove(checkListener);
            // Captures this bind's bean and position; a false mode logs nothing.
            checkListener = new OnCheckChangeListener() {
                @Override
                public void onCheckChanged(boolean check) {
                    if (check) {
                        sendClickStat(bean, "" + position, "1");
                    }
                }
            };
            addCheckListener(checkListener);
        }
    }

    public void setData(List<BookSimpleBean> list, boolean isCleardata, String statTag, String statFrom, int statPosition) {
        this.statTag = statTag;
        this.statFrom = statFrom;
        this.statPosition = statPosition;
        if (isCleardata) {
            this.books.clear();
        }
        // Cleared even when appending, so rows bound before this call stop reacting to
        // setCheckMode until the refresh binds them again.
        checkListeners.clear();
        if (list != null && list.size() > 0) {
            this.books.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void addCheckListener(OnCheckChangeListener checkListener) {
        this.checkListeners.add(checkListener);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    // item点击监听
    public interface OnItemClickListener {
        void onItemClick(View view, BookSimpleBean bean, int position);
    }

    // actionType: "1" 曝光, "2" 点击
    public final void sendClickStat(BookSimpleBean bean, String position, String actionType) {
        if (!checkable) {
            return;
        }
        if (!statEnabled) {
            return;
        }
        if (rankTop == null) {
            return;
        }
        // statPosition goes in as text, e.g. 2 becomes "2", where the style 6 and 7 adapters send
        // a fixed "0".
        StatisticsManager.getInstance().logEvent("phbb", actionType, rankTop.id, rankTop.name, "0", statTag,
                statFrom, "" + statPosition, bean.bookId, bean.bookName, position, "3", DateUtils.nowCompact());
    }

    public void setItemClickListener(RankBookListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckMode(boolean checkmode) {
        // The mode is stored before the listeners run, because each listener logs through
        // sendClickStat, which would drop every event while checkable was still false.
        this.checkable = checkmode;
        if (ListUtils.isEmpty(this.checkListeners)) {
            return;
        }
        for (OnCheckChangeListener checkChangeListener : this.checkListeners) {
            checkChangeListener.onCheckChanged(checkmode);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookSimpleBean bean = books.get(position);
        holder.itemView.setTag(bean);
        ((BookViewHolder) holder).bind(bean, position, statEnabled);
    }

    public interface OnCheckChangeListener {
        public void onCheckChanged(boolean checkmode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 图书item
        BookListItemView bookView = new BookListItemView(activity, statEnabled);
        // statEnabled reaches the row both here at creation and on every bindData call.
        return new BookViewHolder(bookView);
    }
}
