/*
 * Draws one payment method row in a dialog: name, remote icon, a selection mark and a divider, at
 * a fixed 48dp height with 16dp side padding. bindData fills it from a RechargeListBean for the
 * given position and row count.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;

import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * RechargeOtherPayDialogItemView
 */

public class RechargeOtherPayDialogItemView extends RelativeLayout {

    public Context context;
    public TextView payWayText;
    public ImageView logoImage, selectImage;
    public View lineView;

    public RechargeOtherPayDialogItemView(Context pContext) {
        this(pContext, null);
    }

    public RechargeOtherPayDialogItemView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        this.context = pContext;
        initView();
    }

    public void bindData(RechargeListBean payBean, int curPos, int count) {
        // A null bean returns early, leaving the row showing its previous data.
        if (payBean == null) {
            return;
        }
        // The divider is hidden only on the last row, but position 0 is tested first, so a single
        // row (count 1) keeps it. With count 3, rows 0 and 1 show it and row 2 hides it.
        if (curPos == 0) {
            lineView.setVisibility(VISIBLE);
        } else if (curPos == (count - 1)) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }
        payWayText.setText(payBean.getName());
        selectImage.setSelected(payBean.isSelected);
        String url = payBean.getIcon();
        // The icon is fetched from the bean's URL into logoImage through ImageLoader.
        ImageLoader.getInstance().loadImage(context, logoImage, url);

    }

    /**
     * 初始化视图
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_other_pay_dialog, this);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, 0, padding, 0);
        payWayText = view.findViewById(R.id.textview_payway);
        logoImage = view.findViewById(R.id.imageview_logo);
        selectImage = view.findViewById(R.id.imageview_select);
        lineView = view.findViewById(R.id.imageview_line);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 48dp; the width spec is kept.
        int heightPixels = DensityUtils.dip2px(context, 48);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightPixels, MeasureSpec.EXACTLY));
    }
}
