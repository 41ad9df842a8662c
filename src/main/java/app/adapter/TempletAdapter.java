/*
 * On every change, one child DelegateAdapter is built per templet, each with a LinearLayoutHelper,
 * and the whole set is replaced in the vlayout adapter. Each child turns its templet into a list
 * of row codes once, in its constructor. Codes below BOOK are fixed row kinds. BOOK plus i stands
 * for the templet's i-th sub-item, whose view is chosen from the templet's template name.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeDbView;
import com.tormedex.view.freeArea.FreeEmptyView;
import com.tormedex.view.freeArea.FreeLoadMoreView;
import com.tormedex.view.freeArea.FreeMoreTitleView;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeSigleBooKViewV;
import com.tormedex.view.freeArea.FreeZtView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.StorePresenter;

/**
 * The templets of the free zone page, one section per templet, built of the free zone's views; a
 * tap on one opens its book or action through the page's presenter.
 */
public class TempletAdapter extends DelegateAdapter {

    public final Context context;
    public final StorePresenter presenter;
    /**
     * Each section keeps the TempletInfo it was built from and computes its rows once. A change to
     * a templet's items after setItems shows only after the next rebuild.
     */
    public final List<TempletInfo> items = new ArrayList<>();

    public TempletAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, Context context,
                          StorePresenter presenter) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.presenter = presenter;
    }

    /** Replaces the templets shown. */
    public void setItems(List<TempletInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /** Appends the templets of the next page. */
    public void addItems(List<TempletInfo> list) {
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /**
     * Every call makes new sections for all templets, so appending a page also rebuilds and
     * rebinds the earlier templets. The index passed is the templet's position in items.
     */
    private void rebuild() {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            adapters.add(new SectionAdapter(items.get(i), i));
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /** Row kinds; a book row (BOOK + its index) shows as the templet's kind: zt0 pictures, sj0 covers, other books in rows. */
    private static final int TITLE = 1, EMPTY = 2, DB = 3, LOAD_MORE = 4, ZT = 5, BOOK_V = 6, BOOK_H = 7, BOOK = 100;

    /**
     * One templet: db0 its first book, ld0 a "see more" link (the page's own footer, viewType 20,
     * is the list's paging), zt0 its pictures; the others their title, then their books or, with
     * none, the empty view.
     */
    private class SectionAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private final TempletInfo templet;
        private final int index;
        private final List<Integer> rows = new ArrayList<>();

        SectionAdapter(TempletInfo templet, int index) {
            this.templet = templet;
            this.index = index;
            // A null item list counts as zero sub-items.
            int subs = templet.items == null ? 0 : templet.items.size();
            // db0 gets one row when it has items and no row when it has none.
            if ("db0".equals(templet.template)) {
                if (subs > 0) {
                    rows.add(DB);
                }
                return;
            }
            if ("ld0".equals(templet.template)) {
                if (templet.viewType != 20) {
                    rows.add(LOAD_MORE);
                }
                return;
            }
            // zt0 gets no title row even when it has a title.
            if (!"zt0".equals(templet.template) && !TextUtils.isEmpty(templet.title)) {
                rows.add(TITLE);
            }
            // The empty row follows the title. A titled templet with 0 items gives [TITLE, EMPTY];
            // with 3 items it gives [TITLE, 100, 101, 102].
            if (subs == 0) {
                rows.add(EMPTY);
            }
            for (int i = 0; i < subs; i++) {
                rows.add(BOOK + i);
            }
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            int row = rows.get(position);
            // The fixed codes pass through unchanged. Row 101 gives ZT in a zt0 templet, BOOK_V in
            // an sj0 templet and BOOK_H in any other.
            return row < BOOK ? row : "zt0".equals(templet.template) ? ZT : "sj0".equals(templet.template) ? BOOK_V : BOOK_H;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // onCreateViewHolder sees only the type. BOOK_H, and any type not matched here, gets
            // the horizontal book view.
            if (viewType == TITLE) {
                view = new FreeMoreTitleView(context, presenter);
            } else if (viewType == EMPTY) {
                view = new FreeEmptyView(context, presenter);
            } else if (viewType == DB) {
                view = new FreeDbView(context, presenter);
            } else if (viewType == LOAD_MORE) {
                view = new FreeLoadMoreView(context, presenter);
            } else if (viewType == ZT) {
                view = new FreeZtView(context, presenter);
            } else if (viewType == BOOK_V) {
                view = new FreeSigleBooKViewV(context);
                ((FreeSigleBooKViewV) view).setTempletPresenter(presenter);
            } else {
                view = new FreeSigleBooKViewH(context);
                ((FreeSigleBooKViewH) view).setTempletPresenter(presenter);
            }
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            int row = rows.get(position);
            // sub is null for the fixed rows. Only the picture and book rows use it, with row -
            // BOOK as the sub-item's index.
            SubTempletInfo sub = row < BOOK ? null : templet.items.get(row - BOOK);
            // The binding is picked by the view's class, which onCreateViewHolder chose from the
            // row's type. FreeDbView binds sub-item 0, the first item, whose row the constructor
            // adds only when the templet has items.
            if (view instanceof FreeMoreTitleView) {
                ((FreeMoreTitleView) view).setTemplet(templet);
            } else if (view instanceof FreeEmptyView) {
                ((FreeEmptyView) view).setTemplet(templet);
            } else if (view instanceof FreeDbView) {
                ((FreeDbView) view).bindData(templet, index, 0);
            } else if (view instanceof FreeLoadMoreView) {
                ((FreeLoadMoreView) view).setTemplet(templet);
            } else if (view instanceof FreeZtView) {
                ((FreeZtView) view).bindData(templet, sub, index, row - BOOK);
            } else if (view instanceof FreeSigleBooKViewV) {
                ((FreeSigleBooKViewV) view).bindData(sub, templet, false, index, index, row - BOOK);
            } else {
                ((FreeSigleBooKViewH) view).bindData(templet, sub, index, index, row - BOOK);
            }
        }
    }
}
