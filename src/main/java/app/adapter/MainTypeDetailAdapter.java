/*
 * Shows the books of one category as book rows, or, when there are no books, as a single
 * placeholder row that shows either a loading indicator or an empty view. The owner feeds books
 * through updateItems, either replacing or appending, and sets setLoading before a rebind to
 * switch the placeholder's state. Each bind of a book row and each accepted tap on it logs a
 * statistics event built from the category info passed to the constructor and the tag chosen by
 * updateTypeTag. A tap also notifies the DetailClickListener, reports the page and opens the book
 * detail screen. Taps are throttled with one timestamp shared by all rows.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.DateUtils;
import app.common.TrackDataHelper;
import app.ui.ToastHelper;
import app.analytics2.StatisticsManager;

/**
 * MainTypeDetailAdapter.
 */
public class MainTypeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Never null after construction; updateItems also recreates it if it is missing.
     */
    private ArrayList<MainTypeDetailBean.BookInfo> items;
    /**
     * Time of the last accepted tap on any row. Because all rows share it, a quick tap on a second
     * book within a second is also ignored.
     */
    private long lastClickTime;
    private DetailClickListener clickListener;
    /**
     * Written during both bind and click: "vipsk" in vip mode, otherwise the subcategory name when
     * that is non-empty; in all other cases it keeps its previous value.
     */
    private String pageTag;
    /**
     * Category the books belong to. It is null with the one-argument constructor, in which case
     * neither bind nor click logs a statistics event.
     */
    private MainTypeDetailBean.CategoryInfo detailBean;
    /**
     * Read only when binding the placeholder row; changing it does not itself trigger a rebind.
     */
    private boolean loading = false;
    private boolean vip;
    /**
     * First and third argument of every statistics event. It stays null with the one-argument
     * constructor unless updateTypeTag is called.
     */
    private String typeTag;

    /**
     * constructor
     *
     * @param activity activity
     */
    public MainTypeDetailAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * constructor
     *
     * @param activity     activity
     * @param detailBean   detailBean
     * @param isVipCategry isVipCategry
     */
    public MainTypeDetailAdapter(Activity activity, MainTypeDetailBean.CategoryInfo detailBean, boolean isVipCategry) {
        this.activity = activity;
        items = new ArrayList<>();
        this.detailBean = detailBean;
        this.vip = isVipCategry;
        updateTypeTag(isVipCategry);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row is shown: for example, 0
        // books gives a count of 1 and 3 books gives 3.
        if (items != null) {
            int size = items.size();
            return size == 0 ? 1 : size;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // without data a single empty/loading item is shown
        if (items == null || items.size() == 0) {
            // 19 marks the placeholder row and onCreateViewHolder keys on the same value; book
            // rows get the superclass default type 0.
            return 19;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 19) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_native_type_empty_loading, parent, false);
            return new EmptyLoadingHolder(view);
        } else {
            // Book rows use a view created in code with no attributes; the holder casts it back to
            // that type.
            return new BookDetailHolder(new CommenSingleBookView(activity, null));
        }
    }

    /**
     * update items
     *
     * @param items    items
     * @param isAppend whether the items are appended instead of replacing the current ones
     */
    public void updateItems(ArrayList<MainTypeDetailBean.BookInfo> items, boolean isAppend) {
        // In append mode, null or empty input leaves the list unchanged. In replace mode the list
        // is cleared first, so passing null or an empty list empties it and the placeholder
        // appears after the rebind.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (isAppend) {
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        } else {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * set loading
     *
     * @param loading loading
     */
    public void setLoading(boolean loading) {
        // Takes effect at the next bind of the placeholder, such as after updateItems or another
        // notify call.
        this.loading = loading;
    }

    /**
     * Chooses which of the two tag strings the statistics events use. It is public so the tag can
     * be switched after construction.
     */
    public final void updateTypeTag(boolean isVip) {
        if (isVip) {
            this.typeTag = "vipflejb";
        } else {
            this.typeTag = "flejb";
        }
    }

    /**
     * setClickListener
     *
     * @param listener listener
     */
    public void setClickListener(DetailClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookDetailHolder) {
            // Book holders are created only when the list is non-empty, and in that case position
            // indexes the list.
            final MainTypeDetailBean.BookInfo bean = items.get(position);
            holder.itemView.setTag(bean);
            ((BookDetailHolder) holder).bindBook(bean, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted tap are dropped except for
                    // tracking, and they do not move lastClickTime. For example, a tap accepted at
                    // 5000 is followed by one ignored at 5600 (600 ms later) and one accepted at
                    // 6100 (1100 ms after 5000).
                    long tempTime = System.currentTimeMillis();
                    if (tempTime - lastClickTime < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = tempTime;
                    // A book without an id cannot be opened, so a short error toast is shown
                    // instead.
                    if (bean != null && !TextUtils.isEmpty(bean.bookId)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("index", position + "");
                        if (clickListener != null) {
                            clickListener.onClick();
                        }

                        TrackDataHelper.reportPage(activity);

                        if (vip) {
                            pageTag = "vipsk";
                        } else {
                            if (detailBean != null && !TextUtils.isEmpty(detailBean.subCategoryName)) {
                                pageTag = detailBean.subCategoryName;
                            }
                        }
                        if (detailBean != null) {
                            // Prefers the subcategory name, then the category name, otherwise an
                            // empty string. The event sent here differs from the bind-time one
                            // only in its second argument, "2" instead of "1".
                            String categoryName = "";
                            if (!TextUtils.isEmpty(detailBean.subCategoryName)) {
                                categoryName = detailBean.subCategoryName;
                            } else if (!TextUtils.isEmpty(detailBean.categoryName)) {
                                categoryName = detailBean.categoryName;
                            }
                            StatisticsManager.getInstance().logEvent(typeTag, "2", typeTag, "二级分类", "0", categoryName,
                                    detailBean.getCategoryId(), "0", bean.bookId, bean.bookName, position + "", "3",
                                    DateUtils.nowCompact());
                        }

                        // Runs last, so the listener call, page report and event all happen before
                        // the detail screen opens.
                        BookDetailActivity.launch(activity, bean.bookId);
                    } else {
                        ToastHelper.showShortResource(R.string.download_chapter_error);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            if (holder instanceof EmptyLoadingHolder) {
                // The placeholder switches between its loading and empty views using INVISIBLE
                // rather than GONE, so both keep their layout space.
                if (loading) {
                    ((EmptyLoadingHolder) holder).emptyView.setVisibility(View.INVISIBLE);
                    ((EmptyLoadingHolder) holder).loadingView.setVisibility(View.VISIBLE);
                } else {
                    ((EmptyLoadingHolder) holder).emptyView.setVisibility(View.VISIBLE);
                    ((EmptyLoadingHolder) holder).loadingView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public class BookDetailHolder extends RecyclerView.ViewHolder {

        public CommenSingleBookView bookView;

        public BookDetailHolder(View bookView) {
            super(bookView);
            this.bookView = (CommenSingleBookView) bookView;
        }

        public void bindBook(MainTypeDetailBean.BookInfo bean, int position) {
            // The view is bound even for a null bean; only the tag update and logging below are
            // skipped in that case.
            bookView.bindMainTypeDetail(bean);
            if (bean != null) {

                if (vip) {
                    pageTag = "vipsk";
                } else {
                    if (detailBean != null && !TextUtils.isEmpty(detailBean.subCategoryName)) {
                        pageTag = detailBean.subCategoryName;
                    }
                }
                if (detailBean != null) {
                    String categoryName = "";
                    if (!TextUtils.isEmpty(detailBean.subCategoryName)) {
                        categoryName = detailBean.subCategoryName;
                    } else if (!TextUtils.isEmpty(detailBean.categoryName)) {
                        categoryName = detailBean.categoryName;
                    }
                    // Logged on every bind, so a row that scrolls back into view and is rebound
                    // logs the event again.
                    StatisticsManager.getInstance().logEvent(typeTag, "1", typeTag, "二级分类", "0", categoryName,
                            detailBean.getCategoryId(), "0", bean.bookId, bean.bookName, position + "", "3",
                            DateUtils.nowCompact());
                }
            }
        }
    }

    public class EmptyLoadingHolder extends RecyclerView.ViewHolder {
        public DianzhongDefaultView emptyView;
        public LinearLayout loadingView;

        public EmptyLoadingHolder(View view) {
            super(view);
            emptyView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_recharge_empty);
            loadingView = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
        }
    }

    /**
     * DetailClickListener
     */
    public interface DetailClickListener {
        /**
         * on Click
         */
        void onClick();
    }
}
