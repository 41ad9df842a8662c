/*
 * Builds the bottom bar of the recharge page holding the price and the recharge button. The
 * layout, and which view acts as the button, depend on DeviceUtils2.isStyle18(): style 18 uses
 * rechargeText, otherwise the whole rechargeLayout. The button background is chosen at
 * construction from the stored VIP flag. updatePrice refreshes the price, the button text and the
 * rights line, and setRechargeClickListener saves the current button text and attaches the
 * handler.
 */
package com.tormedex.view.recharge;

import app.presenter.RechargePresenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.DeviceUtils2;
import app.common.DensityUtils;

/**
 * RechargeOperView
 */

public class RechargeOperView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public RelativeLayout rechargeLayout;
    public TextView priceText, rechargeText, rightsText;

    public RechargeOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initExtra();
    }

    private int getLayoutRes() {
        return DeviceUtils2.isStyle18() ? R.layout.view_rechargeoper_style18 : R.layout.view_rechargeoper;
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        setBackgroundColor(Color.WHITE);
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        rechargeLayout = view.findViewById(R.id.relative_recharge);
        priceText = view.findViewById(R.id.textview_price);
        rechargeText = view.findViewById(R.id.textview_common_recharge);
        rightsText = view.findViewById(R.id.tv_rights_des);

    }

    /**
     * Both updateButtonBackground and setRechargeClickListener go through this, so the background
     * and the click target are always the same view.
     */
    private View getRechargeView() {
        return DeviceUtils2.isStyle18() ? rechargeText : rechargeLayout;
    }

    /**
     * * 构建按钮文本
     *
     * @return 按钮文本
     */
    public String buildButtonText(double money, RechargeMoneyBean selectedMoneyBean) {
        String buttonStrTemp = "";
        if (selectedMoneyBean != null) {
            String discountText = "";

            // Only style 18 appends the amount in parentheses, formatted through str_vip_dkkd;
            // String.valueOf(30.0) gives "30.0". Super VIP items get str_pay_now and others
            // str_recharge_lk; with no item the label is str_pay_now without an amount.
            if (DeviceUtils2.isStyle18()) {
                discountText = String.format(context.getString(R.string.str_vip_dkkd), String.valueOf(money));
                discountText = "(" + discountText + ")";
            }

            if (selectedMoneyBean.isSuperVip()) {
                buttonStrTemp = getContext().getResources().getString(R.string.str_pay_now) + discountText;
            } else {
                buttonStrTemp = getContext().getResources().getString(R.string.str_recharge_lk) + discountText;
            }
        } else {
            buttonStrTemp = getContext().getResources().getString(R.string.str_pay_now);
        }
        return buttonStrTemp;
    }

    /**
     * 价格显示
     */
    public void updatePrice(double pricePay, RechargeMoneyBean selectedMoneyBean) {
        // The double is printed in Java's default format, so 6 shows as "6.0".
        priceText.setText(pricePay + "");

        if (DeviceUtils2.isStyle18()) {
            rechargeText.setText(buildButtonText(pricePay, selectedMoneyBean));
        }

        // The rights line is used only outside style 18: shown with the award's giveDesc when it
        // has one, hidden otherwise.
        if (rightsText != null && !DeviceUtils2.isStyle18()) {
            RechargeAwardInfo rechargeAwardInfo = selectedMoneyBean.rechargeAwardInfo;
            if (rechargeAwardInfo != null && !TextUtils.isEmpty(rechargeAwardInfo.giveDesc)) {
                rightsText.setText(selectedMoneyBean.rechargeAwardInfo.giveDesc);
                rightsText.setVisibility(VISIBLE);
            } else {
                rightsText.setVisibility(GONE);
            }
        }
    }

    public final void updateButtonBackground() {
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        // Only a stored value of exactly 1 counts as VIP; anything else gets the non-VIP selector.
        boolean isVip = appPrefs.getIntSafe("dz.sp.is.vip") == 1 ? true : false;
        if (isVip) {
            getRechargeView().setBackgroundResource(R.drawable.selector_now_chongzhi_vip);
        } else {
            getRechargeView().setBackgroundResource(R.drawable.selector_now_chongzhi_unvip);
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        updateButtonBackground();
    }

    public final void initExtra() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 64dp; the width spec is kept.
        int heightPixels = DensityUtils.dip2px(context, 64);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightPixels, MeasureSpec.EXACTLY));
    }

    public void setRechargeClickListener(OnClickListener onViewClickListener) {
        //记录按钮的文案
        AppPrefs.getInstance().setRechargeButtonName(rechargeText.getText().toString());
        getRechargeView().setOnClickListener(onViewClickListener);
    }

    public void setPresenter(RechargePresenter presenter) {
    }

    public void setDiffMoney(double diffMoney) {

    }
}
