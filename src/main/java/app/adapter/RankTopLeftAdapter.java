/*
 * Shows a list of ranking category names with one highlighted row; StyleConfig.getStyle() chooses
 * both the layout and the highlight look. For "style8" it inflates a separate row layout and
 * highlights with text color, a background and a larger text size. Every other style uses the
 * default layout and highlights with color and a bold typeface. setData replaces entries and
 * selection together, and a row click reports the entry, moves selectedPosition and redraws all
 * rows. getSelectedPosition lets callers read the current index.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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

import app.common.StyleConfig;

public class RankTopLeftAdapter extends RecyclerView.Adapter<RankTopLeftAdapter.TopLeftViewHolder> {

    public ArrayList<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();
    public Context context;
    /**
     * Index of the highlighted row; starts at the first row and is changed by setData, a click, or
     * direct assignment.
     */
    public int selectedPosition = 0;
    public TopLeftClickListener listener;

    public RankTopLeftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final TopLeftViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final RankTopResBeanInfo.RandSecondBean item = items.get(position);
            bindItem(item, holder, position);
        }
    }

    @Override
    public TopLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getStyle() must not return null, because a switch on a null String throws
        // NullPointerException. bindItem reads the style again, so it must match the layout chosen
        // here for each holder.
        String style = StyleConfig.getStyle();
        View view;
        switch (style) {
            case "style8":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_left_style8, parent, false);
                return new TopLeftViewHolder(view);
            default:
                break;
        }
        // Only styles other than "style8" reach this line, because the "style8" case returns
        // early.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_left, parent, false);
        return new TopLeftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<RankTopResBeanInfo.RandSecondBean> randSecondBeans, final int selectPosition) {
        items.clear();
        items.addAll(randSecondBeans);
        // Set before the refresh so every rebound row compares against the new selection.
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final void bindItem(final RankTopResBeanInfo.RandSecondBean randSecondBean, TopLeftViewHolder holder, final int position) {
        if (randSecondBean != null) {
            holder.tvName.setText(randSecondBean.name);
            String style = StyleConfig.getStyle();
            switch (style) {
                case "style8":
                    // For style8, the selected row gets 18dip text on a background and other rows
                    // get 16dip text on a transparent one. Both sizes are set on every bind so a
                    // recycled row does not keep the larger size.
                    if (position == selectedPosition) {
                        holder.tvName.setTextColor(context.getResources().getColor(R.color.color_44bbff));
                        holder.tvName.setBackgroundResource(R.drawable.shap_dialog_bg);
                        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    } else {
                        holder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tvName.setBackgroundResource(R.color.transparent);
                        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }

                    break;
                default:
                     // For the default style, only color and typeface change; the text size and
                     // background stay as the default layout defines them.
                     if (position == selectedPosition) {
                        holder.tvName.setTextColor(context.getResources().getColor(R.color.color_100_ff8811));
                        holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        holder.tvName.setTextColor(context.getResources().getColor(R.color.color_6a7a8a));
                        holder.tvName.setTypeface(Typeface.DEFAULT);
                    }

                    break;
            }

            // Rebinding replaces the listener so it captures this row's current entry and
            // position.
            holder.rlType.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(randSecondBean);
                        // Moves the highlight only when a listener is attached; the full refresh
                        // then redraws the old and the new selected rows.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    public void setListener(TopLeftClickListener listener) {
        this.listener = listener;
    }

    public class TopLeftViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public RelativeLayout rlType;

        public TopLeftViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
        }
    }

    public interface TopLeftClickListener {
        void onItemSelected(RankTopResBeanInfo.RandSecondBean randSecondBean);
    }

}
