/*
 * A RelativeLayout card that shows one recharge amount and a single secondary label from a
 * RechargeMoneyBean, with no gift line. The constructor inflates its layout and attaches the click
 * and countdown callbacks. onMoneySelected binds a bean with its neighbours and stores the shown
 * label and amount back into the bean. It then picks between a countdown for offers ending within
 * 99 hours and a coupon hint. Clicks select the bean on slot 0 or start a recharge elsewhere,
 * reporting to the RechargeView given to setListUI.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppPrefs;
import app.common.DeviceUtils2;
import app.common.DensityUtils;
import app.common.StyledText;

import app.view.RechargeView;

public class RechargeMoneyItemView3 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {


	public RelativeLayout rootView;
	public TextView textview_je;
	public TextView textview_kd;
	public RechargeLimitTimeTextView textview_limittime;
	public TextView viewjb;
	public TextView tv_max_coupon_price;
    public RechargeMoneyBean bean;
    public RechargeView listener;
    /**
     * Millisecond time of the previous click. A new click counts only if it comes more than 200 ms
     * later.
     */
    public long lastClickTime = 0L;
    public Context context;
    /**
     * Slot index fixed when built. 0 gets selection styling and select-on-click, and others
     * recharge directly.
     */
    public int position;

    public RechargeMoneyItemView3(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initViews();
        initVipState();
        // This must follow initViews, since the countdown listener is attached to the view found
        // there.
        initListeners();
    }

    /**
     * The parameter position drives only the neighbour parity check, while the field this.position
     * drives styling.
     */
    @Override
    public void onMoneySelected(final RechargeMoneyBean book, int position,RechargeMoneyBean leftBook, RechargeMoneyBean rightBook) {

            bean = book;
            textview_je.setText(bean.getName());
            textview_kd.setText(bean.getTipsBL());
            // The badge is shown with getTipsTR only when that is non-empty, and hidden with GONE
            // otherwise.
            if (!TextUtils.isEmpty(bean.getTipsTR())) {
            viewjb.setText(bean.getTipsTR());
                if (viewjb.getVisibility() != VISIBLE) {
                    viewjb.setVisibility(VISIBLE);
                }
            } else {
                if (viewjb.getVisibility() != GONE) {
                    viewjb.setVisibility(GONE);
                }
            }

        // The title tip is just the shown secondary label, and the price tip is the shown amount,
        // equal to bean.getName().
        bean.pay_mxtitletips = textview_kd.getText().toString();
        bean.pay_mxpricetips = textview_je.getText().toString();

            // the countdown is only shown for offers ending within 99 hours
            long limit_time = bean.getLimit_time() - System.currentTimeMillis() / 1000;
            // The seconds left are getLimit_time minus the current epoch seconds. With 1800 s left
            // the countdown starts. At 0 s, or with more than 356400 s (99 × 3600) left, it does
            // not.
            if (limit_time > 0 && limit_time <= 99 * 60 * 60) {
                if (this.position == 0) {
                    if (bean.backgroudRes != 0) {
                        rootView.setBackgroundResource(bean.backgroudRes);
                    }
                }
                textview_limittime.setCountDown(limit_time);
                if (textview_limittime.getVisibility() != VISIBLE) {
                    textview_limittime.setVisibility(VISIBLE);
                }
            } else {
                // Padding is reset and any running countdown is cancelled so that a reused view
                // does not carry the previous bean's timer.
                setPadding(0, 0, 0, 0);
                textview_limittime.cancelCountDown();
                boolean nextExist;
                // An even index checks its right neighbour and an odd index its left, using the
                // same 99-hour window.
                if (position % 2 == 0) {
                    if (rightBook != null) {
                        long nextLimitTime = rightBook.getLimit_time() - System.currentTimeMillis() / 1000;
                        nextExist = nextLimitTime > 0 && nextLimitTime <= 99 * 60 * 60;
                    } else {
                        nextExist = false;
                    }
                } else {
                    if (leftBook != null) {
                        long preLimitTime = leftBook.getLimit_time() - System.currentTimeMillis() / 1000;
                        nextExist = preLimitTime > 0 && preLimitTime <= 99 * 60 * 60;
                    } else {
                        nextExist = false;
                    }
                }
                // The countdown view ends up INVISIBLE, not GONE, in both outcomes, so the card
                // keeps its layout space.
                if (nextExist) {
                    if (textview_limittime.getVisibility() != INVISIBLE) {
                        textview_limittime.setVisibility(INVISIBLE);
                    }
                } else {
                    textview_limittime.setVisibility(INVISIBLE);
                }

                if (this.position== 0) {
                    if (bean.backgroudRes != 0) {
                        rootView.setBackgroundResource(bean.backgroudRes);
                    }
                }
            }
        // Only slot 0 applies the bean's selected state and text colours while binding.
        if (this.position == 0) {
                rootView.setSelected(bean.isSelected);
                setSelected(bean.isSelected);
            textview_limittime.setSelected(bean.isSelected);
                setTextColor(bean.isSelected);
        }
        // The coupon hint is refreshed only when no countdown is visible, and is otherwise left in
        // its previous state.
        if (textview_limittime.getVisibility() != VISIBLE) {
            // The hint is shown when a listener is set, showMoneyCouponTip returns true and
            // matchCouponMaxPrice is positive. Otherwise it is hidden.
            if (listener != null && listener.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                tv_max_coupon_price.setVisibility(VISIBLE);
                StyledText styledText = new StyledText("用劵立减");
                // The amount follows a yuan sign at text size 12, so 3 becomes "￥3".
                styledText.appendWithSize("￥"+bean.matchCouponMaxPrice,12);
                tv_max_coupon_price.setText(styledText);
            }else{
                tv_max_coupon_price.setVisibility(GONE);
            }
        }
    }

    /**
     * Text turns white only when selected and DeviceUtils2.useWhiteSelectedText() agrees.
     * Otherwise both texts use their default colours.
     */
    private void setTextColor(boolean isselect) {
        if (isselect && DeviceUtils2.useWhiteSelectedText()) {
            textview_je.setTextColor(getResources().getColor(R.color.white));
            textview_kd.setTextColor(getResources().getColor(R.color.white));
        } else {
            textview_je.setTextColor(getResources().getColor(R.color.color_100_333333));
            textview_kd.setTextColor(getResources().getColor(R.color.color_100_666666));
        }
    }

    /**
     * Reads the integer preference under "dz.sp.is.vip" through AppPrefs.
     */
    public final void initVipState() {
        AppPrefs.initWithContext(context).getIntSafe("dz.sp.is.vip");
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated directly into this view, which is why rootView is this. The fixed
        // height of 80 dp is converted to pixels.
        View view = inflater.inflate(R.layout.view_recharge_money_itemview3, this);
        int dp80 = DensityUtils.dip2px(getContext(), 80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp80);
        setLayoutParams(params);
        rootView = this;
        textview_je = view.findViewById(R.id.textview_je);
        textview_kd = view.findViewById(R.id.textview_kd);
        textview_limittime = view.findViewById(R.id.textview_limittime);
        viewjb = view.findViewById(R.id.viewjb);
        tv_max_coupon_price = view.findViewById(R.id.tv_max_coupon_price);
    }

    public final void initListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 200) {
                    // Uses the field. Slot 0 asks the listener to select this bean, and other
                    // slots call buttonRecharge with it.
                    if (position == 0) {
                        // A click on an already selected slot 0 is only tracked for analytics.
                        if (bean != null && bean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            if (listener != null) {
                                listener.referenceSelectMoneyView(bean);
                            }
                        }
                    } else {
                        if (bean != null) {
                            listener.buttonRecharge(bean);
                        }
                    }
                }
                // The timestamp moves on each non-returning click, ignored ones included, so
                // steady taps under 200 ms apart are all dropped.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textview_limittime.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                // An expired countdown asks the listener to remove this bean.
                listener.removeMoneyBean(bean);
            }
        });
    }

    @Override
    public void refreshSelectState() {
        // Does nothing before a bean is bound. The countdown view's selection is synced only while
        // it is shown.
        if (rootView != null && bean != null) {
                rootView.setSelected(bean.isSelected);
                setSelected(bean.isSelected);
                if (textview_limittime != null && textview_limittime.getVisibility() == VISIBLE) {
                    textview_limittime.setSelected(bean.isSelected);
                }
                setTextColor(bean.isSelected);

        }
    }

    @Override
    public void setListUI(RechargeView listener) {
        this.listener = listener;
    }
}
