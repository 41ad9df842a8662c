/*
 * Lists the VIP options offered with a recharge and keeps at most one of them marked after a tap.
 * addItems fills the list, select rewrites every option's select flag, and a tap on an unmarked
 * row selects it and then asks the RechargeView to recompute from the buy-VIP view's money bean.
 * rechargeView comes in through setRechargeView after construction; until then a tap only changes
 * the selection.
 */
package vipadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.view.recharge.buyvip.RechargeBuyVipItemView;
import com.tormedex.view.recharge.buyvip.RechargeBuyVipView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.view.RechargeView;

/**
 * The VIP options bought together with a recharge: one RechargeBuyVipItemView per option, one of
 * them selected. Tapping an option selects it and tells the recharge page, which recomputes the
 * price.
 */
public class RechargeBuyVipAdapter extends RecyclerView.Adapter<RechargeBuyVipAdapter.BuyVipViewHolder> {

    public RechargeBuyVipView buyVipView;
    public RechargeView rechargeView;
    public List<RechargeBuyVipInfo> items = new ArrayList<>();

    public RechargeBuyVipAdapter(RechargeBuyVipView buyVipView) {
        this.buyVipView = buyVipView;
    }

    public void setRechargeView(RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }

    /**
     * Replaces the whole list and drops null entries, so getSelected, select and binding never
     * meet a null.
     */
    public void addItems(List<RechargeBuyVipInfo> list) {
        items.clear();
        if (list != null) {
            for (RechargeBuyVipInfo info : list) {
                if (info != null) {
                    items.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The option marked selected, or null when none is.
     */
    public RechargeBuyVipInfo getSelected() {
        // Returns the first marked option; options passed to addItems keep the select value they
        // arrive with, so several may be marked until select runs.
        for (RechargeBuyVipInfo info : items) {
            if (info.isSelect()) {
                return info;
            }
        }
        return null;
    }

    public void select(RechargeBuyVipInfo selected) {
        for (RechargeBuyVipInfo info : items) {
            // Compares by identity: an option not in the list leaves every row unmarked.
            info.select = info == selected ? 1 : 0;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BuyVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyVipViewHolder(new RechargeBuyVipItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BuyVipViewHolder holder, int position) {
        final RechargeBuyVipInfo info = items.get(position);
        holder.row.bindInfo(info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the row already marked changes nothing and asks for no new price; the
                // click is still reported to analytics below.
                if (!info.isSelect()) {
                    // The marks are rewritten before the recharge page is told, so the new
                    // selection is in place when referenceSelectVip runs.
                    select(info);
                    if (rechargeView != null && buyVipView != null) {
                        rechargeView.referenceSelectVip(buyVipView.getMoneyBean());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BuyVipViewHolder extends RecyclerView.ViewHolder {
        final RechargeBuyVipItemView row;

        BuyVipViewHolder(RechargeBuyVipItemView itemView) {
            super(itemView);
            this.row = itemView;
        }
    }
}
