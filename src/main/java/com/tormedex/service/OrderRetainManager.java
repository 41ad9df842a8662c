/*
 * Manages the retain offers around ordering and reading a book. It fetches a check result from the
 * server that holds up to two strategies. Strategy 1 pops as a reader dialog while the enabled
 * switch is on, strategy 2 pops when the reader is entered, and bindRetainView wires a strategy
 * button on dialog, catalog and order pages. All state lives in one shared instance: the bound
 * activity, the last check bean, the bound strategy, book and chapter ids, and several flags.
 * refresh() clears the bean and requests a new one on an io thread. The result is stored on the
 * main thread, where it may pop strategy 1. An EventBus payment message sets payResultReceived,
 * which lets handleBack run the page-specific back action.
 */
package com.tormedex.service;

import app.presenter.PayView;
import app.presenter.RechargeListPresenterImpl;
import app.dialog.RetainDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.comic.AppConfigManager;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzrecharge.constant.RechargeAction;
import com.iss.bean.BaseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shelf.PayErrorHandler;

import app.api.ApiRepository;
import app.analytics2.AppConstants;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.NetworkUtils;
import router.ActionRouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import ad2.AdManagerImpl;

import java.util.Map;

import org.json.JSONObject;

/**
 * 订单挽留弹框管理类
 */
public class OrderRetainManager implements DialogInterface.OnDismissListener {


    /**
     * Kept statically until release() nulls it; getInstance creates it lazily.
     */
    public static OrderRetainManager instance;
    /**
     * Set when a strategy dialog is shown and cleared by onDismiss, so shouldShowStrategy1 treats
     * null or a hidden dialog as free.
     */
    public RetainDialog dialog;
    /**
     * Page the manager is bound to, set by start, onReaderEnter and bindRetainView; its type
     * decides which dialogs and back actions apply. It is held strongly, so release, resetActivity
     * or clearOrderActivity must drop it.
     */
    public Activity activity;
    /**
     * Last successful server result; it is null while a request is pending after refresh, which
     * makes every canShow check return false.
     */
    public RetainCheckBean checkBean;
    /**
     * Strategy bound by bindRetainView; performBackAction and getButtonTitle read it, so it must
     * be bound before either is called.
     */
    public RetainStrategyInfo strategy;
    public String bookId;
    public String sourceId;//书籍sourceId
    public String chapterId;//当前章节Id
    /**
     * Set by an EventBus message with request code 410020 and read by handleBack;
     * navigateReaderFromRetain resets it.
     */
    public boolean payResultReceived = false;
    /**
     * Read by handleBack together with payResultReceived and cleared by navigateReaderFromRetain.
     */
    public boolean exitPending = false;

    /**
     * Makes start() send the request on its first call and only try the popup on later calls; a
     * new instance after release() starts false again.
     */
    public boolean initialized = false;//是否已发起首次检查
    /**
     * Strategy 1 pops only while this is true; showStrategy1Dialog turns it off, so each enable
     * yields at most one strategy 1 dialog.
     */
    public boolean enabled = false;//订书触发开关
    /**
     * Blocks strategy 2 through canShow and isStrategy2Available; strategy 1 ignores it.
     */
    public boolean suppressed = false;//禁止状态
    // ===== 简单单例 =====
    public OrderRetainManager() {

        // Registering at construction lets onEventMainThread receive payment messages; release()
        // unregisters, so a released instance should not be reused.
        EventBusUtils.register(this);
    }

    /**
     * Returns the shared instance, creating and registering a new one when none exists or after
     * release() cleared it.
     */
    public static OrderRetainManager getInstance() {

        if (instance == null) {
            synchronized (OrderRetainManager.class) {
                instance = new OrderRetainManager();
            }
        }
        return instance;
    }

    // ==========================
    // Public APIs
    // ==========================

    public boolean canShowStrategy1() {
        // Needs a loaded bean whose strategy1 has non-empty strategy, showType and showTitle.
        RetainCheckBean bean = getCheckBean();
        return bean != null && bean.strategy1 != null && bean.strategy1.canShow();
    }

    public boolean canShowStrategy2() {

        RetainCheckBean bean = getCheckBean();
        // Unlike canShowStrategy1, this also requires the bound page to be a ReaderActivity,
        // matching the guard in showStrategy2Dialog.
        return bean != null && bean.strategy2 != null && bean.strategy2.canShow() && activity != null && activity instanceof ReaderActivity;
    }

    /**
     * Whether leaving the reader brings the strategy 2 offer; the reader is bound by onReaderEnter,
     * which shows it.
     */
    public boolean canShow() {
        RetainCheckBean bean = getCheckBean();
        // Unlike isStrategy2Available, this ignores the bound activity, so it can answer before
        // the reader is bound.
        return !suppressed && bean != null && bean.strategy2 != null && bean.strategy2.canShow();
    }

    public void release() {

        // Unregisters first, then drops references; nulling instance makes the next getInstance
        // build a fresh manager with initialized false.
        EventBusUtils.unregister(this);
        activity = null;
        checkBean = null;
        strategy = null;
        instance = null;
    }

    public void onDetach() {

    }

    /**
     * 清理订书页Activity引用
     */
    public void clearOrderActivity() {

        // Only order pages are unbound here; a bound reader or catalog stays bound.
        if (activity != null && (activity instanceof SingleOrderActivity || activity instanceof SingSingleOrderActivity)) {
            activity = null;
        }
    }

    /**
     * 阅读器入口方法
     *
     * @param activity
     * @param bookId
     * @param sourceId
     */
    public void onReaderEnter(Activity activity, String bookId, String sourceId) {

        // Binding comes before the check because canShowStrategy2 requires the bound activity to
        // be a ReaderActivity; bookId and sourceId go to the dialog but are not stored in fields.
        this.activity = activity;
        if (isStrategy2Available()) {
            // This path does not turn enabled off and does not check whether another dialog is
            // already showing.
            showStrategy2Dialog(getCheckBean(), bookId, sourceId);
        }
    }

    /**
     * 解绑页面并关闭弹窗开关
     */
    public void resetActivity() {

        activity = null;
        // With activity null, showStrategy1Dialog returns early anyway; clearing enabled also
        // keeps a later rebind from popping strategy 1 until setEnabled(true).
        enabled = false;
    }

    /**
     * 手动清理
     *
     * @param reason
     */
    public void dismissAndRelease(String reason) {

        // The reason argument is not read; the dialog is dismissed before references are dropped
        // so it does not outlive the manager.
        if (dialog != null) {
            dialog.dismiss();
        }
        release();
    }


    /**
     * 检查并尝试弹出策略1挽留弹窗
     *
     * @param activity
     * @param bookId
     * @param sourceId
     */
    public void start(Activity activity, String bookId, String sourceId) {


        // Stored before the request because requestCheckBean and its callback read bookId and
        // sourceId from the fields.
        this.activity = activity;
        this.bookId = bookId;
        this.sourceId = sourceId;

        // On the first call checkBean is still null, so the popup is tried in the request callback
        // instead; initialized is set even when requestCheckBean skips a local book.
        if (!initialized) {
            refresh();
            initialized = true;// 请求已发出，数据返回后再尝试弹窗
            return;
        }

        // 非第一次：条件满足才立即尝试弹窗
        if (shouldShowStrategy1()) {
            showStrategy1Dialog(getCheckBean(), bookId, sourceId);
        }
    }

    /**
     * 设置策略弹窗弹起开关
     *
     * @param canShow
     */
    public void setEnabled(boolean canShow) {

        enabled = canShow;
        // Every call refetches, which clears the cached bean; when canShow is true, the response
        // callback then pops strategy 1.
        refresh();
    }

    public void clearSuppressed() {

        suppressed = false;
    }

    public void handleBack() {

        // Back reaches performBackAction only after a payment message or a pending exit; otherwise
        // the call has no effect.
        if (payResultReceived || exitPending) {
            performBackAction();
        }
    }

    public void setSuppressed() {

        suppressed = true;
    }

    // ===== Internals =====

    public final void clearCheckBean() {

        checkBean = null;
    }

    /**
     * 阅读器挽留弹窗
     *
     * @param bean
     * @param bookId
     * @param sourceId
     */
    public final void showStrategy2Dialog(RetainCheckBean bean, String bookId, String sourceId) {


        // Shows only over a live reader page; any other bound page gets no dialog.
        if (bean == null || bean.strategy2 == null || activity == null || !(activity instanceof ReaderActivity)) {
            return;
        }

        dialog = new RetainDialog(activity, bean.strategy2, bookId, sourceId, 2);
        // Registering this manager as the dismiss listener makes onDismiss clear the dialog field,
        // which shouldShowStrategy1 depends on.
        dialog.setOnDismissListener(this);
        dialog.show();

    }

    /**
     * 阅读器策略1挽留弹窗
     *
     * @param bean
     * @param bookId
     * @param sourceId
     */
    public final void showStrategy1Dialog(RetainCheckBean bean, String bookId, String sourceId) {


        if (bean == null || bean.strategy1 == null || activity == null || !(activity instanceof ReaderActivity)) {
            return;
        }
        // Turned off before showing, so a later refresh response cannot pop a second strategy 1
        // until setEnabled(true) is called again.
        enabled = false;//弹起后关闭开关
        dialog = new RetainDialog(activity, bean.strategy1, bookId, sourceId, 1);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public final void checkNetwork(Activity activity, String actId, String adCodeId, String bookId, String chapterId) {

        // Used by the video action in bindRetainView; a short toast is shown when no network is
        // available.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.showShortToast("网络部给力请稍后重试");
        }
    }

    /**
     * 跳转充值页面
     */
    public void showRechargeDialog() {


        // 上报弹窗挽留框中的按钮点击
        StatisticsManager.getInstance()
                .logEvent("ydq", "2",
                        "order_retain", "订购挽留",
                        "dialog_reader_exit", "dialog", "弹窗",
                        "0", "recharge", "充值",
                        "0", "", DateUtils.nowCompact());

        // Both callbacks hand a non-null result map to PayErrorHandler with the same source label;
        // a null map is skipped.
        Listener rechargeListener = new Listener() {
            @Override
            public void onFail(Map mapInfo) {

                if (null != mapInfo) {
                    PayErrorHandler.handle(activity, null, mapInfo, 1, "订购挽留弹窗");
                }
            }

            @Override
            public void onSuccess(int state, Map mapInfo) {
                //用户完成充值
                if (null != mapInfo) {
                    PayErrorHandler.handle(activity, null, mapInfo, 1, "订购挽留弹窗");
                }
            }
        };

        // Opens the recharge list over the bound activity, tagged with the retain dialog as its
        // source, and reports the outcome to the listener above.
        RechargeListPresenterImpl.openRechargeList(activity, rechargeListener, AppConstants.RECHARGE_SOURCE, "订购挽留弹窗", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }


    /**
     * The subscription result is not kept, so the request cannot be cancelled once sent.
     */
    @SuppressLint("CheckResult")
    public final void requestCheckBean() {


        //local模式直接不弹
        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
        // Local books skip the request entirely, so after refresh checkBean stays null and no
        // retain offer appears for them.
        if (bookInfo != null && bookInfo.isLocalBook()) {
            return;
        }

        // These show counts are the ones onDialogShow increments; they are sent with every check
        // as strings.
        final int orderShowCount = AppPrefs.initWithContext(AppState.getAppContext()).getOrderShowCount();
        final int rechargeShowCount = AppPrefs.initWithContext(AppState.getAppContext()).getRechargeShowCount();
        // 广告SDK已初始化为1，否则为2
        final int adInfo = AdManagerImpl.getInstance().hasInit() ? 1 : 2;
        // The blocking API call runs on the io scheduler and the result comes back on the main
        // thread, where dialogs can be shown.
        Single.create(new SingleOnSubscribe<RetainCheckBean>() {
            @Override
            public void subscribe(SingleEmitter<RetainCheckBean> emitter) {

                try {
                    RetainCheckBean bean = ApiRepository.getDefaultInstance().checkOrderRetain("" + orderShowCount, "" + rechargeShowCount, "" + adInfo, bookId);
                    emitter.onSuccess(bean);
                } catch (Exception e) {
                    // Exceptions go to onError, which ignores them, so a failed request leaves
                    // checkBean null until the next refresh.
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RetainCheckBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(RetainCheckBean bean) {
                        // A null or unsuccessful response is dropped, leaving checkBean null.
                        if (bean != null && bean.isSuccess()) {
                            checkBean = bean;// 3) 数据回来后，如果 enabled=true 且无弹窗在显示，立即尝试弹窗
                            // Posts EventBus code 410021 after the bean is stored and before the
                            // strategy 1 attempt.
                            EventBusUtils.sendMessage(410021);
                            // This is where the first start() call gets its popup once data
                            // arrives.
                            if (shouldShowStrategy1()) {
                                showStrategy1Dialog(getCheckBean(), bookId, sourceId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public boolean shouldShowStrategy1() {
        // Example: enabled true, a fully filled strategy1 and dialog null gives true; the same
        // while a strategy 2 dialog is showing gives false.
        return enabled && canShowStrategy1() && (dialog == null || !dialog.isShowing());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // The parameter shadows the field, so this.dialog is needed to clear the stored dialog.
        this.dialog = null;
    }

    /**
     * 挽留弹窗展示：累计展示次数（充值返回 / 阅读器退出），随下次检查上报
     */
    public void onDialogShow() {
        // A retainType of 1 counts as a recharge show; any other type, or no dialog at all, counts
        // as an order show. The counts are sent with the next check.
        if (dialog != null && dialog.retainType == 1) {
            AppPrefs.getInstance().increaseRechargeShowCount();
        } else {
            AppPrefs.getInstance().increaseOrderShowCount();
        }
    }

    /**
     * 阅读器退出挽留弹窗关闭：阅读器的退出留给了弹窗，这里继续退出
     */
    public void onCloseClick() {
        // Only a bound reader is finished; any other bound page is left open.
        if (activity instanceof ReaderActivity) {
            ((ReaderActivity) activity).getPresenter().finishReader();
        }
    }


    public final void navigateReaderFromRetain(Context mContext) {


        // 重置订单状态
        payResultReceived = false;
        // Both back-action flags are reset before leaving, so a later handleBack does nothing
        // until a new payment message arrives.
        exitPending = false;

        // 通过路由跳转到阅读器
        ActionRouter.getInstance().route("ydq", "阅读器", "fromOrderRetain", mContext);
    }

    // 停止倒计时
    public void pauseCountdown() {

        AppPrefs.getInstance().pauseTimer();
    }

    // 继续倒计时
    public void resumeCountdown() {

        AppPrefs.getInstance().resumeTimer();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {

        // Only code 410020 is handled; the flag is not cleared here.
        if (event.getRequestCode() == 410020) {
            payResultReceived = true;
        }
    }

    public RetainCheckBean getCheckBean() {
        return checkBean;
    }


    public void bindRetainView(Activity context, ImageView image, TextView title, String bookId, String chapterIdNow, RetainStrategyInfo info, final String pageName) {
        // A finishing page is never bound, and if it is the current binding it is dropped so the
        // manager does not hold a closing activity.
        if (context.isFinishing()) {
            if (this.activity == context) {
                this.activity = null;
            }
            return;
        }
        if (info == null) {
            return;
        }
        // Bound before the clicks because performBackAction reads activity, strategy and
        // chapterId, and getButtonTitle below reads strategy.
        this.activity = context;
        this.strategy = info;
        this.chapterId = chapterIdNow;
        reportShow(pageName, info);//上报曝光

        if (image != null) {
            // An icon of 0 means the page name matched no case, so the image keeps its current
            // drawable.
            int imageIcon = getIconResId(info.showType, pageName, info.isMaxLimit());
            if (imageIcon > 0) {
                image.setImageResource(imageIcon);
            }
        }
        if (title != null && info.isMaxLimit()) {//未达到最大次数上限时不做颜色赋值
            title.setTextColor(getTitleColor(info.showType, pageName, info.isMaxLimit()));
        }
        // The listener captures this call's strategy, even if a later bind replaces the strategy
        // field.
        final RetainStrategyInfo finalCur = info;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reportClick(pageName, finalCur);//上报点击
                // showType "1" goes to the reader; "2" toasts at the limit or checks the network
                // when ad config exists; any other value only reports the click.
                if ("1".equals(finalCur.showType)) {
                    navigateReaderFromRetain(context);
                } else if ("2".equals(finalCur.showType)) {
                    if (finalCur.isMaxLimit()) {//已达上限
                        ToastHelper.showShortResource(R.string.str_unlock_maxlimit);
                    } else {
                        if (finalCur.adVideo != null) {
                            String position = finalCur.adVideo.actId;
                            String tag = finalCur.adVideo.adCodeId;
                            checkNetwork(context, position, tag, bookId, chapterIdNow);
                        }
                    }
                }
                // The tracking call runs after the handling for every click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Only the title gets the click listener; the image stays unclickable here.
        if (title != null) {
            title.setText(getButtonTitle(pageName));
            title.setOnClickListener(listener);
        }
    }

    public final void performBackAction() {


        // Without both a bound page and a bound strategy nothing happens, not even the refresh.
        if (activity != null && strategy != null) {
            // 根据不同的activity类型执行相应的返回处理
            if (activity instanceof SingSingleOrderActivity) {
                if (strategy.isSign()) {
                    ((SingSingleOrderActivity) activity).getPresenter().showPayResult(2, "订购SYSTEM_BACK", false, false, false);
                } else if (strategy.isVideo()) {
                    PayView p = ((SingSingleOrderActivity) activity).getPresenter();
                    p.updateOrderInfo(p.getCurrentOrder(), true);
                }
            } else if (activity instanceof SingleOrderActivity) {
                if (strategy.isSign()) {
                    ((SingleOrderActivity) activity).getPresenter().showPayResult(2, "订购SYSTEM_BACK", false, false, false);
                } else if (strategy.isVideo()) {
                    PayView p = ((SingleOrderActivity) activity).getPresenter();
                    p.updateOrderInfo(p.getCurrentOrder(), true);
                }
            } else if (activity instanceof ReaderCatelogActivity) {
                // The chapter is preloaded in the background, then the catalog page closes.
                prepareReaderData(activity);
                activity.finish();
            } else if (activity instanceof ReaderActivity) {
                // On the reader this acts only while a retain dialog is visible: it dismisses the
                // dialog and preloads the chapter.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    prepareReaderData(activity);
                }
            }
            // Refetches after a back action, so checkBean is null until the response arrives.
            refresh();
        }
    }

    public void prepareReaderData(final Activity activity) {
        // Needs bookId and a chapterId, which comes from bindRetainView; otherwise nothing is
        // preloaded.
        if (activity != null && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId)) {
            // 后台查询书籍和章节信息
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(activity, bookId);
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(activity, bookId, chapterId);
                    // A missing chapter record skips preparation; bookInfo may be null and is
                    // passed on as is.
                    if (catelogInfo != null) {
                        AppConfigManager.getInstance().prepareChapter(activity, bookInfo, catelogInfo);
                    }
                }
            });
        }
    }

    public void refresh() {
        // Clearing first keeps a stale bean from being used while the request is pending; if
        // requestCheckBean returns early for a local book, the bean stays null.
        clearCheckBean();// 0) 清状态
        requestCheckBean();// 1) 请求接口获取策略（异步）
    }

    /**
     * Example: showType "2" on "catalog" below the limit gives icon_video2, showType "1" on
     * "order" gives icon_calendar1, and an unknown page gives 0; pageName must not be null, since
     * a switch on a null String throws NullPointerException.
     */
    public final int getIconResId(String showType, String pageName, boolean isMaxLimit) {


        int icon = 0;
        switch (pageName) {
            case "dialog_recharge_back"://充值返回
            case "dialog_reader_exit"://阅读器退出
                if ("2".equals(showType)) {
                    if (isMaxLimit) {//已达到上限，图标变灰
                        icon = R.drawable.icon_video_gray;
                    } else {
                        icon = R.drawable.icon_video;
                    }
                } else {
                    icon = R.drawable.icon_calendar;
                }
                break;
            case "catalog"://目录底栏
                if ("2".equals(showType)) {
                    if (isMaxLimit) {//已达到上限，图标变灰
                        icon = R.drawable.icon_video_gray;
                    } else {
                        icon = R.drawable.icon_video2;
                    }
                } else {
                    icon = R.drawable.icon_calendar2;
                }
                break;
            case "order"://订购页底栏
                if ("2".equals(showType)) {
                    if (isMaxLimit) {//已达到上限，图标变灰
                        icon = R.drawable.icon_video_gray1;
                    } else {
                        icon = R.drawable.icon_video1;
                    }
                } else {
                    icon = R.drawable.icon_calendar1;
                }
                break;
        }
        return icon;
    }

    public final String getPageName(String pageName) {
        // Unknown page names fall back to this default report label.
        String page = "订购挽留";
        switch (pageName) {
            case "dialog_recharge_back":
                page = "充值返回";
                break;
            case "dialog_reader_exit":
                page = "阅读器退出";
                break;
            case "catalog":
                page = "目录";
                break;
            case "order":
                page = "订购页";
                break;
        }
        return page;
    }

    public final int getTitleColor(String showType, String pageName, boolean isMaxLimit) {


        // The default applies to unlisted page names; bindRetainView calls this only when
        // isMaxLimit is true, so there it gets the at-limit colors.
        int color = Color.parseColor("#FFFFF9EA");
        switch (pageName) {
            case "dialog_recharge_back"://充值返回
            case "dialog_reader_exit"://阅读器退出
                if (isMaxLimit) {//已达到上限
                    color = Color.parseColor("#FFFFF9EA");
                } else {
                    color = Color.parseColor("#ffffff");//白色
                }
                break;
            case "catalog"://目录
                if (isMaxLimit) {//已达到上限，文字变灰
                    color = Color.parseColor("#ffafb4ba");//灰色
                } else {
                    color = Color.parseColor("#FFF55A21");
                }
                break;
            case "order"://订购页
                if (isMaxLimit) {//已达到上限，文字变灰
                    color = Color.parseColor("#ffafb4ba");//灰色
                } else {
                    color = Color.parseColor("#ffffff");//白色
                }
                break;
        }
        return color;
    }

    public final String getButtonTitle(String pageName) {
        // Reads the bound strategy; the two dialog pages use the popup title and every other page
        // uses showTitle.
        String title = strategy.showTitle;
        switch (pageName) {
            case "dialog_recharge_back":
            case "dialog_reader_exit":
                title = strategy.showPopupWindowTitle;
                break;
        }
        return title;
    }

    /**
     * Base fields are parsed by PublicBean; both strategies are read from the "pri" object, and
     * either stays null when its key is missing.
     */
    public static class RetainCheckBean extends PublicBean<RetainCheckBean> {
        public RetainStrategyInfo strategy1;
        public RetainStrategyInfo strategy2;

        @Override
        public RetainCheckBean parseJSON(JSONObject json) {
            super.parseJSON(json);
            if (json != null) {
                JSONObject obj = json.optJSONObject("pri");
                if (obj != null) {
                    JSONObject s1 = obj.optJSONObject("strategy1");
                    if (s1 != null) {
                        strategy1 = new RetainStrategyInfo().parseJSON(s1);
                    }
                    JSONObject s2 = obj.optJSONObject("strategy2");
                    if (s2 != null) {
                        strategy2 = new RetainStrategyInfo().parseJSON(s2);
                    }
                }

            }
            return this;
        }
    }

    public static class RetainStrategyInfo extends BaseBean<RetainStrategyInfo> {
        public String strategy;
        public String showType;//1：显示签到， 2：显示看视频
        public String showTitle;//非弹窗页展示标题
        public String showPopupWindowTitle;//弹窗页展示标题
        public String maxLimit;//1：达到了上限 ，0：未达到上限
        public AdVideoInfo adVideo;

        public boolean canShow() {
            // showPopupWindowTitle is not required here, so a dialog page can end up with an empty
            // button title.
            return !TextUtils.isEmpty(strategy) && !TextUtils.isEmpty(showType) && !TextUtils.isEmpty(showTitle);
        }

        public boolean isMaxLimit() {
            // TextUtils.equals accepts null, so any value other than "1" counts as below the
            // limit.
            return TextUtils.equals("1", this.maxLimit);
        }

        public boolean isSign() {
            // A showType that is neither "1" nor "2" is neither sign nor video, and
            // performBackAction then does nothing on order pages.
            return "1".equals(showType);
        }

        public boolean isVideo() {
            return "2".equals(showType);
        }

        @Override
        public RetainStrategyInfo parseJSON(JSONObject json) {
            if (json != null) {
                // optString returns "" for missing keys, so missing fields fail canShow as empty
                // rather than null.
                strategy = json.optString("strategy");
                showType = json.optString("showType");
                showTitle = json.optString("showTitle");
                showPopupWindowTitle = json.optString("showPopupWindowTitle");
                maxLimit = json.optString("maxLimit");
                JSONObject adJson = json.optJSONObject("adVideo");
                if (adJson != null) {
                    // adVideo stays null when absent, and a video click then does nothing beyond
                    // reporting.
                    adVideo = new AdVideoInfo().parseJSON(adJson);
                }
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public RetainStrategyInfo cursorToBean(Cursor cursor) {
            return null;
        }
    }

    /**
     * The fields are private but readable by the outer class, as in finalCur.adVideo.actId,
     * because both are nested in the same top-level class.
     */
    public static class AdVideoInfo extends BaseBean<AdVideoInfo> {
        private String actId;
        private String adCodeId;
        private String appid;
        private String adid;
        private String position;
        private String descr;
        private String pname;

        @Override
        public AdVideoInfo parseJSON(JSONObject json) {
            if (json != null) {
                actId = json.optString("actId");
                adCodeId = json.optString("adCodeId");
                appid = json.optString("appid");
                adid = json.optString("adid");
                position = json.optString("position");
                descr = json.optString("descr");
                pname = json.optString("pname");
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public AdVideoInfo cursorToBean(Cursor cursor) {
            return null;
        }
    }


    /**
     * Finds the chapter record, then the downloaded chapter after it, and returns "" when either
     * lookup fails.
     */
    public String getStartChapterId(String bookId, String chapterId) {
        CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookId, chapterId);
        if (catelogInfo != null) {
            CatelogInfo start = BookDataStore.findDownloadedChapterAfter(AppState.getAppContext(), catelogInfo);
            if (start != null) {
                ALog.log("startChapterId", start.catelogid);
                return start.catelogid;
            }
        }
        return "";
    }

    // 手动埋点：点击
    public final void reportClick(String pageName, RetainStrategyInfo strategyInfo) {


        // 上报挽留按钮点击
        String actEleModelName = getPageName(pageName);
        // Any showType other than "1", including empty, is reported as video.
        String actEleName = "1".equals(strategyInfo.showType) ? "sign" : "video";
        String actEleModel = "1".equals(strategyInfo.showType) ? "签到" : "视频";

        // Logged with event type "2" for a click; reportShow uses "1" for an exposure.
        StatisticsManager.getInstance()
                .logEvent("ydq", "2",
                        "order_retain", "订购挽留",
                        "0", pageName, actEleModelName,
                        "0", actEleName, actEleModel,
                        "0", "", DateUtils.nowCompact());

    }

    // 手动埋点：曝光
    public final void reportShow(String pageName, RetainStrategyInfo strategyInfo) {
        String actEleModelName = getPageName(pageName);
        String actEleName = "1".equals(strategyInfo.showType) ? "sign" : "video";
        String actEleModel = "1".equals(strategyInfo.showType) ? "签到" : "视频";
        // An exposure is logged each time bindRetainView binds a view, before the icon and title
        // are set.
        StatisticsManager.getInstance()
                .logEvent("ydq", "1",
                        "order_retain", "订购挽留",
                        "0", pageName, actEleModelName,
                        "0", actEleName, actEleModel,
                        "0", "", DateUtils.nowCompact());
    }

    public boolean isStrategy2Available() {
        // Combines the reader-only check with the suppressed flag; onReaderEnter uses this to
        // decide whether to show strategy 2.
        return canShowStrategy2() && !suppressed;
    }
}
