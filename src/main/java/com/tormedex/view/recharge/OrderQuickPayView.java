/*
 * Builds a quick-pay panel from a money list view, a pay-way list view and a "more" button, and
 * charges either a plain recharge amount or a VIP plan. The constructor inflates the layout and
 * binds the child views, but setPayInfo must run next: it hands the RechargeData lists to both
 * child views, wires moneySelectListener into both, and creates the two presenters. After that,
 * picking an item in one list rebuilds the other from payInfo and then forwards the event to every
 * registered money listener. pay reads both current selections and routes VIP items through
 * payVipOpen to VipPresenter and recharge amounts to RechargePresenter. The pendingAutoSign flag
 * is raised when a sign-up flow starts and is consumed when the window becomes visible again.
 */
package com.tormedex.view.recharge;

import app.presenter.RechargePresenter;
import app.presenter.VipPresenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.LoadingDialog;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.pay.Listener;
import com.tormedex.view.ObservableWebView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.BookDataStore;
import common.WebViewHelper;
import app.view.RechargeView;
import app.view.SuperMoneyView;
import recharge.RechargeData;
import navigation.ActivityNavigator;
import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付总视图
 *
 */
public class OrderQuickPayView extends FrameLayout {
    /**
     * 额度视图
     */
    public OrderQuickPayMoneyView moneyView;
    /**
     * 方式视图
     */
    public OrderQuickPayWayView wayView;
    /**
     * 更多充值按钮
     */
    public TextView moreButton;
    /**
     * 支付数据
     */
    public RechargeData payInfo;
    /**
     * 额度选中通知
     */
    public ArrayList<OrderQuickPayMoneyView.OnItemSelectedListener> moneyListeners = new ArrayList<>();
    /**
     * Created in bindViews and made non-cancelable; quickPayCallback opens and closes it, and
     * resetPendingSign passes it to the VIP check.
     */
    public LoadingDialog loadingDialog;
    /**
     * Payment result listener saved by pay and handed to whichever presenter starts the charge; it
     * stays null until pay is first called.
     */
    public Listener listener;
    /**
     * Must be set through setHostActivity before the loading dialog is shown or hidden, because
     * both paths call isFinishing on it without a null check.
     */
    public ActivityNavigator hostActivity;
    /**
     * Sent as the label of every statistics event; the value "1" also makes setPayInfo switch
     * RechargePresenter to recharge type 4.
     */
    public String payType = "1";
    /**
     * RechargePresenter driven by payViewCallback; it charges plain recharge amounts and is
     * released when the view detaches.
     */
    public RechargePresenter quickPayPresenter;
    /**
     * VipPresenter driven by quickPayCallback; it runs VIP purchases and the sign-status check
     * behind pendingAutoSign.
     */
    public VipPresenter rechargePresenter;
    /**
     * Set up by WebViewHelper in bindViews; quickPayCallback.showPayError loads URLs into it.
     */
    public ObservableWebView webView;
    /**
     * Book id recorded by payVipOpen each time a VIP purchase is started.
     */
    public String bid;
    /**
     * Attached to both child views in setPayInfo. A pay-way change rebuilds the money list, and a
     * non-null money change rebuilds the pay-way list, so each list stays consistent with the
     * other's selection.
     */
    public OrderQuickPayMoneyView.OnItemSelectedListener moneySelectListener = new OrderQuickPayMoneyView.OnItemSelectedListener() {
        @Override
        public void onPayWaySelected(Object obj, int position) {
            // The money list is rebuilt for the newly chosen pay way before any outside listener
            // is told about the change.
            refreshMoneyList();
            if (moneyListeners != null) {
                for (OrderQuickPayMoneyView.OnItemSelectedListener listener : moneyListeners) {
                    if (listener != null) {
                        listener.onPayWaySelected(obj, position);
                    }
                }
            }
        }

        @Override
        public void onMoneySelected(Object obj, int position) {
            // A null selection skips the rebuild, but listeners are still notified and receive the
            // null.
            if (obj != null) {
                refreshWayList();
            }
            if (moneyListeners != null) {
                for (OrderQuickPayMoneyView.OnItemSelectedListener listener : moneyListeners) {
                    if (listener != null) {
                        listener.onMoneySelected(obj, position);
                    }
                }
            }
        }
    };
    /**
     * 是否等待签约自动续费，返回的时候需要检查用户签约状态
     */
    public boolean pendingAutoSign = false;
    /**
     * 充值回调
     */
    public RechargeView payViewCallback = new RechargeView() {

        // In this RechargeView only getContext and getHostActivity return real values; every other
        // method is empty or returns null, false or 0, so feedback from RechargePresenter is
        // dropped.
        @Override
        public void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean) {

        }

        @Override
        public String getSelectCouponId() {
            return null;
        }

        @Override
        public String getLogCouponStatus() {
            return null;
        }

        @Override
        public void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean) {

        }

        @Override
        public void lotteryFailed() {

        }

        @Override
        public void referencePay() {

        }

        @Override
        public String getSelectedPayWayId() {
            return null;
        }

        @Override
        public void addFreeBookToShelf() {

        }

        @Override
        public boolean showMoneyCouponTip() {
            return false;
        }

        @Override
        public void buttonRecharge(RechargeMoneyBean rechargeMoneyBean) {

        }

        @Override
        public boolean showCouponTip() {
            return false;
        }

        @Override
        public int getRechargeLotteryType() {
            return 0;
        }

        @Override
        public void referenceCouponView(RechargeMoneyBean rechargeMoneyBean) {

        }

        @Override
        public RechargeMoneyBean getSelectMoneyBean() {
            return null;
        }

        @Override
        public void saveAutoOrderSetting() {

        }

        @Override
        public String getTagName() {
            return null;
        }

        @Override
        public void showDialog() {

        }

        @Override
        public void showDialog(CharSequence charSequence) {

        }

        @Override
        public void showDialogByType(int anInt) {

        }

        @Override
        public void showDialogByType(int anInt, CharSequence charSequence) {

        }

        @Override
        public void dissMissDialog() {

        }

        @Override
        public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenTopVipInfo) {

        }

        @Override
        public void setLotOrderViewInfos(String[] srtVal) {

        }

        @Override
        public void showMessage(int msg) {

        }

        @Override
        public void showMessage(String msg) {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void finishActivityNoAnim() {

        }

        @Override
        public void closedCurrentPage() {

        }

        @Override
        public void setNetErrorShow() {

        }

        @Override
        public void setRequestDataSuccess() {

        }

        @Override
        public void setInfoViewStatus(int visibility) {

        }

        @Override
        public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {

        }

        @Override
        public void setRechargeList(RechargeListBeanInfo info) {

        }

        @Override
        public void referenceSelectVip(RechargeMoneyBean bean) {

        }

        @Override
        public void intentToTwoLevelPage(RechargeListBean rechargeListBean) {

        }

        @Override
        public void setLotteryTitle(String txt) {

        }

        @Override
        public void setLotteryOrderInfo(HashMap<String, String> maps) {

        }

        @Override
        public void referenceSelectPaywayView(RechargeListBean rechargeListBean) {

        }

        @Override
        public void referenceSelectMoneyView(RechargeMoneyBean selectRechargeMoneyBean) {

        }

        // The qualified OrderQuickPayView.this is required; a plain getContext() here would call
        // this same method and recurse forever.
        @Override
        public Context getContext() {
            return OrderQuickPayView.this.getContext();
        }

        @Override
        public ActivityNavigator getHostActivity() {
            return hostActivity;
        }
    };
    /**
     * Forwards dialog and message requests to the host when it is an ActivityNavigator, and sends
     * loading-dialog requests to this view's own dialog.
     */
    public SuperMoneyView quickPayCallback = new SuperMoneyView() {
        @Override
        public void dissMissDialog() {
            // The instanceof test also rejects null, so a host that is not an ActivityNavigator
            // silently ignores the request.
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).dissMissDialog();
            }
        }

        @Override
        public Context getContext() {
            return OrderQuickPayView.this.getContext();
        }

        @Override
        public Activity getHostActivity() {
            // The host here is the view's own Context, not the hostActivity field; the cast throws
            // ClassCastException if the view was inflated with a Context that is not an Activity.
            return (Activity) getContext();
        }

        @Override
        public void showSuperMoney(SuperMoneyBean superMoneyBean) {

        }

        @Override
        public SuperMoneyBean getSuperMoney() {
            return null;
        }

        // Does nothing until bindViews has assigned webView.
        @Override
        public void showPayError(String url) {
            if (webView != null) {
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
            }
        }

        @Override
        public String getTagName() {
            return "QuickPayView";
        }

        @Override
        public void showDialog() {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showDialog();
            }
        }

        @Override
        public void showDialog(CharSequence charSequence) {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showDialog(charSequence);
            }
        }

        @Override
        public void showDialogByType(int anInt) {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showDialogByType(anInt);
            }
        }

        @Override
        public void showDialogByType(int anInt, CharSequence charSequence) {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showDialogByType(anInt, charSequence);
            }
        }

        @Override
        public void showMessage(int msg) {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showMessage(msg);
            }
        }

        @Override
        public void showMessage(String msg) {
            Activity activity = getHostActivity();
            if (activity != null && activity instanceof ActivityNavigator) {
                ((ActivityNavigator) activity).showMessage(msg);
            }
        }

        @Override
        public void finishActivity() {

        }



        @Override
        public void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo) {
        }

        @Override
        public void setSelection(int index) {
        }

        @Override
        public void showLoaddingDialog() {
            // Delegates to the outer showLoadingDialog, which requires hostActivity to be set.
            showLoadingDialog();
        }

        @Override
        public void hideLoaddingDialog() {
            hideLoadingDialog();
        }

        @Override
        public void showDataError(String err) {
        }

        @Override
        public void showPayWay(SuperPayWayBean payWay) {
        }

        @Override
        public void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean target) {

        }

        @Override
        public void showLoadProgress() {
        }

        @Override
        public void dissLoadProgress() {
        }
    };

    /**
     * Inflation and view binding happen here, so the child views exist right away; the lists stay
     * empty until setPayInfo is called.
     */
    public OrderQuickPayView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initView();
    }

    /**
     * A null data argument returns at once and keeps any earlier state. Each call creates fresh
     * presenters and replaces the previous ones. For example, payType "1" sets recharge type 4,
     * while any other value keeps the presenter's own type. The three calls after that run in a
     * fixed order: track id, then params, then the list-show report.
     */
    public void setPayInfo(RechargeData data, String payType) {
        if (data == null) {
            return;
        }
        this.payType = payType;
        payInfo = data;
        moneyView.setMoneyList(data.getDisplayList(), this.payType);
        moneyView.setOnItemSelectedListener(moneySelectListener);
        wayView.setPayWays(data.getShowList());
        wayView.setOnItemSelectedListener(moneySelectListener);
        quickPayPresenter = new RechargePresenter(payViewCallback);
        if ("1".equals(this.payType)) {
            quickPayPresenter.setRechargeType(4);
        }
        quickPayPresenter.initTrackId();
        quickPayPresenter.initParams();
        quickPayPresenter.reportListShow();
        rechargePresenter = new VipPresenter(quickPayCallback);
        trackPayShow();
    }

    /**
     * Runs the VIP status check for the presenter's stored order id and only then clears the flag.
     * If rechargePresenter is null, the flag stays set and is retried on the next visibility
     * change.
     */
    public void resetPendingSign() {
        if (pendingAutoSign) {
            if (rechargePresenter != null) {
                rechargePresenter.scheduleVipCheck(false, rechargePresenter.getOrderId(), loadingDialog);
                pendingAutoSign = false;
            }
        }

    }

    public String getBid() {
        return bid;
    }

    public ActivityNavigator getHostActivity() {
        return hostActivity;
    }

    /**
     * A VIP item yields its price_cur. A RechargeMoneyBean yields payMoney turned into text, so
     * payMoney 30 gives "30". No selection, or any other type, gives "".
     */
    public String getSelectedMoneyValue() {
        if (moneyView != null) {
            Object object = moneyView.getSelectedMoney();
            if (object != null) {
                if (object instanceof VipOpenListBeanInfo.VipOpenListBean) {
                    return ((VipOpenListBeanInfo.VipOpenListBean) object).price_cur;
                } else if (object instanceof RechargeMoneyBean) {
                    return ((RechargeMoneyBean) object).payMoney + "";
                }
            }
        }
        return "";
    }

    /**
     * Dismisses only when the dialog is showing and the host is not finishing. This avoids
     * touching a window that is being torn down.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!getHostActivity().isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Inflation has to come first, because bindViews looks up children inside the inflated layout.
     */
    public final void initView() {
        inflateLayout();
        bindViews();
        initOthers();
    }

    public final void initOthers() {

    }

    public final void bindViews() {
        webView = findViewById(R.id.webview_wxzdkf);
        WebViewHelper.getInstance().init(getContext(), webView);
        moreButton = findViewById(R.id.tv_more);
        moneyView = findViewById(R.id.payMoneyView);
        wayView = findViewById(R.id.payWayView);
        // Back and outside taps cannot close the dialog; only hideLoadingDialog does.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(getContext().getString(R.string.dialog_isLoading));
    }

    public void trackMoreRecharge() {
        StatisticsManager.getInstance().logEvent(
                "quick_pay",
                "more_recharge",
                payType,
                null, null);
    }

    /**
     * Called at the end of setPayInfo, so one show event is logged per successful setPayInfo call.
     */
    public void trackPayShow() {
        StatisticsManager.getInstance().logEvent(
                "quick_pay",
                "quick_pay_show",
                payType,
                null, null);
    }

    public void trackOrderPay() {
        StatisticsManager.getInstance().logEvent(
                "quick_pay",
                "order_pay",
                payType,
                null, null);
    }

    /**
     * The book and chapter lookups run inside a TaskExecutor task. The chapter id comes from the
     * catalog entry at startChapter when one is found, and otherwise from the book's
     * currentCatelogId. Nothing is reported if either argument is null.
     */
    public void trackLotOrder(final PayLotOrderPageBeanInfo lotOrderInfo, final PayLotOrderPageBeanInfo.LotOrderBean waitingOrder) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (lotOrderInfo != null && waitingOrder != null) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), lotOrderInfo.bookId);
                    CatelogInfo catalogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bookInfo.bookid, lotOrderInfo.startChapter);
                    String catalogId = bookInfo.currentCatelogId;
                    if (catalogInfo != null) {
                        catalogId = catalogInfo.catelogid;
                    }
                    EventTracker2.reportPlClick(bookInfo.bookid, catalogId, lotOrderInfo.vouchers + "", lotOrderInfo.remain + "", waitingOrder.discountPrice, waitingOrder.actionTips);
                }

            }
        });

    }

    /**
     * The reported price is vipDiscount when it is non-empty, and otherwise the plain price. For
     * example, vipDiscount "" with price "0.5" reports "0.5".
     */
    public void trackSingleOrder(PaySingleOrderBeanInfo singleOrderInfo) {
        if (singleOrderInfo != null && singleOrderInfo.orderPage != null) {
            String bookId = singleOrderInfo.bookId;
            String chapterId = singleOrderInfo.orderPage.chapterId;
            String vouchers = singleOrderInfo.orderPage.vouchers + "";
            String remain = singleOrderInfo.orderPage.remain + "";
            String discountPrice = TextUtils.isEmpty(singleOrderInfo.orderPage.vipDiscount) ? singleOrderInfo.orderPage.price : singleOrderInfo.orderPage.vipDiscount;
            String actionTips = singleOrderInfo.orderPage.actionTips;
            EventTracker2.reportDzClick(bookId, chapterId, vouchers, remain, discountPrice, actionTips, "order");
        }
    }

    /**
     * Releases RechargePresenter once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (quickPayPresenter != null) {
            quickPayPresenter.release();
        }
    }

    /**
     * Returning to a visible window with pendingAutoSign set, for example after an external
     * signing step, triggers the sign-status check.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && pendingAutoSign) {
            resetPendingSign();
        }
    }

    /**
     * Booleans are logged as 1 or 0. For example, enough=true and needProCmd=false log
     * money_enough=1 and action=0. The book lookup and click report then follow the same steps as
     * trackLotOrder.
     */
    public void trackLotOrderRecharge(boolean enough, boolean needProCmd, final PayLotOrderPageBeanInfo lotOrderInfo, final PayLotOrderPageBeanInfo.LotOrderBean waitingOrder) {
        HashMap<String, Object> parMap = new HashMap<>();
        int enoughValue = enough ? 1 : 0;
        parMap.put("money_enough", enoughValue);
        int needProCmdValue = needProCmd ? 1 : 0;
        parMap.put("action", needProCmdValue);
        StatisticsManager.getInstance().logEvent(
                "quick_pay",
                "quick_pay_recharge",
                payType,
                parMap, null);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (lotOrderInfo != null && waitingOrder != null) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), lotOrderInfo.bookId);
                    CatelogInfo catalogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bookInfo.bookid, lotOrderInfo.startChapter);
                    String catalogId = bookInfo.currentCatelogId;
                    if (catalogInfo != null) {
                        catalogId = catalogInfo.catelogid;
                    }
                    EventTracker2.reportPlClick(bookInfo.bookid, catalogId, lotOrderInfo.vouchers + "", lotOrderInfo.remain + "", waitingOrder.discountPrice, waitingOrder.actionTips);
                }
            }
        });
    }

    /**
     * Logs the same recharge event as trackLotOrderRecharge and then reports the single-order
     * click the same way trackSingleOrder does.
     */
    public void trackSingleOrderRecharge(boolean enough, boolean needProCmd, PaySingleOrderBeanInfo singleOrderInfo) {
        HashMap<String, Object> parMap = new HashMap<>();
        int enoughValue = enough ? 1 : 0;
        parMap.put("money_enough", enoughValue);
        int needProCmdValue = needProCmd ? 1 : 0;
        parMap.put("action", needProCmdValue);
        StatisticsManager.getInstance().logEvent(
                "quick_pay",
                "quick_pay_recharge",
                payType,
                parMap, null);

        if (singleOrderInfo != null && singleOrderInfo.orderPage != null) {
            String bookId = singleOrderInfo.bookId;
            String chapterId = singleOrderInfo.orderPage.chapterId;
            String vouchers = singleOrderInfo.orderPage.vouchers + "";
            String remain = singleOrderInfo.orderPage.remain + "";
            String discountPrice = TextUtils.isEmpty(singleOrderInfo.orderPage.vipDiscount) ? singleOrderInfo.orderPage.price : singleOrderInfo.orderPage.vipDiscount;
            String actionTips = singleOrderInfo.orderPage.actionTips;
            EventTracker2.reportDzClick(bookId, chapterId, vouchers, remain, discountPrice, actionTips, "order");
        }
    }

    /**
     * Depends on payInfo, so it works only after setPayInfo has run.
     */
    public final void refreshMoneyList() {
        RechargeListBean payway = wayView.getSelectedPayWay();
        moneyView.updateMoneyList(payInfo.buildDisplayList(payway));
    }

    /**
     * Asks payInfo for the pay ways that fit the current money selection and pushes them into
     * wayView.
     */
    public final void refreshWayList() {
        Object selection = moneyView.getSelectedMoney();
        wayView.refreshPayWays(payInfo.getListFor(selection));
    }

    public void setHostActivity(ActivityNavigator hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * moreButton is bound in the constructor, so this can be called at any time after
     * construction.
     */
    public void setOnMoreMoneyClickListener(View.OnClickListener clickListener) {
        moreButton.setOnClickListener(clickListener);
    }

    /**
     * Removing before adding stops a repeated registration from being called twice. Instead, the
     * listener moves to the end of the notification order.
     */
    public void addMoneyListener(OrderQuickPayMoneyView.OnItemSelectedListener moneyListener) {
        if (moneyListeners != null) {
            moneyListeners.remove(moneyListener);
            moneyListeners.add(moneyListener);
        }
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_quick_pay, this, true);
    }

    /**
     * Shows the dialog only if it is not already showing and the host is not finishing;
     * hostActivity must be non-null.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            if (!getHostActivity().isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Charges through RechargePresenter with the listener saved by pay. It does nothing if
     * setPayInfo never created the presenter.
     */
    public final void payRechargeMoney(RechargeMoneyBean rechargeMoneyBean, RechargeListBean betterPayWay) {
        if (quickPayPresenter != null) {
            quickPayPresenter.recharge(rechargeMoneyBean, listener);
        }
    }

    /**
     * There are three paths. An auto-renew item with wechat_sign_type 1 builds a SuperMoneyBean
     * from the selected pay way, copies the VIP fields plus wechat_sdk_id, and starts the charge
     * with auto-renew on. Any other auto-renew item raises pendingAutoSign and opens the VIP flow.
     * A non-auto-renew item builds the same bean without the id and with auto-renew off. In both
     * bean paths, nothing is charged if the bean is null or has an empty type.
     */
    public final void payVipOpen(VipOpenListBeanInfo.VipOpenListBean vipOpenItem, RechargeListBean betterPayWay, String bid) {
        this.bid = bid;
        if (vipOpenItem.isAutoKf()) {
            if (vipOpenItem.wechat_sign_type == 1) {
                OrderQuickPayWayView wayView = this.wayView;
                if (wayView != null) {
                    RechargeListBean rechargeListBean = wayView.getSelectedPayWay();
                    SuperMoneyBean target = payInfo.toSuperMoneyBean(rechargeListBean);
                    if (target != null && !TextUtils.isEmpty(target.getType())) {
                        target.vip_price_id = vipOpenItem.extend;
                        target.vipPayNum = vipOpenItem.price;
                        target.deadline = vipOpenItem.deadline;
                        target.price = vipOpenItem.price;
                        target.plan_id = vipOpenItem.planId;
                        target.id = vipOpenItem.wechat_sdk_id;
                        target.vipType = "1";
                        target.setVipZdkf(true);
                        rechargePresenter.startRecharge(target, listener, bid);
                    }
                }
            } else {
                // The flag is raised before the flow starts, so that when the window becomes
                // visible again, resetPendingSign checks whether signing succeeded.
                pendingAutoSign = true;
                rechargePresenter.openVip(vipOpenItem, bid, listener);
            }
        } else {
            OrderQuickPayWayView wayView = this.wayView;
            if (wayView != null) {
                RechargeListBean rechargeListBean = wayView.getSelectedPayWay();
                SuperMoneyBean target = payInfo.toSuperMoneyBean(rechargeListBean);
                if (target != null && !TextUtils.isEmpty(target.getType())) {
                    target.vip_price_id = vipOpenItem.extend;
                    target.vipPayNum = vipOpenItem.price;
                    target.deadline = vipOpenItem.deadline;
                    target.price = vipOpenItem.price;
                    target.plan_id = vipOpenItem.planId;
                    target.vipType = "1";
                    target.setVipZdkf(false);
                    rechargePresenter.startRecharge(target, listener, bid);
                }
            }
        }
    }

    /**
     * The listener is stored first so that either presenter can use it. Nothing is charged unless
     * both a money item and a pay way are selected. Only the VIP path uses bid, and money types
     * other than the two handled here are ignored.
     */
    public void pay(Listener itemListener, String bid) {
        this.listener = itemListener;
        Object money = moneyView.getSelectedMoney();
        RechargeListBean betterPayWay = wayView.getSelectedPayWay();
        if (money != null && betterPayWay != null && money != null) {
            if (money instanceof VipOpenListBeanInfo.VipOpenListBean) {
                payVipOpen((VipOpenListBeanInfo.VipOpenListBean) money, betterPayWay, bid);
            } else if (money instanceof RechargeMoneyBean) {
                payRechargeMoney((RechargeMoneyBean) money, betterPayWay);
            }
        }
    }
}
