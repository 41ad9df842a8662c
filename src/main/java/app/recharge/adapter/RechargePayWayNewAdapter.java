/*
 * Shows pay-way entries as RechargePayWayItemViewNew rows, whose layout flag depends on whether
 * the RecyclerView passed in uses a GridLayoutManager. Tapping a row debounces the tap and scrolls
 * to that row. It then either opens RechargeOtherPayDialog for the "other way" entry, or marks the
 * tapped entry selected by id and tells the listener. The dialog is built lazily on the first
 * other-way tap from payWays and listener, so values set after that are not passed to the existing
 * dialog. Selection is kept in each bean's isSelected flag, and getSelectedId reads it back.
 */
package app.recharge.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.RechargeOtherPayDialog;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargePayWayItemViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.view.RechargeView;

/**
 * 支付方式列表适配器
 */
public class RechargePayWayNewAdapter extends RecyclerView.Adapter<RechargePayWayNewAdapter.PayWayNewViewHolder> {

    public List<RechargeListBean> items = new ArrayList<>();
    public RechargeView listener;
    /**
     * Used both to choose the row layout when rows are created and as the target of
     * smoothScrollToPosition on taps.
     */
    public final RecyclerView recyclerView;

    public RechargeOtherPayDialog dialog;
    public List<RechargeListBean> payWays;

    public RechargePayWayNewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addItems(List<RechargeListBean> o) {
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

    public void setPayWays(List<RechargeListBean> o) {
        payWays = o;
    }

    @NonNull
    @Override
    public PayWayNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean flag;
        // The flag is true for any non-grid layout manager, and also when no layout manager is
        // set, because null fails instanceof.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            flag = false;
        } else {
            flag = true;
        }
        RechargePayWayItemViewNew view;
        view = new RechargePayWayItemViewNew(parent.getContext(), flag);
        return new PayWayNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PayWayNewViewHolder holder, final int position) {
        if (items == null) {
            return;
        }

        if (position >= items.size()) {
            return;
        }

        final RechargeListBean item = items.get(position);

        if (item == null) {
            return;
        }
        holder.bind(item);
        final Context context = holder.itemView.getContext();

        // A new listener is attached on each bind, so the debounce state is per binding, and a tap
        // within 500 ms of the previous one is dropped but still moves lastClickTime.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 500) {
                    // Scrolls to the position captured when the row was bound, whichever branch
                    // follows.
                    scrollTo(position);
                    if (item.isOtherWay) {
                        // selectOnly is used here instead of matching by id, so the other-way row
                        // becomes the only selected row even if it has no id.
                        selectOnly(item);
                        if (dialog == null) {
                            dialog = new RechargeOtherPayDialog(context);
                            dialog.setRechargeList(payWays, listener);
                        }
                        dialog.show();
                        if (listener != null) {
                            // The listener receives whatever the dialog reports as selected at the
                            // moment it is shown.
                            RechargeListBean bean = dialog.getSelectedRecharge();
                            listener.referenceSelectPaywayView(bean);
                        }
                        // Returning here skips the lastClickTime update for the other-way row.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                    }

                    // Tapping the already selected row changes nothing.
                    if (item.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // With no listener, a tap on a normal row only scrolls.
                    if (listener != null) {
                        markSelectedById(item);
                        listener.referenceSelectPaywayView(item);
                    }
                }
                lastClickTime = time;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    // 更新选中情况
    public final void selectOnly(RechargeListBean rechargeListBean) {

        // Clears every flag, then flags only the given bean, and redraws all rows.
        for (RechargeListBean bean : items) {
            bean.isSelected = false;
        }
        rechargeListBean.isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the first flagged bean, or an empty string when none is flagged.
     */
    public String getSelectedId() {
        for (RechargeListBean listBean : items) {
            if (listBean.isSelected) {
                return listBean.id;
            }
        }
        return "";
    }

    public final void markSelectedById(RechargeListBean rechargeListBean) {
        for (RechargeListBean bean : items) {
            // Beans with an empty id end up deselected, and every bean sharing the tapped id is
            // selected.
            bean.isSelected = (!TextUtils.isEmpty(bean.getId())) && bean.getId().equals(rechargeListBean.getId());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class PayWayNewViewHolder extends RecyclerView.ViewHolder {
        public RechargePayWayItemViewNew view;

        public PayWayNewViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof RechargePayWayItemViewNew) {
                    view = ((RechargePayWayItemViewNew) itemView);
                    // The listener is read once, when the holder is created, so calling
                    // setListener afterwards does not reach views that already exist.
                    view.setListUI(listener);
                }
            }
        }

        public void bind(RechargeListBean o) {
            if (view != null) {
                view.bindData(o);
            }
        }
    }

}
