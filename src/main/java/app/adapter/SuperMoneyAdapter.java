/*
 * Backs a BaseAdapter of SuperMoneyBean options for a SuperMoneyView, with one VipOpenItemView per
 * row. setData fills items, and updateSelection keeps exactly one bean's isSelected flag set
 * unless isRecommendVip is true. getSelectedItem reads those flags, while getView highlights rows
 * by selectedIndex instead.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.view.vip.VipOpenItemView;

import java.util.ArrayList;
import java.util.List;

import app.view.SuperMoneyView;

public class SuperMoneyAdapter extends BaseAdapter {

    public List<SuperMoneyBean> items = new ArrayList<SuperMoneyBean>();
    /**
     * Drives the row highlight in getView; after a recommended update it can differ from the
     * beans' isSelected flags.
     */
    public int selectedIndex = 0;
    public Context context;
    public SuperMoneyView vipView;

    public SuperMoneyAdapter(SuperMoneyView vipView) {
        this.context = vipView.getContext();
        this.vipView = vipView;
    }

    public void setData(List<SuperMoneyBean> dataList, boolean isClearData, boolean isRecommendVip) {
        if (isClearData) {
            items.clear();
        }
        // An empty or null list leaves the selection alone; the list is still notified, so a
        // clear shows.
        if (dataList != null && dataList.size() > 0) {
            items.addAll(dataList);
            // Reuses the current index, so a reload keeps the previous choice when it is still in
            // range.
            updateSelection(isRecommendVip, selectedIndex);
        }
        notifyDataSetChanged();
    }

    public SuperMoneyBean getSelectedItem() {
        if (items == null || items.size() <= 0) {
            return null;
        }
        SuperMoneyBean superMoneyBean;
        for (SuperMoneyBean s : items) {
            if (s == null) {
                continue;
            }
            if (s.isSelected) {
                superMoneyBean = s;
                return superMoneyBean;
            }
        }
        return null;
    }

    public final boolean isSelectedPosition(int position) {
        return position == selectedIndex;
    }

    /**
     * An out-of-range position falls back to 0: with 3 items, position 5 clears all flags, resets
     * selectedIndex to 0 and selects item 0. With isRecommendVip the index is stored but no flag
     * changes and no refresh happens.
     */
    public void updateSelection(boolean isRecommendVip, int selectedPosition) {
        selectedIndex = selectedPosition;
        if (isRecommendVip) {
            return;
        }
        if (selectedIndex < items.size()) {
            for (SuperMoneyBean s : items) {
                s.isSelected = false;
            }
        } else {
            for (SuperMoneyBean s : items) {
                s.isSelected = false;
            }
            selectedIndex = 0;
        }
        items.get(selectedIndex).isSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipOpenItemView itemView;
        if (convertView == null) {
            itemView = new VipOpenItemView(context);
        } else {
            // A recycled row must be a VipOpenItemView; the owning view is set again on every
            // call.
            itemView = (VipOpenItemView) convertView;
        }
        itemView.setVipOpenUI(vipView);

        itemView.bindData(items.get(position), position, isSelectedPosition(position));
        return itemView;
    }

}
