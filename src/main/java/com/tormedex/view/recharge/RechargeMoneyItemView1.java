/*
 * A RelativeLayout card that shows one recharge amount option held in a RechargeMoneyBean. The
 * constructor inflates the layout and wires click and countdown callbacks. The owning list then
 * binds a bean through onMoneySelected, passing the neighbouring beans as well. Binding fills the
 * texts, writes two summary strings back into the bean, and decides whether the limited-time
 * countdown or the coupon hint shows. Clicks and countdown completion are reported to the
 * RechargeView given to setListUI, and refreshSelectState re-applies the selected look from
 * bean.isSelected after binding.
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

public class RechargeMoneyItemView1 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {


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
     * Millisecond time of the previous click, used to drop any click that comes within 200 ms of
     * it.
     */
    public long lastClickTime = 0L;
    public Context context;
    /**
     * Slot index fixed at construction. Index 0 gets the selection styling and the select-on-click
     * behaviour; any other index recharges directly on click.
     */
    public int position;

    public RechargeMoneyItemView1(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        // initViews must run before initListeners, because the countdown listener is attached to
        // textview_limittime, which initViews looks up.
        initViews();
        initVipState();
        initListeners();
    }

    /**
     * The position parameter shadows the field. The neighbour parity check below uses the
     * parameter, while background and selection styling use this.position.
     */
    @Override
    public void onMoneySelected(final RechargeMoneyBean book, int position,RechargeMoneyBean leftBook, RechargeMoneyBean rightBook) {

            bean = book;
            textview_je.setText(bean.getName());
            // The secondary label is prefixed with a slash, so a getTipsBL of "10" is shown as
            // "/10".
            textview_kd.setText("/"+bean.getTipsBL());
            // The gift text is built from getTipsBR and getTipsBR2 joined by a space and stored on
            // the bean as well as shown, so BR "10" and BR2 "x" give "送10 x".
            bean.pay_mxtitletips = ("送"+bean.getTipsBR()+" "+bean.getTipsBR2());
        textview_zs.setText(bean.pay_mxtitletips);
        // The price tip is read back from the displayed amount, so it holds bean.getName() as
        // text.
        bean.pay_mxpricetips = textview_je.getText().toString();

        // The corner badge is shown only for a non-empty getTipsTR. Visibility is changed only
        // when it differs from the wanted state.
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

            // the countdown is only shown for offers ending within 99 hours
            long limit_time = bean.getLimit_time() - System.currentTimeMillis() / 1000;
            // getLimit_time is compared against epoch seconds, so the difference is seconds
            // remaining. For example, an offer ending 3600 s from now gives 3600, which falls
            // inside the 356400 s window (99 × 3600) and starts the countdown. Zero, negative or
            // larger values take the else branch.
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
                // Because a view can be rebound to another bean, padding is reset here and any
                // running countdown is cancelled.
                setPadding(0, 0, 0, 0);
                textview_limittime.cancelCountDown();
                boolean nextExist;
                // An even index checks the bean on its right and an odd index the bean on its
                // left, each against the same 99-hour window.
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
                // The countdown view ends up INVISIBLE rather than GONE, so it keeps its space in
                // the layout.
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
        // Selection styling is applied during binding only for slot 0.
        if (this.position == 0) {
                rootView.setSelected(bean.isSelected);
                setSelected(bean.isSelected);
            textview_limittime.setSelected(bean.isSelected);
                setTextColor(bean.isSelected);
        }
        // The coupon hint is updated only while no countdown is visible. While a countdown shows,
        // tv_max_coupon_price keeps whatever visibility it had.
        if (textview_limittime.getVisibility() != VISIBLE) {
            // The hint needs a bound listener, the listener's consent through showMoneyCouponTip,
            // and a positive matchCouponMaxPrice. Any of these failing hides it.
            if (listener != null && listener.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                tv_max_coupon_price.setVisibility(VISIBLE);
                StyledText styledText = new StyledText("用劵立减");
                // The amount is appended at size 12 after a yuan sign, so a matchCouponMaxPrice of
                // 5 adds "￥5" after the label.
                styledText.appendWithSize("￥"+bean.matchCouponMaxPrice,12);
                tv_max_coupon_price.setText(styledText);
            }else{
                tv_max_coupon_price.setVisibility(GONE);
            }
        }
    }

    /**
     * White text is used only when the item is selected and DeviceUtils2.useWhiteSelectedText()
     * returns true. Otherwise all three texts get their default colours.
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
     * Reads the integer preference stored under "dz.sp.is.vip" through AppPrefs.
     */
    public final void initVipState() {
        AppPrefs.initWithContext(context).getIntSafe("dz.sp.is.vip");
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view itself, which is why rootView is simply this. The
        // height is fixed at 80 dp converted to pixels.
        View view = inflater.inflate(R.layout.view_recharge_money_itemview, this);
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
                    // Uses the field position. Slot 0 asks the listener to select this bean, and
                    // other slots start a recharge with it.
                    if (position == 0) {
                        // Tapping an already selected slot 0 is only tracked for analytics and
                        // changes nothing.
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
                // The timestamp is updated even when the click was ignored, so taps repeated
                // faster than every 200 ms are all dropped.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textview_limittime.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                // When the countdown reaches its end, the listener is asked to remove the expired
                // bean from the list.
                listener.removeMoneyBean(bean);
            }
        });
    }

    @Override
    public void refreshSelectState() {
        // Does nothing until a bean has been bound. The countdown view's selected state is synced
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
