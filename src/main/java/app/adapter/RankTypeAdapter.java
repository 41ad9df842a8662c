/*
 * Drives a list of rank types in which one row is highlighted. setItems copies the types in, and a
 * tap tells the RankClickListener which type was picked and moves the highlight to that row.
 * getSelectedIndex lets the owner read the current choice. Every selection change rebinds the
 * whole list so the old and new rows redraw.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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
import java.util.List;

/**
 * RankTypeAdapter
 */
public class RankTypeAdapter extends RecyclerView.Adapter<RankTypeAdapter.RankHolder> {
    private Context context;
    private ArrayList<MainTypeBean.RankTypeBean> items = new ArrayList<>();
    /**
     * Starts at the first row and changes only through taps. setItems keeps it, so a shorter list
     * can leave it past the end with no row highlighted.
     */
    private int selectedIndex = 0;
    private RankClickListener listener;

    /**
     * constructor
     *
     * @param context context
     */
    public RankTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_native_type_new_index_left, parent, false);
        return new RankHolder(view);
    }

    @Override
    public void onBindViewHolder(RankHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final MainTypeBean.RankTypeBean rankTypeBean = items.get(position);
            bindItem(rankTypeBean, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * setItems
     *
     * @param types types
     */
    public void setItems(List<MainTypeBean.RankTypeBean> types) {
        items.clear();
        // Copies the elements into the adapter's own list; the argument must not be null.
        items.addAll(types);
        notifyDataSetChanged();
    }

    /**
     * getSelectedIndex
     *
     * @return selectedIndex
     */
    public int getSelectedIndex() {
        // Returns the index last tapped while a listener was set, or 0 if no such tap has
        // happened.
        return selectedIndex;
    }

    public final void bindItem(final MainTypeBean.RankTypeBean rankTypeBean, RankHolder holder, final int position) {
        if (rankTypeBean != null) {
            holder.nameView.setText(rankTypeBean.name);
            // The selected row is bold with its own accent colour. Other rows reset font, state
            // and colour, so a recycled holder is fully cleared.
            if (position == selectedIndex) {

                holder.itemLayout.setSelected(true);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ffff8811));
            } else {
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.itemLayout.setSelected(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_343434));
            }
            // Replaced on every bind to capture this row's bean and position. Since each selection
            // change rebinds all rows, the captured positions stay current.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is tracked but the highlight does not move. The
                    // listener receives only the bean, not its position.
                    if (listener != null) {
                        listener.onRankClick(rankTypeBean);

                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public class RankHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout itemLayout;

        public RankHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_type);
        }
    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(RankClickListener listener) {
        this.listener = listener;
    }

    /**
     * RankClickListener
     */
    public interface RankClickListener {
        /**
         * onRankClick
         *
         * @param rankTypeBean rankTypeBean
         */
        void onRankClick(MainTypeBean.RankTypeBean rankTypeBean);
    }

}
