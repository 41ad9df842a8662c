package recharge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.vip.VipSelectPayWayView;

import java.util.ArrayList;
import java.util.List;

import app.view.SuperMoneyView;

/**
 * The pay ways of the VIP page for the chosen VIP plan: one VipSelectPayWayView per way, exactly
 * one selected. A tap on a way goes to the page (SuperMoneyView.showSuperMoney), which selects it
 * here.
 */
public class LoadTracker extends RecyclerView.Adapter<LoadTracker.PayWayHolder> {

    public SuperMoneyView vipView;
    public List<SuperMoneyBean> payWays = new ArrayList<>();
    public VipOpenListBeanInfo.VipOpenListBean vipItem;

    public LoadTracker(SuperMoneyView vipView) {
        this.vipView = vipView;
    }

    /**
     * Shows the pay ways of a plan. The way selected before stays selected when the new list has
     * it (same id and type); otherwise the first way that can be used is.
     */
    public void setPayWays(List<SuperMoneyBean> ways, VipOpenListBeanInfo.VipOpenListBean item) {
        SuperMoneyBean previous = getSelectedPayWay();
        vipItem = item;
        payWays.clear();
        if (ways != null) {
            for (SuperMoneyBean way : ways) {
                if (way != null) {
                    payWays.add(way);
                }
            }
        }
        SuperMoneyBean selected = null;
        if (previous != null) {
            for (SuperMoneyBean way : payWays) {
                if (sameWay(way, previous)) {
                    selected = way;
                    break;
                }
            }
        }
        if (selected == null) {
            for (SuperMoneyBean way : payWays) {
                if (!way.isKDPay() || way.isEnable) {
                    selected = way;
                    break;
                }
            }
        }
        markSelected(selected);
        notifyDataSetChanged();
    }

    /** The selected way; null when the list is empty. */
    public SuperMoneyBean getSelectedPayWay() {
        for (SuperMoneyBean way : payWays) {
            if (way.isSelected) {
                return way;
            }
        }
        return null;
    }

    /** Selects the way of the shown list that is the given one (same id and type) for the given plan. */
    public void selectPayWay(SuperMoneyBean bean, VipOpenListBeanInfo.VipOpenListBean item) {
        if (bean == null) {
            return;
        }
        vipItem = item;
        markSelected(bean);
        notifyDataSetChanged();
    }

    private void markSelected(SuperMoneyBean selected) {
        for (SuperMoneyBean way : payWays) {
            way.isSelected = selected != null && sameWay(way, selected);
        }
    }

    private static boolean sameWay(SuperMoneyBean a, SuperMoneyBean b) {
        return a.getId() != null && a.getId().equals(b.getId())
                && (a.getType() == null ? b.getType() == null : a.getType().equals(b.getType()));
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VipSelectPayWayView view = new VipSelectPayWayView(parent.getContext());
        view.setVipUI(vipView);
        return new PayWayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        holder.payWayView.bindData(payWays.get(position), vipItem, position == payWays.size() - 1);
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    static class PayWayHolder extends RecyclerView.ViewHolder {
        final VipSelectPayWayView payWayView;

        PayWayHolder(VipSelectPayWayView view) {
            super(view);
            this.payWayView = view;
        }
    }
}
