/*
 * Shows a horizontal row of amount cells, each either a VIP plan bean or a recharge amount bean,
 * and keeps the selection in the beans' own isSelected flags rather than in the view. setMoneyList
 * or updateMoneyList swaps the list and rebinds the adapter. A tap on a cell runs select, which
 * sets exactly one flag, rebinds every cell so the colours follow, and reports the chosen bean to
 * the listener. getSelectedMoney reads the flags back, so the selection lives as long as the
 * caller's bean objects do.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.ArrayList;

/**
 * The amounts of the quick-pay sheet in a row: a VIP plan banner and/or recharge amounts, one of
 * them selected. Tapping an amount selects it and tells the listener.
 */
public class OrderQuickPayMoneyView extends RelativeLayout {

    /** Told when the pay way or the amount chosen changes. */
    public interface OnItemSelectedListener {
        void onPayWaySelected(Object obj, int position);

        void onMoneySelected(Object obj, int position);
    }

    private final RecyclerView recyclerView;
    private final MoneyAdapter adapter = new MoneyAdapter();
    /**
     * Holds the caller's own list, not a copy, so select writes isSelected straight into the
     * caller's beans.
     */
    private ArrayList moneyList = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;
    private String payType;

    public OrderQuickPayMoneyView(Context context) {
        this(context, null);
    }

    public OrderQuickPayMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the amounts; payType "1" is the VIP sheet. */
    public void setMoneyList(ArrayList list, String payType) {
        this.payType = payType;
        updateMoneyList(list);
    }

    public void updateMoneyList(ArrayList list) {
        // A null list becomes an empty one, so getItemCount, getSelectedMoney and select never see
        // null.
        moneyList = list != null ? list : new ArrayList();
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** The selected amount (a VIP plan or a recharge amount), or null. */
    public Object getSelectedMoney() {
        // Returns the first flagged item in list order; an empty list, or one with no flag set,
        // gives null.
        for (Object o : moneyList) {
            if (isSelected(o)) {
                return o;
            }
        }
        return null;
    }

    private static boolean isSelected(Object o) {
        if (o instanceof VipOpenListBeanInfo.VipOpenListBean) {
            return ((VipOpenListBeanInfo.VipOpenListBean) o).isSelected;
        } else if (o instanceof RechargeMoneyBean) {
            return ((RechargeMoneyBean) o).isSelected;
        }
        // Any object that is neither bean type counts as not selected, and setSelected leaves it
        // alone.
        return false;
    }

    private static void setSelected(Object o, boolean selected) {
        if (o instanceof VipOpenListBeanInfo.VipOpenListBean) {
            ((VipOpenListBeanInfo.VipOpenListBean) o).isSelected = selected;
        } else if (o instanceof RechargeMoneyBean) {
            ((RechargeMoneyBean) o).isSelected = selected;
        }
    }

    private static String textOf(Object o) {
        if (o instanceof VipOpenListBeanInfo.VipOpenListBean) {
            VipOpenListBeanInfo.VipOpenListBean vip = (VipOpenListBeanInfo.VipOpenListBean) o;
            // A VIP plan with no deadline shows "VIP" instead; deadline empty and price_cur 30
            // gives "VIP\n¥30".
            return (TextUtils.isEmpty(vip.deadline) ? "VIP" : vip.deadline) + "\n¥" + vip.price_cur;
        } else if (o instanceof RechargeMoneyBean) {
            RechargeMoneyBean money = (RechargeMoneyBean) o;
            // The title and its line break are dropped together, so an amount with no title shows
            // only "¥" and payMoney.
            String title = TextUtils.isEmpty(money.title) ? "" : money.title + "\n";
            return title + "¥" + money.payMoney;
        }
        return "";
    }

    private void select(int position) {
        // Every item is written, so the one tapped before is cleared. With three items and
        // position 1, items 0 and 2 become false and item 1 true.
        for (int i = 0; i < moneyList.size(); i++) {
            setSelected(moneyList.get(i), i == position);
        }
        // Rebinds all cells, because the previously selected cell must also change its colours.
        adapter.notifyDataSetChanged();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onMoneySelected(moneyList.get(position), position);
        }
    }

    private class MoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // The padding and right margin are 10dp in pixels; at density 2.0 that is 20px, which
            // also spaces the cells apart.
            float density = getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = pad;
            textView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object item = moneyList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(textOf(item));
            boolean selected = isSelected(item);
            // The view's selected state follows the bean, so selected-state drawables match the
            // colours set below.
            textView.setSelected(selected);
            textView.setTextColor(selected ? 0xffff5a45 : 0xff333333);
            textView.setBackgroundColor(selected ? 0x1aff5a45 : 0xfff5f5f5);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the cell was bound,
                    // because cells are reused and rebinding can move them; NO_POSITION during a
                    // pending update makes the tap do nothing.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        select(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return moneyList.size();
        }
    }
}
