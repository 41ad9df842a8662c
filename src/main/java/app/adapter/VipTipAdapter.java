/*
 * Turns tip beans into single-line TextViews built in code rather than inflated, one per non-null
 * tip; onBindViewHolder sets each view's text from the tip field of the entry at its position.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.bean.VipOpenListBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

/**
 * The tips in the header of the VIP page: one short line of text per tip, in a horizontal strip.
 */
public class VipTipAdapter extends RecyclerView.Adapter<VipTipAdapter.TipViewHolder> {

    public Context context;
    public List<VipOpenListBeanInfo.VipTopTipBean> items = new ArrayList<>();

    public VipTipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown tips; the caller refreshes the list.
     */
    public void addItems(List<VipOpenListBeanInfo.VipTopTipBean> tips) {
        items.clear();
        if (tips != null) {
            for (VipOpenListBeanInfo.VipTopTipBean tip : tips) {
                // Null entries are skipped because onBindViewHolder reads tip from each entry
                // without a null check; a list of three with one null shows two tips.
                if (tip != null) {
                    items.add(tip);
                }
            }
        }
    }

    @NonNull
    @Override
    public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Wrap-content in both directions lets each tip take the width of its own text within the
        // strip.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // A single line keeps a long tip from wrapping and growing the strip's height.
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xff8a5a2b);
        // 8 dp converted to pixels for this screen; the vertical padding is half of it, so where
        // dip2px returns 16 the view gets 16 px at the sides and 8 px at top and bottom.
        int padding = DensityUtils.dip2px(parent.getContext(), 8);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new TipViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
        // The entry at this position is never null, since addItems drops null tips.
        holder.tipView.setText(items.get(position).tip);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        final TextView tipView;

        TipViewHolder(TextView view) {
            super(view);
            this.tipView = view;
        }
    }
}
