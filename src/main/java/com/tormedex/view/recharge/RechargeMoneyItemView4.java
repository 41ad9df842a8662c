/*
 * Renders one recharge amount option as an 80dp-tall tile and passes taps to the RechargeView set
 * through setListUI. The constructor inflates the layout, reads a preference and installs the
 * click and countdown listeners, so the view fields exist before onMoneySelected binds a
 * RechargeMoneyBean. Binding fills the texts, writes two display strings back into the bean, and
 * decides whether a countdown or a coupon hint is shown. In mode 0 the tile is a selectable item
 * whose state refreshSelectState reapplies; in any other mode a tap starts a recharge directly.
 * When the countdown finishes, the listener is asked to remove the bean.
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

import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.DeviceUtils2;
import app.common.StyledText;

import app.view.RechargeView;

public class RechargeMoneyItemView4 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {

    public Context context;
    public RelativeLayout container;
    public RechargeLimitTimeTextView limitTimeView;
    public TextView subTitleText;
    public TextView nameText;
    public TextView titleText;
    public TextView discountText;
    public TextView couponText;
    public RechargeMoneyBean moneyBean;
    public RechargeView listener;
    public int mode;

    /**
     * Time in milliseconds of the previous tap, used to drop taps that arrive within 200 ms of it.
     * It is updated on accepted and dropped taps alike, so a steady burst of fast taps keeps being
     * ignored.
     */
    public long lastClickTime = 0L;

    public RechargeMoneyItemView4(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;

        initView();
        saveVipFlag();
        setListeners();
    }

    /**
     * Selected tiles in night mode use white text. Every other case falls back to the dark grey
     * colours, including a selected tile in day mode.
     */
    private void setTextColor(boolean isSelected) {
        if (isSelected && DeviceUtils2.isNightMode()) {

            nameText.setTextColor(getResources().getColor(R.color.white));
            subTitleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.white));

        } else {

            nameText.setTextColor(getResources().getColor(R.color.color_100_333333));
            subTitleText.setTextColor(getResources().getColor(R.color.color_100_666666));
            titleText.setTextColor(getResources().getColor(R.color.color_100_666666));

        }
    }

    @Override
    public void onMoneySelected(RechargeMoneyBean bean, int position,
                                RechargeMoneyBean beanLeft, RechargeMoneyBean beanRigth) {
        moneyBean = bean;
        nameText.setText(bean.getName());
        subTitleText.setText(bean.getSubTitle());
        titleText.setText(bean.getTitle());


        if (!TextUtils.isEmpty(bean.getDiscount())) {
            discountText.setText(bean.getDiscount());
            if (discountText.getVisibility() != View.VISIBLE) {
                discountText.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountText.getVisibility() != View.GONE) {
                discountText.setVisibility(View.GONE);
            }
        }

        // Stores the detail text and the rendered price text on the bean itself, so later readers
        // of pay_mxtitletips and pay_mxpricetips see what this tile showed.
        bean.pay_mxtitletips = bean.getSvipDetail();
        bean.pay_mxpricetips = nameText.getText().toString();

        // limit_time is compared with the current time in seconds. For example, a limit_time 3600
        // past now gives limitLeftTime 3600, which lies in (0, 356400], so a countdown starts; an
        // expired value, a zero value, or one more than 356400 seconds away takes the else branch.
        long limitTime = bean.getLimit_time();
        long currentTime = System.currentTimeMillis() / 1000;

        long limitLeftTime = limitTime - currentTime;

        if (limitLeftTime > 0 && limitLeftTime <= 356400L) {
            if (mode == 0) {
                if (0 != bean.backgroudRes) {
                    container.setBackgroundResource(bean.backgroudRes);
                }
            }
            limitTimeView.setCountDown(limitLeftTime);

            if (limitTimeView.getVisibility() != View.VISIBLE) {
                limitTimeView.setVisibility(View.VISIBLE);
            }
        } else {

            // Without a countdown, padding is cleared and any countdown started by an earlier bind
            // of this view is cancelled.
            setPadding(0, 0, 0, 0);
            limitTimeView.cancelCountDown();
            boolean hasLimitTimeShow = false;
            // Tiles are treated as pairs: an even position looks at its right neighbour and an odd
            // position at its left one, to see whether the partner shows a countdown. Either way
            // the countdown view ends up INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            if (position % 2 == 0) {
                if (null != beanRigth) {
                    long tempLimitLeftTime = beanRigth.getLimit_time() - currentTime;
                    if (tempLimitLeftTime > 0 && tempLimitLeftTime <= 356400L) {
                        hasLimitTimeShow = true;
                    }
                }
            } else {
                if (null != beanLeft) {
                    long tempLimitLeftTime = beanLeft.getLimit_time() - currentTime;
                    if (tempLimitLeftTime > 0 && tempLimitLeftTime <= 356400L) {
                        hasLimitTimeShow = true;
                    }
                }
            }

            if (hasLimitTimeShow) {
                if (limitTimeView.getVisibility() != View.INVISIBLE) {
                    limitTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                limitTimeView.setVisibility(View.INVISIBLE);
            }

            if (mode == 0) {
                if (0 != bean.backgroudRes) {
                    container.setBackgroundResource(bean.backgroudRes);
                }
            }
        }

        // Selection styling is applied only in mode 0; in other modes the tile keeps its default
        // look.
        if (mode == 0) {
            container.setSelected(bean.isSelected);
            setSelected(bean.isSelected);
            limitTimeView.setSelected(bean.isSelected);
            setTextColor(bean.isSelected);
        }

        // The coupon hint is considered only when the countdown is not visible. It needs a
        // listener that allows coupon tips and a positive matchCouponMaxPrice; for example, 5
        // appends "￥5" at size 12 after the label. While the countdown is visible, couponText
        // keeps whatever visibility it already had.
        if (limitTimeView.getVisibility() != View.VISIBLE) {
            if (null != listener && listener.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                couponText.setVisibility(View.VISIBLE);
                StyledText styledText = new StyledText("用劵立减");
                styledText.appendText("￥"+bean.matchCouponMaxPrice,12);
                couponText.setText(styledText);
            } else {
                couponText.setVisibility(View.GONE);
            }
        }
    }

    // Reads the VIP flag from preferences; the value is not used here.
    public final void saveVipFlag() {
        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        appPrefs.getIntSafe("dz.sp.is.vip");
    }

    /**
     * Inflates the layout into this view and fixes the height at 80dp. Because container is this
     * view itself, background and selection calls on either one change the same view.
     */
    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_recharge_money_itemview5, this);

        int height = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

        container = this;
        nameText = view.findViewById(R.id.textview_je);
        subTitleText = view.findViewById(R.id.textview_kd);
        limitTimeView = view.findViewById(R.id.textview_limittime);
        titleText = view.findViewById(R.id.textview_des);
        discountText = view.findViewById(R.id.viewjb);
        couponText = view.findViewById(R.id.tv_max_coupon_price);
    }

    /**
     * Must run after initView, because it installs the countdown listener on limitTimeView.
     */
    public final void setListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                if (current - lastClickTime > 200) {
                    // Outside mode 0, a tap starts a recharge for the bound bean. In mode 0,
                    // tapping an already selected tile does nothing, and that early return also
                    // leaves lastClickTime unchanged; otherwise the listener is asked to select
                    // this bean.
                    if (mode != 0) {
                        if (null != moneyBean) {
                            listener.buttonRecharge(moneyBean);
                        }

                    } else {
                        if (moneyBean != null && moneyBean.isSelected) {
                            return;
                        }
                        if (null != listener) {
                            listener.referenceSelectMoneyView(moneyBean);
                        }
                    }
                }
                lastClickTime = current;
            }
        });
        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                listener.removeMoneyBean(moneyBean);
            }
        });
    }

    @Override
    public void refreshSelectState() {
        // Reapplies selection from the bean already bound and does nothing until onMoneySelected
        // has run. The countdown view only takes the selected state while it is visible.
        if (container != null && moneyBean != null) {
            setSelected(moneyBean.isSelected);
            container.setSelected(moneyBean.isSelected);
            if (null != limitTimeView && limitTimeView.getVisibility() == View.VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
            setTextColor(moneyBean.isSelected);
        }
    }

    @Override
    public void setListUI(RechargeView listener) {
        this.listener = listener;
    }
}
