/*
 * Bottom-anchored sheet that lists alternative payment methods in a vertical RecyclerView.
 * setRechargeList marks the first entry as selected, wraps the list in a RechargeOtherPayAdapter
 * whose listener is the given RechargeView, and attaches the adapter. getSelectedRecharge then
 * scans the dialog's reference to that same list for a selected entry. The constructor makes the
 * window full width, wrap-content height and bottom-gravity.
 */
package app.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.recharge.adapter.RechargeOtherPayAdapter;
import app.core.BaseDialog;
import app.view.RechargeView;

/**
 * 正版充值-其他支付方式
 */
public class RechargeOtherPayDialog extends BaseDialog implements View.OnClickListener {
    public RecyclerView recyclerView;
    public List<RechargeListBean> rechargeList;
    public RechargeOtherPayAdapter payListAdapter;

    public RechargeOtherPayDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_recharge_other_pay);
        setupWindow();
    }

    /**
     * Needs a non-empty list, since index 0 is read directly, and a recyclerView already assigned
     * by initView.
     */
    public void setRechargeList(List<RechargeListBean> rechargeList, RechargeView rechargeView) {
        this.rechargeList = rechargeList;
        // Sets index 0 as the default selection without clearing flags on other entries. If
        // several entries end up selected, getSelectedRecharge returns the first one in list
        // order.
        this.rechargeList.get(0).isSelected = true;
        payListAdapter = new RechargeOtherPayAdapter(this.rechargeList);
        payListAdapter.setListener(rechargeView);
        recyclerView.setAdapter(payListAdapter);
    }

    public RechargeListBean getSelectedRecharge() {
        // setRechargeList must have run first. Returns null when no entry has isSelected set.
        for (RechargeListBean rechargeListBean : rechargeList) {
            if (rechargeListBean.isSelected) {
                return rechargeListBean;
            }
        }
        return null;
    }

    public final void setupWindow() {
        if (null == getWindow()) {
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        // Clearing the decor view's padding lets the content span the full width set above,
        // instead of being inset from the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void setListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
