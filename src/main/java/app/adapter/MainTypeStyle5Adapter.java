/*
 * Takes one flat list of mixed beans in which each category's header comes before its cells. The
 * view type comes from the bean's class, a header spans the grid's full width, and every other
 * cell finds its category by scanning back to the nearest header. Headers are TextViews built in
 * code. Topic and sub-category cells share MainTypeRightItemView and differ only in what they bind
 * and what a tap opens.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.main.MainTypeRightItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-categories grid of the style-5 category page: a category's name across the four
 * columns, then its topics (each opening its web page) and its sub-categories (each opening the
 * category's book list), one cell each.
 */
public class MainTypeStyle5Adapter extends RecyclerView.Adapter<MainTypeStyle5Adapter.CellHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TOPIC = 2;
    private static final int TYPE_DETAIL = 3;

    private final Context context;
    private final List<Object> items = new ArrayList<>();

    public MainTypeStyle5Adapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Object> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a CategoryIndexBean nor a CategoryTopicBean is typed as a
        // detail cell.
        Object item = items.get(position);
        if (item instanceof MainTypeBean.CategoryIndexBean) {
            return TYPE_HEADER;
        }
        return item instanceof MainTypeBean.CategoryTopicBean ? TYPE_TOPIC : TYPE_DETAIL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager. With a span count of 4, a header
        // takes all 4 spans and each cell takes 1, so a category with 6 cells fills one row of 4
        // and one of 2, and the next header starts a new row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER) {
            return new CellHolder(new MainTypeRightItemView(context));
        }
        TextView view = new TextView(context);
        // 8 dp is converted to pixels for this screen's density, for example 24 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.getPaint().setFakeBoldText(true);
        // The header fills the row's width, so a long name is cut with an ellipsis at the end.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        final Object item = items.get(position);
        if (item instanceof MainTypeBean.CategoryIndexBean) {
            ((TextView) holder.itemView).setText(((MainTypeBean.CategoryIndexBean) item).categoryName);
            return;
        }
        // Looked up at bind time, so a cell's category follows whichever header precedes it in the
        // current list.
        final String category = findCategory(position);
        if (item instanceof MainTypeBean.CategoryTopicBean) {
            final MainTypeBean.CategoryTopicBean topic = (MainTypeBean.CategoryTopicBean) item;
            ((MainTypeRightItemView) holder.itemView).bindData(topic, category, 1, position, "", "", position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A topic without an actionUrl is still shown, but a tap on it opens nothing.
                    if (!TextUtils.isEmpty(topic.actionUrl)) {
                        CenterDetailActivity.show(context, topic.actionUrl, topic.actionTitle, "1024");
                    }
                }
            });
        } else if (item instanceof MainTypeBean.CategoryDetailItemBean) {
            final MainTypeBean.CategoryDetailItemBean detail = (MainTypeBean.CategoryDetailItemBean) item;
            ((MainTypeRightItemView) holder.itemView).bindData(detail, category, 2, position, "", "", position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sub-category's book list with its title and cid plus the parent
                    // category's name.
                    MainTypeDetailActivity.launch(context, detail.title, detail.cid, category);
                }
            });
        }
    }

    /**
     * The name of the category a cell belongs to (the header above it).
     */
    private String findCategory(int position) {
        // Scans back from the cell itself, so the cost grows with the cell's distance from its
        // header. A cell with no header above it, such as a topic placed first in the list, gets
        // "".
        for (int i = position; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof MainTypeBean.CategoryIndexBean) {
                return ((MainTypeBean.CategoryIndexBean) item).categoryName;
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
