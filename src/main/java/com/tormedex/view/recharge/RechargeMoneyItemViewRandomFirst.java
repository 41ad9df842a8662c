/*
 * Renders the first-recharge random-bonus amount tile at 105dp tall and passes taps to the
 * RechargeView set through setListUI. Binding fills the amount and bonus texts, writes display
 * strings back into the bean, and chooses between a countdown and a coupon hint. In mode 0 the
 * tile is selectable; in other modes a tap recharges directly. Each bind also reads first-charge
 * ids from a hosting RechargeListActivity and reports the tile through EventTracker2. Each
 * accepted tap reports a click with those same stored ids, so the bind and click reports share the
 * firstCharge fields.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeListActivity;

import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.StyledText;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

import app.view.RechargeView;

public class RechargeMoneyItemViewRandomFirst extends ConstraintLayout implements RechargeSelectMoneyView.MoneyItemView {


    public Context context;
    public ConstraintLayout container;
    public RechargeLimitTimeTextView limitTimeView;
    public TextView mostText;
    public TextView amountText;
    public TextView titleText;
    public TextView tipsRightText;
    public TextView couponText;
    public RechargeMoneyBean moneyBean;
    public RechargeView listener;
    public int mode;

    /**
     * Position from the last bind, reused in the click report.
     */
    public int position;

    public long lastClickTime = 0L;

    public RechargeMoneyItemViewRandomFirst(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;

        initView();
        setListener();
    }

    @Override
    public void onMoneySelected(RechargeMoneyBean bean, int position,
                                RechargeMoneyBean beanLeft, RechargeMoneyBean beanRigth) {
        moneyBean = bean;
        this.position = position;

        // The amount text gets its first character enlarged through sizeFirstChar.
        amountText.setText(sizeFirstChar(bean.getName()));
        titleText.setText("充值立得" + bean.getTipsBL());
        mostText.setText("最多可得" + bean.getTipsBR());

        // For example, tipsBL "10" and tipsBR "50" give the 立得 prefix with 10, then a space, then
        // the whole most-text line including its own prefix.
        bean.pay_mxtitletips = "立得" + bean.getTipsBL() + " " + mostText.getText();
        bean.pay_mxpricetips = amountText.getText().toString();

        // The right-hand tip is shown only when tipsTR is non-empty; otherwise it is removed from
        // the layout with GONE.
        if (!TextUtils.isEmpty(bean.getTipsTR())) {
            tipsRightText.setText(bean.getTipsTR());
            if (tipsRightText.getVisibility() != View.VISIBLE) {
                tipsRightText.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipsRightText.getVisibility() != View.GONE) {
                tipsRightText.setVisibility(View.GONE);
            }
        }

        // The same seconds-based window as the other amount tile: a limit_time 600 past now gives
        // 600, so a countdown shows. Expired values, and values more than 356400 seconds ahead,
        // fall to the else branch.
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

            setPadding(0, 0, 0, 0);
            limitTimeView.cancelCountDown();
            boolean hasLimitTimeShow = false;
            // An even position checks its right partner and an odd position its left one. The
            // countdown view ends up INVISIBLE in both outcomes, so it keeps its space.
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

        // Mode 0 applies selection to the tile and the countdown view; unlike
        // RechargeMoneyItemView4, no text colours change here.
        if (mode == 0) {
            setSelected(bean.isSelected);
            container.setSelected(bean.isSelected);
            limitTimeView.setSelected(bean.isSelected);
        }

        // The coupon hint appears only when the countdown is hidden, a listener allows coupon
        // tips, and matchCouponMaxPrice is positive, for example "￥8" at size 12.
        if (limitTimeView.getVisibility() != View.VISIBLE) {
            if (null != listener && listener.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                couponText.setVisibility(View.VISIBLE);
                StyledText styledText = new StyledText("用劵立减");
                styledText.appendText("￥" + bean.matchCouponMaxPrice, 12);
                couponText.setText(styledText);
            } else {
                couponText.setVisibility(View.GONE);
            }
        }

        // Reporting happens only when the view's context is a RechargeListActivity; any other
        // context skips it and leaves the firstCharge ids as they were. This local context hides
        // the field of the same name.
        Context context = getContext();
        if (context instanceof RechargeListActivity) {
            RechargeListActivity rechargeListActivity = (RechargeListActivity) context;
            if (rechargeListActivity == null) {
                return;
            }

            firstChargeActId = rechargeListActivity.getFirstChargeActId();
            firstChargeSetId = rechargeListActivity.getFirstChargeSetId();
            firstChargeGroupId = rechargeListActivity.getFirstChargeGroupId();
            EventTracker2.reportPayment(firstChargeSetId, firstChargeGroupId, firstChargeActId, "cz", "cz", "充值列表", "0", "first_recharge_give",
                    "首充随机送", "0", bean.id, titleText.getText().toString(), "" + position, "10");
        }
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_recharge_money_random_first, this);

        int height = DensityUtils.dpToPx(getContext(), 105);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

        container = this;
        amountText = view.findViewById(R.id.textview_je);
        limitTimeView = view.findViewById(R.id.textview_limittime);
        titleText = view.findViewById(R.id.textview_zs);
        mostText = view.findViewById(R.id.textview_zs_most);
        tipsRightText = view.findViewById(R.id.viewjb);
        couponText = view.findViewById(R.id.tv_max_coupon_price);
    }

    /**
     * Enlarges only the character span from 0 to 1 to 15dp and leaves the rest at the TextView's
     * size; for "30", only the "3" grows.
     */
    public final SpannableString sizeFirstChar(String content) {
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 15));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Reapplies the bound bean's selection to the tile, and to the countdown view only while it is
     * visible. It does nothing before the first bind.
     */
    @Override
    public void refreshSelectState() {
        if (container != null && moneyBean != null) {
            setSelected(moneyBean.isSelected);
            container.setSelected(moneyBean.isSelected);
            if (null != limitTimeView && limitTimeView.getVisibility() == View.VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
        }
    }

    @Override
    public void setListUI(RechargeView listener) {
        this.listener = listener;
    }

    /**
     * Filled by onMoneySelected from the host activity and read again by the click report, so both
     * reports carry the same ids.
     */
    public String firstChargeActId;
    public String firstChargeSetId;
    public String firstChargeGroupId;

    public final void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                // Taps within 200 ms of the previous one are dropped. Outside mode 0 a tap
                // recharges; in mode 0 it asks the listener to select this bean.
                if (current - lastClickTime > 200) {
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
                    // The click report runs for accepted taps in both modes, but not after the
                    // early return for an already selected tile in mode 0.
                    StatisticsManager.getInstance().reportRechargeClick("cz", "2",
                            "cz", "充值列表", "0", "first_recharge_give",
                            "首充随机送", "0", moneyBean.id,
                            titleText.getText().toString(),
                            position + "", "10", DateUtils.nowCompact(), firstChargeSetId, firstChargeGroupId);
                    EventTracker2.reportDetail(firstChargeSetId, firstChargeGroupId, firstChargeActId);
                }
                lastClickTime = current;
            }
        });
        // When the countdown ends, the listener removes this bean from the list.
        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                listener.removeMoneyBean(moneyBean);
            }
        });
    }
}
