/*
 * Builds a payment-method tile for the recharge screen. The constructor inflates a layout with a
 * title, tip text, logo, selection mark and right arrow, and bindData fills them from a
 * RechargeListBean. Whether the tip line shows depends on the amount currently selected, which
 * bindData asks for from the RechargeView set through setListUI, so setListUI has to be called
 * before bindData for tips to appear. Rows marked isOtherWay show the arrow in place of the logo.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.common.DensityUtils;
import app.common.ImageLoader;

import app.view.RechargeView;

public class RechargePayWayItemViewNew extends ConstraintLayout {
    public TextView titleText;
    public TextView typeTipsText;
    public ImageView logoView;
    public ImageView selectView;
    public boolean large;
    public ImageView arrowView;//右侧箭头
    public Context context;
    public RechargeView listener;

    /**
     * large is assigned after the delegated constructor has already inflated the views. It is read
     * only in onMeasure, so the later assignment still takes effect.
     */
    public RechargePayWayItemViewNew(Context context, boolean large) {
        this(context, null);
        this.large = large;
    }

    public RechargePayWayItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway_new, this);
        setPadding(0, 0, 0, 0);
        titleText = view.findViewById(R.id.textview_payway);
        typeTipsText = view.findViewById(R.id.textview_typeTips);
        logoView = view.findViewById(R.id.imageview_logo);
        selectView = view.findViewById(R.id.imageview_select);
        arrowView = view.findViewById(R.id.iv_arrow_right);
    }

    public final void initData() {
    }

    public final void setListener() {
    }

    public void bindData(RechargeListBean payBean) {
        if (null == payBean) {
            return;
        }
        // Every bind resets the background to the unselected shape; selection is shown only
        // through selectView.
        setBackgroundResource(R.drawable.shape_recharge_money_unselect);

        titleText.setText(payBean.getName());

        selectView.setSelected(payBean.isSelected);
        // Uses the payway shape drawable as the default image; the context is cast to Activity.
        ImageLoader.getInstance().loadImageWithDefault((Activity) context, logoView, payBean.getIcon(), R.drawable.shape_recharge_payway);
        if (payBean.isOtherWay) {
            logoView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
        }

        RechargeMoneyBean selectMoneyBean = listener != null ? listener.getSelectMoneyBean() : null;
        // Tips apply only when the selected amount's show_type_tip equals 1. With no listener or
        // no selected amount, this stays false.
        boolean isCurrentItemCharged = selectMoneyBean != null && selectMoneyBean.show_type_tip == 1;

        //只有type_tip不为空的时候才显示提示语。
        if (!TextUtils.isEmpty(payBean.getTypeTips()) && isCurrentItemCharged) {
            typeTipsText.setVisibility(View.VISIBLE);
            typeTipsText.setText(payBean.getTypeTips());
        } else {
            typeTipsText.setVisibility(View.GONE);
        }
    }

    public void setListUI(RechargeView rechargeView) {
        this.listener = rechargeView;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heigth = DensityUtils.dip2px(context, 56);
        int height = MeasureSpec.makeMeasureSpec(heigth, MeasureSpec.EXACTLY);
        // Height is fixed at 56 dp. A large tile also gets an exact 100 dp width, ignoring the
        // parent's width spec.
        if (large) {
            int withMax = DensityUtils.dip2px(context, 100);
            int withThree = MeasureSpec.makeMeasureSpec(withMax, MeasureSpec.EXACTLY);
            super.onMeasure(withThree, height);
        } else {
            super.onMeasure(widthMeasureSpec, height);
        }
    }
}
