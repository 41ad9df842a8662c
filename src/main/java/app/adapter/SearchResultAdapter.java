/*
 * Renders search results in a RecyclerView, turning each SearchResultItem into one of six row
 * kinds. These are a single book, a horizontal recommendation strip, hot-key labels, a sowing
 * book, a special recommendation, or a system recommendation. getItemViewType maps each item to a
 * type number, onCreateViewHolder builds the matching holder, and onBindViewHolder dispatches on
 * the holder's class to hand it the item's data. Book holders take the search presenter when they
 * are created. Label and system-recommendation rows read the presenter at bind time, and
 * system-recommendation rows also read haveSearchResult then.
 */
package app.adapter;

import app.presenter.SearchView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.common.ListUtils;
import app.search.holder.SearchBookHolder;
import app.search.holder.SearchLabelHolder;
import app.search.holder.SearchRecommendHolder;
import app.search.holder.SearchSowingHolder;
import app.search.holder.SpecialRecommendHolder;

import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchResultItem;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.search.SearchLabelView;
import com.tormedex.view.search.SearchRecBookView;
import com.tormedex.view.search.SearchRecommendBackgroundView;
import com.tormedex.view.search.SearchSowingBookView;
import com.tormedex.view.search.SpecialRecommendView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<SearchResultItem> items;
    public SearchView searchPresenter;
    public boolean haveSearchResult;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * With clear false, the new items are appended. Null or empty input adds nothing, but the list
     * is still refreshed.
     */
    public void replaceItems(List<SearchResultItem> items, boolean clear) {
        if (clear) {
            this.items.clear();
        }

        if (!ListUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it send no change notification.
     */
    public List<SearchResultItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins, so an item for which several
        // predicates hold gets the earliest type. A null or unmatched item falls to the base type,
        // for which onCreateViewHolder builds an empty placeholder row.
        SearchResultItem item = items.get(position);
        if (item != null) {
            if (item.isBook()) {
                return 1;
            }

            if (item.isHorizontalBookRecommend()) {
                return 2;
            }

            if (item.isHotKey()) {
                return 3;
            }

            if (item.isSowingBook()) {
                return 4;
            }

            if (item.isSpecialRecommend()) {
                return 5;
            }

            if (item.isChangeRec()) {
                return 6;
            }

        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder==null) return;

        SearchResultItem item = items.get(position);
        if (item == null) return;
        // Dispatch goes by holder class, not view type. Type 6 and the placeholder type both use
        // SearchRecBookViewHolder, hence the extra type check in the last branch.
        if (holder instanceof SearchBookHolder) {
            SimpleBookInfo book = item.getSimpleBookInfo();
            if (book!=null) {
                // Each bound object records its adapter position in index, and the bound data is
                // also stored as the row view's tag.
                book.index =position;
                ((SearchBookHolder) holder).bind(book, position);
                holder.itemView.setTag(book);
            }
        } else if (holder instanceof SearchRecommendHolder) {
            List<SimpleBookInfo> recomendBooks = item.getBookRecommends();
            ((SearchRecommendHolder)holder).bindBooks(recomendBooks, position);
            holder.itemView.setTag(recomendBooks);
        } else if (holder instanceof SearchLabelHolder) {
            ArrayList<String> labels = item.getHotKeys();
            ((SearchLabelHolder)holder).bindLabels(labels, position, searchPresenter);
            holder.itemView.setTag(labels);
        } else if (holder instanceof SearchSowingHolder) {
            SowingBook sowingBook = item.getSowingBook();
            // An item typed as sowing must carry a non-null SowingBook, since index is written to
            // it directly. The same holds for special recommendations below.
            sowingBook.index =position;
            ((SearchSowingHolder)holder).bindBook(sowingBook);
            holder.itemView.setTag(sowingBook);
        } else if (holder instanceof SpecialRecommendHolder) {
            SpecialRecommend specialRecommend = item.getSpecialRecommend();
            specialRecommend.index =position;
            ((SpecialRecommendHolder)holder).bindRecommend(specialRecommend);
            holder.itemView.setTag(specialRecommend);
        }else if (holder instanceof SearchRecBookViewHolder){
            // Only type 6 rows bind. The placeholder row built for unmatched items wraps a plain
            // View and is left empty.
            if (getItemViewType(position) ==6) {
                ((SearchRecBookViewHolder)holder).bindBean(item.recBean, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return createBookViewHolder(parent);
            case 2:
                return createRecommendViewHolder();
            case 3:
                return createLabelViewHolder();
            case 4:
                return createSowingViewHolder();
            case 5:
                return createSpecialViewHolder();
            case 6:
                return new SearchRecBookViewHolder(new SearchRecBookView(activity));

        }
        // Unmatched types get a plain View inside SearchRecBookViewHolder. Its bookView stays
        // null, so bindBean does nothing for it.
        return new SearchRecBookViewHolder(new View(activity));
    }

    public final SearchBookHolder createBookViewHolder(ViewGroup parent) {
        // The presenter reference is passed at creation, so a later setSearchPresenter does not
        // reach book holders that were already built.
        CommenSingleBookView bookView = new CommenSingleBookView(activity, null, true);
        return new SearchBookHolder(bookView, searchPresenter);
    }

    public final SearchRecommendHolder createRecommendViewHolder() {
        SearchRecommendBackgroundView recommendView = new SearchRecommendBackgroundView(activity);
        return new SearchRecommendHolder(recommendView);
    }

    public final SearchLabelHolder createLabelViewHolder() {
        SearchLabelView labelView = new SearchLabelView(activity);
        return new SearchLabelHolder(labelView);
    }

    public final SearchSowingHolder createSowingViewHolder() {
        SearchSowingBookView sewingBookView = new SearchSowingBookView(activity);
        return new SearchSowingHolder(sewingBookView);
    }

    public final SpecialRecommendHolder createSpecialViewHolder() {
        SpecialRecommendView specialView = new SpecialRecommendView(activity);
        return new SpecialRecommendHolder(specialView);
    }

    /**
     * Read when book holders are created and when label and system-recommendation rows bind.
     */
    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    public class SearchRecBookViewHolder extends RecyclerView.ViewHolder {
        public SearchRecBookView bookView;

        public SearchRecBookViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            if (itemView instanceof SearchRecBookView) {
                bookView = (SearchRecBookView) itemView;
            }
        }

        /**
         * On every bind, the presenter and the adapter's current haveSearchResult are set on the
         * view before bindData, so a recycled view picks up later changes to either.
         */
        public void bindBean(SearchSystemRecBean item, int position) {
            if (bookView != null) {
                bookView.setSearchPresenter(searchPresenter);
                bookView.setHaveSearchResult(haveSearchResult);
                bookView.bindData(item, position);
            }
        }
    }
}
