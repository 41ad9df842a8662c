/*
 * Builds and runs the single-chapter purchase panel shown inside one of two order activities,
 * whose presenter it finds through its context. The constructor reads the presenter's recharge
 * data to choose and inflate one of three layouts, then caches child views. Because the layouts
 * differ, some cached views can be null and are checked before use. bindOrderInfo fills prices,
 * balance, promotion blocks and the confirm button from the order bean, then calls
 * refreshBottomStyle to pick a bottom bar and size the panel. Clicks lead to presenter calls
 * (place order, open recharge, quick pay) and to analytics reports that share startTime,
 * voucherCount and remainCount, while a main-looper handler ticks a free-read countdown once per
 * second.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.service.OrderRetainManager;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.EventTracker2;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;
import app.presenter.PayView;
import recharge.RechargeData;
import app.ui.ToastHelper;
import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.StyledText;

/**
 * 单章订阅
 */
public class OrderSingleChapterView extends LinearLayout implements View.OnClickListener {

    /**
     * Batch-purchase divider, frame and divider. They are shown only when the order page supports
     * batch buying, and then the balance row is hidden instead. They are null in layouts that lack
     * these ids.
     */
    public View batchLineTop;
    public FrameLayout batchFrame;
    public View batchLineBottom;

    public LinearLayout balanceLayout;
    public TextView balanceText;
    public TextView vouchersDescText;
    public RelativeLayout retainLayout;

    public TextView chapterNameText;
    public TextView chapterPriceText;
    public TextView priceUnitText;
    public TextView remainText;
    public TextView confirmButton;
    public ImageView closeButton;
    public CheckBox autoOrderBox;

    public LinearLayout singleDiscountLayout;
    public LinearLayout doubleDiscountLayout;
    public LinearLayout unlockEnableLayout;
    public LinearLayout unlockDisableLayout;
    public LinearLayout freeVipLayout;
    public ImageView freeVipImage;
    public TextView unlockTimeText;
    public TextView discountTipsText;
    public TextView unlockDesText;
    public TextView freeVipText;
    public TextView sourceText;

    public TextView lotDiscountTipsText;
    public TextView singleLotDiscountTipsText;
    public TextView remainSumText;
    public TextView remainSumView;
    public TextView needPayText;

    public FrameLayout discountLeftLayout;

    public LinearLayout orderLotLayout;

    /**
     * Label for the confirm and bottom-bar buttons. It comes from the order page, or is defaulted
     * by whether the page action is "4", and is reused in click reports.
     */
    public String actionTips;

    /**
     * Holds the time of the last reset in milliseconds. Click handlers briefly overwrite it with
     * the elapsed time for a report, then set it back to now. Each report therefore carries the
     * time since the panel was built or since the previous reported click.
     */
    public long startTime;

    /**
     * Voucher count and cash balance copied from the last bound order page. They feed the click
     * reports, so they must be set by bindOrderInfo before any click is reported.
     */
    public int voucherCount;

    public int remainCount; // 余额

    /**
     * Quick recharge panel from the inflated layout. refreshBottomStyle makes it visible only when
     * the presenter supplies recharge data.
     */
    public OrderQuickPayView quickPayView;

    /**
     * Recharge data read once from the presenter during init. Its style decides which layout gets
     * inflated. refreshBottomStyle fetches its own fresh copy rather than using this field.
     */
    public RechargeData rechargeData = null;
    /**
     * Layout style from the recharge data. It stays -1 when there is no presenter or no recharge
     * data, and bindOrderInfo then treats it like any style other than 0.
     */
    public int styleType = -1;

    /**
     * Promotion bean from the order page. The countdown handler decrements its time field in
     * place.
     */
    public PaySingleOrderBeanInfo.OrderActiveBean activeBean;

    public String freeReadTips;

    public String bookName;

    public PaySingleOrderBeanInfo orderInfo;

    /**
     * Countdown ticker on the main thread, using message code 1. Each tick removes one second from
     * activeBean.time, redraws the label and schedules the next tick. The chain ends by itself
     * once time reaches 0 or the bean is null, and stopCountdown cancels it early.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activeBean != null && activeBean.time > 0) {
                // For example, time 61 becomes 60 and the label then reads 00:01:00.
                activeBean.time = activeBean.time - 1;
                updateUnlockTimeText();
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public OrderSingleChapterView(Context context) {
        // Code-only constructor; it delegates so that init still runs with no attributes.
        this(context, null);
    }

    public OrderSingleChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs during construction, before the view is attached. The context passed in must
        // therefore already be the hosting order activity for the presenter lookup to succeed.
        init(context);
    }

    /**
     * Shows the retention row only when an order is bound and the retain manager allows strategy
     * 1; otherwise it hides the row. A strategy at its maximum limit gets a different background.
     * The icon and label are bound with this book, chapter and the "order" source only when a
     * presenter, and so a host activity, is available.
     */
    private void setRetainView(RelativeLayout retainLayout) {
        if (retainLayout != null && orderInfo != null && OrderRetainManager.getInstance().canShowStrategy1()) {
            retainLayout.setVisibility(VISIBLE);
            if (OrderRetainManager.getInstance().getCheckBean().strategy1.isMaxLimit()) {
                retainLayout.setBackgroundResource(R.drawable.shape_rectangle_ffebedef_20);
            }
            TextView retainFun = (TextView) findViewById(R.id.tv_retain_fun);
            ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
            String bookId = orderInfo.bookId;
            String chapterId = orderInfo.orderPage.chapterId;
            PayView presenter = getSingleOrderPresenter();
            if (presenter != null) {
                OrderRetainManager.getInstance().bindRetainView(presenter.getHostActivity(), ivIcon, retainFun, bookId, chapterId, OrderRetainManager.getInstance().getCheckBean().strategy1, "order");
            }
        } else if (retainLayout != null) {
            retainLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows one of the promotion blocks according to the activity type. Type 1 is a timed
     * free-read unlock, types 2 and 3 are VIP offers, and type 0 or any other value leaves
     * visibility unchanged. orderActive must be non-null because its fields are read before the
     * switch, and the views it writes come from bindSubViews.
     */
    public final void bindOrderActive(final PaySingleOrderBeanInfo.OrderActiveBean orderActive, String bookName) {
        this.activeBean = orderActive;
        this.bookName = bookName;
        freeReadTips = orderActive.freeReadTips;
        switch (orderActive.type) {
            case 1:
                switch (orderActive.unlockStatus) {
                    // Unlock statuses 0 to 2 show the disabled block with the tip text and no
                    // countdown. Any other status shows the enabled block and starts the ticking.
                    case 0:
                    case 1:
                    case 2:
                        unlockDesText.setText(orderActive.freeReadTips);
                        unlockEnableLayout.setVisibility(View.GONE);
                        unlockDisableLayout.setVisibility(View.VISIBLE);
                        freeVipLayout.setVisibility(View.GONE);
                        break;
                    default:
                        unlockEnableLayout.setVisibility(View.VISIBLE);
                        unlockDisableLayout.setVisibility(View.GONE);
                        freeVipLayout.setVisibility(View.GONE);
                        updateUnlockTimeText();
                        // Pending ticks are cleared first so that rebinding keeps a single chain.
                        // With two chains running, each tick would subtract two seconds in total.
                        countdownHandler.removeMessages(1);
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);

                        break;
                }
                break;
            case 2:
            case 3:
                unlockEnableLayout.setVisibility(View.GONE);
                unlockDisableLayout.setVisibility(View.GONE);
                freeVipLayout.setVisibility(View.VISIBLE);
                freeVipText.setText(orderActive.freeReadTips);
                // Type 3 gets the super VIP icon and type 2 the regular VIP icon. Only these VIP
                // types report an order-show event, which uses the orderInfo already stored on
                // this view.
                if (orderActive.type == 3) {
                    freeVipImage.setImageResource(R.drawable.ic_svip);
                } else {
                    freeVipImage.setImageResource(R.drawable.ic_vip_logo);
                }
                ReportTracker.reportOrderShow(orderInfo, bookName);
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * Returns the presenter only when the context is one of the two order activities. Any other
     * context yields null, and callers in this class check for null before acting.
     */
    public PayView getSingleOrderPresenter() {
        PayView singleOrderPresenter = null;
        Context context = getContext();
        if (context instanceof SingleOrderActivity) {
            singleOrderPresenter = ((SingleOrderActivity) getContext()).getPresenter();
        } else if (context instanceof SingSingleOrderActivity) {
            singleOrderPresenter = ((SingSingleOrderActivity) getContext()).getPresenter();
        }
        return singleOrderPresenter;
    }

    @Override
    public void onAttachedToWindow() {
        // Every attach resumes and refreshes the shared retain manager's countdown, so the
        // retention row reflects current state when the panel comes back on screen.
        OrderRetainManager.getInstance().resumeCountdown();
        OrderRetainManager.getInstance().refresh();
        super.onAttachedToWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PayView presenter = getSingleOrderPresenter();
        // Lot and single-discount rows reload the order through the presenter. The free VIP row
        // asks the presenter to show the VIP offer, passing 1 for type 3 and 0 otherwise. The
        // unlock rows only show a "not supported yet" toast. Each path records the click with the
        // analytics helper once before leaving.
        switch (v.getId()) {
            case R.id.layout_orderLot:
            case R.id.layout_singleDiscount:
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.refreshOrder();
                ReportTracker.reportLotOrderVip(orderInfo);
                break;
            case R.id.layout_freeVip:
                if (this.activeBean == null || presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reads the book id from orderInfo, so this row depends on bindOrderInfo having
                // stored an order.
                presenter.showErrorMessage(this.activeBean.type == 3 ? 1 : 0, orderInfo.bookId);
                ReportTracker.reportOrderVipShow(orderInfo, bookName);
                break;
            case R.id.layout_unlockEnable:
            case R.id.layout_unlockDisable:
                ToastHelper.showShortToast("暂不支持");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 绑定单章订阅信息
     */
    public void bindOrderInfo(final PaySingleOrderBeanInfo orderInfo, final boolean isDaGouOrder) {
        // The close handler is installed before the null check below, so closing works even when
        // no order is bound. With no presenter it finishes the host, which assumes the context is
        // an Activity. Otherwise the presenter reports a cancelled result carrying the back-key
        // message.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.showPayResult(1, "界面返回键取消", true, true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // orderInfo is stored even when null. A later refreshBottomStyle then sets up only the
        // quick-pay area and returns before choosing a bottom bar.
        this.orderInfo = orderInfo;
        if (orderInfo == null) {
            return;
        }
        final PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;
        // Batch-capable pages swap the balance row for the batch frame and its dividers. Each view
        // is null-checked because only some layouts contain them.
        if (orderPage.isSupportBatch()) {
            if (balanceLayout != null) {
                balanceLayout.setVisibility(GONE);
            }
            if (batchLineTop != null) {
                batchLineTop.setVisibility(VISIBLE);
            }
            if (batchFrame != null) {
                batchFrame.setVisibility(VISIBLE);
            }
            if (batchLineBottom != null) {
                batchLineBottom.setVisibility(VISIBLE);
            }
        } else {
            if (batchLineTop != null) {
                batchLineTop.setVisibility(GONE);
            }
            if (batchFrame != null) {
                batchFrame.setVisibility(GONE);
            }
            if (batchLineBottom != null) {
                batchLineBottom.setVisibility(GONE);
            }
            if (balanceLayout != null) {
                balanceLayout.setVisibility(VISIBLE);
            }
        }

        chapterNameText.setText(orderPage.chapterName);
        // With a VIP discount, the discounted price is shown large and the original price plus
        // unit moves to the source line. Otherwise the plain price is shown. The need-pay label,
        // where present, gets whichever price is actually charged.
        if (!TextUtils.isEmpty(orderPage.vipDiscount)) {
            chapterPriceText.setText(orderPage.vipDiscount);
            priceUnitText.setText(orderPage.priceUnit);
            StyledText styledText = new StyledText();
            styledText.append(orderPage.price + orderPage.priceUnit);
            sourceText.setText(styledText);
            sourceText.setVisibility(View.VISIBLE);
            if (needPayText != null) {
                needPayText.setText(orderPage.vipDiscount);
            }
        } else {
            chapterPriceText.setText(orderPage.price);
            priceUnitText.setText(orderPage.priceUnit);
            priceUnitText.setVisibility(View.VISIBLE);
            if (needPayText != null) {
                needPayText.setText(orderPage.price);
            }
        }

        // remain and vouchers are numbers, so Java adds them before joining the text. For example,
        // remain 30, vouchers 20 and unit "coins" give "50 coins". The shown balance always
        // includes vouchers, while remainCount keeps only the cash part.
        String remain = orderPage.remain + orderPage.vouchers + " " + orderPage.rUnit;
        remainCount = orderPage.remain;
        remainText.setText(remain);
        // The voucher hint appears only when at least one voucher is available.
        if (orderPage.vouchers <= 0) {
            if (vouchersDescText != null) {
                vouchersDescText.setVisibility(View.GONE);
            }
        } else {
            if (vouchersDescText != null) {
                vouchersDescText.setVisibility(View.VISIBLE);
            }
        }
        voucherCount = orderPage.vouchers;
        if (remainSumView != null) {
            remainSumView.setText(remain);
        }
        if (remainSumText != null) {
            // The same sum without the unit, for example "50".
            remainSumText.setText(orderPage.remain + orderPage.vouchers + "");
        }

        if (balanceText != null) {
            remainCount = orderPage.remain;
            balanceText.setText("" + (orderPage.remain + orderPage.vouchers));
        }

        if (lotDiscountTipsText != null) {
            lotDiscountTipsText.setText("" + orderPage.lotsDiscountTips);
        }
        if (singleLotDiscountTipsText != null) {
            singleLotDiscountTipsText.setText("" + orderPage.lotsDiscountTips);
        }

        // Action "4" marks a page where the balance is too low. The button then leads to recharge
        // and its default label reads "insufficient balance, please recharge"; otherwise the
        // default is "confirm".
        final boolean isAction = TextUtils.equals("4", orderPage.action);
        actionTips = orderPage.actionTips;
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = isAction ? "余额不足，请充值" : "确定";
        }
        // The order-or-recharge event is sent on every bind, with pageType chosen by the same
        // action flag.
        trackDgOrder(orderInfo, isAction);
        confirmButton.setText(actionTips);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // In recharge mode, the current label is saved as the recharge button name and the
                // recharge detail opens. Otherwise the order is placed with the current auto-order
                // choice.
                if (isAction) {
                    AppPrefs.getInstance().setRechargeButtonName(confirmButton.getText().toString());
                    presenter.showOrderDetail(orderInfo, "主动进入", autoOrderBox.isChecked());
                } else {
                    presenter.updateOrderInfo(orderInfo, autoOrderBox.isChecked());
                }
                // For example, with startTime at 10,000 ms and a click at 13,500 ms, 3,500 is
                // reported, and then startTime is reset to the click time.
                startTime = System.currentTimeMillis() - startTime;
                EventTracker2.reportChapterClick(orderInfo.bookId, orderPage.bookName, orderPage.chapterId,
                        orderPage.chapterName, "", DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                        "单章订购", chapterPriceText.getText().toString(), voucherCount, remainCount, startTime,
                        autoOrderBox.isChecked(), confirmButton.getText().toString(), freeReadTips, "批量购买", "");

                startTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When a promotion bean is present, the double block shows it on the left, the lot row is
        // hidden only for style 0, and the promotion is then bound. Without a bean, style 0 shows
        // the double block with only the lot row, and other styles (including -1) show the single
        // block.
        if (orderPage.openObj != null) {
            singleDiscountLayout.setVisibility(GONE);
            doubleDiscountLayout.setVisibility(View.VISIBLE);
            orderLotLayout.setVisibility(styleType == 0 ? GONE : View.VISIBLE);
            discountLeftLayout.setVisibility(View.VISIBLE);
            bindOrderActive(orderPage.openObj, orderPage.bookName);
        } else {
            if (styleType == 0) {
                singleDiscountLayout.setVisibility(GONE);
                doubleDiscountLayout.setVisibility(View.VISIBLE);
                discountLeftLayout.setVisibility(GONE);
                orderLotLayout.setVisibility(View.VISIBLE);
            } else {
                singleDiscountLayout.setVisibility(View.VISIBLE);
                doubleDiscountLayout.setVisibility(GONE);
                discountLeftLayout.setVisibility(GONE);
                orderLotLayout.setVisibility(GONE);
            }
        }

        // The lot-discount tip row is shown only when the tip text is non-empty.
        if (!TextUtils.isEmpty(orderPage.lotsDiscountTips)) {
            discountTipsText.setText(orderPage.lotsDiscountTips);
            discountTipsText.setVisibility(View.VISIBLE);
        } else {
            discountTipsText.setVisibility(View.GONE);
        }

        // When the caller sets isDaGouOrder, a show event tagged "v1" is also reported.
        if (isDaGouOrder) {
            ReportTracker.reportDzdgShow(orderInfo, "v1");
        }

        // The bottom bar is chosen only after orderInfo and the price views are filled, because it
        // reads them. The exposure event that follows sends the raw voucher and balance values of
        // this page.
        refreshBottomStyle();
        EventTracker2.reportChapterExpose(orderInfo.bookId, orderPage.bookName, orderPage.chapterId,
                orderPage.chapterName, "", DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                "单章订购", chapterPriceText.getText().toString(), orderPage.vouchers, orderPage.remain, freeReadTips,
                actionTips, "批量购买", "");
    }

    /**
     * Sends a "dgorcz" event with pageType 1 when the button leads to recharge and 2 when it
     * confirms. It also sends a fixed dgType of 1 plus book, chapter, price, unit, balance and
     * voucher values as strings. orderInfo and its page must be non-null.
     */
    public final void trackDgOrder(final PaySingleOrderBeanInfo orderInfo, final boolean isAction) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageType", isAction ? "1" : "2");//1充值按钮，2确认按钮
        map.put("dgType", "1");
        map.put("bid", orderInfo.bookId);
        map.put("cid", orderInfo.orderPage.chapterId);
        map.put("price", orderInfo.orderPage.price);
        map.put("unit", orderInfo.orderPage.unit);
        map.put("remain", orderInfo.orderPage.remain + "");
        map.put("vouchers", orderInfo.orderPage.vouchers + "");
        StatisticsManager.getInstance().reportEvent("dgorcz", map, null);
    }


    /**
     * Re-reads the presenter on each call. With recharge data, the quick-pay panel is shown and
     * the panel height is capped at 580dp; without it, the panel is hidden and the height is fixed
     * at 460dp. If an order page is bound, the method then recomputes actionTips as bindOrderInfo
     * does and shows exactly one of three bottom bars.
     */
    public final void refreshBottomStyle() {
        View bottomStyle1 = findViewById(R.id.bottom_style1);
        View bottomStyle2 = findViewById(R.id.bottom_style2);
        View bottomStyle3 = findViewById(R.id.ll_bottom_style3);
        final TextView bottomStyle3Text = (TextView) findViewById(R.id.bottom_style3);
        // Cached here so refreshRetainView can reapply the retention row later.
        retainLayout = findViewById(R.id.rl_retain_fun);
        PayView singleOrderPresenter = getSingleOrderPresenter();
        final RechargeData rechargeData = singleOrderPresenter != null ? singleOrderPresenter.getPayPresenter()
                : null;
        final PayView presenter = singleOrderPresenter;
        if (rechargeData != null && presenter != null) {
            quickPayView.setVisibility(VISIBLE);
            adjustHeightQuickPay();
            quickPayView.setHostActivity(presenter.getHostActivity());
            quickPayView.setPayInfo(rechargeData, "1");
            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (presenter == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // "More amounts" opens the full recharge detail instead of paying directly,
                    // and saves actionTips as the recharge button name.
                    AppPrefs.getInstance().setRechargeButtonName(actionTips);
                    presenter.showOrderDetail(orderInfo, "主动进入", autoOrderBox.isChecked());
                    reportOrderEvent();
                    quickPayView.trackMoreRecharge();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            quickPayView.setVisibility(GONE);
            adjustHeightNoQuickPay();
        }
        if (orderInfo == null || orderInfo.orderPage == null) {
            return;
        }
        boolean isAction = TextUtils.equals("4", orderInfo.orderPage.action);
        actionTips = orderInfo.orderPage.actionTips;
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = isAction ? "余额不足，请充值" : "确定";
        }
        // Needing recharge with quick pay gives bar 1 (cost plus pay button), and without quick
        // pay gives bar 3, which opens the recharge detail. Not needing recharge with quick pay
        // gives bar 2 (quick recharge plus order button), and without quick pay gives bar 3, which
        // places the order. The retention row is set only on the bar 3 paths.
        if (isAction) {
            if (rechargeData != null) {
                bottomStyle1.setVisibility(VISIBLE);
                bottomStyle2.setVisibility(GONE);
                bottomStyle3.setVisibility(GONE);
                //绘制余额 充值 bottombar
                TextView tvCost = bottomStyle1.findViewById(R.id.tv_cost);
                // The cost label shows the selected amount with a yuan sign. The listener keeps it
                // current when either the amount or the pay way changes.
                tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                quickPayView.addMoneyListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                    @Override
                    public void onMoneySelected(Object data, int position) {
                        tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onPayWaySelected(Object data, int position) {
                        tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });
                TextView moneyIcon = bottomStyle1.findViewById(R.id.tv_to_recharge);
                moneyIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppPrefs.getInstance().setRechargeButtonName(moneyIcon.getText().toString());
                        // Pays directly through quick pay. On success, startQuickPay's listener
                        // places the order.
                        startQuickPay();
                        reportOrderEvent();
                        quickPayView.trackSingleOrderRecharge(false, true, orderInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                bottomStyle1.setVisibility(GONE);
                bottomStyle2.setVisibility(GONE);
                bottomStyle3.setVisibility(VISIBLE);
                setRetainView(retainLayout);

                bottomStyle3Text.setText(actionTips);
                bottomStyle3Text.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PayView presenter = getSingleOrderPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        AppPrefs.getInstance().setRechargeButtonName(bottomStyle3Text.getText().toString());
                        presenter.showOrderDetail(orderInfo, "主动进入", autoOrderBox.isChecked());
                        reportOrderEvent();
                        quickPayView.trackSingleOrderRecharge(false, false, orderInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            if (rechargeData != null) {
                bottomStyle1.setVisibility(GONE);
                bottomStyle2.setVisibility(VISIBLE);
                bottomStyle3.setVisibility(GONE);
                TextView tv_quick_recharge = bottomStyle2.findViewById(R.id.tv_quick_recharge);
                TextView tv_order_pay = bottomStyle2.findViewById(R.id.tv_order_pay);
                //绘制充值 订购章节bottombar
                tv_quick_recharge.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppPrefs.getInstance().setRechargeButtonName(tv_quick_recharge.getText().toString());
                        // Quick recharge here also ends in placing the order after a successful
                        // payment.
                        startQuickPay();
                        reportOrderEvent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tv_order_pay.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PayView presenter = getSingleOrderPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Places the order directly from the existing balance, with the current
                        // auto-order choice.
                        presenter.updateOrderInfo(orderInfo, autoOrderBox.isChecked());
                        reportOrderEvent();
                        quickPayView.trackOrderPay();
                        quickPayView.trackSingleOrder(orderInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                bottomStyle1.setVisibility(GONE);
                bottomStyle2.setVisibility(GONE);
                bottomStyle3.setVisibility(VISIBLE);
                setRetainView(retainLayout);

                bottomStyle3Text.setText(actionTips);
                bottomStyle3Text.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PayView presenter = getSingleOrderPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Without quick pay and with enough balance, bar 3 places the order
                        // directly.
                        presenter.updateOrderInfo(orderInfo, autoOrderBox.isChecked());
                        reportOrderEvent();
                        quickPayView.trackOrderPay();
                        quickPayView.trackSingleOrder(orderInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }
    }

    public final void reportOrderEvent() {
        // Uses the same elapsed-time handling as the confirm button: it reports the time since the
        // last reset, then resets. orderInfo and its page must be bound, since their fields are
        // read unchecked.
        startTime = System.currentTimeMillis() - startTime;
        EventTracker2.reportChapterClick(orderInfo.bookId, orderInfo.orderPage.bookName, orderInfo.orderPage.chapterId,
                orderInfo.orderPage.chapterName, "", DeviceUtils3.getNetworkTypeString(),
                DeviceUtils3.getNetworkLevel(), "单章订购", chapterPriceText.getText().toString(), voucherCount,
                remainCount, startTime, autoOrderBox.isChecked(), actionTips, freeReadTips, "批量订购", "");

        startTime = System.currentTimeMillis();
    }

    public final void startQuickPay() {
        // After a successful payment, the listener places the order through the presenter, reading
        // the auto-order box at that moment. A failure does nothing here. orderInfo must be
        // non-null, since its book id is read when paying.
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> data) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.updateOrderInfo(orderInfo, autoOrderBox.isChecked());
            }

            @Override
            public void onFail(Map<String, String> data) {

            }
        };
        if (quickPayView != null) {
            quickPayView.pay(listener, orderInfo.bookId);
        }
    }

    /**
     * 停止计时
     */
    public void stopCountdown() {
        // Cancels pending ticks only. The remaining seconds stay in activeBean.time.
        countdownHandler.removeMessages(1);
    }


    /**
     * Converts seconds into HH:MM:SS with two-digit padding. For example, 3725 gives 1 h, then
     * remainder 125 gives 2 min and 5 s, producing "01:02:05". Hours are not wrapped, so 360000
     * gives "100:00:00".
     */
    public final String formatCountdown(long time) {
        String h, minute, second;
        int h_i = (int) (time / 3600);
        int remainder = (int) (time - h_i * 3600);
        int m_i = remainder / 60;
        int s_i = remainder - m_i * 60;
        h = (h_i < 10) ? "0" + h_i : h_i + "";
        minute = (m_i < 10) ? "0" + m_i : m_i + "";
        second = (s_i < 10) ? "0" + s_i : s_i + "";
        return h + ":" + minute + ":" + second;
    }

    /**
     * Caches the promotion and discount views and sends their clicks to onClick. The listeners are
     * set without null checks, so these ids are expected in every inflated layout.
     */
    public final void bindSubViews() {
        singleDiscountLayout = (LinearLayout) findViewById(R.id.layout_singleDiscount);
        singleDiscountLayout.setOnClickListener(this);

        doubleDiscountLayout = (LinearLayout) findViewById(R.id.layout_doubleDiscount);
        discountLeftLayout = (FrameLayout) findViewById(R.id.fl_discount_left);
        orderLotLayout = (LinearLayout) findViewById(R.id.layout_orderLot);
        orderLotLayout.setOnClickListener(this);
        unlockEnableLayout = (LinearLayout) findViewById(R.id.layout_unlockEnable);
        unlockDisableLayout = (LinearLayout) findViewById(R.id.layout_unlockDisable);
        freeVipLayout = (LinearLayout) findViewById(R.id.layout_freeVip);
        freeVipImage = (ImageView) findViewById(R.id.imageView_freeVip);
        unlockTimeText = (TextView) findViewById(R.id.textView_unlockTime);
        discountTipsText = (TextView) findViewById(R.id.textView_discount02);
        unlockDesText = (TextView) findViewById(R.id.textView_unlockDes);
        unlockDisableLayout.setOnClickListener(this);
        unlockEnableLayout.setOnClickListener(this);
        freeVipLayout.setOnClickListener(this);
        freeVipText = (TextView) findViewById(R.id.textView_freeVip);
    }

    /**
     * Takes recharge data and style from the presenter, if any. With no recharge data, the layout
     * without quick pay is inflated; style 0 inflates the style-0 layout, and any other style
     * inflates style 1. startTime is set last as the baseline for the first click report.
     */
    public final void init(Context context) {
        PayView presenter = getSingleOrderPresenter();
        if (presenter != null) {
            this.rechargeData = presenter.getPayPresenter();
            if (this.rechargeData != null) {
                styleType = this.rechargeData.style;
            }
        }
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_order_chapter_bg);
        if (this.rechargeData != null) {
            if (styleType != 0) {
                LayoutInflater.from(context).inflate(R.layout.view_order_single_chapter_style1, this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.view_order_single_chapter_style0, this, true);
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_order_single_chapter_no_quick_pay_old_style, this, true);
        }

        batchLineTop = findViewById(R.id.viewlinebattch0);
        batchFrame = (FrameLayout) findViewById(R.id.framelayoutbattch);
        batchLineBottom = findViewById(R.id.viewlinebattch1);

        balanceLayout = (LinearLayout) findViewById(R.id.linearlayout_ye);
        balanceText = (TextView) findViewById(R.id.tv_ye);
        vouchersDescText = (TextView) findViewById(R.id.textview_desc);
        chapterNameText = (TextView) findViewById(R.id.textView_chapterName);
        chapterPriceText = (TextView) findViewById(R.id.textView_chapterPrice);
        priceUnitText = (TextView) findViewById(R.id.textView_priceUnit);
        remainText = (TextView) findViewById(R.id.textView_remain);
        confirmButton = (TextView) findViewById(R.id.textView_orderConfirm);
        sourceText = (TextView) findViewById(R.id.textview_source);
        closeButton = (ImageView) findViewById(R.id.imageView_close);
        autoOrderBox = (CheckBox) findViewById(R.id.checkBox_autoOrder);
        bindSubViews();

        lotDiscountTipsText = (TextView) findViewById(R.id.tv_lot_discount_tips);
        singleLotDiscountTipsText = (TextView) findViewById(R.id.tv_single_lot_discount_tips);

        LinearLayout ll_remain_sum = (LinearLayout) findViewById(R.id.ll_remain_sum);
        needPayText = (TextView) findViewById(R.id.textView_need_pay);
        remainSumView = (TextView) findViewById(R.id.textView_remain_sum);
        remainSumText = (TextView) findViewById(R.id.tv_remain_sum);

        quickPayView = ((OrderQuickPayView) findViewById(R.id.quickPayView));
        startTime = System.currentTimeMillis();
    }

    /**
     * 单章订阅弹框，如果没有快充，则弹出的弹框高度一律为460dp
     */
    public void adjustHeightNoQuickPay() {
        // 460dp at density 3 is 1380 px. A 1280 px screen gets wrap-content, while a 2400 px
        // screen gets 1380 px.
        int defaultHeight = DensityUtils.dpToPx(getContext(), 460);
        boolean isAllScreen = DeviceUtils3.getRealScreenHeight(getContext()) - defaultHeight <= 0;
        // The layout params are written directly, so the view must already have params, for
        // example from being added to a parent, before this runs.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (isAllScreen) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = defaultHeight;
        }
        setLayoutParams(params);
    }

    /**
     * 单章订阅，如果有快充，则弹窗最大高度为580dp
     */
    public void adjustHeightQuickPay() {
        int realHeight = DeviceUtils3.getRealScreenHeight(getContext()) ;
        int maxheight = DensityUtils.dpToPx(getContext(), 580);
        // The height is the screen height minus 120dp, capped at 580dp. At density 3 on a 2400 px
        // screen, this gives 2400 − 360 = 2040 px, which is capped to 1740 px.
        int computeHeight = realHeight - DensityUtils.dpToPx(getContext(), 120);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (computeHeight <= 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = computeHeight > maxheight ? maxheight : computeHeight;
        }
        setLayoutParams(params);
    }

    public void refreshRetainView() {
        // Reuses the row cached by refreshBottomStyle. Before that method runs the field is null,
        // and setRetainView then changes nothing.
        setRetainView(retainLayout);
    }

    public final void updateUnlockTimeText() {
        if (activeBean != null) {
            // Writes the "free reading:" label followed by the formatted remaining time, and does
            // nothing when no promotion bean is bound.
            String time = formatCountdown(activeBean.time);
            unlockTimeText.setText("免费看：" + time);
        }
    }
}
