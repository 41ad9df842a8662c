/*
 * Builds a payment-method row that opens a second-level page instead of toggling a selection. The
 * constructor inflates a fixed layout with 15 dp side padding, finds the title and logo, and
 * installs a debounced click handler. bindData fills the row from a RechargeListBean, and a tap
 * passes that bean to the RechargeView given through setListUI, via intentToTwoLevelPage.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

import app.view.RechargeView;

public class RechargePayWayItemView2 extends RelativeLayout {

    public TextView titleText;
    public ImageView logoView;
    public Context context;
    public long lastClickTime = 0;

    public RechargeListBean bean;
    public RechargeView listener;

    public RechargePayWayItemView2(Context context) {
        this(context, null);
    }

    public RechargePayWayItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway2, this);
        int padding = DensityUtils.dip2px(context, 15);
        setPadding(padding, 0, padding, 0);
        titleText = v.findViewById(R.id.textview_payway);
        logoView = v.findViewById(R.id.imageview_logo);
    }

    public final void initData() {
    }

    public final void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // ignore clicks that follow the previous one within 500 ms
                if (currentTime - lastClickTime > 500 && bean != null && listener != null) {
                    listener.intentToTwoLevelPage(bean);
                }
                // Recorded on every tap, even skipped ones, so the 500 ms gap is measured from the
                // latest tap.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(RechargeListBean bean) {
        // A null bean returns before the assignment, so the row keeps its previous bean and text.
        if (null == bean) {
            return;
        }
        this.bean = bean;
        titleText.setText(bean.getName());
        // The cast requires this view to be created with an Activity context.
        ImageLoader.getInstance().loadImage((Activity) context, logoView, bean.getIcon());
    }

    public void setListUI(RechargeView rechargeView) {
        this.listener = rechargeView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact 49 dp height; the width follows the parent's spec.
        int heigth = DensityUtils.dip2px(context, 49);
        int height = MeasureSpec.makeMeasureSpec(heigth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }
}
