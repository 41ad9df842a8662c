/*
 * Feeds recharge amount beans into a RecyclerView, where each bean's view_type picks one of
 * several item view classes that all implement RechargeSelectMoneyView.MoneyItemView. addItems
 * replaces the contents without notifying the adapter, so the caller must trigger a refresh
 * afterwards. On each bind, the holder passes the RechargeView listener to its view and hands over
 * the bean together with its previous and next neighbours, so a view can draw itself based on the
 * entries next to it. The constructor's type is forwarded to every item view constructor except
 * the one for view type 7.
 */
package app.recharge.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.recharge.RechargeMoneyItemView1;
import com.tormedex.view.recharge.RechargeMoneyItemView2;
import com.tormedex.view.recharge.RechargeMoneyItemView3;
import com.tormedex.view.recharge.RechargeMoneyItemView4;
import com.tormedex.view.recharge.RechargeMoneyItemViewCellRecharge;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomFirst;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomNormal;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import java.util.ArrayList;
import java.util.List;

import app.view.RechargeView;

/**
 * 充值金额列表适配器
 */
public class RechargeMoneyAdapter extends RecyclerView.Adapter<RechargeMoneyAdapter.RechargeMoneyViewHolder> {

    /**
     * Public and returned as the same instance by getItems, so outside code can change the list
     * the adapter reads from.
     */
    public List<RechargeMoneyBean> items = new ArrayList<>();
    public RechargeView listener;
    public int type;

    public RechargeMoneyAdapter(int type) {
        this.type = type;
    }

    /**
     * Clears and refills the same list object rather than replacing it, which keeps external
     * references from getItems valid.
     */
    public void addItems(List<RechargeMoneyBean> o) {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (o != null) {
            items.addAll(o);
        }
    }

    public void setListener(RechargeView o) {
        listener = o;
    }


    @NonNull
    @Override
    public RechargeMoneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RechargeSelectMoneyView.MoneyItemView view;
        // View type 3, and any value not matched below (including the default 0), falls through to
        // RechargeMoneyItemView3.
        if (viewType == 1) {
            view = new RechargeMoneyItemView1(parent.getContext(), type);

        } else if (viewType == 2) {
            view = new RechargeMoneyItemView2(parent.getContext(), type);
        } else if (viewType == 4) {
            view = new RechargeMoneyItemView4(parent.getContext(), type);
        } else if (viewType == 5) {
            view = new RechargeMoneyItemViewRandomFirst(parent.getContext(), type);
        } else if (viewType == 6) {
            view = new RechargeMoneyItemViewRandomNormal(parent.getContext(), type);
        } else if (viewType == 7) {
            view = new RechargeMoneyItemViewCellRecharge(parent.getContext());
        } else {
            view = new RechargeMoneyItemView3(parent.getContext(), type);
        }
        return new RechargeMoneyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RechargeMoneyViewHolder holder, final int position) {
        if (items == null) {
            return;
        }

        if (position >= items.size()) {
            return;
        }

        final RechargeMoneyBean o = items.get(position);

        RechargeMoneyBean o1 = null;

        // The neighbours are null at the ends: position 0 has no previous bean, and the last
        // position has no next bean.
        if ((position - 1) >= 0 && (position - 1) < items.size()) {
            o1 = items.get(position - 1);
        }

        RechargeMoneyBean o2 = null;

        if ((position + 1) >= 0 && (position + 1) < items.size()) {
            o2 = items.get(position + 1);
        }

        // A null bean skips binding, so the recycled view keeps whatever it showed before.
        if (o == null) {
            return;
        }

        holder.bind(o, position, o1, o2);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class RechargeMoneyViewHolder extends RecyclerView.ViewHolder {
        public RechargeSelectMoneyView.MoneyItemView view;

        public RechargeMoneyViewHolder(RechargeSelectMoneyView.MoneyItemView itemView) {
            // Each MoneyItemView implementation must also be a View, or this cast throws
            // ClassCastException.
            super((View) itemView);
            this.view = itemView;
        }

        public void bind(RechargeMoneyBean o, int position, RechargeMoneyBean last, RechargeMoneyBean next) {
            if (view != null) {
                // The listener is set again on every bind, so a listener changed with setListener
                // reaches recycled views too.
                view.setListUI(listener);
                view.onMoneySelected(o, position, last, next);
            }
        }
    }

    /**
     * 根据位置获取样式的type
     *
     * @param position 当前位置
     * @return 样式
     */
    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean; positions outside the list fall back to the default
        // type 0, which onCreateViewHolder maps to RechargeMoneyItemView3.
        if (items != null && position < items.size()) {
            return items.get(position).getView_type();
        }
        return super.getItemViewType(position);
    }

    public List<RechargeMoneyBean> getItems() {
        return items;
    }
}
