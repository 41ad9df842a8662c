/*
 * Runs the two VIP purchase paths for a SuperMoneyView screen and records their analytics. openVip
 * asks the server for an order and either hands its URL to the view or shows an error.
 * startRecharge checks network and payment-app readiness and shows a non-cancelable loading
 * dialog. It then starts a recharge through RechargeManager, whose observer callbacks report
 * results and dismiss or update that dialog. On payment success, scheduleVipCheck confirms the
 * purchase three seconds later through VipCheckScheduler. That scheduler reads this presenter's
 * view and payListener, so those public fields are state shared between the two classes.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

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
import app.recharge.RechargeManager;
import app.shelf.PayErrorHandler;
import app.ui.ToastHelper;
import app.view.SuperMoneyView;
import pay.error.PayErrorMessages;
import app.pay.PayTypeUtils;

/**
 * 开通VIP与VIP充值
 */
public class VipPresenter {

    /**
     * Screen this presenter drives; also used for its Context and host activity throughout, so it
     * must be set before any method runs.
     */
    public SuperMoneyView view;
    /**
     * Replaced by each openVip or startRecharge call; VipCheckScheduler invokes it after a
     * confirmed purchase, so only the latest caller is notified.
     */
    public Listener payListener;
    /**
     * Filled from the server response in openVip; startRecharge does not touch it.
     */
    public String orderId = "";
    /**
     * Read once when the presenter is created, so a later channel change is not seen by
     * reportPayClick.
     */
    public String channelId = StatisticsManager.getChannelId();


    public VipPresenter(SuperMoneyView view) {
        this.view = view;
    }

    /**
     * 购买VIP，获取订单信息
     *
     * @param vipOpenItemBean 要开通的VIP套餐
     */
    public void openVip(VipOpenListBeanInfo.VipOpenListBean vipOpenItemBean, String bookId, Listener listener) {
        // Listener is stored before the request so the later success path can reach it.
        payListener = listener;
        view.showLoaddingDialog();
        // Server call runs on an IO thread, and the result is delivered on the main thread, where
        // view methods are called.
        Single.create(new SingleOnSubscribe<VipOpenBeanInfo>() {
            @Override
            public void subscribe(SingleEmitter<VipOpenBeanInfo> e) {
                try {
                    ApiRepository repository = ApiRepository.getInstance(view.getContext());
                    VipOpenBeanInfo vipOpenBeanInfo = repository.getVipOpenStatus(vipOpenItemBean.planId, "", vipOpenItemBean.id);
                    e.onSuccess(vipOpenBeanInfo);
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VipOpenBeanInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(VipOpenBeanInfo vipOpenInfoBean) {
                        if (vipOpenInfoBean != null) {
                            orderId = vipOpenInfoBean.orderId;
                            // When openVipUrl returns true, the loading dialog is not hidden here
                            // and stays visible.
                            boolean ret = openVipUrl(vipOpenInfoBean, vipOpenItemBean.planId, bookId);
                            if (!ret) {
                                if (vipOpenInfoBean != null && !TextUtils.isEmpty(vipOpenInfoBean.msg)) {
                                    view.showMessage(vipOpenInfoBean.msg);
                                } else {
                                    view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                                }
                                // Failure path: the message is shown first, then the loading
                                // dialog is hidden.
                                view.hideLoaddingDialog();
                            }

                        } else {
                            view.hideLoaddingDialog();
                            if (vipOpenInfoBean != null && !TextUtils.isEmpty(vipOpenInfoBean.msg)) {
                                view.showMessage(vipOpenInfoBean.msg);
                            } else {
                                view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the request ends in the generic failure message;
                        // server text is not available here.
                        view.hideLoaddingDialog();
                        view.showMessage(view.getHostActivity().getString(R.string.str_vip_open_failed));
                    }


                });

    }


    /**
     * Delay of 3 seconds before the server is asked, e.g. a success at t=0 triggers checkVip at
     * t=3s; the timer's Single runs on RxJava's computation scheduler and VipCheckScheduler
     * switches threads itself.
     */
    public void scheduleVipCheck(boolean isSuperVip, String rechargeOrderId, LoadingDialog dialog) {
        Single.timer(3L, TimeUnit.SECONDS)
                .subscribe(new VipCheckScheduler(this, isSuperVip, rechargeOrderId, dialog));
    }

    /**
     * Recharge-library progress callback. A null extra returns before anything, including dialog
     * dismissal. Only statuses 2 and 6 report a result and close the dialog; 4 and 5 only change
     * the logged text.
     */
    public final void handleRechargeStatus(LoadingDialog dialog, int status, Map<String, String> extra, String payType, SuperMoneyBean bean) {

        if (extra == null) {
            return;
        }

        String message = "";
        switch (status) {
            case 1:
                break;
            case 2:
                // Status 2 is reported with result code "2" and status 6 with "4"; these are the
                // result values passed on to reportRechargeResult.
                reportRechargeResult(payType, "2", extra, bean);
                dismissDialog(dialog);
                break;
            case 3:
                break;
            case 4:
                message = "订单通知开始";
                break;
            case 5:
                message = "订单通知成功";
                break;
            case 6:
                reportRechargeResult(payType, "4", extra, bean);
                dismissDialog(dialog);
                break;
            default:
                break;
        }
        ALog.d("onRechargeStatus:" + message);
    }

    /**
     * Tolerates a null or already hidden dialog, so several callbacks can call it for the same
     * dialog.
     */
    public final void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sent when the user taps a recharge option, before any environment check; bean must be
     * non-null because its getters are called directly.
     */
    public final void reportPayClick(SuperMoneyBean bean) {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("money", bean.getName());
        hashMap.put("", "");
        hashMap.put("time", bean.getDeadline());
        hashMap.put("price", bean.getPrice());
        if (bean.isSuperVip()) {
            hashMap.put("", "16");
        } else {
            hashMap.put("", "17");
        }
        // viptype is "2" for beans flagged isVipZdkf, otherwise "1"; reportRechargeResult uses the
        // same mapping.
        if (bean.isVipZdkf()) {
            hashMap.put("viptype", "2");
        } else {
            hashMap.put("viptype", "1");
        }
        StatisticsManager.getReporter().reportEvent("", "subtype", bean.getType(), hashMap, channelId);
    }

    @SuppressWarnings("unchecked")
    public final void reportRechargeResult(String payType, String result, Map<String, String> extra, SuperMoneyBean bean) {
        if (extra == null) {
            return;
        }
        try {
            // Missing keys become empty strings rather than null values in the report.
            String errCode = emptyIfNull(extra.get("err_code"));
            String recharge_order_num = emptyIfNull(extra.get("recharge_order_num"));
            String errDesc = emptyIfNull(extra.get("errdes") + ":" + extra.get("more_desc"));

            HashMap<String, String> params = new HashMap<>();
            params.put("", payType);
            params.put("result", result);
            params.put("czcode", errCode);
            params.put("orderid", recharge_order_num);
            params.put("desc", errDesc);
            params.put("", "");
            params.put("page_from", "1");
            if (bean.isSuperVip()) {
                params.put("", "16");
            } else {
                params.put("", "17");
            }
            // viptype is added after buildParams, so it lands in the built map that is sent, not
            // in the input map.
            HashMap<String, String> hashMap = ParamBuilder.buildParams(params);
            if (bean.isVipZdkf()) {
                hashMap.put("viptype", "2");
            } else {
                hashMap.put("viptype", "1");
            }

            // Only the success code also fires the separate cz_success event.
            if ("1".equals(result)) {
                //支付成功cz_success
                EventTracker2.onEvent("cz_success");
            }

            StatisticsManager.getReporter().reportOrder("", hashMap, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


    public String getOrderId() {
        return orderId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both return ""; any other value is returned
     * unchanged.
     */
    public final String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getOperateFrom() {
        Intent intent = view.getHostActivity().getIntent();
        String op = intent.getStringExtra("operatefrom");
        return "1";
    }

    /**
     * Builds the analytics parameters that startRecharge encodes into the recharge request. It
     * reads the one-shot recharge values stored in AppPrefs and then clears them, so a second call
     * without new values gets empty defaults.
     */
    public HashMap<String, String> buildGhLogParams(String bookId) {

        HashMap<String, String> mapParams = new HashMap<>();
        HashMap<String, String> params;
        String sourceFrom;
        String bookName = "";
        if (!TextUtils.isEmpty(bookId)) {
            // With a book id, book-specific params are built first; if they lack origin or
            // content_id they are passed through buildParams to fill the common ones.
            params = ParamBuilder.buildBookParams(view.getContext(), mapParams, bookId);
            if (TextUtils.isEmpty(params.get("origin")) || TextUtils.isEmpty(params.get("content_id"))) {
                params = ParamBuilder.buildParams(params);
            }

            bookName = params.get("content_name");
            sourceFrom = params.get("content_type");
        } else {
            params = ParamBuilder.buildParams(mapParams);
            sourceFrom = params.get("content_type");
        }

        // Content types "3", "5" and "14" count as book sources and always leave the recharge
        // location empty.
        boolean isBook = ("3".equals(sourceFrom) || "5".equals(sourceFrom)
                || "14".equals(sourceFrom));
        String page = "";
        // For other sources with a non-empty origin, the location is resolved from channel_id,
        // except for content types "1" and "36" or channel "dialog_expo", which keep it empty.
        if (!isBook && !"".equals(params.get("origin"))) {
            if ("1".equals(sourceFrom) || "36".equals(sourceFrom)
                    || "dialog_expo".equals(params.get("channel_id"))) {
                page = "";
            } else {
                page = EventTracker2.getOriginName(params.get("channel_id"));
            }
        }
        params.put("item_id", bookId);
        params.put("item_name", bookName);
        params.put("action", "2");
        params.put("recharge_location", page); //充值位置
        params.put("discount_rate", emptyIfNull(AppPrefs.getInstance().getRechargeDiscount()));//充值优惠
        params.put("button_name", emptyIfNull(AppPrefs.getInstance().getRechargeButtonName()));//充值按钮

        // Booleans are encoded as "1" for true and "2" for false.
        params.put("is_batch_order", AppPrefs.getInstance().isRechargeBatchOrder() ? "1" : "2");
        params.put("is_install_first_time", AppPrefs.getInstance().isInstallTypeNew() ? "1" : "2");// 是否新安装 1是 2否

        String setId = params.get("set_id");
        if (!TextUtils.isEmpty(setId)) {
            params.put("set_id", params.get("set_id"));
        }

        String groupId = params.get("group_id");
        if (!TextUtils.isEmpty(groupId)) {
            params.put("group_id", params.get("group_id"));
        }
        params.put("", bookId);
        params.put("", getOperateFrom());
        // The returned map is the one from appendAcCode, so callers must use the return value
        // rather than params.
        HashMap<String, String> mapParam = ApiRequester.appendAcCode(params);

        // 重置部分充值埋点参数
        AppPrefs.getInstance().setRechargeDiscount("");//充值优惠
        // Reset happens after the values were copied above; moving it earlier would send empty
        // discount, button and batch fields.
        AppPrefs.getInstance().setRechargeButtonName("");//充值按钮
        AppPrefs.getInstance().setRechargeBatch(false);// 充值埋点批量下单参数

        ALog.debug("getGhLogParams quick vipP", mapParam.toString());
        return mapParam;
    }

    /**
     * 检测支付环境
     *
     * @param rechargeWay 支付环境
     * @return true 非法环境 不能充值，false没有问题，继续充值
     */
    public final boolean checkWechatInstalled(final String rechargeWay) {
        StringBuilder error = new StringBuilder();
        // 检测微信安装和微信版本
        int pos = 0;
        String versionName = "";
        if (PayTypeUtils.isWechatSdkPay(rechargeWay) || PayTypeUtils.isWechatWapPay(rechargeWay)) {
            PackageManager packageManager = view.getContext().getPackageManager();// 获取packagemanager
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which is
                // how the not-installed case is detected.
                PackageInfo pInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                // 最低版本校验
                if (pInfo != null && PayTypeUtils.isWechatSdkPay(rechargeWay)) {
                    versionName = pInfo.versionName;
                    if (VersionUtils.compareVersion(versionName, "", 3) < 1) {
                        ALog.d("微信版本过低：versionName = " + pInfo.versionName);
                        error.append("微信版本过低：versionName = " + pInfo.versionName);
                        pos = -1;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {// 应用未安装
                e.printStackTrace();
                ALog.d("");
                error.append("");
                pos = -2;
            }

            if (pos < 0) {
                // Market apps decide the dialog: without any, a single note dialog is shown. With
                // some, the dialog's button tries to open the market page for the app.
                List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps == null || marketApps.size() <= 0) {
                    final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                    dialog.setMessage("");
                    dialog.setNote("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialog.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return true;
                } else {
                    // Not-installed case: the button tries a market install and falls back to a
                    // manual-install dialog if no market could be launched.
                    if (pos == -2) {
                        final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                        dialog.setMessage("");
                        dialog.setNote(
                                "1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                        dialog.setOkAction("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!MarketLauncher.launchMarketApp(view.getContext(), "com.tencent.mm",
                                        marketApps)) {
                                    final PayCheckDialog alertDialog =
                                            new PayCheckDialog(view.getContext());
                                    alertDialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    alertDialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    alertDialog.setOkAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return true;
                    }
                    if (pos != -1) {
                        return false;
                    }
                    // Remaining case is pos -1: same market fallback, but the text asks the user
                    // to upgrade.
                    final PayCheckDialog dialog = new PayCheckDialog(view.getContext());
                    dialog.setMessage("微信版本过低，请升级微信至最新版或更换充值方式");
                    dialog.setNote("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    dialog.setOkAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!MarketLauncher.launchMarketApp(view.getContext(), "com.tencent.mm",
                                    marketApps)) {
                                final PayCheckDialog alertDialog =
                                        new PayCheckDialog(view.getContext());
                                alertDialog.setMessage("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                alertDialog.setNote("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                alertDialog.setOkAction("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return true;
                }
            } else {
                ALog.d("已正确安装微信：versionName = " + versionName);
            }
        }
        return false;
    }

    /**
     * Returns true exactly when the response carries a non-empty url. The url goes to
     * view.showPayError only when isSdkQy is false, and that case also tags signtype "2".
     * Otherwise only the event with planId and bookId is reported.
     */
    public final boolean openVipUrl(VipOpenBeanInfo vipOpenBeanInfo, String planId, String bookId) {
        if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.url)) {

            HashMap<String, String> hashMap = new HashMap<>();
            if (!vipOpenBeanInfo.isSdkQy()) {
                hashMap.put("signtype", "2");
                view.showPayError(vipOpenBeanInfo.url);
            }
            hashMap.put("bookid", bookId);
            StatisticsManager.getReporter().reportEvent("", "", planId, hashMap, "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Guards run in this order: network, non-null bean, live host activity. Each returns silently
     * except the network one, which toasts. payListener is set even when a guard stops the
     * recharge.
     */
    public void startRecharge(final SuperMoneyBean bean, Listener listener, String bookId) {
        this.payListener = listener;
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }
        if (null == bean) {
            return;
        }
        if (view.getHostActivity() == null) {
            return;
        }
        reportPayClick(bean);

        final String rechargeWay = bean.getType();

        // Environment check runs only when the pay library's setting is non-zero; if it finds a
        // problem it has already shown a dialog, so returning is enough.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256)
                != 0) {
            ALog.d(" recharge_way = " + rechargeWay);

            boolean rechargeEnvInvalid = checkWechatInstalled(rechargeWay);
            ALog.d("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }

        // Non-cancelable so the user cannot close it mid-payment; it is closed by
        // handleRechargeStatus, onFail or the later VipCheckScheduler.
        final LoadingDialog dialog = new LoadingDialog(view.getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        dialog.show();

        //-----Dz  充值接口-----

        HashMap<String, String> reqMap = AppConfigManager.getInstance().getConfig().buildCommonParams(view.getContext(), "", null, null);
        reqMap.put(RechargeMsgResult.RECHARGE_MONEY_ID, bean.getId());
        reqMap.put(RechargeMsgResult.RECHARGE_WAY, bean.getType());
        reqMap.put(RechargeMsgResult.RECHARGE_MONEY_NAME, bean.getName());
        reqMap.put("extend", bean.getVip_price_id());
        reqMap.put("plan_id", bean.plan_id);

        // User id falls back to the stored one when the common params lack it.
        if (TextUtils.isEmpty(reqMap.get(RechargeMsgResult.USER_ID))) {
            reqMap.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(AppState.getAppContext()).getUserId());
        }

        RechargeAction rechargeAction = RechargeAction.RECHARGE;

        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int status, Map extra) {
                // Success path: count the success, report result "1", then hand the order number
                // and still-visible dialog to the delayed server check.
                AppPrefs.initWithContext(view.getContext()).increaseRechargeSuccess();
                reportRechargeResult(rechargeWay, "1", extra, bean);
                String rechargeOrderId = (String) extra.get("recharge_order_num");
                scheduleVipCheck(bean.isSuperVip(), rechargeOrderId, dialog);
            }

            @Override
            public void onFail(Map extra) {
                // Null extras return before the dialog is dismissed.
                if (extra == null) {
                    return;
                }
                String msg = PayErrorMessages.getErrorMessage(extra);
                if (!TextUtils.isEmpty(msg)) {
                    ALog.d("VipPresenter:::onFail:" + extra.toString());
                }
                // 异常处理
                PayErrorHandler.handle(view.getHostActivity(), null, extra, 1, "充值:开通超级VIP");

                dismissDialog(dialog);

                // 上报充值失败结果
                String orderId = (String) extra.get("recharge_order_num");
                String rechargeStatus = (String) extra.get("recharge_status");
                // A failure result is reported only when both order number and status are present
                // and the status is not "6".
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(rechargeStatus) && !TextUtils.equals(rechargeStatus, "6")) {
                    reportRechargeResult(rechargeWay, "3", extra, bean);
                }
                ToastHelper.showShortToast(msg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> extra) {
                handleRechargeStatus(dialog, status, extra, rechargeWay, bean);
                ALog.d("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> extra) {
                String statusChangeMsg = extra.get("status_change_msg");
                if (PayTypeUtils.isNoCountdownPay(rechargeWay)) {
                    dialog.setLoadingText(statusChangeMsg);
                } else {
                    // Countdown length is 1 * 60 * 1000 = 60000 ms; pay types flagged
                    // isNoCountdownPay only get the status text.
                    long millisInFuture = 1 * 60 * 1000;
                    dialog.showCountDown(statusChangeMsg, millisInFuture);
                }
            }
        }, rechargeAction);

        // Built before the request and encoded into it, which also clears the one-shot recharge
        // prefs.
        HashMap<String, String> param = buildGhLogParams(bookId);

        if (bean.isSuperVip()) {
            param.put("", "16");
        } else {
            param.put("", "17");
        }
        reqMap.put("recharge_gh_paramss", ChapterCache.encodeParams(param));
        // Action is passed by ordinal, so the RechargeAction enum order must match what
        // RechargeManager expects.
        RechargeManager.getInstance().recharge(view.getHostActivity(), reqMap, rechargeAction.ordinal(), observer);
    }

}
