/*
 * Drives the recharge list screen. Static entry points check the network and login state, may
 * fetch the recharge list on an IO thread, and then start RechargeListActivity with the order
 * context packed into intent extras; the caller's Listener is kept in a static field. Once the
 * screen exists, the view calls showContent or initTrackId to capture the intent, then showLoading
 * to unpack it into fields and into the params map that later requests reuse. A tapped amount goes
 * through buttonRecharge or selectRechargeMoney, which fill the parameters, hand them to
 * RechargeManager and react to the success, failure and status callbacks. Outcomes return to the
 * caller through RechargeObserver, statistics reports are sent throughout, and background
 * subscriptions go into one static DisposableContainer that destroy clears.
 */
package app.presenter;

import io.reactivex.observers.DisposableObserver;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo.BookInfoResBean;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.VipOpenListBeanInfo.VipOpenListBean;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.service.NewInstallIntentService;
import com.dzorder.netbean.PayLotOrderPageBeanInfo.LotOrderBean;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.constant.RechargeMsgResult.RechargeResultExtra;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import navigation.ActivityNavigator;
import app.analytics2.AppConstants;
import app.analytics2.EventTracker2;
import app.analytics2.ParamBuilder;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiRequester;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.LoginManager;
import app.common.LoginWayUtils;
import app.common.MarketLauncher;
import app.common.NetworkUtils;
import app.common.RechargeActionRouter;
import app.common.VersionUtils;
import app.comic.AppConfigManager;
import app.dialog.LoadingDialog;
import app.dialog.PayCheckDialog;
import app.dialog.WebViewDialog;
import app.pay.PayTypeUtils;
import app.recharge.RechargeManager;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.shelf.PayErrorHandler;
import app.util.ChapterCache;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.RechargeView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import pay.error.PayErrorMessages;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * All instances share the static listener and disposables, so opening a second screen replaces the
 * listener stored by the first.
 */
public class RechargeListPresenterImpl implements app.presenter.RechargeView {

    /**
     * Caller callback for the current recharge flow. launchRechargeActivity writes it, and each
     * new RechargeObserver reads it. destroy sets it to null, and so does finishWithSuccess when
     * rechargeTypeSource is 1.
     */
    public static Listener listener;
    /**
     * Holds Rx subscriptions under string keys so that destroy can clear them together. Because
     * the container is static, it spans every presenter instance.
     */
    public static DisposableContainer disposables = new DisposableContainer();
    public String sourceWhere;
    public String vouchersSum;
    public RechargeAction action;
    public RechargeView view;
    public WebViewDialog payDialog;
    public String selectedCouponId;
    public String logCouponId;
    public String logActId;
    public boolean packBook;
    /**
     * Read from the recharge_type_extend extra. When it is above zero, buttonRecharge sends it as
     * recharge_type.
     */
    public int rechargeTypeExtend;
    /**
     * Read from the recharge_type_source extra. Value 1 clears the listener and finishes on
     * success when a sum is recorded, value 2 picks the other completion-page query, and
     * getPageIndex returns this value.
     */
    public int rechargeTypeSource;
    public String operateFrom;
    /**
     * Request parameters unpacked in showLoading and then changed by each recharge tap.
     * buttonRecharge, reportRechargeExpose and setLoadMoreEnabled read it without a null check, so
     * showLoading must have produced a map first.
     */
    public HashMap<String, String> params;
    /**
     * Success result stored when a completion web page is shown; showEmpty later finishes the
     * screen with it.
     */
    public Map<String, String> extraParams;
    public Intent activityIntent;
    public LoadingDialog loadingDialog;
    /**
     * Set once a success has gone through RechargeObserver, so that showMessage and
     * cancelAndFinish do not send it a second time.
     */
    public boolean payReported = false;
    /**
     * List response currently shown. buildRechargeParams reads its set and group ids, and onFail
     * writes retention URLs into it.
     */
    public RechargeListBeanInfo listBean;
    /**
     * Set when a buttonRecharge payment succeeds and returned by isPaying. Together with
     * payReported, it decides whether leaving the screen reports a success.
     */
    public boolean paySuccess = false;
    /**
     * Overwritten only by a non-empty sum, so a value from an earlier success in the same screen
     * stays for later ones.
     */
    public String rechargeThisTimeSum = "";
    /**
     * Time of the last tap that passed the 500 ms double-tap guard in buttonRecharge.
     */
    public long lastClickTime = 0;
    public int lotteryType = 0; //1:彩票充值
    /**
     * Blocks the install prompt in hideLoading once a payment has succeeded. It is reset to false
     * on failure.
     */
    public boolean rechargeSuccess = false;
    public String trackId; //流水

    public String logSetId = "";
    public String logGroupId = "";
    public String logCcId = "";
    public String bookId;//书籍id

    /**
     * Filled by stopLoadMore from the order_path entry of params and sent with every result
     * report.
     */
    public String orderPath = "";//订单路径记录

    /**
     * Set on every buttonRecharge call that passes the network and null checks, including taps
     * that the double-tap guard then drops. It is reported as click_recharge.
     */
    public boolean clicked = false;

    public RechargeListPresenterImpl(RechargeView mRechargeView) {
        this.view = mRechargeView;
    }

    /**
     * Delegates with zero for both recharge type values.
     */
    public static void openRechargeList(Context context, Listener listener, String operatefrom,
                               String sourceWhere, int action, HashMap<String, String> params,
                               String trackId, LotOrderBean buyInfoBean, VipOpenListBean vipOpenListBeanInfo, String selectedCouponId) {
        openRechargeListWithTypes(context, listener, operatefrom, sourceWhere, action, params, trackId,
                buyInfoBean, vipOpenListBeanInfo, selectedCouponId, 0, 0);
    }

    /**
     * 打开不同的充值列表
     */
    public static void openRechargeListWithTypes(Context context, Listener listener, String operatefrom,
                                                 String sourceWhere, int action, HashMap<String, String> params,
                                                 String trackId, LotOrderBean buyInfoBean, VipOpenListBean vipOpenListBeanInfo,
                                                 String selectedCouponId, final int rechargeTypeExtend, final int rechargeType) {
        // Passes no extra tracking parameters, so no log_ or push extras are written.
        openRechargeListWithExtra(context, listener, operatefrom, sourceWhere, action, params,
                trackId, buyInfoBean, vipOpenListBeanInfo, selectedCouponId, rechargeTypeExtend, rechargeType, null);
    }

    public static void openRechargeListWithExtra(Context context, Listener listener, String operatefrom,
                                        String sourceWhere, int action, HashMap<String, String> params,
                                        String trackId, LotOrderBean buyInfoBean, VipOpenListBean vipOpenListBeanInfo,
                                        String selectedCouponId, final int rechargeTypeExtend, final int rechargeType,
                                        final RechargeExtraParams rechargeExtraParams) {
        // Without a network connection the flow stops at a toast, and nothing is fetched or
        // launched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }
        AppPrefs userPrefs = AppPrefs.initWithContext(context);
        boolean isLoggedIn = userPrefs.isBindAccountLoggedIn();
        // A user without a bound account gets the list fetched first, because that response may
        // demand a login. A bound account opens the screen directly without a prefetched list
        // bean. Both paths pass lottery type 0.
        if (!isLoggedIn) {
            loadRechargeListInner(context, listener, operatefrom, sourceWhere, action, params, trackId,
                    buyInfoBean, vipOpenListBeanInfo, selectedCouponId, 0, rechargeTypeExtend, rechargeType, rechargeExtraParams);
        } else {
            launchRechargeActivity(context, listener, action, sourceWhere, params, trackId, operatefrom,
                    buyInfoBean, vipOpenListBeanInfo, null, selectedCouponId, 0, rechargeTypeExtend, rechargeType, rechargeExtraParams);
        }
    }

    /**
     * Passes no VIP bean, so only the LotOrderBean can become orderSelect.
     */
    public static void openRechargeListSimple(Context context, Listener listener, String operatefrom,
                                              String sourceWhere, int action, HashMap<String, String> params,
                                              String trackId, LotOrderBean buyInfoBean, String selectedCouponId) {
        openRechargeList(context, listener, operatefrom, sourceWhere, action, params,
                trackId, buyInfoBean, null, selectedCouponId);
    }

    public static void openRechargeListWithType(Context context, Listener listener, String operateFrom, String sourceWhere, int action,
                                                HashMap<String, String> params, String trackId,
                                                LotOrderBean buyInfoBean, String selectedCouponId, final int rechargeType) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }
        // rechargeType is passed in the lotteryType position, so it ends up in the recharge_type
        // extra, and value 1 takes the animated path. Both the extend value and the source value
        // become 0.
        RechargeListPresenterImpl.launchRechargeActivity(context, listener, action, sourceWhere, params, trackId,
                operateFrom, buyInfoBean, null, null, selectedCouponId, rechargeType, 0, 0, null);
    }


    /**
     * Fetches the recharge list with the selected coupon and empty rank arguments. It then either
     * launches the screen with the response or routes to a forced login. The observer is returned
     * and also registered under a fixed key.
     */
    public static Disposable loadRechargeListInner(final Context context, final Listener listener, final String operatefrom,
                                                    final String sourceWhere, final int action, final HashMap<String, String> params,
                                                    final String trackId, final LotOrderBean buyInfoBean, final VipOpenListBean vipOpenListBeanInfo,
                                                    final String selectedCouponId, final int lotteryType, final int rechargeTypeExtend, final int rechargeType,
                                                    final RechargeExtraParams rechargeExtraParams) {
        Observable<RechargeListBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo rechargeListBeanInfo = null;
                try {
                    // Any exception leaves the value null. RxJava rejects a null onNext by
                    // signalling onError, so a failed fetch ends in the onError toast and not in
                    // onNext.
                    rechargeListBeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getRechargeList(selectedCouponId, "", "", 0);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(rechargeListBeanInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<RechargeListBeanInfo> callbackObserver = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onStart() {
                // onStart runs when the subscription starts on the calling thread, so the progress
                // dialog appears before the request. Only an ActivityNavigator context can show
                // it.
                if (context instanceof ActivityNavigator) {
                    ((ActivityNavigator) context).showDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showShortResource(R.string.net_work_notcool);
                if (context instanceof ActivityNavigator) {
                    ((ActivityNavigator) context).dissMissDialog();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(RechargeListBeanInfo rechargeListBeanInfo) {
                if (rechargeListBeanInfo != null && rechargeListBeanInfo.isSuccess()) {
                    // Login is forced, and pending action 6 is recorded in LoginWayUtils with the
                    // original arguments. The screen is not launched in this branch.
                    if (rechargeListBeanInfo.isNeedLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("is_force_login", true);
                        context.startActivity(intent);
                        LoginWayUtils.getInstance().setPendingAction(6);
                        LoginWayUtils.getInstance().setLoginParams(listener, action, sourceWhere, params,
                                trackId, operatefrom, lotteryType, selectedCouponId);
                    } else {
                        launchRechargeActivity(context, listener, action, sourceWhere, params, trackId, operatefrom,
                                buyInfoBean, vipOpenListBeanInfo, rechargeListBeanInfo, selectedCouponId, lotteryType, rechargeTypeExtend, rechargeType, rechargeExtraParams);
                    }
                } else {
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
                // The dialog is dismissed after every delivered value, whether it succeeded,
                // failed or needed a login.
                if (context instanceof ActivityNavigator) {
                    ((ActivityNavigator) context).dissMissDialog();
                }
            }
        };

        observable.subscribeWith(callbackObserver);
        // Registered so that destroy's clear also reaches this request.
        disposables.add("getRechargeListDataInners", callbackObserver);
        return callbackObserver;
    }


    /**
     * Packs the order context into extras for RechargeListActivity and starts it. The Listener
     * cannot travel in an Intent, so it is kept in the static field for the new screen's
     * presenter.
     */
    public static void launchRechargeActivity(Context context, Listener listener, int action, String sourceWhere,
                                       HashMap<String, String> params, String trackId, String operateFrom, LotOrderBean buyInfoBean,
                                       VipOpenListBean vipOpenListBeanInfo, RechargeListBeanInfo rechargeListBeanInfo,
                                       String selectedCouponId, final int lotteryType, int rechargeTypeExtend, int rechargeType,
                                       final RechargeExtraParams rechargeExtraParams) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        RechargeListPresenterImpl.listener = listener;
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", action);
        intent.putExtra("sourceWhere", sourceWhere);
        intent.putExtra("recharge_type", lotteryType);
        intent.putExtra("recharge_type_extend", rechargeTypeExtend);
        intent.putExtra("recharge_type_source", rechargeType);

        if (params != null) {
            intent.putExtra("params", params);
        }
        if (!TextUtils.isEmpty(trackId)) {
            intent.putExtra("trackId", trackId);
        }

        // A lot order takes precedence. A VIP bean is attached only when no lot order is given,
        // and only then is the VIP-open flag set; showLoading uses that flag to choose its parsing
        // branch.
        if (buyInfoBean != null) {
            intent.putExtra("orderSelect", buyInfoBean);
        } else if (vipOpenListBeanInfo != null) {
            intent.putExtra("orderSelect", vipOpenListBeanInfo);
            // 是否开通VIP的充值
            intent.putExtra("is_vip_open_recharge", true);
        }
        // Only present when loadRechargeListInner prefetched the list. loadIntentRechargeListData
        // reads it back before falling back to the network.
        if (rechargeListBeanInfo != null) {
            intent.putExtra("recharge_list_bean", rechargeListBeanInfo);
        }
        //优惠券
        intent.putExtra("selectedCouponId", selectedCouponId);

        // 将传递的参数作为埋点数据使用
        if (rechargeExtraParams != null) {
            intent.putExtra("log_coupon_id", rechargeExtraParams.couponId);
            intent.putExtra("log_act_id", rechargeExtraParams.actId);
            intent.putExtra("", rechargeExtraParams.ccId);
            intent.putExtra("logSetId", rechargeExtraParams.setId);
            intent.putExtra("logGroupId", rechargeExtraParams.groupId);
            intent.putExtra("push_id", rechargeExtraParams.pushId);
        }

        //流水
        intent.putExtra("operatefrom", operateFrom);
        context.startActivity(intent);
        // Lottery type 1 gets a custom enter animation when the context is an Activity. Every
        // other type goes through ActivityNavigator.showActivity.
        if (lotteryType == 1) {
            if (context != null && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.anim_activityin, R.anim.ac_out_keep);
            }
        } else {
            ActivityNavigator.showActivity(context);
        }
    }

    /**
     * Starts NewInstallIntentService in mode 5; hideLoading uses mode 4.
     */
    public final void showInstallService() {
        NewInstallIntentService.start(view.getContext(), 5);
    }

    /**
     * Returns true when the chosen pay way cannot go ahead and a guidance dialog has been shown,
     * and false when the caller may continue. Pay ways that are neither the WeChat SDK nor WAP
     * kind return false without any check.
     */
    public final boolean checkWechatEnv(String recharge_way) {
        StringBuilder sLog = new StringBuilder();
        /*
         * 检测微信环境正常时，ret 为 1
         * 微信版本过低时，ret 为 -1
         * 未安装微信时，ret 为 -2
         * */
        boolean rechargeEnvInvalid = false;

        // ret starts at 1. The version comparison applies only to SDK pay, so WAP pay just needs
        // the package to be installed.
        if (PayTypeUtils.isWechatSdkPay(recharge_way) || PayTypeUtils.isWechatWapPay(recharge_way)) {
            String wechatVersion;
            String wechatVersionName = "";
            int ret = 1;
            PackageManager packageManager = view.getContext().getPackageManager();
            try {
                // A missing package throws NameNotFoundException, which sets ret to -2.
                PackageInfo info = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (info != null) {
                    if (PayTypeUtils.isWechatSdkPay(recharge_way)) {
                        wechatVersion = info.versionName;
                        wechatVersionName = wechatVersion;
                        String wechatBaseVersion = "";
                        int ret3 = VersionUtils.compareVersion(wechatVersion, wechatBaseVersion, 3);
                        // A compareVersion result below 1 marks the installed version as too old
                        // and sets ret to -1.
                        if (ret3 < 1) {
                            ret = -1;
                            ALog.print("微信版本过低：versionName = " + info.versionName);
                            sLog.append("微信版本过低：versionName = " + info.versionName);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ret = -2;
                ALog.print("");
                sLog.append("");
            }

            // With no market app available, one note dialog covers both failure kinds. The
            // market-launch buttons below would have nothing to open.
            if (ret < 0) {
                final List supportMarkets = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (supportMarkets == null || supportMarkets.size() <= 0) {
                    final PayCheckDialog payCheckDialog = new PayCheckDialog(view.getContext());
                    payCheckDialog.setMessage("");
                    payCheckDialog.setNote("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    payCheckDialog.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payCheckDialog.dismiss();
                        }
                    });
                    payCheckDialog.show();
                    rechargeEnvInvalid = true;
                    return rechargeEnvInvalid;
                }
                // Not installed: the OK button tries to open the package page in one of the
                // supported markets and shows a manual-install dialog if that fails. The first
                // dialog closes either way.
                if (ret == -2) {
                    final PayCheckDialog payCheckDialog2 = new PayCheckDialog(view.getContext());
                    payCheckDialog2.setMessage("");
                    payCheckDialog2.setNote("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                    payCheckDialog2.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean launchSuccess = MarketLauncher
                                    .launchMarketApp(view.getContext(), "com.tencent.mm", supportMarkets);
                            if (!launchSuccess) {
                                final PayCheckDialog payCheckDialog3 = new PayCheckDialog(view.getContext());
                                payCheckDialog3.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                payCheckDialog3.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                payCheckDialog3.setOkAction("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payCheckDialog3.dismiss();
                                    }
                                });
                                payCheckDialog3.show();
                            }
                            payCheckDialog2.dismiss();
                        }
                    });
                    payCheckDialog2.show();
                    rechargeEnvInvalid = true;
                    return rechargeEnvInvalid;
                } else if (ret == -1) {
                    final PayCheckDialog payCheckDialog4 = new PayCheckDialog(view.getContext());
                    payCheckDialog4.setMessage("微信版本过低，请升级微信至最新版或更换充值方式");
                    payCheckDialog4.setNote("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    payCheckDialog4.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean launchSuccess = MarketLauncher
                                    .launchMarketApp(view.getContext(), "com.tencent.mm", supportMarkets);
                            if (!launchSuccess) {
                                final PayCheckDialog payCheckDialog5 = new PayCheckDialog(view.getContext());
                                payCheckDialog5.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                payCheckDialog5.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                payCheckDialog5.setOkAction("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payCheckDialog5.dismiss();
                                    }
                                });
                                payCheckDialog5.show();
                            }
                            payCheckDialog4.dismiss();
                        }
                    });
                    payCheckDialog4.show();
                    rechargeEnvInvalid = true;
                    return rechargeEnvInvalid;
                }
            }

            ALog.print("已正确安装微信：versionName = " + wechatVersionName);
        }
        return rechargeEnvInvalid;
    }

    //充值校验成功
    public final void finishWithSuccess(Map result) {
        // Source 1 clears the static listener first and posts event 10019, so the observer below
        // is built with a null listener.
        if (rechargeTypeSource == 1) {
            listener = null;
            EventBusUtils.sendMessage(10019, "", null);
        }
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
        RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(result);
        // Error code 0 for this action plus result code 200 is how success is signalled through
        // RechargeObserver. finishWithSuccess, onSuccess and handleLotterySuccessPlain all build
        // it this way.
        rechargeMsgResult.errorInfo.setErrCode(action, 0);
        rechargeMsgResult.resultCode = 200;
        observer.onSuccess(rechargeMsgResult);
        // Marks the success as delivered so that later exits do not report it again.
        payReported = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    /**
     * 刷新充值列表
     */
    public void reloadRechargeList() {
        loadRechargeListData("", "", 0);
    }

    /**
     * 充值成功
     *
     * @param result 充值结果
     */
    public final void onSuccess(Map result) {
        try {
            RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
            RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(result);
            rechargeMsgResult.errorInfo.setErrCode(action, 0);
            rechargeMsgResult.resultCode = 200;
            observer.onSuccess(rechargeMsgResult);
            payReported = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the equity award for the order number in the result on an IO thread. A missing
     * order number, or one that is not a String, becomes an empty string, because the cast failure
     * is caught.
     */
    public final void loadEquityAward(final Map result) {
        String orderNum = "";
        if (result != null) {
            try {
                orderNum = nullToEmpty((String) result.get("recharge_order_num"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String finalOrderNum = orderNum;
        Observable<PaySuccessEquityAwardInfo> observable = Observable.create(new ObservableOnSubscribe<PaySuccessEquityAwardInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PaySuccessEquityAwardInfo> emitter) {
                PaySuccessEquityAwardInfo paySuccessEquityAwardInfo = null;
                try {
                    paySuccessEquityAwardInfo = ApiRepository.getInstance(view.getContext()).getPaySuccessEquityAward(finalOrderNum);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(paySuccessEquityAwardInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<PaySuccessEquityAwardInfo> callbackObserver = new DisposableObserver<PaySuccessEquityAwardInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo) {
            }
        };

        observable.subscribeWith(callbackObserver);
        // Registered so that destroy can clear this request.
        disposables.add("getPaySuccessEquityAwardInfo", callbackObserver);
    }


    /**
     * Sends one count event for each listed entry whose pay type code is 5 or 13, so two SDK
     * entries produce two events. Entries that are null or have an empty type are skipped.
     */
    public void reportRechargeListSum(List<RechargeListBean> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RechargeListBean rechargeListBean = list.get(i);
                if (rechargeListBean != null && !TextUtils.isEmpty(rechargeListBean.getType())) {
                    int payType = PayTypeUtils.getPayType(rechargeListBean.getType());
                    switch (payType) {
                        case 5:
                            EventTracker.reportEvent(view.getContext(), "recharge_list_sum_wechat_sdk_pay", sourceWhere, 1);
                            break;
                        case 13:
                            EventTracker.reportEvent(view.getContext(), "recharge_list_sum_wechat_wap_pay", sourceWhere, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fills the purchase tips above the list from stored balances, voucher values and the unit
     * price in AppPrefs, combined with the order bean.
     */
    public final void setLotOrderInfo(LotOrderBean lotOrderBean) {
        AppPrefs preferenceUtil = AppPrefs.initWithContext(view.getContext());
        final String totalPrice = preferenceUtil.getRechargeUnit();
        final int remainPrice = preferenceUtil.getRechargeRemainPrice();
        final int voucherSum = preferenceUtil.getVoucherValue();
        final String unitPrice = preferenceUtil.getStringOr("dz_sp_unit_price", "");
        String voucherDesc = preferenceUtil.getVoucherUnit();

        // Source 1 builds a fixed seven-slot tip array. The voucher slot stays empty unless the
        // stored voucher value is above zero.
        if (rechargeTypeSource == 1) {
            String remainStr = String.valueOf(remainPrice) + totalPrice;
            String vouchersStr = String.valueOf(voucherSum) + voucherDesc;
            String[] lotOrderBuyInfoTips = new String[7];
            lotOrderBuyInfoTips[0] = "";
            if (TextUtils.isEmpty(remainStr)) {
                lotOrderBuyInfoTips[1] = "";
            } else {
                lotOrderBuyInfoTips[1] = remainStr;
            }

            if (TextUtils.isEmpty(vouchersStr) || voucherSum <= 0) {
                lotOrderBuyInfoTips[2] = "";
            } else {
                lotOrderBuyInfoTips[2] = "(" + vouchersStr + ")";
            }
            lotOrderBuyInfoTips[3] = "";
            lotOrderBuyInfoTips[4] = "";
            if (!TextUtils.isEmpty(unitPrice)) {
                lotOrderBuyInfoTips[5] = "本章为收费章节，价格：" + unitPrice + "";
            } else {
                lotOrderBuyInfoTips[5] = "";
            }
            lotOrderBuyInfoTips[6] = "当前余额不足，请充值后阅读";
            view.setLotOrderViewInfos(lotOrderBuyInfoTips);

        } else {
            if (lotOrderBean != null) {
                // An afterNum of 1 hides the info area in place of showing any tips.
                if (1 == lotOrderBean.afterNum) {
                    view.setInfoViewStatus(View.GONE);
                } else {

                    String[] lotOrderBuyInfoTips = new String[5];
                    if (!TextUtils.isEmpty(lotOrderBean.tips)) {
                        String warnDesc = "" + lotOrderBean.tips;
                        lotOrderBuyInfoTips[0] = warnDesc;
                    } else {
                        lotOrderBuyInfoTips[0] = "";
                    }

                    String remainStr = "";
                    remainStr = remainPrice + totalPrice;
                    if (!TextUtils.isEmpty(remainStr)) {
                        lotOrderBuyInfoTips[1] = "" + remainStr;
                    } else {
                        lotOrderBuyInfoTips[1] = "";
                    }

                    String vouchersStr = "";
                    vouchersStr = voucherSum + voucherDesc;
                    if (!TextUtils.isEmpty(vouchersStr)) {
                        lotOrderBuyInfoTips[2] = "赠送看点余额：" + vouchersStr;
                    } else {
                        lotOrderBuyInfoTips[2] = "";
                    }
                    //折扣提示
                    if (!TextUtils.isEmpty(lotOrderBean.discountTips)) {
                        String discountTips = "" + lotOrderBean.discountTips;
                        lotOrderBuyInfoTips[3] = discountTips;
                        //计算需要充值多少看点
                        if (!TextUtils.isEmpty(lotOrderBean.discountPrice)) {
                            try {
                                int rechargeSum = Integer.parseInt(lotOrderBean.discountPrice) - remainPrice - voucherSum;
                                lotOrderBuyInfoTips[4] = "当前看点不足，还需充值：" + rechargeSum + totalPrice;
                            } catch (Exception e) {
                                lotOrderBuyInfoTips[4] = "";
                            }
                        } else {
                            lotOrderBuyInfoTips[4] = "";
                        }
                    } else {
                        lotOrderBuyInfoTips[4] = "";
                    }
                    view.setLotOrderViewInfos(lotOrderBuyInfoTips);
                }
            } else {
                // A missing order bean also hides the info area.
                view.setInfoViewStatus(View.GONE);
            }
        }
    }

    /**
     * Stored for showEmpty, which finishes with this map.
     */
    public void setExtraParams(Map<String, String> map) {
        extraParams = map;
    }

    /**
     * Callers assign listBean before calling, because the count report reads it without a check.
     */
    public final void showRechargeListView() {
        if (lotteryType == 1) {
            if (listBean != null) {
                // In lottery mode, a list that fails matchLottery stops here with lotteryFailed,
                // and nothing is shown or reported.
                boolean is_match = listBean.matchLottery();
                if (!is_match) {
                    view.lotteryFailed();
                    return;
                }
            }
        }
        view.setRechargeList(listBean);
        reportRechargeListSum(listBean.getRechargeBeanList());
    }

    /**
     * Counts a successful payment under the SDK or WAP event name for pay type codes 5 and 13.
     * Other codes and an empty way send nothing.
     */
    public void reportSuccessEvent(String recharge_way) {

        if (!TextUtils.isEmpty(recharge_way)) {
            int payType = PayTypeUtils.getPayType(recharge_way);
            switch (payType) {
                case 5:
                    EventTracker.reportEvent(view.getContext(), "recharge_su_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 13:
                    EventTracker.reportEvent(view.getContext(), "recharge_su_wechat_wap_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same mapping as reportSuccessEvent, but the event is labelled with the given id;
     * buttonRecharge passes the amount name.
     */
    public void reportClickEvent(String recharge_way, String id) {
        if (!TextUtils.isEmpty(recharge_way)) {
            int payType = PayTypeUtils.getPayType(recharge_way);
            switch (payType) {
                case 5:
                    EventTracker.reportEvent(view.getContext(),
                            "recharge_click_wechat_sdk_pay", id, 1);
                    break;
                case 13:
                    EventTracker.reportEvent(view.getContext(),
                            "recharge_click_wechat_wap_pay", id, 1);
                    break;
                default:
                    break;
            }
        }
    }

    //开通VIP页顶部信息
    public final void setVipOpenTopInfo(VipOpenListBean vipOpenListBeanInfo) {
        view.setVipOpenTopInfo(vipOpenListBeanInfo);
    }

    //读取页面参数并提交给view层
    @Override
    public void showLoading() {
        selectedCouponId = activityIntent.getStringExtra("selectedCouponId");
        logCouponId = activityIntent.getStringExtra("log_coupon_id");
        logActId = activityIntent.getStringExtra("log_act_id");
        rechargeTypeExtend = activityIntent.getIntExtra("recharge_type_extend", 0);
        rechargeTypeSource = activityIntent.getIntExtra("recharge_type_source", 0);
        int type = activityIntent.getIntExtra("action", 0);
        operateFrom = activityIntent.getStringExtra("operatefrom");
        // The lottery type comes from the view, not from the recharge_type extra written by
        // launchRechargeActivity.
        lotteryType = view.getRechargeLotteryType();
        action = RechargeAction.getByOrdinal(type);


        Serializable lotOrderBean = activityIntent.getSerializableExtra("orderSelect");
        logSetId = activityIntent.getStringExtra("logSetId");
        logGroupId = activityIntent.getStringExtra("logGroupId");
        logCcId = activityIntent.getStringExtra("");
        Serializable serializable = activityIntent.getSerializableExtra("params");

        // VIP open: uses the passed params when they are a HashMap, otherwise the configured
        // rechargeList map. The VIP bean drives the top info, and null clears it.
        if (activityIntent.getBooleanExtra("is_vip_open_recharge", false)) {
            if (serializable != null && serializable instanceof HashMap) {
                params = (HashMap<String, String>) serializable;
            }
            if (params == null) {
                params = AppConfigManager.getInstance().getConfig().getMap(view.getContext(), "rechargeList", null, null);
            }
            if (lotOrderBean != null && lotOrderBean instanceof VipOpenListBean) {
                setVipOpenTopInfo((VipOpenListBean) lotOrderBean);
            } else {
                setVipOpenTopInfo(null);
            }
        } else {
            sourceWhere = activityIntent.getStringExtra("sourceWhere");
            // Lottery: params always come from config. The passed map only supplies the title and
            // order info for the view.
            if (lotteryType == 1) {
                params = AppConfigManager.getInstance().getConfig().getMap(view.getContext(), "rechargeList", null, null);
                if (serializable != null && serializable instanceof HashMap) {
                    HashMap<String, String> lotteryPrams = (HashMap<String, String>) serializable;
                    String title = lotteryPrams.get("title");
                    if (!TextUtils.isEmpty(title)) {
                        view.setLotteryTitle(title);
                    }
                    view.setLotteryOrderInfo(lotteryPrams);
                }
            } else {
                if (serializable != null && serializable instanceof HashMap) {
                    params = (HashMap<String, String>) serializable;
                    // A pack book is marked by the string "1" under this key. Any other value, or
                    // a map that is not a HashMap, means a normal order.
                    packBook = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
                }
                if (packBook) {
                    String bookJson = params.get("booksjson");
                    String remainSum = params.get("remain_sum");
                    String priceUnit = params.get("price_unit");
                    String price = params.get("price");
                    view.setPackOrderInfoView(bookJson, remainSum, priceUnit, price);
                } else {
                    LotOrderBean buyInfoBean = null;
                    if (lotOrderBean != null && lotOrderBean instanceof LotOrderBean) {
                        buyInfoBean = (LotOrderBean) lotOrderBean;
                    }
                    setLotOrderInfo(buyInfoBean);
                    // The passed map is reused after removing the list JSON and error entries, so
                    // those are not sent back with the next recharge request.
                    if (serializable != null && serializable instanceof HashMap) {
                        params = (HashMap<String, String>) serializable;
                        params.remove("recharge_list_json");
                        params.remove("errdes");
                        params.remove("err_code");
                    } else {
                        params = AppConfigManager.getInstance().getConfig().getMap(view.getContext(), "rechargeList", null, null);
                    }
                }
            }
        }

        // The user id is added whenever a map exists; buttonRecharge fills it again if it is still
        // empty at tap time.
        if (params != null) {
            //加入用户id
            params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(view.getContext()).getUserId());
        }

        // With no stored user id, a login starts with a listener that ignores both outcomes, and
        // showLoading does not wait for it.
        if (TextUtils.isEmpty(AppPrefs.initWithContext(AppState.getAppContext()).getUserId())) {
            LoginManager.getInstance().login(view.getContext(), new Listener() {
                @Override
                public void onFail(Map result) {

                }

                @Override
                public void onSuccess(int actionCode, Map<String, String>
                        result) {

                }
            });
        }

        // Source 1 keeps the book id for getBookId; a null params leaves it unset.
        if (rechargeTypeSource == 1) {
            if (params != null)
                bookId = params.get("bookId");
        }
    }

    @Override
    public void hideLoading() {

        if (AppPrefs.getInstance().isInstallTypeNew()) {
            if (AppState.yFlag && !rechargeSuccess && !AppState.installDialogShown) {
                NewInstallIntentService.start(view.getContext(), 4);
                AppState.installDialogShown = true;
            }
        }
    }

    @Override
    public void buttonRecharge(final RechargeMoneyBean money) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }

        if (money == null) {
            return;
        }
        //保存自动购买设置
        view.saveAutoOrderSetting();
        //保存充值支付方式
        AppPrefs.initWithContext(view.getContext()).setRechargePayWayId(view.getSelectedPayWayId());

        //是否已经点击过了
        clicked = true;
        //防止快速双次点击引起重复支付
        long currentTime = System.currentTimeMillis();
        // Example: taps at 1000 and 1300 ms leave the second dropped (300 < 500), and a third tap
        // at 1600 passes, because lastClickTime is still 1000 (600 >= 500).
        if (currentTime - lastClickTime < 500) {
            return;
        } else {
            lastClickTime = currentTime;
        }
        final String selectedCouponId = view.getSelectCouponId();
        // Exposure is reported before the environment check, so taps stopped by a failed check are
        // still counted.
        reportRechargeExpose(money, selectedCouponId);

        boolean rechargeEnvInvalid = false;

        // The environment check only runs when pay setting 256 is non-zero.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            //检测微信安装版本
            String recharge_way = money.getType();
            ALog.print(" recharge_way = " + recharge_way);
            rechargeEnvInvalid = checkWechatEnv(recharge_way);
            ALog.print("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }

        // One dialog is reused across taps and made non-cancelable again each time.
        // scheduleDialogDismiss lets the user close it after 20 seconds.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(view.getContext());
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        loadingDialog.show();
        scheduleDialogDismiss();

        // params must be non-null here; showLoading provides it from the extras or config.
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) {
            //加入用户id
            params.put(RechargeMsgResult.USER_ID,
                    AppPrefs.initWithContext(AppState.getAppContext()).getUserId());
        }
        params.put("plan_id", money.plan_id);
        params.put("extend", money.extend);
        params.put("super_weal_ids", money.wealids);

        // params lives across taps, so the old rights id is removed first. Otherwise an award from
        // an earlier amount would go out with an amount that has none.
        params.remove("rights_id");
        //有充值权益时加上权益id
        RechargeAwardInfo rechargeAwardInfo = money.rechargeAwardInfo;
        if (rechargeAwardInfo != null && rechargeAwardInfo.id > 0) {
            params.put("rights_id", rechargeAwardInfo.id + "");

        }

        // The coupon id is the one read from the view at tap time, not the field loaded from the
        // intent.
        params.put(RechargeMsgResult.RECHARGE_MONEY_ID, money.getId());
        params.put(RechargeMsgResult.COUPON_ID, selectedCouponId);
        final String recharge_way = money.getType();
        params.put(RechargeMsgResult.RECHARGE_WAY, recharge_way);
        params.put(RechargeMsgResult.RECHARGE_MONEY_NAME, money.getName());
        if (rechargeTypeExtend > 0) {
            params.put("recharge_type", String.valueOf(rechargeTypeExtend));
        }
        // The success branch chooses between a completion web page and the pay-success page,
        // reports the result, and then finishes according to the pack, lottery and source flags.
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int actionCode, Map result) {
                view.addFreeBookToShelf();
                rechargeSuccess = true;
                paySuccess = true;
                String rechargeCompleteUrl = "";
                // Without an order notify bean the URL stays empty, and updateOrderRecord opens
                // the pay-success page.
                RechargeResultExtra rechargeResultExtra = RechargeResultExtra.parseJson((String) result.get("recharge_result_extra_json"));
                if (rechargeResultExtra != null && rechargeResultExtra.orderNotifyBeanInfo != null) {
                    rechargeCompleteUrl = rechargeResultExtra.orderNotifyBeanInfo.rechargeCompleteUrl;
                }
                if (!TextUtils.isEmpty(rechargeCompleteUrl)) {
                    if (payDialog == null) {
                        payDialog = new WebViewDialog(view.getHostActivity(), true);
                    }
                    if (payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    String fontUrl = "";
                    String pageType = "";
                    // Source 2 appends fontStatus=1 with page type 14; every other source appends
                    // fontStatus=2 with page type 10.
                    if (rechargeTypeSource == 2) {
                        fontUrl = rechargeCompleteUrl + "&fontStatus=1";
                        pageType = "14";
                    } else {
                        fontUrl = rechargeCompleteUrl + "&fontStatus=2";
                        pageType = "10";
                    }
                    payDialog.showUrl(fontUrl, "", "", pageType, "");
                    // The result is kept for showEmpty, which finishes the screen with it later,
                    // and the equity award request starts.
                    setExtraParams(result);
                    loadEquityAward(result);
                } else {
                    updateOrderRecord(money, result);
                }

                try {
                    // Pauses the callback thread for 500 ms before the success counter and reports
                    // run.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppPrefs.initWithContext(view.getContext()).increaseRechargeSuccess();
                try {
                    DeviceUtils3.updateOrderPrices(result);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }

                //支付成功
                if ("1".equals((String) result.get("ORDER_PAYWAY_TYPE"))) {
                    reportRechargeResult(money, "5", result, money.recharge_type);
                } else {
                    reportRechargeResult(money, "1", result, money.recharge_type);
                }

                reportSuccessEvent(recharge_way);
                // The extra action report fires only for this operate-from value, and only when
                // the tracking cc id from the intent equals the coupon used for this payment.
                if (AppConstants.OPERATE_FROM_O.equals(operateFrom) && !TextUtils.isEmpty(logCcId) && logCcId.equals(selectedCouponId)) {
                    EventTracker2.reportAction("", logActId, logCouponId, logSetId, logGroupId);
                }

                //记录本次充值金额
                if (result != null && !TextUtils.isEmpty((String) result.get("recharge_this_time_sum"))) {
                    rechargeThisTimeSum = (String) result.get("recharge_this_time_sum");
                    if (!TextUtils.isEmpty((String) result.get("recharge_this_time_vouchers_sum"))) {
                        vouchersSum = (String) result.get("recharge_this_time_vouchers_sum");
                    } else {
                        vouchersSum = "";
                    }
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Pack orders report status 311 and finish; lottery reports success without
                // finishing; other orders finish here only when no sum is recorded. Example: a
                // normal source-0 result with sum "30" leaves the screen open after this block.
                if (packBook) {
                    updatePackStatusAndFinish(result);
                } else {
                    if (lotteryType == 1) {
                        handleLotterySuccessPlain(result);
                    } else {
                        if (TextUtils.isEmpty(rechargeThisTimeSum)) {
                            finishWithSuccess(result);
                        }
                    }
                }
                // Source 1 finishes when a sum is recorded. For a source-1 order that is neither
                // pack nor lottery, exactly one of the two finish calls runs.
                if (rechargeTypeSource == 1) {
                    if (!TextUtils.isEmpty(rechargeThisTimeSum)) {
                        finishWithSuccess(result);
                    }
                }
            }


            @Override
            public void onFail(Map result) {
                // A null result returns at once, before any flag, toast or dialog handling.
                if (result == null) {
                    return;
                }
                rechargeSuccess = false;
                String des = PayErrorMessages.getErrorMessage(result);
                if (!TextUtils.isEmpty(des)) {
                    ALog.i("RechargeListActivity:onFail:" + result.toString());
                }
                RechargeResultExtra rechargeResultExtra = RechargeResultExtra.parseJson((String) result.get("recharge_result_extra_json"));
                String return_wl_id = "";
                String return_wl_set_id = "";
                String return_wl_group_id = "";
                if (rechargeResultExtra != null && rechargeResultExtra.orderNotifyBeanInfo != null) {
                    return_wl_id = rechargeResultExtra.orderNotifyBeanInfo.return_wl_id;
                    return_wl_set_id = rechargeResultExtra.orderNotifyBeanInfo.return_wl_set_id;
                    return_wl_group_id = rechargeResultExtra.orderNotifyBeanInfo.return_wl_group_id;
                }
                ToastHelper.showShortToast(des);
                PayErrorHandler.handle(view.getContext(), null, result, 1, "" + sourceWhere);

                String return_wl_url = (String) result.get("return_wl_url"); //跳转url
                String return_wl_type = (String) result.get("return_wl_type"); //1:挽单图片跳转
                String return_wl_imageurl = (String) result.get("return_wl_imageurl"); //挽单图片跳转的图片url
                // Retention data for a later exit: type "1" with an image stores the image and URL
                // on listBean. Otherwise any URL stores the URL plus the id, set and group values
                // from the extra JSON. Nothing is stored when listBean is null.
                if (!TextUtils.isEmpty(return_wl_type) && ("1").equals(return_wl_type) && !TextUtils.isEmpty(return_wl_imageurl)) {
                    if (listBean != null) {
                        listBean.order_retain_img_url = return_wl_imageurl;
                        listBean.order_retain_url = return_wl_url;
                    }
                } else if (!TextUtils.isEmpty(return_wl_url)) {
                    if (listBean != null) {
                        listBean.returnWlUrl = return_wl_url;
                        listBean.return_wl_set_id = return_wl_set_id;
                        listBean.return_wl_id = return_wl_id;
                        listBean.return_wl_group_id = return_wl_group_id;
                    }

                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String recharge_order_num = (String) result.get("recharge_order_num");
                String rechargeStatus = (String) result.get("recharge_status");
                // Result 3 is reported only for an existing order whose status is not "6".
                if (!TextUtils.isEmpty(recharge_order_num) && !TextUtils.isEmpty(rechargeStatus) && !TextUtils.equals(rechargeStatus, "6")) {
                    reportRechargeResult(money, "3", result, money.recharge_type);
                }
            }


            @Override
            public void onRechargeStatus(int actionCode, Map<String, String> result) {

                handleRechargeStatus(money, actionCode, result);
            }


            @Override
            public void onStatusChange(int actionCode, Map<String, String> result) {
                // Pay ways without a countdown just show the message; the others show a 60000 ms
                // countdown. loadingDialog was created earlier in this method, so it exists when
                // these callbacks arrive.
                String msg = result.get("status_change_msg");
                if (PayTypeUtils.isNoCountdownPay(money.getType())) {
                    loadingDialog.setLoadingText(msg);
                } else {
                    loadingDialog.showCountDown(msg, 60000L);
                }
            }



        }, action);
        // Tracking context travels as JSON under recharge_gh_paramss. buildRechargeParams also
        // clears the stored discount, button name and batch flag.
        HashMap<String, String> logeventMap = buildRechargeParams();
        if (logeventMap != null) {
            String recharge_gh_paramss = ChapterCache.toJson(logeventMap);
            params.put("recharge_gh_paramss", recharge_gh_paramss);
        }
        // The request always uses the RECHARGE action ordinal, while the observer reports against
        // the action read from the intent.
        RechargeManager.getInstance().startRecharge(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observer);
        //充值上报
        reportClickEvent(money.getType(), money.getName());
    }

    /**
     * 充值列表曝光上报
     */
    @Override
    public void showRechargeList() {
        // Nothing is sent when sourceWhere is empty.
        if (!TextUtils.isEmpty(sourceWhere)) {
            EventTracker.reportEvent(view.getContext(), "recharge_list_sum", sourceWhere, 1);
        }
    }

    @Override
    public void selectRechargeMoney(final RechargeMoneyBean money) {

        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }

        if (money == null) {
            return;
        }
        if (view.getHostActivity() == null) {
            return;
        }
        reportRechargeExpose(money, view.getSelectCouponId());
        //检测微信安装版本
        final String recharge_way = money.getType();
        boolean rechargeEnvInvalid = false;

        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            //检测逻辑
            ALog.print(" recharge_way = " + recharge_way);
            rechargeEnvInvalid = checkWechatEnv(recharge_way);
            ALog.print("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }
        final LoadingDialog dialog = new LoadingDialog(view.getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        dialog.show();

        HashMap<String, String> logeventParamsMap = AppConfigManager.getInstance().getConfig().getMap(view.getContext(), "", null, null);//日志埋点
        logeventParamsMap.put(RechargeMsgResult.RECHARGE_MONEY_ID, money.getId());
        logeventParamsMap.put(RechargeMsgResult.RECHARGE_WAY, money.getType());
        logeventParamsMap.put(RechargeMsgResult.RECHARGE_MONEY_NAME, money.getName());
        // extend comes from the VIP price id here, whereas buttonRecharge uses money.extend.
        logeventParamsMap.put("extend", money.getVipPriceId());
        logeventParamsMap.put("plan_id", money.plan_id);
        if (TextUtils.isEmpty(logeventParamsMap.get(RechargeMsgResult.USER_ID))) {
            //加入用户id
            logeventParamsMap.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(AppState.getAppContext()).getUserId());
        }
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int actionCode, Map result) {
                AppPrefs.initWithContext(view.getContext()).increaseRechargeSuccess();
                reportRechargeResult(money, "1", result, money.recharge_type);

                String orderNum = (String) result.get("recharge_order_num");
                // The dialog stays open; delayDismissLoading runs the VIP check for this order
                // number three seconds later.
                delayDismissLoading(true, orderNum, dialog);

            }


            @Override
            public void onFail(Map result) {

                if (result == null) {
                    return;
                }
                String des = PayErrorMessages.getErrorMessage(result);
                if (!TextUtils.isEmpty(des)) {
                    ALog.d("VipPresenter:::onFail:" + result.toString());
                }
                // Failure handling is labelled with a fixed super-VIP source text in place of
                // sourceWhere.
                PayErrorHandler.handle(view.getHostActivity(), null, result, 1, "充值:开通超级VIP");
                dismissDialog(dialog);
                //失败上报
                String recharge_order_num = (String) result.get("recharge_order_num");
                String rechargeStatus = (String) result.get("recharge_status");
                if (!TextUtils.isEmpty(recharge_order_num) && !TextUtils.isEmpty(rechargeStatus) && !TextUtils.equals(rechargeStatus, "6")) {
                    reportRechargeResult(money, "3", result, money.recharge_type);
                }
                ToastHelper.showShortToast(des);
            }


            @Override
            public void onRechargeStatus(int actionCode, Map<String, String> result) {
                handleDialogStatus(dialog, actionCode, result, recharge_way, money);
                ALog.d("VipPresenter:::onRechargeStatus status:" + actionCode);
            }


            @Override
            public void onStatusChange(int actionCode, Map<String, String> result) {
                String msg = result.get("status_change_msg");
                if (PayTypeUtils.isNoCountdownPay(recharge_way)) {
                    dialog.setLoadingText(msg);
                } else {
                    dialog.showCountDown(msg, 60000L);
                }
            }
        }, RechargeAction.RECHARGE);
        HashMap<String, String> paramsMap = buildRechargeParams();
        paramsMap.put("", "16");
        String recharge_gh_paramss = ChapterCache.toJson(paramsMap);
        logeventParamsMap.put("recharge_gh_paramss", recharge_gh_paramss);
        RechargeManager.getInstance().startRecharge(view.getHostActivity(), logeventParamsMap, RechargeAction.RECHARGE.ordinal(),
                observer);
    }


    /**
     * After a 3-second timer, VipCheckTask runs the VIP check. superVip true selects level "2" in
     * VipCheckSource.
     */
    public void delayDismissLoading(final boolean superVip, final String orderNum, final LoadingDialog dialog){
        Single.timer(3L, TimeUnit.SECONDS).subscribe(new VipCheckTask(this, superVip, orderNum, dialog));
    }

    @Override
    public void destroy() {
        try {
            if (listener != null) {
                listener = null;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        disposables.clear();
    }

    @Override
    public boolean isPaying() {
        return paySuccess;
    }

    /**
     * Maps payment status codes to result reports: 2 reports "2", 6 reports "4", 7 reports "6" and
     * 8 reports "7". Codes 4 and 5 only set log text, and others do nothing. A null result skips
     * everything.
     */
    public final void handleRechargeStatus(RechargeMoneyBean money, int status, Map<String, String> result) {
        ALog.trace("RechargeListPresenterImpl onRechargeStatus status:" + status);
        String statusMessage = "";
        if (result == null) {
            return;
        }
        switch (status) {
            case 1:
                break;
            case 2:
                reportRechargeResult(money, "2", result, money.recharge_type);
                break;
            case 3:
                break;
            case 4:
                statusMessage = "订单通知开始";
                break;
            case 5:
                statusMessage = "订单通知成功";
                break;
            case 6:
                reportRechargeResult(money, "4", result, money.recharge_type);
                break;
            case 7:
                reportRechargeResult(money, "6", result, money.recharge_type);
                statusMessage = "优惠券占用失败，下单失败";
                break;
            case 8:
                reportRechargeResult(money, "7", result, money.recharge_type);
                statusMessage = "优惠券使用失败，下单失败";

                break;
            default:
                break;

        }
        ALog.trace("onRechargeStatus:" +
                statusMessage);
    }

    @Override
    public void showPayResult(final String rank_flag, final String rank_id, final int type) {
        loadIntentRechargeListData(rank_flag, rank_id, type);
    }

    //充值状态上报
    public final void handleDialogStatus(LoadingDialog dialog, int status, Map<String, String> result,
                                    String recharge_way, RechargeMoneyBean money) {

        String statusMessage = "";
        if (result == null) {
            return;
        }
        switch (status) {
            case 1:
                break;
            case 2:
                reportRechargeResult(money, "2", result, money.recharge_type);
                dismissDialog(dialog);
                break;
            case 3:
                break;
            case 4:
                statusMessage = "订单通知开始";
                break;
            case 5:
                statusMessage = "订单通知成功";
                break;
            case 6:
                reportRechargeResult(money, "4", result, money.recharge_type);
                dismissDialog(dialog);
                break;
            default:
                break;

        }
        ALog.d("onRechargeStatus:" +
                statusMessage);
    }


    @Override
    public void setLoadMoreEnabled(boolean backType) {

        String eventId = "";
        HashMap<String, String> orderClick = new HashMap<>();
        String bookId = "";
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            bookId = params.get("commodity_id");
        } else if (!TextUtils.isEmpty(params.get("bookId"))) {
            bookId = params.get("bookId");
        }
        orderClick.put("", bookId);
        if (backType) {
            orderClick.put("back_type", "1");
        } else {
            orderClick.put("back_type", "0");
        }
        if (clicked) {
            orderClick.put("click_recharge", "1");
        } else {
            orderClick.put("click_recharge", "0");
        }
        StatisticsManager.getInstance().reportEvent("", eventId, null, orderClick, trackId);
    }

    /**
     * 延迟后允许取消显示中的加载弹窗
     */
    public final void scheduleDialogDismiss() {
        // Both conditions are checked again when the 20-second task runs, so a dialog that is
        // already closed, or a finishing host, is left alone. The task is registered so that
        // destroy clears it.
        Disposable disposable = TaskExecutor.schedule(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (view.getHostActivity() != null && !view.getHostActivity().isFinishing()) {
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(true);
                    }
                }
            }
        }, 20000L);

        disposables.add("dialogDelayDismiss", disposable);
    }

    @Override
    public String getBookId() {
        return bookId;
    }


    @Override
    public void showMessage(String s) {
        if (paySuccess && !payReported) {
            onSuccess(params);
        } else {
            RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
            RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(params);
            rechargeMsgResult.resultCode = 400;
            rechargeMsgResult.errorInfo.setErrCode(action.actionCode(), 2);
            rechargeMsgResult.extraMap.put("more_desc", s);
            observer.update(rechargeMsgResult);
        }

        if (lotteryType == 1) {
            view.closedCurrentPage();
        } else {
            view.finishActivityNoAnim();
        }
    }

    public final void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {
        if (extraParams != null) {
            finishWithSuccess(extraParams);
        }
    }

    /**
     * Needs a non-null params. Super VIP amounts add deadline, price and VIP markers on top of the
     * base fields, and the coupon status comes from the view.
     */
    public final void reportRechargeExpose(RechargeMoneyBean money, String couponId) {
        HashMap<String, String> orderExpose = new HashMap<>();
        orderExpose.put("money", money.getName());
        String bookId = "";
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            bookId = params.get("commodity_id");
        } else if (!TextUtils.isEmpty(params.get("bookId"))) {
            bookId = params.get("bookId");
        }
        orderExpose.put("", bookId);
        orderExpose.put("", getOperateFromCode());
        orderExpose.put("coupon_id", couponId);
        orderExpose.put("coupon_status", view.getLogCouponStatus());
        orderExpose.put("", "" + money.recharge_type);
        if (money.isSuperVip()) {
            orderExpose.put("money", money.getName());
            orderExpose.put("", "");
            orderExpose.put("time", money.getDeadline());
            orderExpose.put("price", money.getName());
            orderExpose.put("", "16");
            orderExpose.put("viptype", "1");
        }
        StatisticsManager.getInstance()
                .reportEvent("", "subtype", money.getType(), orderExpose, trackId);
    }

    @Override
    public void showNoNetwork() {
        if (payDialog != null) {
            payDialog.dismiss();
        }

    }

    /**
     * 充值结果上报
     */
    public final void reportRechargeResult(RechargeMoneyBean money, String payResult, Map<String, String> result, int rechargeType) {
        if (result == null) {
            return;
        }
        try {
            HashMap<String, String> logEventMap = new HashMap<>();
            String czcode = nullToEmpty(result.get("err_code"));
            String orderid = nullToEmpty(result.get("recharge_order_num"));
            // nullToEmpty sees the joined string, which always contains the colon, so missing
            // parts appear as text: no errdes and no more_desc gives "null:null".
            String des = nullToEmpty(result.get("errdes") + ":" + result.get("more_desc"));
            HashMap<String, String> rechargeEvent = buildRechargeParams();
            if (rechargeEvent != null) {
                logEventMap = rechargeEvent;
            }
            logEventMap.put("", rechargeType + "");
            logEventMap.put("order_path", orderPath);
            logEventMap.put("", money.getType());
            logEventMap.put("result", payResult);
            logEventMap.put("czcode", czcode);
            logEventMap.put("orderid", orderid);
            logEventMap.put("desc", des);
            // The coupon and activity ids come from the intent's tracking extras whenever the
            // result merely contains a coupon key.
            if (result.containsKey(RechargeMsgResult.COUPON_ID)) {
                logEventMap.put("coupon_id", logCouponId);
                logEventMap.put("activity_id", logActId);
            }
            if (money.isSuperVip()) {
                logEventMap.put("", "16");
                logEventMap.put("viptype", "1");
            }
            // The shared success counter only counts result code 1, so results reported as 5 do
            // not fire it.
            if ("1".equals(payResult)) {
                EventTracker2.onEvent("cz_success");
            }
            // Every result, successes included, goes out through reportPayFail with this screen's
            // track id.
            StatisticsManager.getInstance().reportPayFail("", logEventMap, trackId);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    public void showContent() {
        // Captures the host intent for showLoading, getOperateFromCode and getPushId; it must run
        // before them.
        activityIntent = view.getHostActivity().getIntent();
    }

    /**
     * null and empty input both return the empty string.
     */
    public String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void initTrackId() {
        // Also captures the intent. A missing or empty trackId extra gets a newly generated id, so
        // every report from this screen shares one id.
        activityIntent = view.getHostActivity().getIntent();
        trackId = activityIntent.getStringExtra("trackId");
        if (TextUtils.isEmpty(trackId)) {
            trackId = StatisticsManager.generateTrackId();
        }
    }


    /**
     * 获取流水code
     *
     * @return code
     */
    public String getOperateFromCode() {
        String code = "7";
        // Re-reads the extra and overwrites the operateFrom field on every call. An absent or
        // unknown value, and OPERATE_FROM_H, give "7"; for example, "AudioPartActivity" gives
        // "20".
        operateFrom = activityIntent.getStringExtra("operatefrom");
        if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_E)
                || TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_F)) {
            code = "1";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_G)) {
            code = "2";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_I)) {
            code = "3";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_J)) {
            code = "4";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_K)) {
            code = "5";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_H)) {
            code = "7";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_L)) {
            code = "8";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_M)) {
            code = "10";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_N)) {
            code = "12";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_P)) {
            code = "13";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_Q)) {
            code = "14";
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_R)) {
            code = "15";
        } else if (TextUtils.equals(operateFrom, "AudioPartActivity")) {
            code = "20";
        }
        return code;
    }
    @Override
    public int getPageIndex() {
        return rechargeTypeSource;
    }


    /**
     * Builds tracking parameters from params and prefs, then clears the discount, button name and
     * batch flag in prefs, so only the first call after they are stored sees them. A discount read
     * by buttonRecharge's call is empty in the later success report. With null params, only the
     * content id and operate code entries are added before appendAcCode.
     */
    public HashMap<String, String> buildRechargeParams() {

        HashMap<String, String> logeventMap = new HashMap<>();
        String contentId = "";
        String contentName = "";
        String contentType = "";
        if (params != null) {
            // Pack books use commodity_id with base params. A book id pulls book params, and falls
            // back to base params when origin or content_id is missing. Otherwise base params are
            // used.
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                contentId = params.get("commodity_id");
                logeventMap = ParamBuilder.addBaseParams(logeventMap);
            } else if (!TextUtils.isEmpty(params.get("bookId"))) {
                contentId = params.get("bookId");
                logeventMap = ParamBuilder.addBookParams(view.getContext(), logeventMap, contentId);
                if (TextUtils.isEmpty(logeventMap.get("origin")) || TextUtils.isEmpty(logeventMap.get("content_id"))) {
                    logeventMap = ParamBuilder.addBaseParams(logeventMap);
                }
                contentName = logeventMap.get("content_name");
                contentType = logeventMap.get("content_type");

            } else {
                logeventMap = ParamBuilder.addBaseParams(logeventMap);
                contentType = logeventMap.get("content_type");
            }
            ALog.logWithTag("IshuguiRequest", logeventMap.toString());

            String channel_name = "";
            //内容类型为3、5、14时recharge_location传空
            if ("3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType)) {
                channel_name = "";
            } else {
                if (("").equals(logeventMap.get("origin"))) {
                    channel_name = "";
                } else {

                    // Types 1 and 36, and the dialog_expo channel, also clear the location.
                    // Otherwise the origin name for the channel id is used, falling back to the
                    // map's own channel_name.
                    if (("1").equals(contentType) || ("36").equals(contentType) || "dialog_expo".equals(logeventMap.get("channel_id"))) {
                        channel_name = "";
                    } else {
                        channel_name = EventTracker2.getOriginName(logeventMap.get("channel_id"));
                        if (TextUtils.isEmpty(channel_name)) {
                            channel_name = logeventMap.get("channel_name");
                        }
                    }
                }
            }

            logeventMap.put("item_id", contentId);
            logeventMap.put("item_name", contentName);
            // Ids from the loaded list win; otherwise whatever the added book or base params put
            // in stays.
            if (listBean != null && !TextUtils.isEmpty(listBean.setId)) {
                logeventMap.put("set_id", listBean.setId);
            } else {
                if (!TextUtils.isEmpty(logeventMap.get("set_id"))) {
                    logeventMap.put("set_id", logeventMap.get("set_id"));
                }
            }
            if (listBean != null && !TextUtils.isEmpty(listBean.groupId)) {
                logeventMap.put("group_id", listBean.groupId);
            } else {
                if (!TextUtils.isEmpty(logeventMap.get("group_id"))) {
                    logeventMap.put("group_id", logeventMap.get("group_id"));
                }
            }
            // The discount, button name and batch flag read here are reset in prefs after this
            // block.
            logeventMap.put("action", "2");
            logeventMap.put("recharge_location", channel_name);
            logeventMap.put("push_id", getPushId());
            logeventMap.put("discount_rate", nullToEmpty(AppPrefs.getInstance().getRechargeDiscount()));
            logeventMap.put("button_name", AppPrefs.getInstance().getRechargeButtonName());
            logeventMap.put("is_batch_order", AppPrefs.getInstance().isRechargeBatchOrder() ? "1" : "2");
            logeventMap.put("is_install_first_time", AppPrefs.getInstance().isInstallTypeNew() ? "1" : "2");
        }
        logeventMap.put("", contentId);
        logeventMap.put("", getOperateFromCode());

        HashMap<String, String> ret = ApiRequester.appendAcCode(logeventMap);

        AppPrefs.getInstance().setRechargeDiscount("");
        AppPrefs.getInstance().setRechargeButtonName("");
        AppPrefs.getInstance().setRechargeBatch(false);


        return ret;
    }

    @Override
    public void showPayInfo(Map result) {
        if (result != null && !TextUtils.isEmpty((String) result.get("recharge_this_time_sum"))) {
            rechargeThisTimeSum = (String) result.get("recharge_this_time_sum");
            if (!TextUtils.isEmpty((String) result.get("recharge_this_time_vouchers_sum"))) {
                String vouchers = (String) result.get("recharge_this_time_vouchers_sum");
            }
        }
        if (lotteryType == 1) {
            handleLotterySuccessPlain(result);
        } else {
            if (TextUtils.isEmpty(rechargeThisTimeSum)) {
                finishWithSuccess(result);
            }
        }
    }


    /**
     * Tries the list bean passed in the launch intent first and fetches from the network only when
     * that is missing or unsuccessful.
     */
    public final void loadIntentRechargeListData(final String rank_flag, final String rank_id, final int type) {
        Observable<RechargeListBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo rechargeListBeanInfo = null;
                try {
                    // A missing extra leaves null, which RxJava turns into onError. So a missing
                    // bean and an unsuccessful one both fall back to loadRechargeListData with the
                    // same rank arguments.
                    Serializable serializableListBean = activityIntent.getSerializableExtra("recharge_list_bean");
                    if (serializableListBean != null) {
                        rechargeListBeanInfo = (RechargeListBeanInfo) serializableListBean;
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(rechargeListBeanInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<RechargeListBeanInfo> callbackObserver = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {

                loadRechargeListData(rank_flag, rank_id, type);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(RechargeListBeanInfo rechargeListBeanInfo) {
                // setRequestDataSuccess runs before showRechargeListView here, the reverse of the
                // order in loadRechargeListData.
                if (rechargeListBeanInfo != null && rechargeListBeanInfo.isSuccess()) {
                    listBean = rechargeListBeanInfo;
                    view.setRequestDataSuccess();
                    showRechargeListView();
                } else {
                    loadRechargeListData(rank_flag, rank_id, type);
                }
            }
        };

        observable.subscribeWith(callbackObserver);
        disposables.add("getIntentRechargeListData", callbackObserver);
    }

    @Override
    public void cancelAndFinish(String s) {
        if (paySuccess && !payReported) {
            onSuccess(params);
        } else {
            RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
            RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(params);
            rechargeMsgResult.resultCode = 400;
            rechargeMsgResult.errorInfo.setErrCode(action.actionCode(), 2);
            rechargeMsgResult.extraMap.put("more_desc", s);
            observer.update(rechargeMsgResult);
        }
        if (lotteryType == 1) {
            view.closedCurrentPage();
        } else {
            view.finishActivity();
        }
    }

    /**
     * Null when the extra is absent; the empty string only when no intent has been captured.
     */
    public final String getPushId() {
        String push_id = "";
        if (activityIntent != null) {
            push_id = activityIntent.getStringExtra("push_id");
        }
        return push_id;
    }

    @Override
    public void stopLoadMore() {

        HashMap<String, String> orderClick = new HashMap<>();
        String bookId = "";
        if (params != null) {
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                bookId = params.get("commodity_id");
            } else if (!TextUtils.isEmpty(params.get("bookId"))) {
                bookId = params.get("bookId");
                orderClick = ParamBuilder.addBookParams(view.getHostActivity(), orderClick, bookId);
            } else {
                orderClick = ParamBuilder.addBaseParams(orderClick);
            }
            if (!TextUtils.isEmpty(params.get("order_path"))) {
                orderPath = params.get("order_path");
            }
        }
        orderClick.put("", getOperateFromCode());
        orderClick.put("order_path", orderPath);
        orderClick.put("", bookId);
        StatisticsManager.getInstance().reportPayPage(view.getHostActivity(), orderClick, trackId);
    }


    @Override
    public void showBookList(final List<String> bookIds) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final BookDetailListBeanInfo bookChapterInfo = ApiRepository
                            .getInstance(view.getContext()).getBookDetails(bookIds);
                    if (bookChapterInfo != null && bookChapterInfo.publicBean != null &&
                            "0".equals(bookChapterInfo.publicBean.getStatus())
                            && bookChapterInfo.listBookDetailBean != null && bookChapterInfo.listBookDetailBean.size() > 0) {
                        for (BookInfoResBean bookInfoResBean : bookChapterInfo.listBookDetailBean) {
                            if (bookInfoResBean != null) {
                                BookConverter.convert(view.getContext(),
                                        bookInfoResBean.getBookChapterBeanList(), bookInfoResBean.getBookDetailInfoResBean(), true, null);
                                BookInfo bookInfo = new BookInfo();
                                bookInfo.bookid = bookInfoResBean.getBookDetailInfoResBean().bookId;
                                BookDataStore.updateBook(view.getContext(), bookInfo);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新充值列表
     */
    @Override
    public void showRechargeSuccess() {
        // Fetches with no rank arguments, the same as reloadRechargeList.
        loadRechargeListData("", "", 0);
    }

    @Override
    public void referencePay() {
        view.referencePay();
    }

    @Override
    public void showPayDialog() {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
        RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(params);
        rechargeMsgResult.resultCode = 400;
        String more_desc = "";
        int actionCode = RechargeAction.PAY_CHECK.actionCode();
        rechargeMsgResult.errorInfo.setErrCode(actionCode, 2);
        rechargeMsgResult.extraMap.put("more_desc", more_desc);
        observer.onErr(rechargeMsgResult, listener);
        Bundle bundle = new Bundle();
        bundle.putString("", "1");
        EventBusUtils.sendMessage(
                410013, "", bundle);

    }

    /**
     * Fetches from the network with the selected coupon and rank arguments. A fetch that throws
     * yields null, which reaches onError through RxJava's null check and shows the net-error view.
     */
    public final void loadRechargeListData(final String rank_flag, final String rank_id, final int type) {
        Observable<RechargeListBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo rechargeListBeanInfo = null;
                try {
                    rechargeListBeanInfo = ApiRepository.getInstance(AppState.getAppContext())
                            .getRechargeList(selectedCouponId, rank_flag, rank_id, type);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(rechargeListBeanInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<RechargeListBeanInfo> callbackObserver = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                view.setNetErrorShow();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(RechargeListBeanInfo rechargeListBeanInfo) {
                if (rechargeListBeanInfo != null && rechargeListBeanInfo.isSuccess()) {
                    // Login required: starts a forced login, records pending action 6 with the
                    // current tracking values but no params, and closes the host without
                    // animation. A missing host stops before any of this.
                    if (rechargeListBeanInfo.isNeedLogin()) {
                        ActivityNavigator activity = view.getHostActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("is_force_login", true);
                        activity.startActivity(intent);
                        LoginWayUtils.getInstance().setPendingAction(6);
                        LoginWayUtils.getInstance().setLoginParams(listener,
                                RechargeAction.RECHARGE.ordinal(), sourceWhere, null,
                                trackId, operateFrom, lotteryType, selectedCouponId);
                        activity.finishNoAnim();
                    } else {
                        List<RechargeListBean> list = rechargeListBeanInfo.cpRechargeList;
                        if (list == null || list.size() <= 0) {
                        } else {
                            listBean = rechargeListBeanInfo;
                            showRechargeListView();
                            view.setRequestDataSuccess();
                        }
                    }
                } else {
                    view.setNetErrorShow();
                }
            }
        };
        observable.subscribeWith(callbackObserver);
        disposables.add("getRechargeListDataInner", callbackObserver);
    }

    /**
     * Opens the pay-success page for the order number using the application context. A missing or
     * non-String order number becomes an empty string.
     */
    public final void updateOrderRecord(RechargeMoneyBean money, Map result) {
        String orderNum = "";
        if (result != null) {
            try {
                orderNum = nullToEmpty((String) result.get("recharge_order_num"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RechargeActionRouter.openPaySuccess(AppState.getAppContext(), orderNum);
    }

    /**
     * Sends the success report and dismisses the dialog without finishing the screen or touching
     * the listener.
     */
    public final void handleLotterySuccessPlain(Map result) {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
        RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(result);
        rechargeMsgResult.errorInfo.setErrCode(action, 0);
        rechargeMsgResult.resultCode = 200;
        observer.onSuccess(rechargeMsgResult);
        payReported = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Overwrites pack_status with "200" in the result map itself, so the map must be mutable. It
     * then reports code 311 through update rather than onSuccess, and finishes the screen.
     */
    public final void updatePackStatusAndFinish(Map result) {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, action);
        result.remove("pack_status");
        result.put("pack_status", "200");
        RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(result);
        rechargeMsgResult.errorInfo.setErrCode(action, 0);
        rechargeMsgResult.resultCode = 311;
        observer.update(rechargeMsgResult);
        payReported = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }
}
