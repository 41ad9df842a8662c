/*
 * Renders the batch chapter-order panel and routes its clicks to the order presenter. The
 * constructor inflates the layout and wires the lot grid and the seek bar. bindData fills the
 * header and VIP area and chooses the grid or the seek bar from lots_tips_type. Each selection
 * from either one calls setConfirmInfo and then updateBottomView, which picks one of three bottom
 * styles, shows or hides quick pay and resizes the panel. buttonName, catelogId and pageStayTime
 * are shared with the report and tracking methods, and reportOrderPage dereferences
 * payLotOrderInfo, so it needs a prior non-null bindData.
 */
package com.tormedex.view.recharge;

import app.presenter.LotOrderPayView;
import app.vip.VipInfo2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.OrderLotAdapter;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.view.OrderLotChapterSeekBarView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PayLotOrderPageBeanInfo.LotOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.analytics2.EventTracker2;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;
import recharge.RechargeData;
import app.task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class OrderLotChapterView extends LinearLayout implements View.OnClickListener {

    public TextView chapterNameView;
    public TextView remainView;
    public TextView orderConfirmView;
    public ImageView backImageView;

    public RecyclerView lotRecyclerView;

    public OrderLotAdapter lotAdapter;

    public RelativeLayout vipLayout;
    public TextView vipTextView;
    /**
     * Timestamp of the last accepted onClick; taps within 500 ms of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * Set only by a non-null bindData; the report, tracking and VIP click paths read it without a
     * null check.
     */
    public PayLotOrderPageBeanInfo payLotOrderInfo;
    public OrderLotChapterSeekBarView seekBarView;

    /**
     * Label of the current confirm action, recomputed on every selection, then saved to AppPrefs
     * and sent with the reports.
     */
    public String buttonName;
    /**
     * Written from the background task in bindData and read later by reportOrderPage.
     */
    public String catelogId;
    /**
     * Normally a start timestamp; reportOrderPage briefly turns it into an elapsed time and then
     * resets it.
     */
    public long pageStayTime;

    public RelativeLayout remainNoQuickPayLayout;
    public LinearLayout remainTotalLayout;
    public View remainBottomLine;
    public TextView totalMoneyView;

    public OrderQuickPayView quickPayView;
    public OrderVipPayView vipPayView;


    /**
     * OrderLotChapterView
     *
     * @param context context
     */
    public OrderLotChapterView(Context context) {
        this(context, null);
    }

    /**
     * OrderLotChapterView
     *
     * @param context context
     * @param attrs   atts
     */
    public OrderLotChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor so that every view field is assigned before bindData or any
        // selection callback uses it.
        initView(context);
    }

    /**
     * setConfirmInfo
     *
     * @param bean bean
     */
    private void setConfirmInfo(final LotOrderBean bean) {

        // Action "3" is the recharge case; every other action is treated as a direct order of the
        // chosen lot.
        final boolean isRecharge = TextUtils.equals("3", bean.action);
        buttonName = bean.actionTips;
        if (TextUtils.isEmpty(buttonName)) {
            buttonName = isRecharge ? "余额不足，请充值" : "确定";
        }
        // Logged on each selection, with pageType taken from the same recharge flag that picks the
        // label.
        trackDgClick(payLotOrderInfo, isRecharge);
        orderConfirmView.setText(buttonName);
        // The listener is replaced on every selection, so a click always acts on the bean from the
        // latest selection.
        orderConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The presenter is looked up when the click happens, not cached, and a null result
                // only tracks the click.
                LotOrderPayView orderPayViewimpl = getLotOrderPresenter();
                if (orderPayViewimpl == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (isRecharge) {
                    //充值按钮点击
                    saveDiscountRate();
                    // The discount and the label go to AppPrefs before onOrderSubmit runs, so they
                    // are stored by the time the submit begins.
                    setSpButtonName(buttonName);
                    orderPayViewimpl.onOrderSubmit(bean, "主动进入");
                } else {
                    orderPayViewimpl.onLotOrderSelected(bean, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * getPresenter
     *
     * @return LotOrderPayView
     */
    public LotOrderPayView getLotOrderPresenter() {

        // Resolves only for the two order-page activities; any other host yields null, which every
        // caller has to handle.
        LotOrderPayView lotOrderPayView = null;
        if (getContext() instanceof LotOrderPageActivity) {
            lotOrderPayView = ((LotOrderPageActivity) getContext()).getPresenter();
        } else if (getContext() instanceof SingLotOrderPageActivity) {
            lotOrderPayView = ((SingLotOrderPageActivity) getContext()).getPresenter();
        }
        return lotOrderPayView;
    }

    /**
     * bindData
     *
     * @param payInfo payInfo
     */
    public void bindData(final PayLotOrderPageBeanInfo payInfo) {
        // The back listener is set before the payInfo null check, so back still works with no
        // data. With no presenter it finishes the host directly, which requires an Activity
        // context.
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LotOrderPayView lotOrderPayViewimpl = getLotOrderPresenter();
                if (lotOrderPayViewimpl == null) {
                    ((Activity) getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                lotOrderPayViewimpl.onPayStart(2, "订购SYSTEM_BACK");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (payInfo == null) {
            return;
        }

        this.payLotOrderInfo = payInfo;
        // Starts the stay timer that reportOrderPage measures from.
        pageStayTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(payInfo.vipTips)) {
            vipLayout.setOnClickListener(this);
            vipTextView.setText(payInfo.vipTips);
            vipLayout.setVisibility(VISIBLE);
        } else {
            vipLayout.setVisibility(GONE);
        }
        // the page's VIP offer (the presenter's VipInfo2), shown when the order reply carries one
        LotOrderPayView lotOrderPayView = getLotOrderPresenter();
        VipInfo2 vipInfo = lotOrderPayView != null ? lotOrderPayView.getRechargeHelper() : null;
        vipPayView.setVisibility(vipInfo != null ? VISIBLE : GONE);
        if (vipInfo != null) {
            vipPayView.setHostActivity(lotOrderPayView.getHostActivity());
            vipPayView.updateVipInfo(vipInfo, "2", String.valueOf(vipInfo.discount));
            // while the box is checked the order carries the offered plan
            final HashMap<String, String> params = lotOrderPayView.getParams();
            vipPayView.setOnVipCheckListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton box, boolean checked) {
                    if (checked) {
                        params.put("extend", vipInfo.extend);
                    } else {
                        params.remove("extend");
                    }
                }
            });
        }

        ReportTracker.reportLotOrderShow(payInfo, payInfo.bookName);
        String startChapter = "起始章节：" + payInfo.startChapter;
        chapterNameView.setText(startChapter);
        String remain = payInfo.remain + payInfo.vouchers + " " + payInfo.rUnit;
        remainView.setText(remain);

        // Type 2 shows the seek bar fed with the whole payInfo; any other value shows the
        // two-column grid filled from lotOrderBeans.
        if (payInfo.lots_tips_type == 2) {
            lotRecyclerView.setVisibility(GONE);
            seekBarView.setVisibility(VISIBLE);
            seekBarView.setData(payInfo);
        } else {
            //批量订购
            lotRecyclerView.setVisibility(VISIBLE);
            seekBarView.setVisibility(GONE);
            lotAdapter.addItem(payInfo.lotOrderBeans);
        }

        trackLotTipsType(payInfo.lots_tips_type + "");

        try {
            totalMoneyView.setText(payInfo.remain + payInfo.vouchers + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The book and catalog lookups run on TaskExecutor. The exposure reports are sent only
        // when the seek bar has a current bean.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeancurrent = seekBarView.getCurrentlotOrderBean();
                if (lotOrderBeancurrent != null) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), payInfo.bookId);
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByName(AppState.getAppContext(), bookInfo.bookid, payInfo.startChapter);
                    // Falls back to the book's current catalog id when no catalog entry matches
                    // the start chapter name.
                    String catelogId = bookInfo.currentCatelogId;
                    if (catelogInfo != null) {
                        catelogId = catelogInfo.catelogid;
                    }

                    // Uses the seek bar bean's discount price and tips as the shown price and
                    // button text.
                    EventTracker2.reportPlShow(payInfo.bookId, catelogId, payInfo.vouchers + "", payInfo.remain + "", lotOrderBeancurrent.discountPrice, lotOrderBeancurrent.actionTips);

                    //弹出页面报告
                    OrderLotChapterView.this.catelogId = catelogId;
                    EventTracker2.reportChapterExpose(payInfo.bookId, payInfo.bookName, catelogId,
                            payInfo.startChapter, "", DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                            "批量订购", seekBarView.getCurrentPrice(), payInfo.vouchers, payInfo.remain,
                            payInfo.vipTips, buttonName, "", "");
                }
            }
        });
    }

    /**
     * Rebuilds the bottom area for the selected bean. Action "3" with a pay presenter gives style
     * 1 plus quick pay. Action "3" without one gives style 3 as a recharge button. Any other
     * action gives style 3 as a plain confirm.
     */
    public final void updateBottomView(LotOrderBean bean) {

        View bottomStyle1View = findViewById(R.id.bottom_style1);
        View bottomStyle2View = findViewById(R.id.bottom_style2);
        final TextView bottomStyle3View = (TextView) findViewById(R.id.bottom_style3);

        // The three style views are looked up first; a null bean returns with nothing changed.
        if (bean == null) {
            return;
        }
        final LotOrderBean finalBean = bean;
        final boolean isShowQuick = TextUtils.equals("3", finalBean.action);
        RechargeData payPresenter = null;
        LotOrderPayView lotOrderPayView = getLotOrderPresenter();
        if (lotOrderPayView != null) {
            payPresenter = lotOrderPayView.getPayPresenter();
        }
        // Quick pay appears only when a presenter exists, it supplies a pay presenter and the
        // action is "3"; in every other case it is hidden and the shorter height is used.
        if (payPresenter != null && isShowQuick && lotOrderPayView != null) {
            //根据余额判断直接显示快捷支付
            quickPayView.setVisibility(VISIBLE);
            // Height is adjusted before quick pay is filled, which also switches the remain area
            // to the total-money layout.
            adjustHeightWithQuickPay();
            quickPayView.setHostActivity(lotOrderPayView.getHostActivity());
            quickPayView.setPayInfo(payPresenter, "2");
            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LotOrderPayView orderPayViewimpl = getLotOrderPresenter();
                    if (orderPayViewimpl == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    saveDiscountRate();
                    setSpButtonName(buttonName);
                    // The "more money" link leaves quick pay and submits the order through the
                    // normal recharge entry with the same label.
                    orderPayViewimpl.onOrderSubmit(finalBean, "主动进入");
                    reportOrderPage();
                    quickPayView.trackMoreRecharge();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            quickPayView.setVisibility(GONE);
            adjustHeightNoQuickPay();
        }

        // Same label fallback as in setConfirmInfo, recomputed here because both run on every
        // selection.
        buttonName = bean.actionTips;
        if (TextUtils.isEmpty(buttonName)) {
            buttonName = isShowQuick ? "余额不足，请充值" : "确定";
        }
        if (isShowQuick) {
            if (payPresenter != null) {
                //与支付通道
                bottomStyle2View.setVisibility(GONE);
                bottomStyle3View.setVisibility(GONE);
                bottomStyle1View.setVisibility(VISIBLE);
                final TextView costView = (TextView) bottomStyle1View.findViewById(R.id.tv_cost);
                // Shows the quick-pay amount now, and the listener below rewrites it whenever the
                // money option or the pay way changes.
                costView.setText("¥" + quickPayView.getSelectedMoneyValue());

                quickPayView.addMoneyListener(new OrderQuickPayMoneyView.OnItemSelectedListener() {
                    @Override
                    public void onMoneySelected(Object key, int position) {
                        costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onPayWaySelected(Object key, int position) {
                        costView.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });

                TextView tvStyle1Recharge = (TextView) bottomStyle1View.findViewById(R.id.tv_to_recharge);
                tvStyle1Recharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Pays in place through quickPayView; on success the listener in
                        // startQuickPay orders the lot with the true flag.
                        startQuickPay(finalBean);
                        reportOrderPage();
                        quickPayView.trackLotOrderRecharge(false, true, payLotOrderInfo, finalBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                //空白或者余额不足替换为充值
                bottomStyle1View.setVisibility(GONE);
                bottomStyle2View.setVisibility(GONE);
                bottomStyle3View.setVisibility(VISIBLE);
                bottomStyle3View.setText(buttonName);
                bottomStyle3View.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        LotOrderPayView orderPayViewimpl = getLotOrderPresenter();
                        if (orderPayViewimpl == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        saveDiscountRate();
                        setSpButtonName(buttonName);
                        // Without a pay presenter, the recharge button falls back to the
                        // presenter's onOrderSubmit.
                        orderPayViewimpl.onOrderSubmit(finalBean, "主动进入");

                        reportOrderPage();
                        quickPayView.trackLotOrderRecharge(false, false, payLotOrderInfo, finalBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            bottomStyle1View.setVisibility(GONE);
            bottomStyle2View.setVisibility(GONE);
            bottomStyle3View.setVisibility(VISIBLE);
            bottomStyle3View.setText(buttonName);
            bottomStyle3View.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    LotOrderPayView lotOrderPayView = getLotOrderPresenter();
                    if (lotOrderPayView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The report is sent before ordering, so the stay time covers the span up to
                    // this click.
                    reportOrderPage();
                    lotOrderPayView.onLotOrderSelected(finalBean, false);

                    // The money list is refreshed after the lot is ordered.
                    quickPayView.refreshMoneyList();

                    quickPayView.trackLotOrder(payLotOrderInfo, finalBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_order_chapter_bg);

        LayoutInflater.from(context).inflate(R.layout.view_order_lot_chapter, this, true);

        chapterNameView = (TextView) findViewById(R.id.textView_chapterName);
        remainView = (TextView) findViewById(R.id.textView_remain);
        orderConfirmView = (TextView) findViewById(R.id.textView_orderConfirm);
        backImageView = (ImageView) findViewById(R.id.imageView_back);

        lotRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_lotItem);
        // The lot options are laid out two per row.
        lotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        lotAdapter = new OrderLotAdapter();
        // A checked grid item updates the confirm button first and the bottom area second, so both
        // use the same bean and label.
        lotAdapter.setOnItemCheckedListener(new OrderLotAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, LotOrderBean bean) {
                setConfirmInfo(bean);
                updateBottomView(bean);
            }
        });

        vipLayout = (RelativeLayout) findViewById(R.id.relative_vip);
        vipTextView = (TextView) findViewById(R.id.textView_vip);

        lotRecyclerView.setAdapter(lotAdapter);

        remainNoQuickPayLayout = (RelativeLayout) findViewById(R.id.rl_remain_kd_no_quick_pay);
        remainTotalLayout = (LinearLayout) findViewById(R.id.ll_remain_total);
        remainBottomLine = findViewById(R.id.v_remain_bottom_line);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        quickPayView = (OrderQuickPayView) findViewById(R.id.quickPayView);
        vipPayView = (OrderVipPayView) findViewById(R.id.vipPayView);
        Log.e("maskview", "OrderLotChapterView");

        seekBarView = (OrderLotChapterSeekBarView) findViewById(R.id.chapterSeekBar);
        seekBarView.setOnLotOrderChangeListener(new OrderLotChapterSeekBarView.OnLotOrderChangeListener() {
            @Override
            public void onLotOrderChange(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean checkChange) {
                // Only changes flagged by checkChange update the buttons; other seek bar movements
                // leave them as they were.
                if (checkChange) {
                    setConfirmInfo(lotOrderBean);
                    updateBottomView(lotOrderBean);
                }
            }
        });
    }

    /**
     * Logs which lot display type was shown, under the event name "OrderLotChapterView".
     */
    public void trackLotTipsType(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        StatisticsManager.getInstance().logEvent("OrderLotChapterView", map, null);
    }

    /**
     * Without quick pay the panel is a fixed 430 dp. At density 3 that is 1290 px: a 2340 px
     * screen gets 1290, and a screen of 1290 px or less wraps its content.
     */
    public void adjustHeightNoQuickPay() {

        remainNoQuickPayLayout.setVisibility(VISIBLE);
        remainTotalLayout.setVisibility(GONE);
        remainBottomLine.setVisibility(GONE);

        int baseHeightDp = 430;
        int baseHeight = DensityUtils.dp2px(getContext(), baseHeightDp);
        int realHeight = DeviceUtils3.getRealScreenHeight(getContext());
        int less = realHeight - baseHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (less <= 0) {
            //实际高度小于基准高度，适配
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = baseHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * With quick pay the height is screen minus 120 dp, capped at 580 dp. At density 3, a 2340 px
     * screen gives 2340 - 360 = 1980, capped to 1740, and a 1500 px screen gives 1140.
     */
    public void adjustHeightWithQuickPay() {
        remainNoQuickPayLayout.setVisibility(GONE);
        remainTotalLayout.setVisibility(VISIBLE);
        remainBottomLine.setVisibility(VISIBLE);

        int realHeight = DeviceUtils3.getRealScreenHeight(getContext());
        int maxHeight = DensityUtils.dp2px(getContext(), 580);
        int finalHeight = realHeight - DensityUtils.dp2px(getContext(), 120);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (finalHeight <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = finalHeight > maxHeight ? maxHeight : finalHeight;
        }
        setLayoutParams(layoutParams);
    }

    public final void reportOrderPage() {
        // Converts the start time to elapsed time for the report. A bind at 10000 ms and a click
        // at 13500 ms report 3500 ms, then the start is reset so the next report counts from this
        // click.
        pageStayTime = System.currentTimeMillis() - pageStayTime;
        EventTracker2.reportChapterClick(payLotOrderInfo.bookId, payLotOrderInfo.bookName, catelogId,
                payLotOrderInfo.startChapter, "", DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                "批量订购", seekBarView.getCurrentPrice(), payLotOrderInfo.vouchers, payLotOrderInfo.remain,
                pageStayTime, false, buttonName, payLotOrderInfo.vipTips, "", "");
        pageStayTime = System.currentTimeMillis();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Debounce: a tap is handled only when more than 500 ms have passed since the last handled
        // tap, but the click is tracked either way.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            int viewId = view.getId();
            if (viewId == R.id.relative_vip) {
                LotOrderPayView lotOrderPayView = getLotOrderPresenter();
                if (lotOrderPayView != null) {
                    // A VIP banner tap calls the presenter's onPayFailed with 0 and the book id,
                    // and then reports the VIP open even without a presenter.
                    lotOrderPayView.onPayFailed(0, payLotOrderInfo.bookId);
                }
                ReportTracker.reportLotVipOpen(payLotOrderInfo, payLotOrderInfo.bookName);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存折扣率
     */
    public void saveDiscountRate() {
        // The rate always comes from the seek bar, including when the grid was used to choose.
        AppPrefs.getInstance().setRechargeDiscount(seekBarView.getDiscountRate() + "");
    }


    /**
     * 与支付通道支付
     *
     * @param finalBean
     */
    public final void startQuickPay(final LotOrderBean finalBean) {

        // Only success does anything: it re-resolves the presenter and orders the lot with the
        // true flag, while a failure leaves the page as it is.
        Listener listener = new Listener() {

            @Override
            public void onSuccess(int from, Map<String, String> cashierResult) {
                LotOrderPayView lotOrderPayView = getLotOrderPresenter();
                if (lotOrderPayView == null) {
                    return;
                }
                lotOrderPayView.onLotOrderSelected(finalBean, true);
            }

            @Override
            public void onFail(Map<String, String> cashierResult) {
            }
        };


        saveDiscountRate();
        setSpButtonName(buttonName);
        if (quickPayView != null) {
            quickPayView.pay(listener, payLotOrderInfo.bookId);
        }
    }

    public final void trackDgClick(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean isKdOrCzButton) {
        Map<String, String> map = new HashMap<>();
        // pageType is "1" for the recharge case and "2" for confirm; bid prefers the presenter's
        // book id over the one in the page data.
        map.put("pageType", isKdOrCzButton ? "1" : "2");
        map.put("dgType", "2");
        LotOrderPayView lotOrderPayView = getLotOrderPresenter();
        map.put("bid", lotOrderPayView != null ? lotOrderPayView.getBookId() : payLotOrderPageBeanInfo.bookId);
        map.put("price", payLotOrderPageBeanInfo.price);
        map.put("unit", payLotOrderPageBeanInfo.unit);
        map.put("remain", payLotOrderPageBeanInfo.remain + "");
        map.put("vouchers", payLotOrderPageBeanInfo.vouchers + "");
        StatisticsManager.getInstance().logClickEvent("dgorcz", map, null);
    }

    public void setSpButtonName(String buttonName) {
        // Marks the recharge as coming from batch ordering and stores the label shown at that
        // moment.
        AppPrefs.getInstance().setRechargeBatch(true);
        AppPrefs.getInstance().setRechargeButtonName(buttonName);
    }
}
