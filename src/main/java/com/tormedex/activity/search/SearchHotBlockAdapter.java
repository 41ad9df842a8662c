/*
 * Builds the search start page as a single RecyclerView list: an optional history row at position
 * 0, the hot-key and recommended-book blocks, then an optional phb section of a title row, a
 * first-style book row and further second-style rows, and a trailing bottom row whenever that
 * title exists. Stored rows are SearchHotBeanInfo wrappers tagged with an item type; the history
 * and bottom rows are never stored but added by getItemCount and recognised by position in
 * getItemViewType. phb data may arrive before or after the blocks: addPhbBooks parks it in
 * dataInfo while no block is present, and addItems places parked data after the blocks.
 * onCreateViewHolder picks the view class from the type, and the holder routes each bind to that
 * view, passing along the SearchView presenter.
 */
package com.tormedex.activity.search;

import app.presenter.SearchView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.view.search.SearchHistoryView;
import com.tormedex.view.search.SearchHotBlockView;
import com.tormedex.view.search.SearchPhbBottomView;
import com.tormedex.view.search.SearchPhbItemView1;
import com.tormedex.view.search.SearchPhbItemView2;
import com.tormedex.view.search.SearchPhbTitleView;
import com.tormedex.view.search.SearchRecBookView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 热点搜索 + 历史记录 adapter
 */
public class SearchHotBlockAdapter extends RecyclerView.Adapter<SearchHotBlockAdapter.SearchHotBlockViewHolder> {
    /**
     * Stored rows only; the history and bottom rows are virtual and not held here.
     */
    private List<SearchHotBeanInfo> list;

    private Context mContext;


    private SearchView mSearchPresenter;
    /**
     * When non-null an extra history row occupies position 0 and every stored row moves down one
     * position.
     */
    private SearchHotAndHistoryBeanInfo historyBeanInfo;
    /**
     * phb data held by addPhbBooks until addItems can place it after the blocks.
     */
    private SearchPhbDataInfo dataInfo;


    /**
     * Stored types use 1 to 5, so 0 and 10 cannot clash with them.
     */
    public static final int VIEW_TYPE_HISTORY = 0;//历史栏位
    public static final int VIEW_TYPE_BOTTOM = 10;//底部栏位


    public SearchHotBlockAdapter() {
        this.list = new ArrayList<>();
    }

    /**
     * Null or empty src is ignored and the current rows stay. Otherwise the rows are rebuilt: each
     * block keeps the itemType parsed into its bean, then parked phb data adds a title and its
     * books. The first-style row is chosen by index, not by the first non-null book: books [null,
     * A, B] give title, A and B all second-style.
     */
    public void addItems(List<SearchHotBlockBean> src) {
        if (src != null && src.size() > 0) {
            list.clear();

            for (int i = 0; i < src.size(); i++) {
                SearchHotBlockBean bean = src.get(i);
                SearchHotBeanInfo info = new SearchHotBeanInfo(bean.itemType, bean);
                list.add(info);
            }
            if (dataInfo != null) {
                SearchHotBeanInfo info = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_TITLE, dataInfo);
                list.add(info);
                for (int i = 0; i < dataInfo.books.size(); i++) {
                    BookDetailInfoResBean book = dataInfo.books.get(i);
                    if (book != null) {
                        SearchHotBeanInfo itemInfo;
                        if (i == 0) {
                            itemInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_ITEM1, book);
                        } else {
                            itemInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_ITEM2, book);

                        }
                        list.add(itemInfo);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addPhbBooks(SearchPhbDataInfo info, int mPageOffType) {
        // Only a non-null, non-empty book list is accepted; anything else is ignored.
        if (info != null && info.books != null && info.books.size() > 0) {
            if (list.size() > 0) {
                boolean hasData = false;
                for (int i = 0; i < list.size(); i++) {
                    SearchHotBeanInfo searchHotBeanInfo = list.get(i);
                    // Blocks count as present only when a hot-key or rec row exists; a list
                    // holding nothing but phb rows is treated as empty, so the data is parked.
                    if (searchHotBeanInfo != null && (searchHotBeanInfo.itemType == SearchHotBeanInfo.TYPE_HOTKEY || searchHotBeanInfo.itemType == SearchHotBeanInfo.TYPE_REC)) {
                        hasData = true;
                        break;
                    }

                }
                if (hasData) {
                    // Page type 1 starts a section with a title and a first-style row; any other
                    // value appends the books as second-style rows. Rows are only ever appended
                    // here, never removed, so two calls with type 1 give two titles.
                    if (mPageOffType == 1) {
                        SearchHotBeanInfo phbInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_TITLE, info);
                        list.add(phbInfo);
                        for (int i = 0; i < info.books.size(); i++) {
                            BookDetailInfoResBean book = info.books.get(i);
                            if (book != null) {
                                SearchHotBeanInfo itemInfo;
                                if (i == 0) {
                                    itemInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_ITEM1, book);
                                } else {
                                    itemInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_ITEM2, book);

                                }
                                list.add(itemInfo);
                            }
                        }
                    } else {
                        for (int i = 0; i < info.books.size(); i++) {
                            BookDetailInfoResBean book = info.books.get(i);
                            if (book != null) {
                                SearchHotBeanInfo itemInfo;
                                itemInfo = new SearchHotBeanInfo(SearchHotBeanInfo.TYPE_PHB_ITEM2, book);
                                list.add(itemInfo);
                            }
                        }
                    }

                    notifyDataSetChanged();
                } else {
                    // Parked data stays hidden until the next addItems call, so no notify is
                    // needed.
                    dataInfo = info;
                }

            } else {
                dataInfo = info;
            }


        }
    }

    /**
     * Whether any phb title row exists decides whether the virtual bottom row is shown. Scans the
     * list on each call, and getItemViewType calls it once per position.
     */
    public boolean containBottom() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SearchHotBeanInfo info = list.get(i);
                if (info != null) {
                    if (info.itemType == SearchHotBeanInfo.TYPE_PHB_TITLE) {
                        return true;
                    }
                }

            }
        }
        return false;
    }


    /**
     * Virtual rows are counted on top of list.size(): one for history, one for the bottom.
     * Example: history set and 4 stored rows including a phb title give 6.
     */
    @Override
    public int getItemCount() {
        if (historyBeanInfo == null) {
            if (containBottom()) {
                return list.size() + 1;
            }
            return list.size();
        } else {
            if (containBottom()) {
                return list.size() + 2;
            }
            return list.size() + 1;//有历史数据 多一条
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The bottom row is matched first, as the last position; with history shown, a stored
        // row's index is its position minus one. Example: history plus 4 stored rows with a title
        // gives 0 history, 1 to 4 list[0..3], 5 bottom.
        if (containBottom()) {
            if (position == getItemCount() - 1) {
                return VIEW_TYPE_BOTTOM;
            }
        }
        if (historyBeanInfo == null) {
            if (list != null && position < list.size()) {
                SearchHotBeanInfo info = list.get(position);
                if (info != null) {
                    return info.itemType;
                }
            }
        } else {
            if (position == 0) {
                return VIEW_TYPE_HISTORY;//历史数据在adapter第一行，其他前推一行
            }
            position = position - 1;
            if (list != null && position < list.size()) {
                SearchHotBeanInfo info = list.get(position);
                if (info != null) {
                    return info.itemType;
                }
            }
        }
        // Returned for a null wrapper or an index past the list; onCreateViewHolder then falls
        // back to a hot-block view and onBindViewHolder binds nothing.
        return -10;
    }

    /**
     * 设置历史数据
     *
     * @param infoList 历史数据
     */
    public void setSearchHotAndHistoryBeanInfo(SearchHotAndHistoryBeanInfo infoList) {
        // Setting null removes the history row; every position shifts, which is why the whole list
        // is notified.
        this.historyBeanInfo = infoList;
        notifyDataSetChanged();
    }


    public void setSearchPresenter(SearchView searchPresenter) {
        this.mSearchPresenter = searchPresenter;
    }


    @Override
    public void onBindViewHolder(SearchHotBlockViewHolder holder, int position) {
        // Taking the type from getItemViewType resolves the virtual rows before list is indexed.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HISTORY) {
            holder.bindHistoryData(historyBeanInfo);
        } else {
            int index = position;
            if (historyBeanInfo != null) {
                index = position - 1;
            }
            // The bottom row maps to index list.size(), so this check keeps it from ever being
            // bound.
            if (index < list.size()) {
                SearchHotBeanInfo searchHotBeanInfo = list.get(index);
                if (searchHotBeanInfo == null) {
                    return;
                }
                switch (viewType) {
                    case SearchHotBeanInfo.TYPE_HOTKEY:
                        holder.bindData(searchHotBeanInfo.hotBlockBean, position);
                        ALog.d("--" + position);
                        break;
                    case SearchHotBeanInfo.TYPE_PHB_TITLE:
                        holder.bindPhbTitlleData(searchHotBeanInfo.dataInfo);
                        break;
                    case SearchHotBeanInfo.TYPE_REC:
                        holder.bindRecData(searchHotBeanInfo.hotBlockBean, position);
                        ALog.d("--" + position);
                        break;
                    case SearchHotBeanInfo.TYPE_PHB_ITEM1:
                        holder.bindPhbItem1Data(searchHotBeanInfo.book);
                        break;
                    case SearchHotBeanInfo.TYPE_PHB_ITEM2:
                        holder.bindPhbItem2Data(searchHotBeanInfo.book);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public SearchHotBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_HISTORY:
                return new SearchHotBlockViewHolder(new SearchHistoryView(parent.getContext()));
            case SearchHotBeanInfo.TYPE_HOTKEY:
                return new SearchHotBlockViewHolder(new SearchHotBlockView(parent.getContext()));
            case SearchHotBeanInfo.TYPE_REC:
                return new SearchHotBlockViewHolder(new SearchRecBookView(parent.getContext()));
            case SearchHotBeanInfo.TYPE_PHB_TITLE:
                return new SearchHotBlockViewHolder(new SearchPhbTitleView(parent.getContext()));
            case SearchHotBeanInfo.TYPE_PHB_ITEM1:
                return new SearchHotBlockViewHolder(new SearchPhbItemView1(parent.getContext()));
            case SearchHotBeanInfo.TYPE_PHB_ITEM2:
                return new SearchHotBlockViewHolder(new SearchPhbItemView2(parent.getContext()));
            case VIEW_TYPE_BOTTOM:
                return new SearchHotBlockViewHolder(new SearchPhbBottomView(parent.getContext()));
            default:
                break;
        }
        // Fallback for types with no case, such as -10.
        return new SearchHotBlockViewHolder(new SearchHotBlockView(parent.getContext()));
    }


    public class SearchHotBlockViewHolder extends RecyclerView.ViewHolder {
        private SearchHotBlockView itemView;
        private SearchHistoryView historyView;
        private SearchRecBookView recBookView;
        private SearchPhbTitleView phbTitleView;
        private SearchPhbItemView1 itemView1;
        private SearchPhbItemView2 itemView2;


        /**
         * Only the field matching the view's class is set; each bind method checks its own field,
         * so a bind that doesn't match the holder's view does nothing. SearchPhbBottomView matches
         * no branch and leaves every field null.
         */
        public SearchHotBlockViewHolder(View v) {
            super(v);
            if (v != null) {
                if (v instanceof SearchHotBlockView) {
                    itemView = (SearchHotBlockView) v;
                } else if (v instanceof SearchHistoryView) {
                    historyView = (SearchHistoryView) v;
                } else if (v instanceof SearchPhbTitleView) {
                    phbTitleView = (SearchPhbTitleView) v;
                } else if (v instanceof SearchPhbItemView1) {
                    itemView1 = (SearchPhbItemView1) v;
                } else if (v instanceof SearchPhbItemView2) {
                    itemView2 = (SearchPhbItemView2) v;
                } else if (v instanceof SearchRecBookView) {
                    recBookView = (SearchRecBookView) v;
                }
            }
        }

        public void bindData(SearchHotBlockBean bean, int position) {
            if (itemView != null) {
                itemView.setSearchPresenter(mSearchPresenter);
                itemView.bind(bean, position);
            }
        }

        public void bindHistoryData(SearchHotAndHistoryBeanInfo beanInfo) {
            if (historyView != null) {
                historyView.setSearchPresenter(mSearchPresenter);
                historyView.bindData(beanInfo);
            }
        }

        public void bindRecData(SearchHotBlockBean bean, int position) {
            if (recBookView != null) {
                recBookView.setSearchPresenter(mSearchPresenter);
                recBookView.bindData(bean, position);
            }
        }


        public void bindPhbTitlleData(SearchPhbDataInfo dataInfo) {
            if (phbTitleView != null) {
                phbTitleView.bindData(dataInfo);
            }
        }

        public void bindPhbItem1Data(BookDetailInfoResBean bean) {
            if (itemView1 != null) {
                itemView1.bindData(bean);
            }
        }

        public void bindPhbItem2Data(BookDetailInfoResBean bean) {
            if (itemView2 != null) {
                itemView2.bindData(bean);
            }
        }
    }


    /**
     * Tagged wrapper: which of the three payload fields is set depends on the constructor used,
     * and itemType tells readers which one to read. TYPE_HOTKEY and TYPE_REC must equal the
     * item_type values parsed into SearchHotBlockBean, since addItems copies bean.itemType
     * unchanged.
     */
    public class SearchHotBeanInfo {

        public static final int TYPE_HOTKEY = 1;
        public static final int TYPE_PHB_ITEM1 = 4;
        public static final int TYPE_PHB_ITEM2 = 5;
        public static final int TYPE_PHB_TITLE = 3;
        public static final int TYPE_REC = 2;
        public SearchHotBlockBean hotBlockBean;
        public SearchPhbDataInfo dataInfo;
        public BookDetailInfoResBean book;
        public int itemType;

        public SearchHotBeanInfo(int itemType, SearchHotBlockBean bean) {
            this.itemType = itemType;
            hotBlockBean = bean;
        }

        public SearchHotBeanInfo(int itemType, SearchPhbDataInfo info) {
            this.itemType = itemType;
            this.dataInfo = info;
        }

        public SearchHotBeanInfo(int itemType, BookDetailInfoResBean book) {
            this.itemType = itemType;
            this.book = book;
        }
    }
}
