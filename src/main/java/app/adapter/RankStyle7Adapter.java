/*
 * Shows a list of ranking category names with one highlighted row at selectedPosition, drawn bold
 * in a highlight color with its line view shown. setData replaces the entries and the selection
 * together. A click reports the entry to the Style7ClickListener, moves the selection to that row
 * and redraws every row so only one stays highlighted.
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
import com.tormedex.bean.RankTopResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RankStyle7Adapter extends RecyclerView.Adapter<RankStyle7Adapter.Style7ViewHolder> {

    /**
     * setData clears and refills this list; positions passed to bindItem index into it.
     */
    public ArrayList<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();
    public Context context;
    /**
     * Index of the highlighted row; starts at the first row and is changed by setData or a click.
     */
    public int selectedPosition = 0;
    public Style7ClickListener listener;

    public RankStyle7Adapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final Style7ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final RankTopResBeanInfo.RandSecondBean item = items.get(position);
            bindItem(item, holder, position);
        }
    }

    @Override
    public Style7ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_left_style7, parent, false);
        return new Style7ViewHolder(view);
    }

    public void setData(List<RankTopResBeanInfo.RandSecondBean> randSecondBeans, final int selectPosition) {
        items.clear();
        items.addAll(randSecondBeans);
        // Set before the refresh so the rebind draws the new selection.
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void bindItem(final RankTopResBeanInfo.RandSecondBean randSecondBean, Style7ViewHolder holder, final int position) {
        if (randSecondBean != null) {
            holder.tvName.setText(randSecondBean.name);
            // Every styled property is set in both branches because a recycled holder keeps the
            // previous row's look; leaving one out would carry a highlight over.
            if (position == selectedPosition) {
                holder.rlType.setSelected(true);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_33cc88));
                holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.vLine.setVisibility(View.VISIBLE);
            } else {
                holder.rlType.setSelected(false);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_100_666666));
                holder.tvName.setTypeface(Typeface.DEFAULT);
                holder.vLine.setVisibility(View.GONE);
            }

            // Rebinding replaces the listener, so each one captures the current entry and position
            // of its row.
            holder.rlType.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(randSecondBean);
                        // Moves the highlight only when a listener is attached;
                        // notifyDataSetChanged then redraws both the old and the new selected row.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }


    public class Style7ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RelativeLayout rlType;
        public View vLine;

        public Style7ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            vLine = itemView.findViewById(R.id.view_line);
        }
    }


    public void setListener(Style7ClickListener listener) {
        this.listener = listener;
    }

    public interface Style7ClickListener {
        void onItemSelected(RankTopResBeanInfo.RandSecondBean randSecondBean);
    }

}
