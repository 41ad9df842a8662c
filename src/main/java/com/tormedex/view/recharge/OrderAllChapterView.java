/*
 * Binds one of two order sheets, a lot (batch) order or a single-chapter order, into a single
 * layout that shows the cover, name, price, balance and a confirm button. bindLotOrderPage and
 * bindSingleOrderPage fill the top half, then call bindLotBottomStyle or bindSingleBottomStyle to
 * pick a bottom bar: a quick-pay panel with a cost label, or a plain action button. Every click
 * handler fetches its presenter afresh from the host Activity and does nothing beyond click
 * tracking when the host is not one of the expected order activities. The single-order path also
 * keeps a running timer in pageStartTime so that each click report carries the time since the
 * previous report.
 */
package com.tormedex.view.recharge;

import app.presenter.LotOrderPayView;
import app.presenter.PayView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.ImageLoader;
import app.common.StyledText;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;

import recharge.RechargeData;

/**
 * 全本订购
 */
public class OrderAllChapterView extends LinearLayout {


    public ImageView closeView;
    public ImageView bookImageView;

    public TextView bookNameView;
    public TextView bookPriceView;
    public TextView bookDiscountPriceView;
    public TextView priceUnitView;
    public TextView remainView;
    public TextView orderConfirmView;
    public TextView freeVipView;

    public View lineView;
    public LinearLayout freeVipLayout;
    public View remainBottomLineView;
    public FrameLayout vipFrameLayout;
    /**
     * Embedded quick-pay panel; shown and sized by the bottom-style methods only when a recharge
     * action has pay data, otherwise hidden and the sheet is shrunk.
     */
    public OrderQuickPayView quickPayView;


    /**
     * Holds a start timestamp in milliseconds, except briefly inside reportSingleOrderDuration
     * where it is overwritten with the elapsed time before being reset to now.
     */
    public long pageStartTime;

    /**
     * Set only by bindLotOrderPage with non-null data; startLotQuickPay reads its bookId, so the
     * lot page must be bound before a quick pay starts.
     */
    public PayLotOrderPageBeanInfo lotOrderInfo;

    /**
     * Confirm-button label shared between binding and reporting; the lot binding methods overwrite
     * it, while bindSingleBottomStyle uses a local copy and leaves this field as
     * bindSingleOrderPage set it.
     */
    public String actionTips;

    /**
     * Filled only by bindSingleOrderPage and read by reportSingleOrderDuration as the gold and
     * vouchers values; they stay 0 on the lot path.
     */
    public int remainCount;
    public int voucherCount;


    public OrderAllChapterView(Context context) {
        this(context, null);
    }

    /**
     * initView runs here, so every view field is assigned before any bind method can use it.
     */
    public OrderAllChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * from is captured by the free-VIP click handler and passed to the presenter untouched.
     */
    public void bindLotOrderPage(final PayLotOrderPageBeanInfo lotOrderInfo, final String from) {
        // The close handler is attached before the null check, so the sheet can still be dismissed
        // when lotOrderInfo is null and nothing else is bound.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LotOrderPayView presenter = getLotOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                } else {
                    presenter.onPayStart(2, "订购SYSTEM_BACK");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Null data leaves all text views as inflated and skips the bottom bar entirely.
        if (lotOrderInfo == null) {
            return;
        }
        this.lotOrderInfo = lotOrderInfo;
        ImageLoader.getInstance().display(getContext(), bookImageView, lotOrderInfo.coverWap, R.drawable.aa_default_icon);

        bookNameView.setText(lotOrderInfo.bookName);
        // With no VIP discount, the plain price is shown as the main price and the second price
        // view is hidden; with a discount, the discounted value becomes the main price and the
        // original price plus unit fills the second view.
        if (TextUtils.isEmpty(lotOrderInfo.vipDiscount)) {
            bookDiscountPriceView.setText(lotOrderInfo.price);
            priceUnitView.setText(lotOrderInfo.priceUnit);
            bookPriceView.setVisibility(View.GONE);
        } else {
            bookDiscountPriceView.setText(lotOrderInfo.vipDiscount);
            priceUnitView.setText(lotOrderInfo.priceUnit);
            bookPriceView.setVisibility(View.VISIBLE);
            StyledText text = new StyledText();
            text.append(lotOrderInfo.price + lotOrderInfo.priceUnit);
            bookPriceView.setText(text);
        }
        // The divider and the free-VIP row are mutually exclusive: non-empty superVipTips hides
        // the divider and shows the row with that text.
        if (TextUtils.isEmpty(lotOrderInfo.superVipTips)) {
            lineView.setVisibility(VISIBLE);
            freeVipLayout.setVisibility(GONE);
        } else {
            lineView.setVisibility(GONE);

            freeVipLayout.setVisibility(VISIBLE);
            freeVipView.setText(lotOrderInfo.superVipTips);
        }

        // A space separates the combined balance from rUnit here, while the single-order page
        // joins them with no space.
        String remainText = lotOrderInfo.remain + lotOrderInfo.vouchers + " " + lotOrderInfo.rUnit;
        remainView.setText(remainText);

        // Only the first lot option drives the button; an empty or null list leaves the confirm
        // button without a handler or new label.
        if (lotOrderInfo.lotOrderBeans != null && lotOrderInfo.lotOrderBeans.size() > 0) {
            final PayLotOrderPageBeanInfo.LotOrderBean first = lotOrderInfo.lotOrderBeans.get(0);

            // The action code "3" selects the branch the code calls isRecharge, which changes the
            // default label, the reported pageType and what the button does.
            boolean isRecharge = TextUtils.equals("3", first.action);

            actionTips = first.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                actionTips = isRecharge ? "余额不足，请充值" : "确定";
            }

            // This runs during binding, so the event is logged once for each bind call and not
            // once per click.
            reportLotOrderEvent(lotOrderInfo, isRecharge);

            orderConfirmView.setText(actionTips);
            orderConfirmView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LotOrderPayView lotOrderPresenter = getLotOrderPresenter();
                    if (lotOrderPresenter == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The recharge case submits the order with the "主动进入" source; otherwise the
                    // first option is selected directly with false as its flag.
                    if (isRecharge) {
                        lotOrderPresenter.onOrderSubmit(first, "主动进入");
                    } else {
                        lotOrderPresenter.onLotOrderSelected(first, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Unlike the close button, a missing presenter here only records the click and leaves the
        // Activity open.
        freeVipLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LotOrderPayView presenter = getLotOrderPresenter();
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.onPayFailed(1, from);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // 控制bottom style的显示
        bindLotBottomStyle(lotOrderInfo);
    }

    /**
     * Same layout as the lot page but fed from orderPage, with a different action code for the
     * recharge case and timing reports on each confirm.
     */
    public void bindSingleOrderPage(final PaySingleOrderBeanInfo paySingleOrderBeanInfo) {
        // Attached before the null check, so closing works even with no order data; with a
        // presenter, closing reports a cancelled pay result rather than finishing the Activity
        // directly.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                } else {
                    presenter.showPayResult(1, "界面返回键取消", true, true, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both the wrapper and its orderPage must be present; otherwise the page stays unfilled,
        // no bottom bar is chosen and no expose event or timer starts.
        if (paySingleOrderBeanInfo == null || paySingleOrderBeanInfo.orderPage == null) {
            return;
        }

        ImageLoader.getInstance().display(getContext(), bookImageView, paySingleOrderBeanInfo.coverWap, R.drawable.aa_default_icon);

        PaySingleOrderBeanInfo.OrderPageBean orderPageInfo = paySingleOrderBeanInfo.orderPage;
        bookNameView.setText(orderPageInfo.bookName);

        // The VIP frame appears only when the order page reports batch support.
        if (orderPageInfo.isSupportBatch()) {
            vipFrameLayout.setVisibility(VISIBLE);
        } else {
            vipFrameLayout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(orderPageInfo.vipDiscount)) {
            bookDiscountPriceView.setText(orderPageInfo.price);
            priceUnitView.setText(orderPageInfo.priceUnit);
            bookPriceView.setVisibility(View.GONE);
        } else {
            bookDiscountPriceView.setText(orderPageInfo.vipDiscount);
            priceUnitView.setText(orderPageInfo.priceUnit);

            bookPriceView.setVisibility(View.VISIBLE);
            StyledText text = new StyledText();
            text.append(orderPageInfo.price + orderPageInfo.priceUnit);
            bookPriceView.setText(text);
        }
        if (TextUtils.isEmpty(orderPageInfo.superVipTips)) {
            lineView.setVisibility(VISIBLE);
            freeVipLayout.setVisibility(GONE);
        } else {
            lineView.setVisibility(GONE);

            freeVipLayout.setVisibility(VISIBLE);
            freeVipView.setText(orderPageInfo.superVipTips);
        }

        // remain and vouchers are summed as numbers before concatenation, since both are
        // assignable to int: remain 30 and vouchers 5 give "35" followed by rUnit.
        String remainText = orderPageInfo.remain + orderPageInfo.vouchers + orderPageInfo.rUnit;
        remainView.setText(remainText);

        remainCount = orderPageInfo.remain;
        voucherCount = orderPageInfo.vouchers;

        // Here the code "4" selects the isRecharge branch, whereas the lot page uses "3".
        final boolean isRecharge = TextUtils.equals("4", orderPageInfo.action);
        actionTips = orderPageInfo.actionTips;
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = isRecharge ? "余额不足，请充值" : "确定";
        }
        orderConfirmView.setText(actionTips);
        orderConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (isRecharge) {
                    presenter.showOrderDetail(paySingleOrderBeanInfo, "主动进入", false);
                } else {
                    presenter.updateOrderInfo(paySingleOrderBeanInfo, false);
                }
                // Reporting after the presenter call means each confirm click also resets the page
                // timer.
                reportSingleOrderDuration(paySingleOrderBeanInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The free-VIP row hands the presenter the book id with code 1 instead of the from value
        // the lot page uses.
        freeVipLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                presenter.showErrorMessage(1, paySingleOrderBeanInfo.bookId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 控制bottom style的显示
        bindSingleBottomStyle(paySingleOrderBeanInfo);


        // The timer starts only after all binding, so the first click report measures time from a
        // fully bound page.
        pageStartTime = System.currentTimeMillis();

        // The price argument follows the same rule as the displayed main price: the VIP discount
        // when non-empty, otherwise the regular price.
        EventTracker2.reportChapterExpose(paySingleOrderBeanInfo.bookId, paySingleOrderBeanInfo.orderPage.bookName,
                paySingleOrderBeanInfo.orderPage.chapterId,
                paySingleOrderBeanInfo.orderPage.chapterName,
                "",
                DeviceUtils3.getNetworkTypeString(),
                DeviceUtils3.getNetworkLevel(),
                "全本订购",
                (!TextUtils.isEmpty(paySingleOrderBeanInfo.orderPage.vipDiscount) ? paySingleOrderBeanInfo.orderPage.vipDiscount :
                        paySingleOrderBeanInfo.orderPage.price),
                paySingleOrderBeanInfo.orderPage.vouchers,
                paySingleOrderBeanInfo.orderPage.remain,
                "", "", "", "");
    }

    /**
     * Only the first option is considered; a null wrapper or empty list leaves the bottom bar and
     * quick-pay panel exactly as they were.
     */
    public final void bindLotBottomStyle(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo) {
        if (payLotOrderPageBeanInfo == null || payLotOrderPageBeanInfo.lotOrderBeans == null
                || payLotOrderPageBeanInfo.lotOrderBeans.isEmpty()) {
            return;
        }

        // The local lineView here is the bottom_style1 view and shadows the divider field of the
        // same name; the three bottom views are looked up on each call because initView does not
        // cache them.
        View lineView = findViewById(R.id.bottom_style1);
        View bottomStyle1 = findViewById(R.id.bottom_style2);
        TextView bottomStyle2 = (TextView) findViewById(R.id.bottom_style3);

        // The presenter is read once for deciding visibility, while each click handler re-reads it
        // so it acts on whatever presenter the host holds at click time.
        final LotOrderPayView prenster = getLotOrderPresenter();
        final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = payLotOrderPageBeanInfo.lotOrderBeans.get(0);
        if (lotOrderBean != null) {

            boolean isRecharge = TextUtils.equals("3", lotOrderBean.action);

            RechargeData data;
            if (prenster != null) {
                data = prenster.getPayPresenter();
            } else {
                data = null;
            }

            // Quick pay needs all three conditions: a presenter, pay data from it, and the
            // recharge action; failing any one hides the panel and shrinks the sheet.
            if ((data != null) && isRecharge && prenster != null) {
                quickPayView.setVisibility(VISIBLE);
                expandHeight();
                quickPayView.setHostActivity(prenster.getHostActivity());
                quickPayView.setPayInfo(data, "3");

                quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        LotOrderPayView presenter = getLotOrderPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        presenter.onOrderSubmit(lotOrderBean, "主动进入");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                quickPayView.setVisibility(GONE);
                shrinkHeight();
            }


            // Recomputed from the same bean as bindLotOrderPage, so the field ends with the same
            // label whichever method ran last.
            actionTips = lotOrderBean.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                actionTips = isRecharge ? "余额不足，请充值" : "确定";
            }

            // 显示快捷支付的按钮
            if (isRecharge) {
                // With pay data, the cost row replaces the action button; without it, a recharge
                // falls back to the plain button that submits the order.
                if (data != null) {
                    bottomStyle1.setVisibility(GONE);
                    bottomStyle2.setVisibility(GONE);
                    lineView.setVisibility(VISIBLE);

                    // The cost label starts at the currently selected amount and is rewritten on
                    // every money or pay-way selection, so it always shows "¥" plus the panel's
                    // selection.
                    final TextView tvCost = (TextView) lineView.findViewById(R.id.tv_cost);
                    tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                    quickPayView.addMoneyListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                        @Override
                        public void onMoneySelected(Object o, int pos) {
                            tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }

                        @Override
                        public void onPayWaySelected(Object o, int pos) {
                            tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }
                    });
                    // Paying from the cost row goes through startLotQuickPay, whose success
                    // callback then selects the lot option.
                    TextView tvRecharge = (TextView) lineView.findViewById(R.id.tv_to_recharge);
                    tvRecharge.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            startLotQuickPay(lotOrderBean);
                            quickPayView.trackLotOrderRecharge(false, true, payLotOrderPageBeanInfo, lotOrderBean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                } else {
                    // The fallback button tracks the recharge with false for its second flag,
                    // while the cost-row button passes true, which tells the two paths apart in
                    // tracking.
                    lineView.setVisibility(GONE);
                    bottomStyle1.setVisibility(GONE);
                    bottomStyle2.setVisibility(VISIBLE);
                    bottomStyle2.setText(actionTips);
                    bottomStyle2.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            LotOrderPayView lotOrderPresenter = getLotOrderPresenter();
                            if (lotOrderPresenter == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            lotOrderPresenter.onOrderSubmit(lotOrderBean, "主动进入");
                            quickPayView.trackLotOrderRecharge(false, false, payLotOrderPageBeanInfo, lotOrderBean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // Non-recharge: the button selects the option directly, refreshes the pay-way list
                // and records a lot-order track event.
                lineView.setVisibility(GONE);
                bottomStyle1.setVisibility(GONE);
                bottomStyle2.setVisibility(VISIBLE);
                bottomStyle2.setText(actionTips);
                bottomStyle2.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        LotOrderPayView lotOrderPresenter = getLotOrderPresenter();
                        if (lotOrderPresenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        lotOrderPresenter.onLotOrderSelected(lotOrderBean, false);
                        quickPayView.refreshWayList();
                        quickPayView.trackLotOrder(payLotOrderPageBeanInfo, lotOrderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


        }
    }

    /**
     * Resolves the presenter by checking the hosting Activity type; any other context yields null,
     * which every lot click handler treats as 'do nothing but track'.
     */
    public LotOrderPayView getLotOrderPresenter() {
        Context context = getContext();
        if (context instanceof LotOrderPageActivity) {
            return ((LotOrderPageActivity) getContext()).getPresenter();
        } else if (context instanceof SingLotOrderPageActivity) {
            return ((SingLotOrderPageActivity) getContext()).getPresenter();
        }
        return null;
    }

    /**
     * Single-order counterpart of getLotOrderPresenter, checking the two single-order Activity
     * types and otherwise returning null.
     */
    public PayView getSingleOrderPresenter() {
        Context context = getContext();
        if (context instanceof SingleOrderActivity) {
            return ((SingleOrderActivity) getContext()).getPresenter();
        } else if (context instanceof SingSingleOrderActivity) {
            return ((SingSingleOrderActivity) getContext()).getPresenter();
        }
        return null;
    }

    /**
     * orderPage is read before the later null check, so callers must pass data whose orderPage is
     * non-null, as bindSingleOrderPage guarantees by returning early otherwise.
     */
    public final void bindSingleBottomStyle(final PaySingleOrderBeanInfo paySingleOrderBeanInfo) {
        final PaySingleOrderBeanInfo.OrderPageBean orderPageInfo = paySingleOrderBeanInfo.orderPage;
        final boolean isRecharge = TextUtils.equals("4", orderPageInfo.action);
        PayView prenster;
        RechargeData data;
        prenster = getSingleOrderPresenter();
        if (prenster != null) {
            data = prenster.getPayPresenter();
        } else {
            data = null;
        }

        // As in the lot method, the local lineView is the bottom_style1 view, not the divider
        // field.
        View lineView = findViewById(R.id.bottom_style1);
        View bottomStyle1 = findViewById(R.id.bottom_style2);
        TextView bottomStyle2 = (TextView) findViewById(R.id.bottom_style3);

        // The more-money link opens the order detail with the "主动进入" source and also records a
        // more-recharge event.
        if (data != null && isRecharge && prenster != null) {
            quickPayView.setVisibility(VISIBLE);
            expandHeight();
            quickPayView.setHostActivity(prenster.getHostActivity());
            quickPayView.setPayInfo(data, "3");

            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    PayView presenter = getSingleOrderPresenter();
                    if (presenter == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    presenter.showOrderDetail(paySingleOrderBeanInfo, "主动进入", false);
                    quickPayView.trackMoreRecharge();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            quickPayView.setVisibility(GONE);
            shrinkHeight();
        }

        if (paySingleOrderBeanInfo != null && paySingleOrderBeanInfo.orderPage != null) {
            // A local label is used here, so the shared actionTips field keeps the value
            // bindSingleOrderPage gave it, which reportSingleOrderDuration later sends as status.
            String actionTips = paySingleOrderBeanInfo.orderPage.actionTips;
            if (TextUtils.isEmpty(actionTips)) {
                actionTips = isRecharge ? "余额不足，请充值" : "确定";
            }

            // Same three-way choice as the lot bar: cost row when recharging with pay data, a
            // recharge button without it, and a plain confirm button otherwise.
            if (isRecharge) {
                if (data != null) {
                    bottomStyle1.setVisibility(GONE);
                    bottomStyle2.setVisibility(GONE);
                    lineView.setVisibility(VISIBLE);

                    final TextView tvCost = (TextView) lineView.findViewById(R.id.tv_cost);
                    tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                    quickPayView.addMoneyListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                        @Override
                        public void onMoneySelected(Object o, int pos) {
                            tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }

                        @Override
                        public void onPayWaySelected(Object o, int pos) {
                            tvCost.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }
                    });
                    TextView tvRecharge = (TextView) lineView.findViewById(R.id.tv_to_recharge);
                    tvRecharge.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Starts the quick pay, tracks it with the cost-row flag set, then
                            // reports and resets the page timer.
                            startSingleQuickPay(paySingleOrderBeanInfo);
                            quickPayView.trackSingleOrderRecharge(false, true, paySingleOrderBeanInfo);

                            reportSingleOrderDuration(paySingleOrderBeanInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    lineView.setVisibility(GONE);
                    bottomStyle1.setVisibility(GONE);
                    bottomStyle2.setVisibility(VISIBLE);
                    bottomStyle2.setText(actionTips);
                    bottomStyle2.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PayView presenter = getSingleOrderPresenter();
                            if (presenter == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            // Opens the order detail instead of paying in place, then records both
                            // the recharge and the order events before timing.
                            presenter.showOrderDetail(paySingleOrderBeanInfo, "主动进入", false);
                            quickPayView.trackSingleOrderRecharge(false, false, paySingleOrderBeanInfo);
                            quickPayView.trackSingleOrder(paySingleOrderBeanInfo);

                            reportSingleOrderDuration(paySingleOrderBeanInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                lineView.setVisibility(GONE);
                bottomStyle1.setVisibility(GONE);
                bottomStyle2.setVisibility(VISIBLE);
                bottomStyle2.setText(actionTips);
                bottomStyle2.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PayView presenter = getSingleOrderPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // Updates the order with false, refreshes the pay-way list, and tracks the
                        // order before the timing report.
                        presenter.updateOrderInfo(paySingleOrderBeanInfo, false);
                        quickPayView.refreshWayList();
                        quickPayView.trackSingleOrder(paySingleOrderBeanInfo);

                        reportSingleOrderDuration(paySingleOrderBeanInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Called from the constructor; it must run before any bind method because every view field is
     * assigned here.
     */
    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_order_chapter_bg);
        // Attaching to this LinearLayout makes the inflated views its children, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_order_all_chapter, this, true);

        bookNameView = (TextView) findViewById(R.id.textView_bookName);
        bookPriceView = (TextView) findViewById(R.id.textView_bookPrice);
        bookDiscountPriceView = (TextView) findViewById(R.id.textView_bookDiscountPrice);
        priceUnitView = (TextView) findViewById(R.id.textView_priceUnit);
        remainView = (TextView) findViewById(R.id.textView_remain);
        orderConfirmView = (TextView) findViewById(R.id.textView_orderConfirm);
        closeView = (ImageView) findViewById(R.id.imageView_close);
        bookImageView = (ImageView) findViewById(R.id.imageView_book);
        freeVipLayout = (LinearLayout) findViewById(R.id.layout_freeVip);
        freeVipView = (TextView) findViewById(R.id.textView_freeVip);
        lineView = findViewById(R.id.view_line);
        remainBottomLineView = findViewById(R.id.v_remain_bottom_line);
        quickPayView = (OrderQuickPayView) findViewById(R.id.quickPayView);
        vipFrameLayout = (FrameLayout) findViewById(R.id.fra_vip);
    }

    /**
     * Hides the bottom divider and sets a fixed 320dp height unless the screen is not taller than
     * that, in which case the height wraps its content; the view must already have layout params,
     * since their height is written directly.
     */
    public void shrinkHeight() {
        remainBottomLineView.setVisibility(View.GONE);
        int defaultHeight0 = 320;
        int defaultHeight = DensityUtils.dp2px(getContext(), defaultHeight0);
        int screenHeight = DeviceUtils3.getRealScreenHeight(getContext());
        // Example: if 320dp converts to 960px on a 2400px screen, i is 1440, which is positive, so
        // the height becomes 960px.
        int i = screenHeight - defaultHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (i <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = defaultHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Shows the bottom divider and sizes the sheet to the screen height minus 120dp, capped at
     * 580dp, or wrap-content when that difference is not positive.
     */
    public void expandHeight() {
        remainBottomLineView.setVisibility(View.VISIBLE);
        int screenHeight = DeviceUtils3.getRealScreenHeight(getContext());
        int maxHeight = DensityUtils.dp2px(getContext(), 580);
        int workHeight = screenHeight - DensityUtils.dp2px(getContext(), 120);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (workHeight <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: with 120dp as 360px and 580dp as 1740px, a 2400px screen gives 2040, which
            // is capped to 1740; a 1600px screen gives 1240, which is kept.
            layoutParams.height = workHeight > maxHeight ? maxHeight : workHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Sends a click event for the single-order page using the state bindSingleOrderPage left
     * behind: counts, actionTips, the confirm label and the free-VIP text.
     */
    public final void reportSingleOrderDuration(PaySingleOrderBeanInfo paySingleOrderBeanInfo) {
        // The field temporarily holds the elapsed milliseconds since the last start or report; it
        // is reset at the end so the next call measures from this one.
        pageStartTime = System.currentTimeMillis() - pageStartTime;
        long duration = pageStartTime;
        String bookId = paySingleOrderBeanInfo.bookId;
        String bookName = paySingleOrderBeanInfo.orderPage.bookName;
        String chapterId = paySingleOrderBeanInfo.orderPage.chapterId;
        String chapterName = paySingleOrderBeanInfo.orderPage.chapterName;
        String pay = "";
        String netType = DeviceUtils3.getNetworkTypeString();
        int netSpeed = DeviceUtils3.getNetworkLevel();
        String pageName = "全本订购";

        // The value sent as remain is the confirm button's current label, not the balance number.
        String remain = orderConfirmView.getText().toString();
        int vouchers = voucherCount;
        int gold = remainCount;
        boolean checkedTormeDex = false;

        String status = actionTips;
        EventTracker2.reportChapterClick(bookId, bookName, chapterId, chapterName, pay, netType, netSpeed,
                pageName, remain, vouchers, gold, duration, checkedTormeDex, status, freeVipView.getText().toString(), "", "");
        // Restarting the timer here makes consecutive clicks report separate intervals instead of
        // one growing total.
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Runs the quick-pay panel's payment for the lot book and, only on success, selects the given
     * option with true as its flag; on failure this listener takes no action.
     */
    public final void startLotQuickPay(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        Listener listener = new Listener() {
            @Override
            public void onFail(Map<String, String> params) {

            }

            @Override
            public void onSuccess(int payWay, Map<String, String> params) {
                final LotOrderPayView presenter = getLotOrderPresenter();
                if (presenter == null) {
                    return;
                }

                presenter.onLotOrderSelected(lotOrderBean, true);
            }
        };

        // The book id comes from the lotOrderInfo field, not from the bean argument.
        if (quickPayView != null) {
            quickPayView.pay(listener, lotOrderInfo.bookId);
        }
    }


    /**
     * Single-order counterpart: on a successful quick pay the presenter updates the order info; a
     * failed pay triggers nothing here.
     */
    public final void startSingleQuickPay(final PaySingleOrderBeanInfo singleOrderBeanInfo) {
        Listener listener = new Listener() {
            @Override
            public void onFail(Map<String, String> params) {

            }

            @Override
            public void onSuccess(int payWay, Map<String, String> params) {
                final PayView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    return;
                }

                presenter.updateOrderInfo(singleOrderBeanInfo, false);
            }
        };

        if (quickPayView != null) {
            quickPayView.pay(listener, singleOrderBeanInfo.bookId);
        }
    }

    /**
     * Logs the lot-page statistics event with the recharge flag, the book id taken from the
     * presenter, the price, the unit and the balance counts as strings.
     */
    public final void reportLotOrderEvent(PayLotOrderPageBeanInfo data, boolean isRecharge) {
        Map<String, String> map = new HashMap<>();
        map.put("pageType", isRecharge ? "1" : "2"); //1-余额不足，2-非余额不足
        map.put("dgType", "2");
        // Unlike the click handlers, this reads the presenter without a null check, so
        // bindLotOrderPage with non-empty options expects to run inside one of the lot order
        // activities.
        map.put("bid", getLotOrderPresenter().getBookId());
        map.put("price", data.price);
        map.put("unit", data.unit);
        map.put("remain", data.remain + "");
        map.put("vouchers", data.vouchers + "");
        StatisticsManager.getInstance().logEvent(
                "dgorcz",
                map, null);
    }
}
