/*
 * Shows one VIP plan option: the term, the current price, a price note, the struck-through
 * original price and an optional discount badge. bindData copies a VipOpenListBean into the views
 * and sets their selected states. A tap then hands the stored bean to the SuperMoneyView set
 * through setVipOpenUI and logs a "vipitem" click with the row index. A tap before bindData or
 * before setVipOpenUI only records the auto-track event.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics2.StatisticsManager;

import app.view.SuperMoneyView;

/**
 * 用于开通VIP View   内嵌 VIP价格View
 * 包含VIP的：
 * 1.购买时间
 * 2.购买价格
 * 3.购买价格描述
 * 4.做标的文案
 *
 */
public class NewVipOpenItemView extends ConstraintLayout {
    public Context context;

    public TextView deadlineView;
    public TextView payMoneyView;
    public TextView payTipsView;
    public TextView markView;
    public TextView sourceView;

    public SuperMoneyView vipOpenListener;
    public VipOpenListBeanInfo.VipOpenListBean vipBean;
    public int position;

    public String payType;

    public View itemView;
    public View shadowView;


    public NewVipOpenItemView(Context context) {
        this(context, null);
    }


    public NewVipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        initView();

        setListener();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_newvip, this);
        itemView = view.findViewById(R.id.view_item);

        deadlineView = view.findViewById(R.id.tv_deadline);
        payMoneyView = view.findViewById(R.id.tv_pay_money);
        payTipsView = view.findViewById(R.id.tv_pay_tips);
        markView = view.findViewById(R.id.tv_mark);

        shadowView = view.findViewById(R.id.bg_shadow);

        sourceView = view.findViewById(R.id.textview_source);
        // 原价显示删除线
        sourceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public final void setListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both the listener and a bound bean are required here. Since a bound bean means
                // bindData has run, payType is always "vip" when it is logged.
                if (vipOpenListener != null) {
                    if (vipBean != null) {
                        vipOpenListener.showVipOpenItem(vipBean);
                        HashMap<String, String> map = new HashMap<>();
                        // itemtype is "2" when isAutoKf() is true and "1" otherwise.
                        map.put("itemtype", vipBean.isAutoKf() ? "2" : "1");
                        StatisticsManager.getInstance().logClick("vipitem", payType, "" + position, map, null);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setVipOpenUI(SuperMoneyView listener) {
        this.vipOpenListener = listener;
    }

    public void bindData(VipOpenListBeanInfo.VipOpenListBean listBean, int index) {
        vipBean = listBean;
        position = index;
        payType = "vip";
        deadlineView.setText(listBean.deadline);
        payMoneyView.setText(listBean.price_cur);
        payTipsView.setText(listBean.priceDes);
        // An empty price_source clears the text, so a reused view does not keep an earlier plan's
        // original price.
        if (!TextUtils.isEmpty(listBean.price_source)) {
            sourceView.setText(String.format(context.getString(R.string.str_vip_pricesource), listBean.price_source));
        } else {
            sourceView.setText("");
        }

        // A discount that is empty or only whitespace counts as absent. In that case the badge is
        // GONE, but the shadow is only INVISIBLE and still takes its layout space.
        if (!TextUtils.isEmpty(listBean.discount) && !TextUtils.isEmpty(listBean.discount.trim())) {
            markView.setText(listBean.discount);
            markView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.INVISIBLE);
            markView.setVisibility(View.GONE);
        }


        // The row, tips and original-price views take the bean's selected state. The term and
        // price views take the opposite state, so their state-based styling is inverted relative
        // to the row.
        itemView.setSelected(listBean.isSelected);
        deadlineView.setSelected(!listBean.isSelected);
        payMoneyView.setSelected(!listBean.isSelected);
        payTipsView.setSelected(listBean.isSelected);
        sourceView.setSelected(listBean.isSelected);
    }


}
