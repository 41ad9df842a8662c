/*
 * Drives a vertical list of category names in which one row is highlighted as selected. The owner
 * fills it through setItems, registers a CategoryClickListener and may move the highlight with
 * setSelectedPosition. A tap on a row reports the category and its position to the listener, then
 * moves the highlight to that row. Selection is a single index into the list, and every change to
 * it triggers a full rebind so the old and new rows both redraw. The highlight colour and
 * underline depend on the app style and theme, which are read each time a row is bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.common.DeviceUtils2;
import app.common.StyleConfig;

/**
 * CategoryIndexAdapter
 */
public class CategoryIndexAdapter extends RecyclerView.Adapter<CategoryIndexAdapter.CategoryHolder> {
    /**
     * Used only to resolve colour resources while binding.
     */
    private Context context;
    private ArrayList<MainTypeBean.CategoryIndexBean> items = new ArrayList<>();
    /**
     * Index of the highlighted row. It starts at the first row and is not reset when setItems
     * replaces the list, so a shorter new list can leave it past the end until setSelectedPosition
     * is called.
     */
    private int selectedIndex = 0;

    private CategoryClickListener categoryListener;

    /**
     * constructor
     *
     * @param context context
     */
    public CategoryIndexAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_native_type_index_left, parent, false);
        return new CategoryHolder(view);
    }

    /**
     * setItems
     *
     * @param categoryIndexBeans categoryIndexBeans
     */
    public void setItems(ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexBeans) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setItems runs again. The argument must not be null, because
        // ArrayList.addAll rejects null.
        items.clear();
        items.addAll(categoryIndexBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final MainTypeBean.CategoryIndexBean categoryIndexBean = items.get(position);
            bindItem(categoryIndexBean, holder, position);
        }
    }


    public final void bindItem(final MainTypeBean.CategoryIndexBean categoryIndexBean, CategoryHolder holder, final int position) {
        if (categoryIndexBean != null) {
            holder.categoryNameView.setText(categoryIndexBean.categoryName);
            // The listener is replaced on each bind so it captures this row's bean and position.
            // Because selection changes call notifyDataSetChanged, every row is rebound and its
            // captured position stays current.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The highlight moves only when a listener is registered; without one the tap
                    // is tracked but the selection stays where it was.
                    if (categoryListener != null) {
                        categoryListener.onCategoryClick(categoryIndexBean, position);

                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Style checks run in order: style9 and style7 each get a fixed accent colour with a
            // visible underline; otherwise the blue theme gets its own accent and underline. Only
            // after that are style8 and the fallback checked, and these two change only the text
            // colour, leaving the underline's visibility as it was.
            if (position == selectedIndex) {
                holder.itemLayout.setSelected(true);
                holder.categoryNameView.setTypeface(Typeface.DEFAULT_BOLD);
                if (TextUtils.equals(StyleConfig.getStyle(), "style9")) {
                    holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_100_fc8905));
                    holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_100_fc8905));
                    holder.lineView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
                    holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_33cc88));
                    holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_33cc88));
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    if (DeviceUtils2.isBlueTheme()) {
                        holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_0b86ff));
                        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_0b86ff));
                        holder.lineView.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
                        holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_44bbff));
                    } else {
                        holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_ff7775ca));
                    }
                }
            } else {
                // Unselected rows reset font, selected state, underline and colour, so a recycled
                // holder last bound as the selected row is fully cleared.
                holder.categoryNameView.setTypeface(Typeface.DEFAULT);
                holder.itemLayout.setSelected(false);
                holder.lineView.setVisibility(View.GONE);
                holder.categoryNameView.setTextColor(context.getResources().getColor(R.color.color_343434));
            }
        }
    }

    /**
     * setListener
     *
     * @param categoryClickListener categoryClickListener
     */
    public void setListener(CategoryClickListener categoryClickListener) {
        this.categoryListener = categoryClickListener;
    }

    /**
     * setSelectedPosition
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        // Clamps into the range 0 to size minus 1: for example, 7 on a five-item list becomes 4
        // and -2 becomes 0. On an empty list the second clamp runs last and yields -1, so no row
        // matches.
        if (position < 0) {
            position = 0;
        }
        if (position > items.size() - 1) {
            position = items.size() - 1;
        }
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Caches the three child views looked up once per inflated row: the name text, the clickable
     * container that carries the selected state, and the underline.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView categoryNameView;
        public RelativeLayout itemLayout;
        public View lineView;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryNameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * CategoryClickListener
     */
    public interface CategoryClickListener {
        /**
         * onCategoryClick
         *
         * @param categoryIndexBean categoryIndexBean
         * @param position          position
         */
        void onCategoryClick(MainTypeBean.CategoryIndexBean categoryIndexBean, int position);
    }

}
