/*
 * Runs a recharge screen's payment flow. initTrackId must run first, because it stores the
 * launching intent; initParams then reads that intent to build the shared params map and the
 * action. recharge() checks the network, a double-click guard and the pay environment. It then
 * shows a blocking loading dialog, adds the chosen product and coupon to params and hands them to
 * RechargeManager. The observer callbacks dismiss the dialog, forward the outcome to the caller's
 * listener and feed result codes to reportRechargeResultInner. The result codes and the analytics
 * events share the content fields built by buildRechargeParams.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.EventTracker2;
import app.analytics2.ParamBuilder;
import app.analytics2.StatisticsManager;
import app.api.ApiRequester;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.LoginManager;
import app.common.MarketLauncher;
import app.common.NetworkUtils;
import app.common.VersionUtils;
import app.comic.AppConfigManager;
import app.dialog.LoadingDialog;
import app.dialog.PayCheckDialog;
import pay.error.PayErrorMessages;
import app.pay.PayTypeUtils;
import app.recharge.RechargeManager;
import app.shelf.PayErrorHandler;
import app.ui.ToastHelper;
import app.util.ChapterCache;
import app.task.TaskExecutor;
import app.view.RechargeView;
import app.rx.DisposableContainer;

public class RechargePresenter {

    /**
     * Static, so it is shared by every presenter instance; release() on any instance disposes
     * tasks that any instance scheduled.
     */
    public static DisposableContainer taskManager = new DisposableContainer();
    /**
     * 用于限制快速点击
     */
    public long lastClickTime = 0;
    /**
     * Supplies the context, the host activity, the coupon selection and the setters that
     * initParams uses to fill the pack and lottery headers.
     */
    public RechargeView view;
    /**
     * Sent as recharge_type only when positive, so the default -1 and 0 leave the key out of the
     * order request.
     */
    public int rechargeType = -1;
    /**
     * Passed to every StatisticsManager call so that the events from one screen session can be
     * joined; set by initTrackId.
     */
    public String trackId;

    /**
     * Kept from initTrackId; initParams and getOperateFrom dereference it, so they need
     * initTrackId to have run first.
     */
    public Intent intent;
    public String sourceWhere;
    /**
     * Request map sent to RechargeManager; recharge, trackCouponRecharge and buildRechargeParams
     * all read it, and recharge adds product fields to it on every call.
     */
    public HashMap<String, String> params;

    //是否下发了月包
    public boolean isPackBook;

    /**
     * Created lazily on the first recharge and reused afterwards; the observer callbacks and the
     * delayed task touch it after that.
     */
    public LoadingDialog loadingDialog;

    /**
     * Copied from the view in initParams; a value of 1 builds fresh params instead of using the
     * intent's map.
     */
    public int lotteryType = 0;

    /**
     * Sent as order_path on every result report; nothing shown here changes it from empty.
     */
    public String orderPath = "";

    public RechargePresenter(RechargeView view) {
        this.view = view;
    }

    /**
     * Returns early, without a dialog or any request, when the network is down, the bean is null,
     * the click comes too soon or the pay environment check fails; otherwise it places one unified
     * order.
     */
    public void recharge(RechargeMoneyBean moneyBean, final Listener listener) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppState.getAppContext());
        if (!networkAvailable) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }

        if (moneyBean == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Debounce of 500 ms. Example: an accepted click at t=1000 sets lastClickTime, a click at
        // 1300 is dropped (300 < 500), and one at 1600 passes; dropped clicks do not move the
        // timestamp.
        if (nowTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = nowTime;

        String couponid = view.getSelectCouponId();
        // Needs params to be non-null, so initParams must have produced a map before any recharge.
        trackCouponRecharge(moneyBean, couponid);

        // The environment check only runs when this pay setting is non-zero; otherwise wechat pay
        // types go straight to ordering.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            String rechargeWay = moneyBean.getType();
            ALog.d(" recharge_way = " + rechargeWay);
            boolean rechargeEnvInvalid = checkWechatEnv(rechargeWay);
            ALog.d("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) { //false:环境OK，true:环境不对
                return;
            }
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        }
        // Not cancelable while the order runs; scheduleDialogDismiss re-enables cancel after 20
        // seconds if the callbacks have not closed it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        scheduleDialogDismiss();

        // Fills the user id only when missing, so an id set by initParams is kept.
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) {
            params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(AppState.getAppContext()).getUserId());
        }
        params.put("plan_id", moneyBean.plan_id);
        params.put("extend", moneyBean.extend);

        //商品id
        params.put(RechargeMsgResult.RECHARGE_MONEY_ID, moneyBean.getId());
        params.put(RechargeMsgResult.COUPON_ID, couponid);
        String type = moneyBean.getType();
        params.put(RechargeMsgResult.RECHARGE_WAY, type);
        params.put(RechargeMsgResult.RECHARGE_MONEY_NAME, moneyBean.getName());
        if (rechargeType > 0) {
            params.put("recharge_type", String.valueOf(rechargeType));
        }

        // The observer is built with the action that initParams resolved from the intent; its four
        // callbacks own the closing of the dialog and the result reporting.
        RechargeObserver observer2 = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int code, Map map) {
                AppPrefs.initWithContext(view.getContext()).increaseRechargeSuccess();
                try {
                    // Failures here are only logged, so the reports and the caller's listener
                    // still run after a successful payment.
                    DeviceUtils3.updateOrderPrices(map);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                String orderPayWayType = (String) map.get("ORDER_PAYWAY_TYPE");
                // Orders whose ORDER_PAYWAY_TYPE is "1" report result "5"; every other success
                // reports "1".
                if ("1".equals(orderPayWayType)) {
                    reportRechargeResultInner(moneyBean.getType(), "5", map, moneyBean.recharge_type);
                } else {
                    reportRechargeResultInner(moneyBean.getType(), "1", map, moneyBean.recharge_type);
                }
                reportPaySuccess(moneyBean.getType());

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listener != null) {
                    listener.onSuccess(code, map);
                }
            }

            @Override
            public void onFail(Map map) {
                if (map == null) {
                    return;
                }
                // The toast is shown even when the message is empty; only the log line depends on
                // it.
                String errorMsg = PayErrorMessages.getErrorMessage(map);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ALog.i("RechargeListActivity:onFail:" + map.toString());
                }
                ToastHelper.showShortToast(errorMsg);
                PayErrorHandler.handle(view.getContext(), null, map, 1, "" + sourceWhere);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Result "3" is sent only when the order number exists and the status is present
                // and not "6"; other failures leave the reporting to handleRechargeStatus.
                if (!TextUtils.isEmpty((String) map.get("recharge_order_num")) && !TextUtils.isEmpty((String) map.get("recharge_status")) && !TextUtils.equals((String) map.get("recharge_status"), "6")) {
                    reportRechargeResultInner(moneyBean.getType(), "3", map, moneyBean.recharge_type);
                }
            }

            @Override
            public void onRechargeStatus(int event, Map map) {
                handleRechargeStatus(moneyBean, event, map);
            }

            @Override
            public void onStatusChange(int code, Map map) {
                String msg = (String) map.get("status_change_msg");
                // Pay types without a countdown just relabel the dialog; the others switch it to a
                // 60-second order-query countdown.
                if (PayTypeUtils.isNoCountdownPay(moneyBean.getType())) {
                    loadingDialog.setLoadingText(msg);
                } else {
                    //订单查询倒计时60秒的loading
                    loadingDialog.showCountDown(msg, 60 * 1000L);
                }
            }
        }, action);
        // The same content fields used for analytics travel with the order as a JSON string, so
        // the server side sees matching values.
        HashMap<String, String> jsonParams = buildRechargeParams();
        if (jsonParams != null) {
            String rechargeJson = ChapterCache.toJson(jsonParams);
            params.put("recharge_gh_paramss", rechargeJson);
        }
        //统一下单
        RechargeManager.getInstance().recharge(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observer2);
        reportPayClick(moneyBean.getType(), moneyBean.getName());
    }

    /**
     * Maps observer status events to result codes: 7 reports "6", 8 reports "7", 2 reports "2" and
     * 6 reports "4". Events 4 and 5 are only logged, and a null map does nothing.
     */
    public final void handleRechargeStatus(RechargeMoneyBean moneyBean, int event, Map<String, String> map) {
        ALog.v("RechargeListPresenterImpl onRechargeStatus status:" + event);

        String status = "";
        if (null == map) {
            return;
        }

        switch (event) {
            case 4:
                status = "订单通知开始";
                break;
            case 5:
                status = "订单通知成功";
                break;
            case 7:
                status = "优惠券占用，下单失败";
                reportRechargeResultInner(moneyBean.getType(), "6", map, moneyBean.recharge_type);
                break;
            case 8:
                status = "优惠券使用，下单失败";
                reportRechargeResultInner(moneyBean.getType(), "7", map, moneyBean.recharge_type);
                break;
            case 2:
                reportRechargeResultInner(moneyBean.getType(), "2", map, moneyBean.recharge_type);
                break;
            case 6:
                //上报失败
                reportRechargeResultInner(moneyBean.getType(), "4", map, moneyBean.recharge_type);
            default:
                break;
        }
        ALog.v("onRechargeStatus:" + status);
    }

    /**
     * Does not dismiss the dialog; after 20 s it only makes a still-showing dialog cancelable, and
     * only if the host activity is alive, so the user can escape a stuck order.
     */
    public final void scheduleDialogDismiss() {
        Disposable task = TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null
                        && loadingDialog.isShowing()
                        && view.getHostActivity() != null
                        && !view.getHostActivity().isFinishing()) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(true);
                }
            }
        }, 20 * 1000);
        // Registered under a fixed key in the static container so that release() can cancel it
        // when the screen goes away.
        taskManager.add("dialogDelayDismiss", task);
    }

    public void release() {
        taskManager.disposeAll();
    }

    /**
     * Records the click with the price name, the coupon and its status. The content id comes from
     * the same rule as buildRechargeParams: commodity_id for pack orders, otherwise bookId,
     * otherwise empty.
     */
    public final void trackCouponRecharge(RechargeMoneyBean moneyBean, String couponid) {
        HashMap subtypeMap = new HashMap<>();
        subtypeMap.put("money", moneyBean.getName());
        subtypeMap.put("", "1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id")) ? params.get("commodity_id") : !TextUtils.isEmpty(params.get("bookId")) ? params.get("bookId") : "");
        subtypeMap.put("", getOperateFrom());
        subtypeMap.put("coupon_id", couponid);
        subtypeMap.put("coupon_status", view.getLogCouponStatus());
        subtypeMap.put("", "" + moneyBean.recharge_type);
        StatisticsManager.getInstance().trackAction("", "subtype", moneyBean.getType(), subtypeMap, trackId);
    }

    /**
     * Builds one result event. When buildRechargeParams returns a map, that map is reused and gets
     * the result fields, so content fields come first; exceptions are logged and swallowed so that
     * a report never breaks a payment callback.
     */
    public final void reportRechargeResultInner(String payway, String success, Map<String, String> map, int recharge_type) {
        if (map == null) {
            return;
        }
        try {
            HashMap finalMap = new HashMap<>();
            String czcode = nullToEmpty(map.get("err_code"));
            String orderid = nullToEmpty(map.get("recharge_order_num"));
            // Concatenation happens before nullToEmpty, so missing keys give text such as
            // "null:null" rather than an empty string.
            String desc = nullToEmpty(map.get("errdes") + ":" + map.get("more_desc"));

            HashMap<String, String> jsonParams = buildRechargeParams();
            if (jsonParams != null) {
                finalMap = jsonParams;
            }
            finalMap.put("", "" + recharge_type);
            finalMap.put("order_path", orderPath);
            finalMap.put("", payway);
            finalMap.put("result", success);
            finalMap.put("czcode", czcode);
            finalMap.put("orderid", orderid);
            finalMap.put("desc", desc);
            finalMap.put("page_from", "1");

            // Only result "1" also fires the separate cz_success counter; result "5" successes do
            // not.
            if ("1".equals(success)) {
                EventTracker2.onEvent("cz_success");
            }
            StatisticsManager.getInstance().trackEvent("", finalMap, trackId);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Reuses the trackId passed by the caller so that events continue its session; it falls back
     * to a new id when the extra is absent or empty.
     */
    public void initTrackId() {
        intent = view.getHostActivity().getIntent();
        trackId = intent.getStringExtra("trackId");
        if (TextUtils.isEmpty(trackId)) {
            trackId = StatisticsManager.newTrackId();
        }
    }

    /**
     * Returns "" for both null and empty input, otherwise the value unchanged.
     */
    public String nullToEmpty(String value) {
        String resultValue = "";
        if (TextUtils.isEmpty(value)) {
            return resultValue;
        }
        return value;
    }

    /**
     * Always returns "1"; it still reads the intent, so it needs initTrackId to have run.
     */
    public String getOperateFrom() {
        intent.getStringExtra("operatefrom");
        return "1";
    }

    /**
     * Picks the content id: commodity_id when the pack flag is "1" and the id is present (with
     * common params), else bookId (with book params), else common params. With null params it
     * starts from an empty map; callers check the result of appendAcCode for null.
     */
    public HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        String contentId = "";
        if (params != null) {//取bookid
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                contentId = params.get("commodity_id");
                paramsMap = ParamBuilder.appendCommonParams(paramsMap);
            } else if (!TextUtils.isEmpty(params.get("bookId"))) {
                contentId = params.get("bookId");
                paramsMap = ParamBuilder.appendBookParams(view.getContext(), paramsMap, contentId);
            } else {
                paramsMap = ParamBuilder.appendCommonParams(paramsMap);
            }
        }
        paramsMap.put("", contentId);
        paramsMap.put("", getOperateFrom());
        return ApiRequester.appendAcCode(paramsMap);
    }

    /**
     * Resolved from the intent's action ordinal (default 0) in initParams and passed to the
     * RechargeObserver created by each recharge.
     */
    public RechargeAction action;

    /**
     * Chooses where params come from. A VIP-open launch uses the intent's map, or else a built
     * rechargeList map. Lottery mode always builds a fresh map and only shows the intent's map as
     * order info. A pack order keeps the intent's map and fills the pack view. Any other case uses
     * the intent's map minus its list and error keys, or a built map.
     */
    public void initParams() {
        String selectedCouponId = intent.getStringExtra("selectedCouponId");
        int actionInt = intent.getIntExtra("action", 0);
        lotteryType = view.getRechargeLotteryType();
        action = RechargeAction.getByOrdinal(actionInt);
        Serializable LotOrderBeanInfoSerializable = intent.getSerializableExtra("orderSelect");
        Serializable paramSerializable = intent.getSerializableExtra("params");
        boolean isOpenVip = intent.getBooleanExtra("is_vip_open_recharge", false);
        if (isOpenVip) {
            if (paramSerializable != null && paramSerializable instanceof HashMap) {
                params = (HashMap<String, String>) paramSerializable;
            }
            if (params == null) {
                params = AppConfigManager.getInstance().getActionHelper().buildParams(view.getContext(), "rechargeList", null, null);
            }

            if (LotOrderBeanInfoSerializable != null && LotOrderBeanInfoSerializable instanceof VipOpenListBeanInfo.VipOpenListBean) {
                VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = (VipOpenListBeanInfo.VipOpenListBean)
                        LotOrderBeanInfoSerializable;
            }
        } else {
            //如果是充值  sourceWhere
            sourceWhere = intent.getStringExtra("sourceWhere");
            if (lotteryType == 1) {
                //无书籍相关信息
                params = AppConfigManager.getInstance().getActionHelper().buildParams(view.getContext(), "rechargeList", null, null);
                if (paramSerializable != null && paramSerializable instanceof HashMap) {
                    HashMap<String, String> lotterParams = (HashMap<String, String>)
                            paramSerializable;
                    String cmTitle = lotterParams.get("title");
                    if (!TextUtils.isEmpty(cmTitle))
                        view.setLotteryTitle(cmTitle);
                    view.setLotteryOrderInfo(lotterParams);
                }
            } else {
                if (paramSerializable != null && paramSerializable instanceof HashMap) {
                    params = (HashMap<String, String>) paramSerializable;
                    //是否包月（充值页面还需要显示书籍相关信息）
                    isPackBook = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
                }
                if (!isPackBook) {
                    //没有包月
                    if (LotOrderBeanInfoSerializable != null && LotOrderBeanInfoSerializable instanceof PayLotOrderPageBeanInfo.LotOrderBean) {
                        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = (PayLotOrderPageBeanInfo.LotOrderBean) LotOrderBeanInfoSerializable;
                    }
                    //params中没有recharge_list_json
                    if (paramSerializable != null && paramSerializable instanceof HashMap) {
                        params = (HashMap<String, String>) paramSerializable;
                        // Drops the list payload and the earlier error fields carried in from the
                        // caller so that they are not resent with the new order.
                        params.remove("recharge_list_json");
                        params.remove("errdes");
                        params.remove("err_code");

                    } else { //正常走recharge_list
                        params = AppConfigManager.getInstance().getActionHelper().buildParams(view.getContext(), "rechargeList", null, null);
                    }

                } else {
                    // Pack orders keep the caller's map intact, including these display fields.
                    String commoditesjson = params.get("booksjson");
                    String remain_sum = params.get("remain_sum");
                    String price_unit = params.get("price_unit");
                    String price = params.get("price");
                    view.setPackOrderInfoView(commoditesjson, remain_sum, price_unit, price);
                }
            }
        }
        if (params != null) {
            // Overwrites any user id in the incoming map with the stored one.
            params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(view.getContext()).getUserId());
        }
        // With no stored user id a login is started; its callbacks do nothing, so params keep the
        // empty id and recharge() fills it later only if the id is then set.
        if (TextUtils.isEmpty(AppPrefs.initWithContext(AppState.getAppContext()).getUserId())) {
            LoginManager.getInstance().login(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int code, Map map) {

                }

                @Override
                public void onFail(Map map) {

                }
            });
        }
    }

    /**
     * 检测微信版本
     *
     * @return 微信满足环境 false, 不满足 true
     */
    public final boolean checkWechatEnv(String rechargeWay) {
        // Returns true to block the order. Non-wechat pay types return false at once. The wap type
        // passes whenever the package is installed, because the version check only applies to the
        // SDK type. An SDK version check with compareVersion below 1 gives -1, and a missing
        // package gives -2.
        String versionNeeded = "";
        int result = 0;
        StringBuilder alertMsg = new StringBuilder("");
        if (PayTypeUtils.isWechatSdkPay(rechargeWay) || PayTypeUtils.isWechatWapPay(rechargeWay)) {
            PackageManager packageManager = view.getContext().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packageInfo != null && PayTypeUtils.isWechatSdkPay(rechargeWay)) {
                    versionNeeded = packageInfo.versionName;
                    result = VersionUtils.compareVersion(versionNeeded, "", 3);
                    if (result < 1) {
                        ALog.d("微信版本过低：versionName = " + packageInfo.versionName);
                        alertMsg.append("微信版本过低：versionName = " + packageInfo.versionName);
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ALog.d("");
                alertMsg.append("");
                result = -2;
            }
            // Result 0 (wap type with the package installed) and 1 both pass here.
            if (result >= 0) {
                ALog.d("已正确安装微信：versionName = " + versionNeeded);
                return false;
            } else { //不满足微信环境，弹框提示,下单失败
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                // With no market app available, a note-only dialog is shown for both failure
                // kinds, since there is nothing to launch.
                if (marketApps == null || marketApps.size() <= 0) {
                    PayCheckDialog payCheckDialog = new PayCheckDialog(view.getContext());
                    payCheckDialog.setMessage("");
                    payCheckDialog.setNote("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    payCheckDialog.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payCheckDialog.dismiss();
                        }
                    });
                    payCheckDialog.show();
                } else {
                    // -2 means the package is not installed: the OK button tries a market app, and
                    // only if that launch fails does it open a second dialog with manual-install
                    // steps.
                    if (result == -2) {
                        final PayCheckDialog payCheckDialog = new PayCheckDialog(view.getContext());
                        payCheckDialog.setMessage("");
                        payCheckDialog.setNote("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                        payCheckDialog.setOkAction("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The outer field is used because the click parameter named view
                                // shadows the presenter's view.
                                boolean isSuccess = MarketLauncher.launchMarketApp(RechargePresenter.this.view.getContext(), "com.tencent.mm", marketApps);
                                if (!isSuccess) {
                                    PayCheckDialog payCheckDialog = new PayCheckDialog(RechargePresenter.this.view.getContext());
                                    payCheckDialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    payCheckDialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    payCheckDialog.setOkAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            payCheckDialog.dismiss();
                                        }
                                    });
                                    payCheckDialog.show();
                                }
                                // Closes the first dialog whether or not the market launch worked;
                                // a fallback dialog, if any, stays open.
                                payCheckDialog.dismiss();
                            }
                        });
                        payCheckDialog.show();
                    } else { //-1 微信低于最低版本
                        // -1 means the installed version failed the check: same market-launch flow
                        // as the missing case, with upgrade text.
                        final PayCheckDialog payCheckDialog = new PayCheckDialog(view.getContext());
                        payCheckDialog.setMessage("微信版本过低，请升级微信至最新版或更换充值方式");
                        payCheckDialog.setNote("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                        payCheckDialog.setOkAction("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isSuccess = MarketLauncher.launchMarketApp(RechargePresenter.this.view.getContext(), "com.tencent.mm", marketApps);
                                if (!isSuccess) {
                                    PayCheckDialog payCheckDialog = new PayCheckDialog(RechargePresenter.this.view.getContext());
                                    payCheckDialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    payCheckDialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    payCheckDialog.setOkAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            payCheckDialog.dismiss();
                                        }
                                    });
                                    payCheckDialog.show();
                                }
                                payCheckDialog.dismiss();
                            }
                        });
                        payCheckDialog.show();
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    public void setRechargeType(int type) {
        this.rechargeType = type;
    }

    /**
     * Only pay types 13 and 5 are logged, keyed by sourceWhere; any other type is ignored.
     */
    public void reportPaySuccess(String defaultRechargeType) {
        if (!TextUtils.isEmpty(defaultRechargeType)) {
            int type = PayTypeUtils.getPayType(defaultRechargeType);
            switch (type) {
                case 13:
                    //微信H5支付
                    EventTracker.logEvent(view.getContext(), "recharge_su_wechat_wap_pay",
                            sourceWhere, 1);
                    break;
                case 5:
                    //微信SDK支付
                    EventTracker.logEvent(view.getContext(), "recharge_su_wechat_sdk_pay",
                            sourceWhere, 1);
                    break;
            }
        }
    }

    /**
     * Same pay-type split as reportPaySuccess, but it uses the product name as the label and runs
     * once per submitted order.
     */
    public void reportPayClick(String type, String name) {
        if (!TextUtils.isEmpty(type)) {
            int t = PayTypeUtils.getPayType(type);
            switch (t) {
                case 13:
                    EventTracker.logEvent(view.getContext(), "recharge_click_wechat_wap_pay",
                            name, 1);
                    break;
                case 5:
                    EventTracker.logEvent(view.getContext(), "recharge_click_wechat_sdk_pay",
                            name, 1);
                    break;
            }
        }
    }

    /**
     * Skipped when sourceWhere is empty, which is always the case for VIP-open launches because
     * only the other branch of initParams sets it.
     */
    public void reportListShow() {
        if (!TextUtils.isEmpty(sourceWhere)) {
            EventTracker.logEvent(view.getContext(), "recharge_list_sum", sourceWhere, 1);
        }
    }
}
