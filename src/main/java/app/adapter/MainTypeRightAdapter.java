/*
 * Feeds a mixed list of rank entries, section titles and book rows into one list, choosing each
 * row's view from the item's own bean type. updateData replaces or extends the list and stores the
 * tags, rank type and source position that every later bind passes to the row views. getSpanSize
 * lets a grid size rank entries at one span and all other rows at two. Taps are forwarded through
 * the holders to the ItemClickListener set here.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.BookListItemView;
import com.tormedex.view.main.MainTypeRightItemTitle;
import com.tormedex.view.main.MainTypeRightItemView;

import java.util.ArrayList;
import java.util.List;

import app.model.TypedBean;

/**
 * MainTypeRightAdapter
 */
public class MainTypeRightAdapter extends RecyclerView.Adapter<MainTypeRightHolder> {

    /**
     * Each item's type comes from its getBeanType: 1 and 2 are rank entries, 5 a book and 6 a
     * title.
     */
    private List<TypedBean> items = new ArrayList<>();
    private int sourcePosition;
    private String firstTag;
    private String secondTag;
    private String thirdTag;
    private MainTypeBean.RankTypeBean rankType;

    /**
     * constructor
     *
     * @param context context
     */
    public MainTypeRightAdapter(Context context) {
        // firstTag stays null until the first updateData call.
        secondTag = "";
        thirdTag = "";
    }

    /**
     * 更新数据
     *
     * @param data        items to add
     * @param rankType    rank type
     * @param oneTagType  first tag
     * @param twoTagType  second tag
     * @param threeTag    third tag
     * @param isUpdate    whether the current items are cleared first
     * @param tabPosition source position
     */
    public void updateData(List<TypedBean> data, MainTypeBean.RankTypeBean rankType,
                           String oneTagType, String twoTagType, String threeTag,
                           boolean isUpdate, int tabPosition) {
        // Tags and rank type are overwritten even when appending, and they apply to every item at
        // its next bind, not just to the new ones.
        this.firstTag = oneTagType;
        this.secondTag = twoTagType;
        this.thirdTag = threeTag;
        this.rankType = rankType;
        sourcePosition = tabPosition;
        // With isUpdate false, null or empty data leaves the list unchanged, but the adapter still
        // rebinds with the new tags.
        if (isUpdate) {
            items.clear();
        }
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * getSpanSize
     *
     * @param position position
     * @return span size
     */
    public int getSpanSize(int position) {
        // Rank types 1 and 2 return 1 span; every other type, including titles and books, returns
        // 2.
        int type = getItemViewType(position);
        if (type == 1 || type == 2) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MainTypeRightHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                // Both rank types share one view class and one binding path; the type itself is
                // passed down to the view.
                holder.bindRankItem(items.get(position), position, firstTag, secondTag, thirdTag, sourcePosition, getItemViewType(position), listener);
                break;
            case 6:
                // The casts rely on getBeanType agreeing with the bean class: a type 6 item must
                // be a TypeTitleBean and a type 5 item a BookSimpleBean, or the cast throws.
                MainTypeBean.TypeTitleBean typeTitleBean = (MainTypeBean.TypeTitleBean) items.get(position);
                holder.bindTitle(typeTitleBean.type, sourcePosition);
                break;
            case 5:
                BookSimpleBean book = (BookSimpleBean) items.get(position);
                holder.bindBookItem(book, rankType, position, firstTag, secondTag, thirdTag, sourcePosition, listener);
                break;
            default:
                break;
        }
    }

    @Override
    public MainTypeRightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new MainTypeRightHolder(new MainTypeRightItemView(parent.getContext()));
            case 2:
                return new MainTypeRightHolder(new MainTypeRightItemView(parent.getContext()));
            case 6:
                return new MainTypeRightHolder(new MainTypeRightItemTitle(parent.getContext()));
            case 5:
                return new MainTypeRightHolder(new BookListItemView(parent.getContext(), true));
            default:
                return null;
        }
    }

    /**
     * 点击事件实现
     */
    public interface ItemClickListener {
        /**
         * onItemClick
         *
         * @param view     clicked view
         * @param typeBean clicked item
         * @param position item position
         */
        void onItemClick(View view, TypedBean typeBean, int position);
    }

    /**
     * Read at each bind and handed to the holder, so setting it after data is loaded affects only
     * rows bound afterwards.
     */
    private ItemClickListener listener;

    /**
     * 设置点击接口
     *
     * @param listener listener
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called for every row during create and bind; the position must lie within the list.
        return items.get(position).getBeanType();
    }

}
