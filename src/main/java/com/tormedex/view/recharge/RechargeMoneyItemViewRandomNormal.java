/*
 * Renders one amount option in the recharge grid and handles taps on it. The list calls setListUI,
 * then onMoneySelected for each position. onMoneySelected fills the texts from the bean and writes
 * summary strings back into the bean. It also decides whether a limited-time countdown, a coupon
 * hint and a selected look are shown. A tap either asks the RechargeView to select this bean
 * (style 0) or starts a recharge directly, and a finished countdown asks the view to remove the
 * bean.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.common.DensityUtils;
import app.common.DeviceUtils2;
import app.common.StyledText;

import app.view.RechargeView;

/**
 * 充值列表子项
 *
 * @Package: com.tormedex.view.recharge
 * @ClassName: RechargeMoneyItemViewRandomNormal
 */
public class RechargeMoneyItemViewRandomNormal extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {
    public long lastClickTime = 0;

    public Context context;
    public RelativeLayout itemLayout;
    public TextView priceText;// 价格
    public TextView descText; // 文本：描述
    public RechargeLimitTimeTextView limitTimeText;//限时
    public TextView giveText; // 赠送
    public RechargeView listUI;//页面
    public RechargeMoneyBean moneyBean;
    public int style; // 0 时点击选中，其他值点击直接充值
    public TextView tipText;
    public TextView couponPriceText;//可用优惠券

    public RechargeMoneyItemViewRandomNormal(Context context, int style) {
        super(context);
        this.context = context;
        this.style = style;
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_money_random_normal, this);

        // Every item gets the full parent width and a fixed 80dp height, converted to pixels for
        // the screen density.
        int heightPixels = DensityUtils.dip2px(getContext(), 80);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPixels));

        itemLayout = this;
        priceText = view.findViewById(R.id.textview_je);
        descText = view.findViewById(R.id.textview_kd);
        limitTimeText = view.findViewById(R.id.textview_limittime);
        giveText = view.findViewById(R.id.textview_zs);
        tipText = view.findViewById(R.id.viewjb);
        couponPriceText = view.findViewById(R.id.tv_max_coupon_price);
    }

    private void setTextColor(boolean isSelected) {
        // White text is used only for a selected item under style 18; every other case, including
        // selected items in other styles, gets the grey and red defaults.
        if (isSelected && DeviceUtils2.isStyle18()) {
            priceText.setTextColor(getResources().getColor(R.color.white));
            descText.setTextColor(getResources().getColor(R.color.white));
            giveText.setTextColor(getResources().getColor(R.color.white));
        } else {
            priceText.setTextColor(getResources().getColor(R.color.color_100_333333));
            descText.setTextColor(getResources().getColor(R.color.color_100_666666));
            giveText.setTextColor(getResources().getColor(R.color.color_80_CD2325));
        }
    }

    /**
     * 绑定数据
     *
     * @param moneyBean 单个充值项
     * @param position  项
     */
    @Override
    public void onMoneySelected(RechargeMoneyBean moneyBean, int position, RechargeMoneyBean previousMoneyBean, RechargeMoneyBean nextMoneyBean) {
        this.moneyBean = moneyBean;
        priceText.setText(moneyBean.getName());
        descText.setText(moneyBean.getTipsBL());
        String memo = moneyBean.getTipsBR();
        giveText.setText(" 最多送" + memo);
        if (!TextUtils.isEmpty(moneyBean.getTipsTR())) {
            tipText.setText(moneyBean.getTipsTR());
            if (tipText.getVisibility() != View.VISIBLE) {
                tipText.setVisibility(View.VISIBLE);
            }
        } else if (tipText.getVisibility() != View.GONE) {
            tipText.setVisibility(View.GONE);
        }
        // Summary strings are rebuilt from the texts just set: descText, a space, then giveText,
        // which already starts with a space and 最多送. This way they follow exactly what is
        // displayed.
        moneyBean.pay_mxtitletips = descText.getText().toString() + " " + giveText.getText().toString();
        moneyBean.pay_mxpricetips = priceText.getText().toString();

        boolean isShow = false;
        // Countdown window of 99 hours in seconds: 60 * 60 * 99 = 356400.
        long timeLimit = 60 * 60 * 99;

        // limit_time is compared in epoch seconds, so the millisecond clock is divided by 1000. A
        // limit one hour ahead gives endTime 3600, inside the window, so the countdown shows; a
        // past limit gives endTime ≤ 0 and no countdown.
        long curTime = System.currentTimeMillis() / 1000;
        long endTime = moneyBean.getLimit_time() - curTime;

        if (endTime > 0 && endTime <= timeLimit) {
            isShow = true;
        }

        if (isShow) {
            // 限时折扣
            if (style == 0 && moneyBean.backgroudRes != 0) {
                itemLayout.setBackgroundResource(moneyBean.backgroudRes);
            }
            limitTimeText.setCountDown(endTime);
            if (limitTimeText.getVisibility() != View.VISIBLE) {
                limitTimeText.setVisibility(View.VISIBLE);
            }
        } else {
            // 不是限时折扣
            //  价格样式数据
            setPadding(0, 0, 0, 0);
            limitTimeText.cancelCountDown();
            // Items sit in two columns: an even position is the left cell and checks the next
            // bean, an odd one is the right cell and checks the previous bean. For example, at
            // position 2 with 3600 seconds left on the bean at 3, isNeedHide becomes true.
            boolean curI = (position) % 2 == 0;
            boolean isNeedHide = false;
            if (curI) {
                // 左
                if (nextMoneyBean != null) {
                    long endTime2 = nextMoneyBean.getLimit_time() - curTime;
                    if (endTime2 > 0 && endTime2 <= timeLimit) {
                        isNeedHide = true;
                    }
                }
            } else {
                // 右
                if (previousMoneyBean != null) {
                    long endTime2 = previousMoneyBean.getLimit_time() - curTime;
                    if (endTime2 > 0 && endTime2 <= timeLimit) {
                        isNeedHide = true;
                    }
                }
            }

            // Both outcomes leave the countdown INVISIBLE rather than GONE, so it still takes its
            // space in the row.
            if (isNeedHide) {
                if (limitTimeText.getVisibility() != View.INVISIBLE) {
                    limitTimeText.setVisibility(View.INVISIBLE);
                }
            } else {
                limitTimeText.setVisibility(View.INVISIBLE);
            }

            if (style == 0 && moneyBean.backgroudRes != 0) {
                itemLayout.setBackgroundResource(moneyBean.backgroudRes);
            }
        }
        // Only the select-on-tap style gets a selected look; other styles keep their selected
        // state and colours as they are.
        if (style == 0) {
            itemLayout.setSelected(moneyBean.isSelected);
            setSelected(moneyBean.isSelected);
            limitTimeText.setSelected(moneyBean.isSelected);
            setTextColor(moneyBean.isSelected);
        }
        // The coupon hint is decided only while no countdown is visible; otherwise couponPriceText
        // keeps the visibility from the previous bind. The hint needs a listUI that allows it and
        // a positive matchCouponMaxPrice.
        if (limitTimeText.getVisibility() != View.VISIBLE) {
            //金额可用优惠券显示
            if (listUI != null && listUI.showMoneyCouponTip() && moneyBean.matchCouponMaxPrice > 0) {
                couponPriceText.setVisibility(View.VISIBLE);
                StyledText mStyleText = new StyledText("用劵立减");
                mStyleText.appendSized("￥" + moneyBean.matchCouponMaxPrice, 12);
                couponPriceText.setText(mStyleText);
            } else {
                couponPriceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化监听
     */
    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // 解决快速点击问题
                if ((curTime - lastClickTime) > 200) {
                    if (style == 0) {
                        // An already selected item ignores taps, so the list is not asked to
                        // select it again.
                        if (moneyBean != null && moneyBean.isSelected) {
                            return;
                        }
                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(moneyBean);
                        }
                    } else {
                        if (moneyBean != null) {
                            listUI.buttonRecharge(moneyBean);
                        }
                    }
                }
                lastClickTime = curTime;
            }
        });

        // When the countdown ends, the bean is handed to listUI for removal from the list.
        limitTimeText.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                listUI.removeMoneyBean(moneyBean);
            }
        });
    }

    @Override
    public void refreshSelectState() {
        if (itemLayout != null && moneyBean != null) {
            setSelected(moneyBean.isSelected);
            itemLayout.setSelected(moneyBean.isSelected);
            if (limitTimeText != null && limitTimeText.getVisibility() == View.VISIBLE) {
                limitTimeText.setSelected(moneyBean.isSelected);
            }
            setTextColor(moneyBean.isSelected);
        }
    }

    @Override
    public void setListUI(RechargeView listUI) {
        this.listUI = listUI;
    }
}
