/*
 * A RelativeLayout card that shows one recharge amount from a RechargeMoneyBean, with an optional
 * gift line that falls back between two tip fields. The constructor inflates the layout, then
 * attaches the click and countdown callbacks. onMoneySelected binds a bean together with its left
 * and right neighbours and writes the title and price summaries back into the bean. It also
 * chooses between a countdown for offers ending within 99 hours and a coupon hint. Clicks either
 * select the bean or start a recharge through the RechargeView given to setListUI.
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

public class RechargeMoneyItemView2 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {


	public RelativeLayout rootView;
	public TextView textview_je;
	public TextView textview_kd;
	public TextView textview_zs;
	public RechargeLimitTimeTextView textview_limittime;
	public TextView viewjb;
	public TextView tv_max_coupon_price;
    public RechargeMoneyBean bean;
    public RechargeView listener;
    /**
     * Milliseconds of the last click, compared against each new click to enforce a 200 ms gap.
     */
    public long lastClickTime = 0L;
    public Context context;
    /**
     * Construction-time slot index. Only 0 gets the selection look and select-on-click; other
     * indexes recharge when clicked.
     */
    public int position;

    public RechargeMoneyItemView2(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initViews();
        initVipState();
        // Listener wiring comes last because it needs the views found by initViews.
        initListeners();
    }

    /**
     * The parameter position is used only for the neighbour parity check, while this.position
     * governs background and selection styling.
     */
    @Override
    public void onMoneySelected(final RechargeMoneyBean book, int position, RechargeMoneyBean leftBook, RechargeMoneyBean rightBook) {

            bean = book;
            textview_je.setText(bean.getName());
            textview_kd.setText(bean.getTipsBL());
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
            // The gift line shows getTipsBR with a leading space and gift prefix. If that is empty
            // it falls back to getTipsBR2 with only a leading space. If both are empty it is
            // cleared and hidden.
            if (!TextUtils.isEmpty(bean.getTipsBR())) {
                textview_zs.setText(" 送" + bean.getTipsBR());
                if (textview_zs.getVisibility() != VISIBLE) {
                    textview_zs.setVisibility(VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(bean.getTipsBR2())) {
                    textview_zs.setText(" " + bean.getTipsBR2());
                    if (textview_zs.getVisibility() != VISIBLE) {
                        textview_zs.setVisibility(VISIBLE);
                    }
                } else {
                    // The text is cleared, not just hidden, because the title tip below reads it
                    // back.
                    textview_zs.setText("");
                    if (textview_zs.getVisibility() != GONE) {
                        textview_zs.setVisibility(GONE);
                    }
                }
            }
        // The title tip joins the shown texts, so BL "a" with BR "10" yields "a  送10", with two
        // spaces because the gift text already starts with one. With both BR fields empty it
        // yields "a ".
        bean.pay_mxtitletips = textview_kd.getText().toString()+ " "+textview_zs.getText().toString();
        // The price tip is the displayed amount text, the same as bean.getName().
        bean.pay_mxpricetips = textview_je.getText().toString();

            // the countdown is only shown for offers ending within 99 hours
            long limit_time = bean.getLimit_time() - System.currentTimeMillis() / 1000;
            // Remaining time is in seconds. An offer ending in 7200 s is within 356400 s (99 ×
            // 3600) and gets a countdown. One ending in 400000 s, or already past, does not.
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
                // Padding is reset and any earlier countdown is cancelled, since the view may be
                // reused for a different bean.
                setPadding(0, 0, 0, 0);
                textview_limittime.cancelCountDown();
                boolean nextExist;
                // Even indexes look at the right neighbour and odd indexes at the left one, using
                // the same 99-hour test.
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
                // In either case the countdown stays INVISIBLE rather than GONE, so its space in
                // the layout is kept.
                if (nextExist) {
                    if (textview_limittime.getVisibility() != INVISIBLE) {
                        textview_limittime.setVisibility(INVISIBLE);
                    }
                } else {
                    textview_limittime.setVisibility(INVISIBLE);
                }

                if (this.position == 0) {
                    if (bean.backgroudRes != 0) {
                        rootView.setBackgroundResource(bean.backgroudRes);
                    }
                }
            }
        // Only slot 0 takes its selected and text-colour state from the bean during binding.
        if (this.position == 0) {
                rootView.setSelected(bean.isSelected);
                setSelected(bean.isSelected);
            textview_limittime.setSelected(bean.isSelected);
                setTextColor(bean.isSelected);
        }
        // The coupon hint is only recomputed when the countdown is not showing. With a visible
        // countdown its earlier state is left as is.
        if (textview_limittime.getVisibility() != VISIBLE) {
            // The hint is shown only with a listener set, showMoneyCouponTip true and
            // matchCouponMaxPrice above 0. Otherwise it is GONE.
            if (listener != null && listener.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                tv_max_coupon_price.setVisibility(VISIBLE);
                StyledText styledText = new StyledText("用劵立减");
                // The coupon amount is appended at size 12 with a yuan sign, for example "￥8" for
                // a value of 8.
                styledText.appendWithSize("￥"+bean.matchCouponMaxPrice,12);
                tv_max_coupon_price.setText(styledText);
            }else{
                tv_max_coupon_price.setVisibility(GONE);
            }
        }
    }

    /**
     * Selected items use white text only if DeviceUtils2.useWhiteSelectedText() allows it.
     * Otherwise each text gets its fixed default colour.
     */
    private void setTextColor(boolean isselect) {
        if (isselect && DeviceUtils2.useWhiteSelectedText()) {
            textview_je.setTextColor(getResources().getColor(R.color.white));
            textview_kd.setTextColor(getResources().getColor(R.color.white));
            textview_zs.setTextColor(getResources().getColor(R.color.white));
        } else {
            textview_je.setTextColor(getResources().getColor(R.color.color_100_333333));
            textview_kd.setTextColor(getResources().getColor(R.color.color_100_666666));
            textview_zs.setTextColor(getResources().getColor(R.color.color_80_CD2325));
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
        // Inflating with this as the parent makes this view the root, hence rootView = this. The
        // height is fixed at 80 dp in pixels.
        View view = inflater.inflate(R.layout.item_recharge_money_random_normal, this);
        int dp80 = DensityUtils.dip2px(getContext(), 80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp80);
        setLayoutParams(params);
        rootView = this;
        textview_je = view.findViewById(R.id.textview_je);
        textview_kd = view.findViewById(R.id.textview_kd);
        textview_limittime = view.findViewById(R.id.textview_limittime);
        textview_zs = view.findViewById(R.id.textview_zs);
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
                    // This is the field position. Slot 0 asks for this bean to be selected, and
                    // other slots hand it to buttonRecharge.
                    if (position == 0) {
                        // A click on an already selected slot 0 is recorded for analytics and
                        // otherwise ignored.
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
                // Every non-returning click resets the timestamp, including ignored ones, so a
                // burst of taps under 200 ms apart never gets through.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textview_limittime.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                // When the countdown expires, the listener is asked to drop this bean.
                listener.removeMoneyBean(bean);
            }
        });
    }

    @Override
    public void refreshSelectState() {
        // Returns without change before the first bind. The countdown view's selection is synced
        // only while it is visible.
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
