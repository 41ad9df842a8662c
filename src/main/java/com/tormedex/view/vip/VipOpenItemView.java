/*
 * Shows one paid plan option (term, price, price note and discount badge) and reports taps to a
 * SuperMoneyView. The isBound flag chooses between two tap paths. After bindData has run, the view
 * asks the listener to select its index; otherwise it hands a stored VipOpenListBean to the
 * listener. setVipOpenUI must be called for any tap to reach the listener; without it, only the
 * auto-track event is recorded.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.ChineseInitialUtils;

import app.analytics2.StatisticsManager;

import app.view.SuperMoneyView;

/**
 * 购买VIP的View
 *
 */
public class VipOpenItemView extends RelativeLayout {
    public Context context;
    public TextView deadlineView;
    public TextView payMoneyView;
    public TextView payTipsView;
    public TextView markView;
    public TextView sourceView;

    public SuperMoneyView vipOpenListener;

    /**
     * Every bindData call sets this flag, even a call given null, and nothing clears it. A bound
     * view therefore keeps using the setSelection path.
     */
    public boolean isBound = false;

    public int position;

    public String payType;

    public VipOpenListBeanInfo.VipOpenListBean vipBean;

    public RelativeLayout rootView;

    public VipOpenItemView(Context context) {
        this(context, null);
    }

    public VipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

        setListener();
    }


    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_vip, this);

        deadlineView = view.findViewById(R.id.tv_deadline);
        payMoneyView = view.findViewById(R.id.tv_pay_money);
        payTipsView = view.findViewById(R.id.tv_pay_tips);
        markView = view.findViewById(R.id.tv_mark);
        ChineseInitialUtils.setTextFont(payMoneyView);
        rootView = view.findViewById(R.id.relative_root);

        sourceView = view.findViewById(R.id.textview_source);
        // 原价显示删除线
        sourceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public final void setListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // 已绑定时回调选中位置，否则回调当前的 VIP 项
                if (vipOpenListener != null) {
                    // In bound mode the log carries no extra map. In the other mode, itemtype is
                    // "2" when isAutoKf() is true and "1" otherwise.
                    if (isBound) {
                        vipOpenListener.setSelection(position);
                        StatisticsManager.getInstance().logClick("vipitem", payType, position + "", null, null);
                    } else {
                        if (vipBean != null) {
                            vipOpenListener.showVipOpenItem(vipBean);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("itemtype", vipBean.isAutoKf() ? "2" : "1");
                            StatisticsManager.getInstance().logClick("vipitem", payType, position + "", map, null);
                        }
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setVipOpenUI(SuperMoneyView listener) {
        this.vipOpenListener = listener;
    }

    public void bindData(SuperMoneyBean myVipBean, int index, boolean isAutoPay) {
        isBound = true;

        // A null bean hides the whole view and returns before position or any text changes, so
        // position keeps its previous value.
        if (myVipBean == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        position = index;
        // payType becomes "svip" here and is sent as the type in the click log.
        payType = "svip";
        deadlineView.setText(myVipBean.getDeadline());
        payMoneyView.setText(myVipBean.getPrice());
        payTipsView.setText(myVipBean.getPrice_des());

        // A discount that is only whitespace is treated as absent. A discount that is shown is
        // trimmed before display.
        if (!TextUtils.isEmpty(myVipBean.getDiscount()) && !TextUtils.isEmpty(myVipBean.getDiscount().trim())) {
            markView.setText(myVipBean.getDiscount().trim());
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.GONE);
        }
        // Only the root layout follows isSelected; the child views keep their own states.
        rootView.setSelected(myVipBean.isSelected);
    }

}
