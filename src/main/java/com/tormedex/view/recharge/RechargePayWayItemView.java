/*
 * Builds a selectable payment-method row for the recharge screen. The constructor inflates one of
 * two layouts, chosen by DeviceUtils2.isStyle18(), and installs a debounced click handler.
 * bindData then stores the RechargeListBean and sets the background, divider, title, selection
 * mark and icon. Taps on an unselected row pass the bean to the RechargeView given through
 * setListUI, via referenceSelectPaywayView.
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
import app.common.DeviceUtils2;
import app.common.ImageLoader;

import app.view.RechargeView;

public class RechargePayWayItemView extends RelativeLayout {

    public TextView titleText;
    public ImageView logoView;
    public ImageView selectView;
    public View lineView;
    public Context context;
    public long lastClickTime = 0;

    public RechargeListBean bean;
    public RechargeView listener;

    public RechargePayWayItemView(Context context) {
        this(context, null);
    }

    public RechargePayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initView() {
        View v = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        int padding = DensityUtils.dip2px(context, 15);
        if (DeviceUtils2.isStyle18()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(padding, 0, padding, 0);
        }
        titleText = v.findViewById(R.id.textview_payway);
        logoView = v.findViewById(R.id.imageview_logo);
        selectView = v.findViewById(R.id.imageview_select);
        lineView = v.findViewById(R.id.imageview_line);
    }

    public final void initData() {
    }

    public final void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // ignore clicks that follow the previous one within 500 ms
                if (currentTime - lastClickTime > 500) {
                    // A tap on the row that is already selected is only tracked and returns early,
                    // so the listener is not asked to select it again.
                    if (bean != null && bean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (listener != null) {
                        listener.referenceSelectPaywayView(bean);
                    }
                }
                // Recorded after every tap that is not on the selected row, including taps skipped
                // by the 500 ms check, so the gap is measured from the latest such tap.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private int getLayoutRes() {
        int layoutRes = 0;
        if (DeviceUtils2.isStyle18()) {
            layoutRes = R.layout.view_rechaege_payway_style18;
        } else {
            layoutRes = R.layout.view_rechaege_payway;
        }

        return layoutRes;
    }

    public void bindData(RechargeListBean payBean, int pos, int count) {
        // The bean is stored before the null check, so a null bean clears the bean used by the
        // click handler while the displayed row keeps its old content.
        this.bean = payBean;
        if (null == payBean) {
            return;
        }
        if (DeviceUtils2.isStyle18()) {
            setBackgroundResource(R.drawable.shape_recharge_money_unselect);
            lineView.setVisibility(GONE);
        } else {
            // Position picks the rounded shape. With count 3, pos 0 gets the top shape with a
            // divider, pos 1 the middle shape with a divider, and pos 2 the bottom shape with no
            // divider. Because pos 0 is checked first, a one-row list (count 1) gets the top shape
            // with its divider.
            if (pos == 0) {
                lineView.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.shape_recharge_payway_top);
            } else if (pos == (count - 1)) {
                lineView.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_recharge_payway_bottom);
            } else {
                lineView.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.shape_recharge_payway_mid);
            }
        }
        titleText.setText(payBean.getName());
        selectView.setSelected(payBean.isSelected);
        // The context is cast to Activity, so this view must be created with an Activity context.
        ImageLoader.getInstance().loadImage((Activity) context, logoView, payBean.getIcon());
    }

    public void setListUI(RechargeView rechargeView) {
        this.listener = rechargeView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 49 dp whatever the parent asks for; the width spec is passed
        // through unchanged.
        int heigth = DensityUtils.dip2px(context, 49);
        int height = MeasureSpec.makeMeasureSpec(heigth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }
}
