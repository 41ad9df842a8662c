/*
 * Lists VIP open options in a RecyclerView, one NewVipOpenItemView per row linked to a
 * SuperMoneyView. addItem replaces the list and preselects the first option. selectItem moves the
 * selection to a given object, and getSelectedItem returns the first bean whose isSelected flag is
 * set. Each change refreshes every row.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.VipOpenListBeanInfo.VipOpenListBean;
import com.tormedex.view.vip.NewVipOpenItemView;

import java.util.ArrayList;
import java.util.List;

import app.view.SuperMoneyView;

public class VipOpenAdapter extends RecyclerView.Adapter<VipOpenAdapter.VipOpenViewHolder> {

    public List<VipOpenListBean> items = new ArrayList<>();
    public Context context;
    public SuperMoneyView vipView;

    public VipOpenAdapter(SuperMoneyView vipView) {
        this.context = vipView.getContext();
        this.vipView = vipView;
    }

    public class VipOpenViewHolder extends RecyclerView.ViewHolder {

        public NewVipOpenItemView vipOpenItemView;

        public VipOpenViewHolder(@NonNull View itemView) {
            super(itemView);
            vipOpenItemView = (NewVipOpenItemView) itemView;
        }

        public void bind(VipOpenListBean data, int position) {
            if (vipOpenItemView != null) {
                if (vipView != null) {
                    vipOpenItemView.setVipOpenUI(vipView);
                }
                vipOpenItemView.bindData(data, position);
            }
        }
    }

    /**
     * Null beans are dropped, but the preselection follows the source index: for [null, A, B] only
     * index 0 qualifies, so A and B stay unselected and nothing is selected.
     */
    public void addItem(List<VipOpenListBean> dataList) {
        items.clear();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                VipOpenListBean bean = dataList.get(i);
                if (bean == null) {
                    continue;
                }
                if (i == 0) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }
                items.add(bean);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list or when no flag is set; null entries are skipped.
     */
    public VipOpenListBean getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            VipOpenListBean item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VipOpenViewHolder holder, int position) {
        // Positions past the end of items are ignored, and such a row keeps its old content.
        if (position < items.size()) {
            VipOpenListBean data = items.get(position);
            holder.bind(data, position);
        }
    }

    @NonNull
    @Override
    public VipOpenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NewVipOpenItemView vipOpenItemView = new NewVipOpenItemView(context);
        return new VipOpenViewHolder(vipOpenItemView);
    }

    public void selectItem(VipOpenListBean item) {
        if (item == null) {
            return;
        }
        // The two timestamps bracket the selection loop, so the debug log shows how long it took.
        ALog.debug("setVipSelection0:" + System.currentTimeMillis());
        for (int i = 0; i < items.size(); i++) {
            VipOpenListBean vipOpenListBean = items.get(i);
            // Compared by reference: an equal bean that is a different object leaves every item
            // deselected.
            if (vipOpenListBean == item) {
                vipOpenListBean.isSelected = true;
            } else {
                vipOpenListBean.isSelected = false;
            }
        }
        ALog.debug("setVipSelection1:" + System.currentTimeMillis());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
