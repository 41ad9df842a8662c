/*
 * Shows a vertical list of ranking category names in which the row at selectedPosition is drawn as
 * selected. setData replaces the entries and the selected index together. Clicking a row notifies
 * the Style6ClickListener, moves the selection there and redraws all rows so the old highlight
 * disappears. The selected look depends on DeviceUtils2.isStyle6(): when it returns true, one
 * highlight color with the line hidden; otherwise, another color with the line shown and a
 * different row background.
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

import app.common.DeviceUtils2;

public class RankStyle6Adapter extends RecyclerView.Adapter<RankStyle6Adapter.Style6ViewHolder> {

    public ArrayList<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();
    public Context context;
    /**
     * Index into items of the highlighted row; a value outside the list, such as -1, leaves every
     * row unhighlighted.
     */
    public int selectedPosition = 0;
    public Style6ClickListener listener;

    public RankStyle6Adapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final Style6ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final RankTopResBeanInfo.RandSecondBean item = items.get(position);
            bindItem(item, holder, position);
        }
    }

    @Override
    public Style6ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_left_style6, parent, false);
        return new Style6ViewHolder(view);
    }

    public void setData(List<RankTopResBeanInfo.RandSecondBean> randSecondBeans, final int selectPosition) {
        items.clear();
        items.addAll(randSecondBeans);
        // Stored before notifyDataSetChanged so the rebind already uses the new selection.
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void bindItem(final RankTopResBeanInfo.RandSecondBean randSecondBean, Style6ViewHolder holder, final int position) {
        if (randSecondBean != null) {
            holder.tvName.setText(randSecondBean.name);
            // Selected state, color, typeface and line visibility are set in both branches because
            // recycled holders keep whatever the previous bind left.
            if (position == selectedPosition) {
                holder.rlType.setSelected(true);
                if (DeviceUtils2.isStyle6()) {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.color_100_FF8512));
                    holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.vLine.setVisibility(View.GONE);
                } else {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.color_100_6478D3));
                    holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.vLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rlType.setSelected(false);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_100_666666));
                holder.tvName.setTypeface(Typeface.DEFAULT);
                holder.vLine.setVisibility(View.GONE);
            }

            holder.rlType.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(randSecondBean);
                        // The selection only moves when a listener is attached; the full refresh
                        // is what redraws the previously selected row as unselected.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    public class Style6ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public RelativeLayout rlType;
        public View vLine;

        public Style6ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            vLine = itemView.findViewById(R.id.view_line);

            // Decided once per holder, so a later change in isStyle6() does not restyle holders
            // that already exist.
            if (!DeviceUtils2.isStyle6()) {
                rlType.setBackgroundResource(R.drawable.bg_native_type_left_selector_style6);
            }
        }
    }


    public void setListener(Style6ClickListener listener) {
        this.listener = listener;
    }

    public interface Style6ClickListener {
        void onItemSelected(RankTopResBeanInfo.RandSecondBean randSecondBean);
    }

}
