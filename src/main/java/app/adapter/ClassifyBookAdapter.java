/*
 * Shows classified books in a RecyclerView, or a single placeholder row with an empty state and
 * loading indicator when the list is empty. refreshBooks replaces or appends the data, and
 * getItemCount with getItemViewType turns an empty list into one row of view type 19.
 * onCreateViewHolder inflates that row as an EmptyViewHolder and builds every other row as a
 * ClassifySingleBookView. Binding a book logs an exposure event from the filter's ids. Tapping a
 * book is debounced through the shared lastClickTime, then logs a click event and opens the book
 * detail screen. The empty and loading flags only show when the placeholder is next bound, for
 * example after refreshBooks calls notifyDataSetChanged.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifySingleBookView;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.TrackDataHelper;
import app.model2.ValueHolder;
import app.ui.ToastHelper;

public class ClassifyBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows for the adapter; when null the adapter reports zero rows, not even the
     * placeholder.
     */
    public ArrayList<ClassifyBook> books;
    public Activity activity;
    /**
     * Overwritten with filter.third whenever a book is bound or tapped and that value is
     * non-empty.
     */
    public String sourceId;
    public boolean showLoading = false;
    public boolean showEmptyView = false;
    public OnClickCallback clickListener;
    /**
     * Source of the category ids sent with each stat event; third is preferred over second, and
     * sixth is passed as is.
     */
    public ValueHolder filter;
    public String statPage;
    /**
     * Time of the last accepted tap, shared by all rows, so two taps within 1000 ms on different
     * books still count as one.
     */
    public long lastClickTime;

    public ClassifyBookAdapter(Activity activity, ValueHolder filter) {
        this.activity = activity;
        this.books = new ArrayList<>();
        this.filter = filter;
        this.statPage = "flejb";
    }

    /**
     * With isLoadMore the new books are appended; otherwise the list is cleared first, so a null
     * or empty reload leaves zero books and brings up the placeholder row. Elements are copied
     * into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void refreshBooks(List<ClassifyBook> books, boolean isLoadMore) {
        if (this.books == null) {
            this.books = new ArrayList<>();
        }
        if (isLoadMore) {
            if (books != null && books.size() > 0) {
                this.books.addAll(books);
            }
        } else {
            this.books.clear();
            if (books != null && books.size() > 0) {
                this.books.addAll(books);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (books != null) {
            int len = books.size();
            if (len == 0) {
                return 1;
            } else {
                return len;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Non-empty lists keep RecyclerView's default view type. The empty case returns 19, which
        // must match the check in onCreateViewHolder.
        if (books != null && books.size() != 0) {
            return super.getItemViewType(position);
        } else {
            return 19;
        }
    }

    public void setEmptyVisible(boolean show) {
        this.showEmptyView = show;
    }

    public void setLoadingVisible(boolean show) {
        this.showLoading = show;
    }

    public void setClickListener(OnClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookViewHolder) {
            // BookViewHolder rows only exist while the list is non-empty, so position indexes a
            // real book here.
            final ClassifyBook item = books.get(position);
            holder.itemView.setTag(item);
            ((BookViewHolder) holder).bindBook(item, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Debounce: if a tap was accepted at 4500 ms, a tap at 5000 ms gives 500 <
                    // 1000 and is dropped without moving lastClickTime. It is still reported to
                    // the SensorsData auto-track helper.
                    long currentTime = System.currentTimeMillis();
                    long time = currentTime - lastClickTime;
                    if (time < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = currentTime;
                    // A book without an id cannot open its detail page, so the tap only shows an
                    // error toast.
                    if (item != null && !TextUtils.isEmpty(item.getBook_id())) {
                        HashMap<String, String> eventMaps = new HashMap<>();
                        eventMaps.put("index", position + "");
                        // The callback runs before the stats call and the navigation, and only for
                        // accepted taps on books with an id.
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                        TrackDataHelper.reportPage(activity);
                        if (filter != null && !TextUtils.isEmpty(filter.third)) {
                            sourceId = filter.third;
                        }
                        if (filter != null) {
                            // Picks the most specific category id: third if non-empty, else
                            // second, else an empty string. For example, an empty third and a
                            // second of "12" give "12".
                            String tId = !TextUtils.isEmpty(filter.third) ? filter.third : !TextUtils.isEmpty(filter.second) ? filter.second : "";
                            // Same call as the bind-time log in bindBook except for the second
                            // argument, so the two events share the page, category and position
                            // fields.
                            StatisticsManager.getInstance().logBookEvent(statPage, "2", statPage, "二级分类", "0", tId, filter.sixth, "0", item.getBook_id(), item.getBook_name(), position + "", "3", DateUtils.nowCompact());
                        }
                        BookDetailActivity.launch(activity, item.getBook_id());
                    } else {
                        ToastHelper.showShortResource( R.string.download_chapter_error);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout while hidden.
            emptyViewHolder.emptyView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            emptyViewHolder.emptyView.setVisibility(showEmptyView ? View.VISIBLE : View.INVISIBLE);
            emptyViewHolder.loadingView.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 19) {
            View emptyView = LayoutInflater.from(activity).inflate(R.layout.view_native_empty_loading_classify, parent, false);
            return new EmptyViewHolder(emptyView);
        }

        // Book rows are built in code, not inflated, and take the activity as context.
        return new BookViewHolder(new ClassifySingleBookView(activity));
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {

        public ClassifySingleBookView bookView;

        public BookViewHolder(View itemView) {
            super(itemView);
            this.bookView = (ClassifySingleBookView) itemView;
        }

        /**
         * Runs on every bind, so a recycled row scrolled back into view logs its exposure event
         * again.
         */
        public void bindBook(ClassifyBook book, int index) {
            bookView.bindData(book, index);
            if (book != null) {
                if (filter != null && !TextUtils.isEmpty(filter.third)) {
                    sourceId = filter.third;
                }
                if (filter != null) {
                    String tId = !TextUtils.isEmpty(filter.third) ? filter.third : !TextUtils.isEmpty(filter.second) ? filter.second : "";
                    StatisticsManager.getInstance().logBookEvent(statPage, "1", statPage, "二级分类", "0", tId, filter.sixth, "0", book.getBook_id(), book.getBook_name(), index + "", "3", DateUtils.nowCompact());
                }

            }
        }

    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public DianzhongDefaultView emptyView;
        public View loadingView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = (DianzhongDefaultView) itemView.findViewById(R.id.defaultview_recharge_empty);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Tapping the empty state opens RankTopActivity.
                    RankTopActivity.lauch(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            loadingView = itemView.findViewById(R.id.view_loading);
        }

    }

    /**
     * Lets the host react to a book tap before the detail screen is launched.
     */
    public interface OnClickCallback {

        void onClick();
    }

}
