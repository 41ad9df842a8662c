/*
 * Presents VIP purchase for a SuperMoneyView: it loads the package list, opens VIP either by a
 * direct order call or by a recharge through RechargeManager, and logs analytics along the way.
 * startRecharge checks the network and the host activity, may check the payment app, shows a
 * non-cancelable loading dialog, and passes a request map and a Listener to RechargeManager. A
 * successful payment calls checkVipStatusDelayed, which hands off to VipCheckConsumer three
 * seconds later. VipCheckObserver reads view and vipDescDialog directly, so these are shared
 * state. Requests run on an IO scheduler and results return on the main thread.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipQyInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.service.NewInstallIntentService;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.analytics2.EventTracker2;
import app.analytics2.ParamBuilder;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiRequester;
import app.base.AppState;
import app.util.ChapterCache;
import app.comic.AppConfigManager;
import app.common.AppPrefs;
import app.common.MarketLauncher;
import app.common.NetworkUtils;
import app.common.VersionUtils;
import app.dialog.LoadingDialog;
import app.dialog.PayCheckDialog;
import app.dialog.VipSuccessDialog;
import app.pay.PayTypeUtils;
import app.recharge.RechargeManager;
import router.ActionRouter;
import app.shelf.PayErrorHandler;
import app.ui.ToastHelper;
import app.view.SuperMoneyView;
import pay.error.PayErrorMessages;

public class VipPresenter2 {
    public SuperMoneyView view;
    /**
     * Set from each createOrder response before its URL is checked; it is empty until then and is
     * read only through getOrderId.
     */
    public String orderId = "";
    /**
     * One trace id per presenter, created at construction and passed to the VIP-open and
     * recharge-start events so both carry it.
     */
    public String statsKey = StatisticsManager.newTraceId();
    /**
     * Created lazily by VipCheckObserver on a regular-VIP success and reused by later successes.
     */
    public VipSuccessDialog vipDescDialog;

    public VipPresenter2(SuperMoneyView view) {
        this.view = view;
    }

    /**
     * Starts a recharge for one VIP price item. The guards run in order: no network shows a toast,
     * while a null bean or a missing host activity returns silently. All of them run before the
     * start is reported, so a rejected attempt logs nothing.
     */
    public void startRecharge(final SuperMoneyBean bean) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        } else if (bean == null) {
            return;
        }

        if (view.getHostActivity() == null) {
            return;
        }
        reportRechargeStart(bean);
        final String type = bean.getType();
        // The environment check runs only when this pay setting is non-zero. A true result means
        // checkWeChatEnv has already shown its own dialog, so the method stops before the loading
        // dialog appears.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 0x100) != 0) {
            ALog.logMessage(" recharge_way = " + type);
            boolean rechargeEnvInvalid = checkWeChatEnv(type);
            ALog.logMessage("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }
        // Made non-cancelable and passed into the listener, so closing it is left to the status
        // handler, the failure callback and the delayed VIP check.
        final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        loadingDialog.show();

        // Base request params plus the item's id, pay type, name, VIP price id and plan id; the
        // user id from preferences is used only when the base map has none.
        HashMap<String, String> hashMap = AppConfigManager.getInstance().getParamsHelper().getBaseParams(view.getContext(), "", null, null);
        hashMap.put(RechargeMsgResult.RECHARGE_MONEY_ID, bean.getId());
        hashMap.put(RechargeMsgResult.RECHARGE_WAY, bean.getType());
        hashMap.put(RechargeMsgResult.RECHARGE_MONEY_NAME, bean.getName());
        hashMap.put("extend", bean.getVip_price_id());
        hashMap.put("plan_id", bean.plan_id);
        if (TextUtils.isEmpty(hashMap.get(RechargeMsgResult.USER_ID))) {
            hashMap.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(AppState.getAppContext()).getUserId());
        }
        RechargeAction action = RechargeAction.RECHARGE;
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int status, Map map) {
                // On success the recharge is counted in preferences, result "1" is reported, and
                // the delayed check starts; that check later closes the loading dialog.
                AppPrefs.initWithContext(VipPresenter2.this.view.getContext()).increaseRechargeSuccess();
                reportRecharge(type, "1", map, bean);
                // This order number is the one VipCheckSubscriber sends to the check API.
                String orderNum = (String) map.get("recharge_order_num");
                checkVipStatusDelayed(bean.isSuperVip(), orderNum, loadingDialog);
            }

            @Override
            public void onFail(Map map) {
                if (map == null) {
                    return;
                }
                String errMsg = PayErrorMessages.getErrorMessage(map);
                if (!TextUtils.isEmpty(errMsg)) {
                    ALog.d("VipPresenter:::onFail:" + map.toString());
                }
                // Failure order: the pay-error handler sees the map first, then the loading dialog
                // closes, an optional report is sent and the error text is toasted.
                PayErrorHandler.handle(view.getHostActivity(), null, map, 1, "充值:开通超级VIP");
                dismissLoading(loadingDialog);
                // Reported as result "3" only when both the order number and the status are
                // present and the status is not "6". For example, status "2" with an order number
                // is reported, while a map without an order number is not.
                if (!TextUtils.isEmpty((String) map.get("recharge_order_num")) && !TextUtils.isEmpty((String) map.get("recharge_status")) && !TextUtils.equals((String) map.get("recharge_status"), "6")) {
                    reportRecharge(type, "3", map, bean);
                }

                ToastHelper.showShortToast(errMsg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> map) {
                handleRechargeStatus(loadingDialog, status, map, type, bean);
                ALog.d("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int statusCode, Map<String, String> map) {
                String desc = map.get("status_change_msg");
                // Pay types without a countdown only update the dialog text; the others show the
                // text with a 60,000 ms countdown, which is one minute.
                if (PayTypeUtils.isNoCountdownPay(type)) {
                    loadingDialog.setLoadingText(desc);
                } else {
                    loadingDialog.showCountDown(desc, 60 * 1000);
                }
            }
        }, action);
        // The analytics context for this recharge, plus a marker of 16 for super VIP or 17 for
        // regular, is serialized into the request map under recharge_gh_paramss.
        HashMap<String, String> param = buildRechargeParams();
        if (bean.isSuperVip()) {
            param.put("", "16");
        } else {
            param.put("", "17");
        }
        hashMap.put("recharge_gh_paramss", ChapterCache.mapToString(param));
        // The action's ordinal is passed, so the declaration order of RechargeAction matters to
        // this call.
        RechargeManager.getInstance().recharge(view.getHostActivity(), hashMap, action.ordinal(), observer);
    }

    /**
     * 开通会员支付
     *
     * @param vipOpenListBean 会员信息
     */
    public void payVipPackage(final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, final boolean isGiveOther, final boolean needReloadVip) {
        // A null package does nothing. Exceptions from the request are logged and a null result is
        // emitted instead, so onNext sees both failed requests and refused opens. isGiveOther is
        // sent as "1" or "0".
        if (vipOpenListBean != null) {
            reportVipOpen();
            Observable.create(new ObservableOnSubscribe<VipOpenBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenBeanInfo> emitter) throws Exception {
                    VipOpenBeanInfo result = null;
                    try {
                        result = ApiRepository.getInstance(view.getContext())
                                .getVipOpenDetail(vipOpenListBean.payTotal, vipOpenListBean.id, isGiveOther ? "1" : "0");
                    } catch (Exception e) {
                        ALog.logException(e);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<VipOpenBeanInfo>() {
                        @Override
                        public void onStart() {
                            // onStart runs at subscription, before the request, so the view's
                            // dialog is up while the call is pending.
                            view.showDialogByType(2);
                        }

                        @Override
                        public void onNext(VipOpenBeanInfo vipOpenBeanInfo) {
                            view.dissMissDialog();
                            if (vipOpenBeanInfo != null && vipOpenBeanInfo.isSuccess()) {
                                // Result 1 completes the purchase: the flag and any expiry time
                                // are stored, the install service starts, queued analytics are
                                // flushed, the four event-bus messages are posted, and the
                                // activity finishes after a long toast. Any other result keeps the
                                // screen, reloads the list when needReloadVip is set, and toasts
                                // the server message.
                                if (vipOpenBeanInfo.result == 1) {
                                    //购买成功
                                    AppPrefs appPrefs = AppPrefs.initWithContext(view.getContext());
                                    appPrefs.putInt("", 1);
                                    if (!TextUtils.isEmpty(vipOpenBeanInfo.vipExpiredTime)) {
                                        appPrefs.putString("dz.sp.vip.expired.time", vipOpenBeanInfo.vipExpiredTime);
                                    }
                                    startInstallService();
                                    EventTracker2.flushQueue();
                                    EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                                    EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                                    EventBusUtils.sendMessage(500001, "", null);
                                    EventBusUtils.sendMessage(410016, "", null);
                                    ToastHelper.showLongToast(vipOpenBeanInfo.msg);
                                    view.finishActivity();
                                } else {
                                    if (needReloadVip) {
                                        loadVipList();
                                    }
                                    ToastHelper.showLongToast(vipOpenBeanInfo.msg);
                                }
                            } else {
                                // A null or unsuccessful response shows the generic network error
                                // after the optional reload.
                                if (needReloadVip) {
                                    loadVipList();
                                }
                                ToastHelper.showShortResource(R.string.net_work_notcool);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ALog.v("toPay onError");
                            view.dissMissDialog();
                            ToastHelper.showShortResource(R.string.net_work_notcool);
                        }

                        @Override
                        public void onComplete() {
                            ALog.v("toPay onComplete");
                            // Called after onNext on a normal run, so the dialog is dismissed a
                            // second time on that path.
                            view.dissMissDialog();
                        }
                    });
        }
    }

    /**
     * Creates a VIP order and hands the response to handlePayUrl. The loading dialog stays up when
     * a pay URL is handled and is hidden only on the failure paths. bookId goes only into the
     * analytics that handlePayUrl logs.
     */
    public void createOrder(final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, final String bookId, final String rechargeId, final String couponId) {
        view.showLoaddingDialog();
        Single.create(new SingleOnSubscribe<VipOpenBeanInfo>() {
            @Override
            public void subscribe(SingleEmitter<VipOpenBeanInfo> emitter) {
                try {
                    emitter.onSuccess(ApiRepository.getInstance(view.getContext()).getVipOpenInfo(vipOpenListBean.planId, "", vipOpenListBean.id, rechargeId, couponId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VipOpenBeanInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(VipOpenBeanInfo vipOpenBeanInfo) {
                        if (vipOpenBeanInfo != null) {
                            orderId = vipOpenBeanInfo.orderId;
                            // handlePayUrl returns false when there is no URL; in that case the
                            // server message, or the open-failed string, is shown.
                            if (!handlePayUrl(vipOpenBeanInfo, vipOpenListBean.planId, bookId, rechargeId, couponId)) {
                                if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.msg)) {
                                    view.showMessage(vipOpenBeanInfo.msg);
                                } else {
                                    view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                                }

                                view.hideLoaddingDialog();
                            }
                        } else {
                            // Here the response is null, so the open-failed string is what gets
                            // shown.
                            view.hideLoaddingDialog();
                            if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.msg)) {
                                view.showMessage(vipOpenBeanInfo.msg);
                            } else {
                                view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoaddingDialog();
                        view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                    }
                });
    }

    public void checkVipStatusDelayed(final boolean isSuperVip, final String orderId, final LoadingDialog loadingDialog) {
        // Single.timer emits once after three seconds on RxJava's computation scheduler;
        // VipCheckConsumer then moves the check to IO and the result to the main thread.
        Single.timer(3, TimeUnit.SECONDS).subscribe(new VipCheckConsumer(this, isSuperVip, orderId, loadingDialog));
    }

    /**
     * Maps recharge status codes to reports. Status 2 reports result "2" and status 6 reports "4",
     * and both close the loading dialog; statuses 4 and 5 only set the log text; 1, 3 and other
     * codes only log. A null map returns before logging.
     */
    public final void handleRechargeStatus(LoadingDialog loadingDialog, int status, Map<String, String> map, String type, SuperMoneyBean bean) {
        if (map == null) {
            return;
        }
        String desc = "";
        switch (status) {
            case 1:
                break;
            case 2:
                desc = "";
                reportRecharge(type, "2", map, bean);
                dismissLoading(loadingDialog);
                break;
            case 3:
                desc = "";
                break;
            case 4:
                desc = "订单通知开始";
                break;
            case 5:
                desc = "订单通知成功";
                break;
            case 6:
                desc = "";
                reportRecharge(type, "4", map, bean);
                dismissLoading(loadingDialog);
                break;
            default:
                break;
        }
        ALog.d("onRechargeStatus:" + desc);

    }

    /**
     * Dismisses only a dialog that is present and showing, so the several callers that may close
     * the same dialog can overlap.
     */
    public final void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Logs the VIP-open event with an empty param map under this presenter's statsKey.
     */
    public final void reportVipOpen() {
        HashMap<String, String> param = new HashMap<>();
        StatisticsManager.getInstance().logEvent("", "1", null, param, statsKey);
    }

    /**
     * Logs a recharge start with the item's name, deadline and price, a 16 or 17 marker for super
     * or regular VIP, and viptype "2" when isVipZdkf is true, else "1". The pay type is passed as
     * the subtype argument.
     */
    public final void reportRechargeStart(SuperMoneyBean bean) {
        HashMap<String, String> param = new HashMap<>();
        param.put("money", bean.getName());
        param.put("", "");
        param.put("time", bean.getDeadline());
        param.put("price", bean.getPrice());
        if (bean.isSuperVip()) {
            param.put("", "16");
        } else {
            param.put("", "17");
        }
        if (bean.isVipZdkf()) {
            param.put("viptype", "2");
        } else {
            param.put("viptype", "1");
        }
        StatisticsManager.getInstance().logEvent("", "subtype", bean.getType(), param, statsKey);
    }

    /**
     * Result values used in this class: "1" on payment success, "2" and "4" from statuses 2 and 6,
     * and "3" on a reported failure. A null map does nothing. Any exception while building or
     * logging is logged and swallowed, so it does not propagate into the payment callbacks.
     */
    public final void reportRecharge(String type, String result, Map<String, String> streamMap, SuperMoneyBean bean) {
        if (streamMap == null) {
            return;
        }
        try {
            String err_code = nullToEmpty(streamMap.get("err_code"));
            String recharge_order_num = nullToEmpty(streamMap.get("recharge_order_num"));
            String desc = nullToEmpty(streamMap.get("errdes") + ":" + streamMap.get("more_desc"));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("", type);
            hashMap.put("result", result);
            hashMap.put("czcode", err_code);
            hashMap.put("orderid", recharge_order_num);
            hashMap.put("desc", desc);
            hashMap.put("", "");
            if (bean.isSuperVip()) {
                hashMap.put("", "16");
            } else {
                hashMap.put("", "17");
            }
            if (bean.isVipZdkf()) {
                hashMap.put("viptype", "2");
            } else {
                hashMap.put("viptype", "1");
            }
            // No bookId key is put above, so fillRequestParams takes its common-params branch
            // here.
            HashMap<String, String> param = fillRequestParams(hashMap);
            // Only payment success also fires the cz_success event.
            if ("1".equals(result)) {
                EventTracker2.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logParams("", param, "");
        } catch (Exception e) {
            ALog.logException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Null and empty both become empty; any other string is returned unchanged.
     */
    public final String nullToEmpty(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        return desc;
    }

    /**
     * Builds the analytics context for a recharge: common params, content params for the
     * content_id they hold, a recharge location, the push id, and the stored discount, button name
     * and batch flag, then the access code from ApiRequester.
     */
    public HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> jsonAttr = new HashMap<String, String>();
        jsonAttr = ParamBuilder.appendCommonParams(jsonAttr);
        String contentId = jsonAttr.get("content_id");
        HashMap<String, String> weChatParams = ParamBuilder.appendContentParams(view.getContext(), jsonAttr, contentId);
        String contentType = weChatParams.get("content_type");
        ALog.logTagged("IshuguiRequest re", weChatParams.toString());
        String rechargeLocation = "";
        boolean isBook;
        // Content types 3, 5 and 14 count as book content, which keeps recharge_location empty.
        if ("3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType)) {
            isBook = true;
        } else {
            isBook = false;
        }

        // Non-book content with an origin gets an empty location for types 1 and 36 or for the
        // dialog_expo channel, and otherwise the origin name for its channel_id. For example,
        // content_type "7" with channel_id "c" yields getOriginName("c").
        if (!isBook && !"".equals(weChatParams.get("origin"))
        ) {
            if ("1".equals(contentType) || "36".equals(contentType)
                    || "dialog_expo".equals(weChatParams.get("channel_id"))) {
                rechargeLocation = "";
            } else {
                rechargeLocation = EventTracker2.getOriginName(weChatParams.get("channel_id"));
            }
        }
        weChatParams.put("item_id", "");
        weChatParams.put("item_name", "");
        weChatParams.put("action", "2");
        weChatParams.put("recharge_location", rechargeLocation);
        weChatParams.put("push_id", getPushId());
        weChatParams.put("discount_rate", nullToEmpty(AppPrefs.getInstance().getRechargeDiscount()));
        weChatParams.put("button_name", nullToEmpty(AppPrefs.getInstance().getRechargeButtonName()));
        if (!TextUtils.isEmpty(weChatParams.get("set_id"))) {
            weChatParams.put("set_id", weChatParams.get("set_id"));
        }
        if (!TextUtils.isEmpty(weChatParams.get("group_id"))) {
            weChatParams.put("group_id", weChatParams.get("group_id"));
        }
        // "1" when the stored batch flag is set, "2" otherwise.
        weChatParams.put("is_batch_order", AppPrefs.getInstance().isRechargeBatchOrder() ? "1" : "2");
        weChatParams.put("", "");
        weChatParams = ApiRequester.appendAcCode(weChatParams);
        // The stored discount, button name and batch flag are cleared after being read, so they
        // apply to one recharge only; a later recharge sends empty values unless they are set
        // again.
        AppPrefs.getInstance().setRechargeDiscount("");
        AppPrefs.getInstance().setRechargeButtonName("");
        AppPrefs.getInstance().setRechargeBatch(false);
        return weChatParams;
    }

    /**
     * Returns null for a null map; otherwise it returns content params when the map has a
     * non-empty bookId, and common params if not.
     */
    public HashMap<String, String> fillRequestParams(HashMap<String, String> hashMap) {
        HashMap<String, String> param = null;
        if (hashMap != null) {
            if (!TextUtils.isEmpty(hashMap.get("bookId"))) {
                String bookId = hashMap.get("bookId");
                param = ParamBuilder.appendContentParams(view.getContext(), hashMap, bookId);
            } else {
                param = ParamBuilder.appendCommonParams(hashMap);
            }
        }
        return param;
    }

    /**
     * Loads the VIP package list. Exceptions from the request become a null emission, so onNext
     * shows a data error for a null, unsuccessful or empty-list response, and only a non-empty
     * list reaches setVipOpenData. The outer catch covers failures while building the chain.
     */
    public void loadVipList() {
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> emitter) throws Exception {
                    VipOpenListBeanInfo result = null;
                    try {
                        result = ApiRepository.getInstance(view.getContext()).getVipOpenList();
                    } catch (Exception e) {
                        ALog.logException(e);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<VipOpenListBeanInfo>() {
                        @Override
                        public void onStart() {
                            // Progress is shown at subscription, before the request, and hidden in
                            // onComplete after onNext.
                            view.showLoadProgress();
                        }

                        @Override
                        public void onNext(VipOpenListBeanInfo vipOpenListBeanInfo) {

                            if (vipOpenListBeanInfo != null && vipOpenListBeanInfo.isSuccess()) {
                                if (vipOpenListBeanInfo.getShowVipPackageList() != null && vipOpenListBeanInfo.getShowVipPackageList().size() > 0) {
                                    view.setVipOpenData(vipOpenListBeanInfo);
                                } else {
                                    view.showDataError("");
                                }
                            } else {
                                view.showDataError("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showDataError("");
                        }

                        @Override
                        public void onComplete() {
                            view.dissLoadProgress();
                        }
                    });
        } catch (Exception e) {
            ALog.logException(e);
            view.showDataError("");
        }
    }

    /**
     * Reads push_id from the host activity's intent. Without an intent it returns empty, while an
     * intent that lacks the extra gives null.
     */
    public final String getPushId() {
        if (view.getHostActivity().getIntent() != null) {
            return view.getHostActivity().getIntent().getStringExtra("push_id");
        } else {
            return "";
        }
    }

    /**
     * Called on the direct-open success path and by VipCheckObserver on a super-VIP success.
     */
    public final void startInstallService() {
        NewInstallIntentService.start(view.getContext(), 5);
    }

    /**
     * 检查微信充值环境，不满足时弹窗提示并返回 true
     */
    public final boolean checkWeChatEnv(String type) {
        // Only the two pay types tested here are checked; any other type returns false at once.
        // The status starts at 1, becomes -2 when the package is not installed, and -1 when an
        // SDK-pay install fails the compareVersion test. Any negative status shows a dialog and
        // returns true. With market apps available, the dialog's action tries to open a market
        // page for the package; without them, a note dialog is shown.
        StringBuilder attachDesc = new StringBuilder();
        if (PayTypeUtils.isWechatSdkPay(type) || PayTypeUtils.isWechatWapPay(type)) {
            String versionName = "";
            PackageManager packageManager = view.getContext().getPackageManager();
            String packageName = "com.tencent.mm";
            int weiXinStatus = 1;
            PackageInfo pi;
            try {
                // GET_SIGNATURES is requested, but only versionName is read; a
                // NameNotFoundException is the not-installed case.
                pi = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pi != null && PayTypeUtils.isWechatSdkPay(type)) {
                    versionName = pi.versionName;
                    if (VersionUtils.compareVersion(versionName, "", 3) < 1) {
                        weiXinStatus = -1;
                        ALog.logMessage("微信版本过低：versionName = " + pi.versionName);
                        attachDesc.append("微信版本过低：versionName = " + pi.versionName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                weiXinStatus = -2;
                e.printStackTrace();
                ALog.logMessage("");
                attachDesc.append("");
            }

            if (weiXinStatus < 0) {
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps != null && marketApps.size() > 0) {
                    if (weiXinStatus == -2) {
                        //未安装
                        final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                        dialog.setMessage("");
                        dialog.setNote("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                        dialog.setOkAction("", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // If no market page opens, a second dialog describes manual
                                // installation; the first dialog is dismissed either way.
                                if (!MarketLauncher.openMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                    final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                                    dialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    dialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    dialog.setOkAction("", new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    dialog.show();
                                }
                                dialog.dismiss();

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog.show();
                        return true;
                    } else if (weiXinStatus == -1) {
                        //版本过低
                        final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                        dialog.setMessage("微信版本过低，请升级微信至最新版或更换充值方式");
                        dialog.setNote("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                        dialog.setOkAction("", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Same market fallback as in the not-installed branch.
                                if (!MarketLauncher.openMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                    final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                                    dialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    dialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    dialog.setOkAction("", new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    dialog.show();
                                }
                                dialog.dismiss();

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog.show();
                        return true;
                    }
                } else {
                    final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                    dialog.setMessage("");
                    dialog.setNote("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialog.setOkAction("", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialog.dismiss();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                    return true;
                }
            }
            // Reached only when the status stayed 1, so returning false lets startRecharge
            // continue.
            ALog.logMessage("已正确安装微信：versionName = " + versionName);
        }
        return false;
    }

    /**
     * Delegates to the router with the view's context.
     */
    public void openQyVip(final VipQyInfo vipQyInfo) {
        ActionRouter.getInstance().openQyVip(view.getContext(), vipQyInfo);
    }

    /**
     * Returns true only when the response has a non-empty url. For non-SDK responses it adds
     * signtype "2" and passes the url to view.showPayError, while SDK responses skip that step.
     * Either way it logs the book, recharge and coupon ids with fromSource, which createOrder
     * fills with the plan id.
     */
    public final boolean handlePayUrl(VipOpenBeanInfo vipOpenBeanInfo, String fromSource, String bookId, String rechargeId, String couponId) {
        boolean isSuccess = false;
        if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.url)) {
            HashMap<String, String> param = new HashMap<>();
            if (!vipOpenBeanInfo.isSdkQy()) {
                param.put("signtype", "2");
                view.showPayError(vipOpenBeanInfo.url);
            }
            param.put("bookid", bookId);
            param.put("rechargeid", rechargeId);
            param.put("couponid", couponId);
            StatisticsManager.getInstance().logEvent("", "", fromSource, param, "");
            isSuccess = true;
        }
        return isSuccess;
    }
}
