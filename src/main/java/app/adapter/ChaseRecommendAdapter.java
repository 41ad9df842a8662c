/*
 * Builds a recommendation list from one header row followed by one or more book rows. setData
 * flattens the incoming beans into ChaseRecommendItem entries tagged 0 (header holding the whole
 * info), 1 (one row per bean) or 2 (a single-book row). getItemViewType reads that tag back,
 * onCreateViewHolder picks the matching view, and onBindViewHolder hands each holder its bean or
 * info. The presenter must be set before setData for its single-book check to take effect, and it
 * is also passed to the row views when they bind.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.ChaseRecommendPresenter;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.view.ChaseRecommendItemView;
import com.tormedex.view.ChaseRecommendSinglebookItemView;
import com.tormedex.view.ChaseRecommendTopView;

import java.util.ArrayList;
import java.util.List;

public class ChaseRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ChaseRecommendItem> items;
    public ChaseRecommendPresenter presenter;

    public ChaseRecommendAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * With clear false, the new rows are appended after the old ones, including a second header.
     * For example, three beans without single-book mode give four rows: the header plus three. In
     * single-book mode they give two rows: the header plus the first bean. Null or empty data adds
     * nothing but still triggers a refresh, so setData(null, info, true) empties the list.
     */
    public void setData(List<ChaseRecommendBeanInfo.ChaseRecommendBean> data, ChaseRecommendBeanInfo info, boolean clear) {
        if (clear) {
            items.clear();
        }

        if (data != null && data.size() > 0) {
            items.add(new ChaseRecommendItem(0, null, info));

            // single-book mode shows only the first recommendation
            if (presenter!=null  && presenter.hasSingleBookRecommend()) {
                items.add(new ChaseRecommendItem(2, data.get(0), null));
            } else {
                for (int i = 0; i < data.size(); i++) {
                    items.add(new ChaseRecommendItem(1, data.get(i), null));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report -1, and onCreateViewHolder has no branch for that
        // type.
        if (position < items.size()) {
            return items.get(position).itemType;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setPresenter(ChaseRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class is checked as well as the type, so a mismatched holder is skipped
        // rather than cast.
        int itemType = getItemViewType(position);

        if (itemType == 1) {
            if (holder instanceof ChaseItemViewHolder) {
                ChaseRecommendBeanInfo.ChaseRecommendBean item = items.get(position).bean;
                ((ChaseItemViewHolder)holder).bind(item);
            }
        } else if (itemType == 2) {
            if (holder instanceof ChaseSingleBookViewHolder) {
                ChaseRecommendBeanInfo.ChaseRecommendBean item = items.get(position).bean;
                ((ChaseSingleBookViewHolder)holder).bind(item);
            }
        } else if (itemType == 0) {
            if (holder instanceof ChaseTopViewHolder) {
                ChaseRecommendBeanInfo info = items.get(position).info;
                ((ChaseTopViewHolder) holder).bind(info);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            ChaseRecommendItemView itemView = new ChaseRecommendItemView(context);
            return new ChaseItemViewHolder(itemView);
        } else if (viewType == 2) {
            ChaseRecommendSinglebookItemView itemView = new ChaseRecommendSinglebookItemView(context);
            return new ChaseSingleBookViewHolder(itemView);
        } else if (viewType == 0) {
            ChaseRecommendTopView chaseRecommendTopView = new ChaseRecommendTopView(context);
            return new ChaseTopViewHolder(chaseRecommendTopView);
        }
        return null;
    }

    public class ChaseItemViewHolder extends RecyclerView.ViewHolder{
        public ChaseRecommendItemView itemView;

        public ChaseItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = (ChaseRecommendItemView) itemView;
        }

        public void bind(ChaseRecommendBeanInfo.ChaseRecommendBean data) {
            // Without a presenter, setPresenter is not called and the view's presenter is left as
            // it was.
            if (presenter!=null) {
                this.itemView.setPresenter(presenter);
            }
            this.itemView.bindData(data);
        }
    }

    public class ChaseTopViewHolder extends RecyclerView.ViewHolder{
        public ChaseRecommendTopView topView;

        public ChaseTopViewHolder(View itemView) {
            super(itemView);
            this.topView = (ChaseRecommendTopView) itemView;
        }

        public void bind(ChaseRecommendBeanInfo info) {
            topView.setData(info);
        }
    }

    public class ChaseSingleBookViewHolder extends RecyclerView.ViewHolder {
        public ChaseRecommendSinglebookItemView singleBookView;

        public ChaseSingleBookViewHolder(View itemView) {
            super(itemView);
            singleBookView = (ChaseRecommendSinglebookItemView) itemView;
        }

        public void bind(ChaseRecommendBeanInfo.ChaseRecommendBean data) {
            // Unlike the list row, the presenter goes straight into bindData even when it is null,
            // and the trailing 1 is passed as is.
            this.singleBookView.bindData(presenter, data, 1);
        }
    }

    /**
     * One flattened row. itemType selects the view, and only bean (types 1 and 2) or info (type 0)
     * is filled in.
     */
    public class  ChaseRecommendItem {
        public int itemType;
        public ChaseRecommendBeanInfo.ChaseRecommendBean bean;
        public ChaseRecommendBeanInfo info;

        public ChaseRecommendItem(int itemType, ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean, ChaseRecommendBeanInfo chaseRecommendBeanInfo) {
            this.itemType = itemType;
            this.bean = chaseRecommendBean;
            this.info = chaseRecommendBeanInfo;
        }
    }
}
