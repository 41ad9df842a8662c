/*
 * Shows the lots of a batch order as text cells, keeps the index of the checked one, and tells the
 * listener whenever the check moves. addItem checks index 0 and reports it, and a tap on a cell
 * checks that cell and reports it; both paths redraw every cell, so the highlight always follows
 * checkedPosition.
 */
package com.tormedex.recharge.order;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dzorder.netbean.PayLotOrderPageBeanInfo.LotOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lots of a batch order in a grid: one checked at a time, the first one at the start.
 */
public class OrderLotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told which lot the user checked. */
    public interface OnItemCheckedListener {
        void onItemChecked(int position, LotOrderBean bean);
    }

    /**
     * Owned by the adapter; addItem copies the given lots into it, so later changes to the
     * caller's list do not reach the grid.
     */
    private final List<LotOrderBean> items = new ArrayList<>();
    private OnItemCheckedListener listener;
    /**
     * Index into items of the checked lot; addItem resets it to 0, so it is 0 even with no lots,
     * where it matches no cell.
     */
    private int checkedPosition;

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /** Shows the lots and checks the first one. */
    public void addItem(List<LotOrderBean> lots) {
        items.clear();
        if (lots != null) {
            items.addAll(lots);
        }
        checkedPosition = 0;
        notifyDataSetChanged();
        // The listener hears of the first lot only if it was set before this call; with no lots it
        // hears nothing.
        if (listener != null && !items.isEmpty()) {
            listener.onItemChecked(0, items.get(0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Twelve density-independent pixels turned into whole pixels: at density 2.0 the padding
        // is 24 px on each side, at 1.5 it is 18.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; the cell itself
        // is the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LotOrderBean bean = items.get(position);
        TextView textView = (TextView) holder.itemView;
        // Missing tips give an empty first line, and a discount line goes under it only when
        // discountTips is set: tips "A" with discount "B" show "A\nB", without a discount just
        // "A".
        String tips = TextUtils.isEmpty(bean.tips) ? "" : bean.tips;
        String discount = TextUtils.isEmpty(bean.discountTips) ? "" : "\n" + bean.discountTips;
        textView.setText(tips + discount);
        boolean checked = position == checkedPosition;
        textView.setSelected(checked);
        textView.setTextColor(checked ? 0xffff5a45 : 0xff333333);
        textView.setBackgroundColor(checked ? 0x1aff5a45 : 0xfff5f5f5);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, since the
                // cell may have moved since; NO_POSITION means its data is being changed or
                // removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                checkedPosition = pos;
                // Redraws all cells so the old checked cell loses its colours and the new one
                // gains them.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemChecked(pos, items.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
