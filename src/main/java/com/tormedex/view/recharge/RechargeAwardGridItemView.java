/*
 * One cell of the recharge award grid: it shows a description, a "价值￥" price label and a give
 * label, styled by type, and on tap shows a toast and reports the item. The constructor inflates
 * the layout and finds the three text views. bindData then fills them and installs its own click
 * listener on the cell.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics2.StatisticsManager;
import app.common.TextViewUtils;
import app.ui.ToastHelper;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 充值奖励格子类
 *
 */
public class RechargeAwardGridItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Filled by bindData; the description and the price go through setTextIfNotEmpty.
     */
    public TextView descView, originalPriceView, giveLabelView;

    /**
     * 构造方法.
     *
     * @param context Context
     */
    public RechargeAwardGridItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public RechargeAwardGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {

        // The two-argument inflate with this as root attaches the layout, so v is this view and
        // the lookups search its new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_item_recharge_award, this);

        descView = v.findViewById(R.id.tvDesc);
        originalPriceView = v.findViewById(R.id.tvOriginalPrice);

        giveLabelView = v.findViewById(R.id.tv_give_label);
    }

    public final void reportAwardItem(String name) {
        HashMap<String, String> map = new HashMap<>();
        // Prefixing "" turns a null name into the text "null".
        map.put("name", "" + name);
        StatisticsManager.getInstance().trackEvent("cz",
                "cz_award_item", "", map, null);
    }

    /**
     * bindData
     *
     * @param desc     desc
     * @param price    price
     * @param toast    toast
     * @param layoutId layoutId
     */
    public void bindData(String desc, String subDesc, String price, String image, final String toast, int type, int layoutId) {
        TextViewUtils.setTextIfNotEmpty(descView, desc);

        // Any type other than 1 or 2, including 0 or a negative value, gets the red style.
        switch (type) {
            case 1:
                //黄色
                originalPriceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_yellow);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_FF6606));
                break;
            case 2:
                //紫色
                originalPriceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_purple);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_b628c8));
                break;
            default:
                //红色
                originalPriceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_red);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_f74a44));
                break;

        }

        // The prefix means the text is never empty, so it is always set; a null price shows as
        // "null" after the prefix.
        TextViewUtils.setTextIfNotEmpty(originalPriceView, "价值￥" + price);

        // Replaces any click listener set earlier; a tap with an empty toast is only tracked.
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The description captured at bind time is the one that gets reported.
                if (!TextUtils.isEmpty(toast)) {
                    ToastHelper.showShortToast(toast);
                    reportAwardItem(desc);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only records the tap with the tracking helper, and it runs only where this instance is set
     * as a listener.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
