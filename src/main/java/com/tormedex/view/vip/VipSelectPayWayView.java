/*
 * A fixed 48dp-high row for one payment method, described by a SuperMoneyBean. It shows the
 * method's logo, name, optional type tips, a selection indicator and a divider. bindData fills the
 * row; KD payment gets its own logo and, depending on isEnable, either a usage line or a dimmed,
 * unclickable state with a discount line. A click passes the bound bean to the SuperMoneyView
 * given through setVipUI.
 */
package com.tormedex.view.vip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

import app.view.SuperMoneyView;

/**
 * VipSelectPayWayView
 *
 */
public class VipSelectPayWayView extends RelativeLayout {

    public Context context;

    public ImageView logoView;

    public ImageView checkBoxView;

    public TextView titleView;

    public TextView useView;

    public TextView typeTipsView;

    public View lineView;

    public SuperMoneyView vipUi;

    public SuperMoneyBean payWayBean;

    public VipSelectPayWayView(Context context) {
        this(context, null);
    }

    public VipSelectPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListener();
    }

    /**
     * A null bean returns early, leaving the row showing whatever was bound before.
     */
    public void bindData(SuperMoneyBean moneyBean, VipOpenListBeanInfo.VipOpenListBean item, boolean lastItem) {
        if (moneyBean == null) {
            return;
        }

        // The last row in a list hides its divider; all others show it.
        if (lastItem) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        // Kept so the click listener can pass the currently bound method to vipUi.
        payWayBean = moneyBean;
        titleView.setText(moneyBean.getName());
        if (!TextUtils.isEmpty(moneyBean.typeTips)) {
            typeTipsView.setVisibility(View.VISIBLE);
            typeTipsView.setText(moneyBean.typeTips);
        } else {
            typeTipsView.setVisibility(View.GONE);
        }

        // KD uses a bundled icon with 4dp padding and its own background. Every other method loads
        // the bean's icon with no padding on a white background.
        if (moneyBean.isKDPay()) {
            int padding = DensityUtils.dp2px(context, 4);
            logoView.setPadding(padding, padding, padding, padding);
            logoView.setBackgroundResource(R.drawable.shape_recharge_payway_kd);
            logoView.setImageResource(R.drawable.icon_vip_kd);
        } else {
            int padding = DensityUtils.dp2px(context, 0);
            logoView.setPadding(padding, padding, padding, padding);
            logoView.setBackgroundResource(R.drawable.shape_recharge_payway_white);
            // This cast requires the view to have been created with an Activity context.
            ImageLoader.getInstance().loadImage((Activity) context, logoView, moneyBean.icon);
        }

        // For non-KD methods the bean alone decides the selection state; the KD branches below set
        // it again.
        checkBoxView.setSelected(moneyBean.isSelected);

        if (moneyBean.isKDPay()) {
            // Enabled KD: the indicator follows the bean at full opacity, and the row stays
            // clickable.
            if (moneyBean.isEnable) {
                checkBoxView.setSelected(moneyBean.isSelected);
                checkBoxView.setImageAlpha(255);
                setClickable(true);

                if (item != null) {
                    // Fills str_vip_kd with the item's payTotal string; without an item the usage
                    // line is hidden.
                    useView.setText(String.format(context.getString(R.string.str_vip_kd), item.payTotal));
                    useView.setEnabled(true);
                    useView.setVisibility(View.VISIBLE);
                } else {
                    useView.setVisibility(View.GONE);
                }

            } else {
                // Disabled KD: the indicator is forced to selected at half opacity (128 of 255).
                // The row is made unclickable, so taps do not reach the click listener.
                checkBoxView.setSelected(true);
                checkBoxView.setImageAlpha(128);
                setClickable(false);

                if (item != null) {
                    int remainPay = 0;
                    int payTotal = 0;
                    float price_cur = 0;
                    float price_dikd = 0;
                    // All four parses share one try block, so a failure also leaves every later
                    // value at 0. Example: an unparsable remainPay leaves payTotal, price_cur and
                    // price_dikd at 0 as well.
                    try {
                        remainPay = Integer.parseInt(item.remainPay);
                        payTotal = Integer.parseInt(item.payTotal);
                        price_cur = Float.parseFloat(item.price_cur);
                        price_dikd = Float.parseFloat(item.price_dikd);
                    } catch (Exception e) {
                        // values that fail to parse keep their defaults
                    }
                    // Example: price_cur 30.0 and price_dikd 12.5 give needPay 17.5; payTotal 10
                    // and remainPay 3 give discountCount 7.
                    float needPay = price_cur - price_dikd;
                    int discountCount = payTotal - remainPay;
                    // Fills str_vip_kd_dk with the count as a string and needPay as a float, and
                    // shows the line in a disabled state.
                    useView.setText(String.format(context.getString(R.string.str_vip_kd_dk), "" + discountCount, needPay));
                    useView.setEnabled(false);
                    useView.setVisibility(View.VISIBLE);
                } else {
                    useView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void initData() {
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_vippayway, this);
        logoView = view.findViewById(R.id.imageview_logo);
        checkBoxView = view.findViewById(R.id.imageview_checkbox);
        titleView = view.findViewById(R.id.textview_title);
        useView = view.findViewById(R.id.textview_use);
        typeTipsView = view.findViewById(R.id.textview_typeTips);
        lineView = view.findViewById(R.id.viewline);

    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                vipUi.showSuperMoney(payWayBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with exactly 48dp, whatever the parent offers; the
        // width spec is passed through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVipUI(SuperMoneyView vipUiInfo) {
        this.vipUi = vipUiInfo;
    }

}
