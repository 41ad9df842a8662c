/*
 * Renders the single-chapter purchase panel from a PaySingleOrderBeanInfo and forwards its clicks
 * to the PayView presenter obtained from the base class. The constructor inflates the layout and
 * wires the listeners. bindOrderData then fills the price, balance, VIP, bulk-order, benefit and
 * bottom-slot views, and keeps the order, price and tips in fields that the listeners and reports
 * reuse. When the bottom slot is an ad, onCountdownTick counts remainNum down and restores the
 * normal layout at zero. On every tick it also orders the chapter once the stored balance covers
 * the price.
 */
package com.tormedex.view.recharge;

import app.presenter.PayView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.bean.OrderEquityAwardInfo;
import com.tormedex.router.SchemeRouter;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.EquityAwardParser;
import app.common.ImageLoader;
import app.common.StyledText;
import app.common.TextViewUtils;

import navigation.ActivityNavigator;

import app.ui.ToastHelper;

import app.analytics2.EventTracker2;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;

import ad2.AdManagerImpl;

/**
 * 单章订购
 */
public class OrderSingleChapterV2View extends BaseOrderChapterView {

    public ImageView closeImage;
    public TextView chapterNameText;
    public TextView originPriceText; //vip优惠前的原价
    public TextView currentPriceText;
    public TextView watchPointText;
    public TextView openVipText;
    public TextView orderConfirmText;
    public TextView vipDiscountTipsText;
    public TextView openBulkOrderText;
    public LinearLayout openVipLayout;
    public LinearLayout bulkOrderLayout;
    public EquityAwardTwoView equityAwardView;
    public FrameLayout bulkOrderFrame;

    /**
     * Timestamp used to time the confirm clicks. The click handler turns it into an elapsed value
     * for the report and then sets it back to the current time.
     */
    public long enterTime;

    //自动订阅
    public FrameLayout autoOrderFrame;
    public CheckBox autoOrderCheckBox;

    /**
     * True when the server action is "4". The confirm button then opens the order detail instead
     * of ordering, and the auto-order row is hidden.
     */
    public boolean needRecharge;

    public PaySingleOrderBeanInfo orderInfo;

    /**
     * The price actually charged, as a string: the VIP discount price when one is given, otherwise
     * the list price. The exposure and click reports reuse it.
     */
    public String price;
    public String actionTips;
    public int vouchers;
    public int remain;
    public String freeReadTips;

    //底部运营位
    public ImageView bottomBtnImage;
    public OrderBottomBtnBean bottomBtnBean;
    /**
     * Countdown value taken from an ad bottom slot; only ad slots overwrite it.
     */
    public int remainNum;

    public OrderSingleChapterV2View(Context context) {
        this(context, null);
    }

    public OrderSingleChapterV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSingleChapterV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    /**
     * Falls back to the unit 看点 when rUnit is empty; e.g. remainVoucher 30 with no unit shows
     * "30看点".
     */
    public final void setWatchPointText(PaySingleOrderBeanInfo.OrderPageBean mData, int remainVoucher) {
        String unit = "看点";
        if (!TextUtils.isEmpty(mData.rUnit)) {
            unit = mData.rUnit;
        }

        watchPointText.setText(remainVoucher + unit);
    }

    /**
     * A slot needs an image URL to be shown. Ad slots also need ad support at the fixed position,
     * while a slot of any other type is shown whenever it has an image.
     */
    public final boolean canShowBottomBtn(OrderBottomBtnBean bottomBtn) {
        if (bottomBtn == null || TextUtils.isEmpty(bottomBtn.imgUrl)) {
            return false;
        }

        //广告位曝光条件
        if (bottomBtn.isAdType()) {
            return AdManagerImpl.getInstance().isSupportAdByPosition(28);
        }

        return true;
    }


    /**
     * Reads bottomBtnBean.id, so it must only run after a bottom slot has been bound. It sets the
     * event source before starting the task-center page.
     */
    public final void openTaskCenter() {
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getAdVideoUrl());
        intent.putExtra("notiTitle", "任务中心");
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNum", DeviceUtils3.getEmptyString(getContext()));
        intent.putExtra("priMap", map);
        intent.putExtra("autoShowAd", true);
        intent.putExtra("adActId", bottomBtnBean.id);
        EventTracker2.setSource("单章订购运营位");
        getContext().startActivity(intent);
        ActivityNavigator.showActivity(getContext());
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_order, this, true);
        closeImage = findViewById(R.id.imageViewClose);
        chapterNameText = findViewById(R.id.tvChapterName);
        originPriceText = findViewById(R.id.tvOriginChapterPrice);
        currentPriceText = findViewById(R.id.tcCurrentChapterPrice);
        watchPointText = findViewById(R.id.tvWatchPoint);

        openVipText = findViewById(R.id.tvOpenVip);

        orderConfirmText = findViewById(R.id.tvOrderConfirm);
        vipDiscountTipsText = findViewById(R.id.tvVipDiscountTips);
        openBulkOrderText = findViewById(R.id.tvOpenBlukOrder);
        openVipLayout = findViewById(R.id.llOpenVip);
        bulkOrderLayout = findViewById(R.id.llOpenBlukOrder);
        equityAwardView = findViewById(R.id.equityAwardTwoView);
        bulkOrderFrame = findViewById(R.id.fraBlukOrder);
        autoOrderCheckBox = findViewById(R.id.checkBoxAutoOrder);
        autoOrderFrame = findViewById(R.id.fl_checkBoxAutoOrder);
        bottomBtnImage = findViewById(R.id.iv_bottom_btn);
    }

    /**
     * A lot order takes precedence over the ad type; a slot that is neither is reported as
     * DeepLink.
     */
    public final void trackBottomBtnClick() {
        HashMap<String, String> map = new HashMap<>();
        String type = "DeepLink";
        if (bottomBtnBean.isLotOrder()) {
            type = "批量订购";
        } else if (bottomBtnBean.isAdType()) {
            type = "看广告";
        }
        map.put("type", type);
        map.put("url", bottomBtnBean.url);
        StatisticsManager.getInstance().reportEvent("dgdz", "6", "", map, null);
    }

    /**
     * exposeType 1 reports an exposure and 2 a click. Any other value, a missing order page or a
     * missing bottom slot reports nothing.
     */
    public final void trackOrderEvent(int exposeType) {
        if (orderInfo != null && orderInfo.orderPage != null) {
            String bookId = orderInfo.bookId;
            String bookName = orderInfo.orderPage.bookName;
            OrderBottomBtnBean bottomBtnBean = this.bottomBtnBean;
            if (bottomBtnBean == null) {
                return;
            }
            if (exposeType == 1) {
                EventTracker2.reportExposeTrace(bookId, bookName, bottomBtnBean.type, bottomBtnBean.url);
            } else if (exposeType == 2) {
                EventTracker2.reportClickTrace(bookId, bookName, bottomBtnBean.type, bottomBtnBean.url);
            }
        }
    }

    /**
     * Requires orderInfo with an order page whose price strings parse as integers. The charged
     * price is the VIP discount when present, and the balance comes from the stored recharge
     * remainder plus voucher value, not from the bean. E.g. price 20, discount 15, remainder 10
     * and vouchers 6 give 16 ≥ 15, so a toast appears and the chapter is ordered with the current
     * auto-order choice; a balance of 12 only refreshes the balance text to 12.
     */
    public final void checkRewardAndOrder() {
        PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;
        int orderPrice = Integer.parseInt(orderPage.price);
        if (!TextUtils.isEmpty(orderPage.vipDiscount)) {
            orderPrice = Integer.parseInt(orderPage.vipDiscount);
        }

        AppPrefs appPrefs = AppPrefs.getInstance();
        int remainVoucher = appPrefs.getRechargeRemainPrice() + appPrefs.getVoucherValue();
        if (remainVoucher >= orderPrice) {
            ToastHelper.showShortToast("奖励已发放，请主公继续看书~");
            getSingleOrderPresenter().updateOrderInfo(orderInfo, autoOrderCheckBox.isChecked());
        } else {
            setWatchPointText(orderPage, remainVoucher);
        }
    }

    /**
     * E.g. remainNum 3 reaches 0 on the third tick and the layout is restored. The balance is
     * checked on every tick, though, so the order can go through sooner.
     */
    @Override
    public void onCountdownTick() {
        remainNum--;
        refreshBottomBtnState();
        checkRewardAndOrder();
    }


    /**
     * Undoes the bottom-slot layout from bindOrderData once the count is at or below zero, and
     * repeats the same settings harmlessly on later ticks. The confirm margins go back to 6/32 dp,
     * the slot image is hidden, and the frame returns only if the VIP or bulk-order row is
     * visible.
     */
    public final void refreshBottomBtnState() {
        if (remainNum <= 0) {
            // 切换底部按钮可见性
            setConfirmMargins(6, 32);
            bottomBtnImage.setVisibility(GONE);
            //恢复算法推荐/批量订购
            if (openVipLayout.getVisibility() == VISIBLE || bulkOrderLayout.getVisibility() == VISIBLE) {
                bulkOrderFrame.setVisibility(VISIBLE);
            } else {
                bulkOrderFrame.setVisibility(GONE);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindOrderData(final PaySingleOrderBeanInfo bean, boolean reportExpose) {
        if (bean == null) {
            return;
        }
        // orderInfo is replaced before the page check, so a bean without a page still becomes the
        // order the listeners act on.
        orderInfo = bean;

        PaySingleOrderBeanInfo.OrderPageBean mData = bean.orderPage;
        if (mData == null) {
            return;
        }
        //权益行
        OrderEquityAwardInfo equityAwardInfo = EquityAwardParser.parse(bean.orderRights);
        if (equityAwardInfo != null) {
            equityAwardView.setVisibility(VISIBLE);
            equityAwardView.setData(equityAwardInfo);
        } else {
            equityAwardView.setVisibility(GONE);
        }
        // The VIP row is hidden at the start of every bind so the previous bind's state does not
        // carry over; below it is shown again only for openObj type 2 or 3.
        openVipLayout.setVisibility(GONE);
        //是否显示批量订购
        if (mData.isSupportBatch()) {
            bulkOrderLayout.setVisibility(VISIBLE);
            openBulkOrderText.setText(mData.lotsTips);
        } else {
            bulkOrderLayout.setVisibility(GONE);
        }
        //是否show VIP
        if (mData.openObj != null) {
            if (mData.openObj.type == 2 || mData.openObj.type == 3) {
                openVipLayout.setVisibility(VISIBLE);
                freeReadTips = mData.openObj.freeReadTips;
                openVipText.setText(freeReadTips);
                if (!TextUtils.isEmpty(mData.vipDiscountTips)) {
                    // Wraps the tips in parentheses, e.g. "9折" becomes "(9折)".
                    TextViewUtils.setTextIfNotEmpty(vipDiscountTipsText, String.format("(%s)", mData.vipDiscountTips));
                }
            }
        }
        //是否底部 都不显示
        if (openVipLayout.getVisibility() == VISIBLE || bulkOrderLayout.getVisibility() == VISIBLE) {
            // The frame holding both rows is shown only while at least one of them is visible.
            bulkOrderFrame.setVisibility(VISIBLE);
        } else {
            bulkOrderFrame.setVisibility(GONE);
        }
        //章节名
        chapterNameText.setText(mData.chapterName);
        //价格
        if (!TextUtils.isEmpty(mData.vipDiscount)) {
            // E.g. price "20", discount "15" and unit U show 20U as the original and 15U as the
            // current price, and price becomes "15".
            originPriceText.setVisibility(VISIBLE);
            currentPriceText.setVisibility(VISIBLE);
            StyledText st = new StyledText();
            st.append(mData.price + mData.priceUnit);
            originPriceText.setText(st);
            price = mData.vipDiscount;
            currentPriceText.setText(String.format("%s%s", price, mData.priceUnit));
        } else {
            originPriceText.setVisibility(GONE);
            currentPriceText.setVisibility(VISIBLE);
            price = mData.price;
            currentPriceText.setText(String.format("%s%s", price, mData.priceUnit));
        }
        //赠点数
        String unit = "看点";
        if (!TextUtils.isEmpty(mData.rUnit)) {
            unit = mData.rUnit;
        }

        // The shown balance is remain plus vouchers from the bean, e.g. 10 and 5 give "15看点" when
        // no unit is sent.
        watchPointText.setText(String.format("%d%s", mData.remain + mData.vouchers, unit));
        remain = mData.remain;
        vouchers = mData.vouchers;

        needRecharge = TextUtils.equals("4", mData.action);
        actionTips = mData.actionTips;
        // Without server tips, the button text falls back to a recharge prompt or a plain confirm,
        // depending on needRecharge.
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = needRecharge ? "余额不足，请充值" : "确定";
        }

        bindRechargeState(bean, needRecharge);

        orderConfirmText.setText(actionTips);
        //底部运营位
        bottomBtnBean = EquityAwardParser.parseBottomBtn(bean);
        // A shown slot hides the bulk-order frame whatever the VIP and bulk rows say, and moves
        // the confirm margins to 16/8 dp. refreshBottomBtnState undoes both when an ad countdown
        // runs out.
        if (canShowBottomBtn(bottomBtnBean)) {
            bottomBtnImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().display(getContext(), bottomBtnImage, bottomBtnBean.imgUrl);
            //切换底部按钮可见性
            setConfirmMargins(16, 8);
            equityAwardView.adjustForBottomButton();
            bulkOrderFrame.setVisibility(GONE);
            //广告的下发逻辑 进行倒计时刷新
            if (bottomBtnBean.isAdType()) {
                // Only ad slots start a countdown; other slot types keep the previous remainNum.
                remainNum = bottomBtnBean.remainNum;
            }
            trackOrderEvent(1);
        } else {
            bottomBtnImage.setVisibility(GONE);
        }
        // The show report depends on the caller's flag, while the chapter exposure below is sent
        // on every bind that has an order page.
        if (reportExpose) {
            ReportTracker.reportDzdgShow(bean, "v2");
        }
        EventTracker2.reportChapterExpose(bean.bookId, mData.bookName, mData.chapterId, mData.chapterName,
                "", DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                "单章订购", price, mData.vouchers, mData.remain,
                freeReadTips, actionTips, mData.lotsTips, "");
    }

    public final void initListeners() {
        // The presenter is fetched once here, during construction, and every listener below keeps
        // that instance. checkRewardAndOrder fetches it again each time instead.
        final PayView presenter = getSingleOrderPresenter();

        equityAwardView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (orderInfo != null) {
                    if (presenter != null) {
                        presenter.showOrderDetail(orderInfo, "主动进入", autoOrderCheckBox.isChecked());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        orderConfirmText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (orderInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (presenter != null) {
                    // When the balance falls short, the current button text is saved and the order
                    // detail opens; otherwise the chapter is ordered directly with the auto-order
                    // choice.
                    if (needRecharge) {
                        AppPrefs.getInstance().setRechargeButtonName(orderConfirmText.getText().toString());
                        presenter.showOrderDetail(orderInfo, "主动进入", autoOrderCheckBox.isChecked());
                    } else {
                        presenter.updateOrderInfo(orderInfo, autoOrderCheckBox.isChecked());
                    }

                    if (orderInfo.orderPage == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    AppPrefs.getInstance().setRechargeButtonName(actionTips);
                    // enterTime becomes the time elapsed since its last reset for the click
                    // report, and is then reset to now for the next click.
                    enterTime = System.currentTimeMillis() - enterTime;
                    EventTracker2.reportChapterClick(orderInfo.bookId, orderInfo.orderPage.bookName,
                            orderInfo.orderPage.chapterId, orderInfo.orderPage.chapterName, "",
                            DeviceUtils3.getNetworkTypeString(), DeviceUtils3.getNetworkLevel(),
                            "单章订购", price, vouchers, remain, enterTime,
                            autoOrderCheckBox.isChecked(), actionTips, freeReadTips, orderInfo.orderPage.lotsTips, "");
                    enterTime = System.currentTimeMillis();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        bulkOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.refreshOrder();
                    ReportTracker.reportLotOrderVip(orderInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        openVipLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (orderInfo != null && orderInfo.orderPage != null && orderInfo.orderPage.openObj != null) {
                    if (presenter != null) {
                        // openObj type 3 maps to action 1 and any other type to 0.
                        int action = 0;
                        if (orderInfo.orderPage.openObj.type == 3) {
                            action = 1;
                        }
                        presenter.showErrorMessage(action, orderInfo.bookId);
                        ReportTracker.reportOrderVipShow(orderInfo, orderInfo.orderPage.bookName);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a presenter, the host context is cast to Activity and finished directly;
                // otherwise the cancel goes through showPayResult.
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                presenter.showPayResult(1, "界面返回键取消", true, true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        autoOrderFrame.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The whole frame toggles the checkbox, so a tap anywhere on the row changes the
                // auto-order choice.
                autoOrderCheckBox.setChecked(!autoOrderCheckBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        bottomBtnImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (bottomBtnBean == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Both reports run before dispatch. Lot orders refresh the order and ad slots open
                // the task center; any other slot is routed by URL, and only when the context is
                // an Activity.
                trackOrderEvent(2);
                trackBottomBtnClick();
                //批量订购
                if (bottomBtnBean.isLotOrder()) {
                    if (presenter != null) {
                        presenter.refreshOrder();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //广告位
                if (bottomBtnBean.isAdType()) {
                    openTaskCenter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (getContext() instanceof Activity) {
                    SchemeRouter.route((Activity) getContext(), bottomBtnBean.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Arguments are in dp and are converted to pixels. The confirm button's layout params must be
     * LinearLayout params for the cast to work.
     */
    public final void setConfirmMargins(int topMargin, int bottomMargin) {
        if (equityAwardView != null && orderConfirmText != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderConfirmText.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(getContext(), topMargin);
            params.bottomMargin = DensityUtils.dpToPx(getContext(), bottomMargin);
            orderConfirmText.setLayoutParams(params);
        }
    }

    /**
     * The auto-order row is offered only when the balance covers the chapter; with a recharge
     * needed the confirm button leads to the recharge page instead.
     */
    public final void bindRechargeState(PaySingleOrderBeanInfo bean, boolean needRecharge) {
        autoOrderFrame.setVisibility(needRecharge ? GONE : VISIBLE);
    }

    @Override
    public void reset() {

    }

}
