/*
 * Lists extra payment channels in a popup, binding each RechargeListBean into a
 * RechargeOtherPayDialogItemView along with its index and the list size. Each row's click handler
 * debounces taps and ignores a row that is already selected. Otherwise it marks only beans with a
 * matching id as selected and tells the RechargeView listener either to refresh the chosen pay way
 * or, when selectMoneyType is not 0, to open a second-level page. The constructor keeps the
 * caller's list reference, so the selection flags are written into the caller's beans.
 */
package app.recharge.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargeOtherPayDialogItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.view.RechargeView;

/**
 * 充值金额列表  更多支付方式  pop 列表
 */
public class RechargeOtherPayAdapter extends RecyclerView.Adapter<RechargeOtherPayAdapter.OtherPayViewHolder> {
    public List<RechargeListBean> items;
    public RechargeView listener;

    public RechargeOtherPayAdapter(List<RechargeListBean> rechargeOtherList) {
        this.items = rechargeOtherList;
    }

    @NonNull
    @Override
    public OtherPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RechargeOtherPayDialogItemView view;
        view = new RechargeOtherPayDialogItemView(parent.getContext());
        return new OtherPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OtherPayViewHolder holder, final int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        final RechargeListBean rechargeListBean = items.get(position);
        if (rechargeListBean == null) {
            return;
        }
        //更多支付列表
        holder.bind(rechargeListBean, position, items.size());
        holder.itemView.getContext();

        // A fresh listener is attached on every bind, so lastClickTime belongs to that binding
        // alone and rebinding resets the debounce.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // Taps within 500 ms of the previous tap are dropped, and dropped taps still
                // update lastClickTime; for example, taps at 0, 300 and 700 ms let only the first
                // one through.
                if (time - lastClickTime > 500) {
                    if (rechargeListBean.isSelected) {
                        // This early return skips the lastClickTime update but still reports the
                        // click to analytics.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                    }
                    // With no listener set, the tap changes no selection either.
                    if (listener != null) {
                        selectItem(rechargeListBean);
                        if (rechargeListBean.selectMoneyType == 0) {
                            listener.referenceSelectPaywayView(rechargeListBean);
                        } else {
                            listener.intentToTwoLevelPage(rechargeListBean);
                        }
                    }
                }
                lastClickTime = time;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 更新选中情况
    public final void selectItem(RechargeListBean rechargeListBean) {
        // Beans with an empty id are never selected, and every bean sharing the tapped id is
        // selected; notifyDataSetChanged then redraws all rows.
        for (RechargeListBean bean : items) {
            bean.isSelected = (!TextUtils.isEmpty(bean.getId())) && bean.getId().equals(rechargeListBean.getId());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Assumes the constructor received a non-null list, because only onBindViewHolder checks
        // for null.
        return items.size();
    }

    public void setListener(RechargeView o) {
        listener = o;
    }


    public class OtherPayViewHolder extends RecyclerView.ViewHolder {
        public RechargeOtherPayDialogItemView view;

        public OtherPayViewHolder(View itemView) {
            super(itemView);
            // If the view is some other type, view stays null and bind does nothing.
            if (itemView instanceof RechargeOtherPayDialogItemView) {
                view = ((RechargeOtherPayDialogItemView) itemView);
            }
        }

        public void bind(RechargeListBean o, int position, int length) {
            if (view != null) {
                view.bindData(o, position, length);
            }
        }
    }
}
