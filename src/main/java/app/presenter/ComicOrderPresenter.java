/*
 * Drives a comic chapter order page: it reads the order request from the host Activity's intent,
 * parses the offered order info for the view, and on confirmation hands the parameters to the
 * recharge manager, reporting the outcome to a caller-supplied listener. State flows through
 * shared fields. onPayEnd must run first, because it loads params, operateFrom, partFrom,
 * isReadAction and the action and listener that onPayDone, onOrderCreated, onOrderChecked and
 * onPayError read. showLoading fills deviceId and onPayRetry fills orderPath for the tracking
 * calls. The static pendingObserver links this presenter to the recharge flow that opened it and
 * is cleared in onDestroy.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics2.AppConstants;
import app.analytics2.ParamBuilder;
import app.analytics2.StatisticsManager;
import app.comic.AppConfigManager;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.dialog.LoadingDialog;
import app.recharge.RechargeManager;
import app.shelf.ToastUtil;
import app.util.ChapterCache;
import app.task.TaskExecutor;
import app.view.ComicPayOrderView;

public class ComicOrderPresenter implements OrderPayView {

    /**
     * Shared across instances; when set, its action and listener become this order's, and error
     * results go to it instead of straight to the listener.
     */
    public static RechargeObserver pendingObserver;

    private ComicPayOrderView view;

    private String bookId;
    private boolean isReadAction;
    /**
     * Order request taken from the intent extra "params"; onOrderCreated and onOrderChecked mutate
     * it in place before passing it to recharge calls.
     */
    private HashMap<String, String> params;
    /**
     * Empty until onPayRetry builds it; that method checks for emptiness, so the value is built
     * only once.
     */
    private String orderPath = "";
    private String deviceId;
    private String operateFrom;
    private String partFrom;
    private RechargeAction action;
    private Listener listener;
    private ComicPayOrderBeanInfo orderInfo;
    private boolean enabled = true;
    private Intent intent;

    public ComicOrderPresenter(ComicPayOrderView view) {
        this.view = view;
        // The view's context must be an Activity or this cast throws; the intent is kept so
        // onPayEnd can read its extras later.
        intent = ((Activity) view.getContext()).getIntent();
    }

    @Override
    public void showLoading() {
        // Only captures the device id that onPayStart and onOrderCreated send along later.
        deviceId = StatisticsManager.getDeviceId();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onPayStart() {
        HashMap<String, String> paramsTmp = new HashMap<>();
        // ext defaults to "10" and takes partFrom only when partFrom is one of the values paired
        // with the current operateFrom. For example, OPERATE_FROM_EXT_2 with partFrom "3" keeps
        // "10", while the same operateFrom with partFrom "2" sends "2".
        String ext = "10";
        if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_EXT_1_3)) {
            if (TextUtils.equals(partFrom, "1") || TextUtils.equals(partFrom, "3")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_EXT_2)) {
            if (TextUtils.equals(partFrom, "2")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_EXT_4_6_7)) {
            if (TextUtils.equals(partFrom, "4") || TextUtils.equals(partFrom, "6") || TextUtils.equals(partFrom, "7")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, AppConstants.OPERATE_FROM_EXT_5)) {
            if (TextUtils.equals(partFrom, "5")) {
                ext = partFrom;
            }
        }
        paramsTmp.put("ext", ext);
        paramsTmp.put("bid", bookId);
        paramsTmp.put("order_path", orderPath);
        // The builder returns the map used from here on, so its result replaces paramsTmp.
        paramsTmp = ParamBuilder.buildOrderParams(view.getHostActivity(), paramsTmp, bookId);
        StatisticsManager.getInstance().trackPageShow(view.getHostActivity(), paramsTmp, deviceId);
    }

    @Override
    public void onPayEnd() {
        params = (HashMap<String, String>) intent.getSerializableExtra("params");
        operateFrom = params.get("operate_from");
        partFrom = params.get("part_from");
        // read_action "4" marks a reader-initiated order, which later drops the auto_pay parameter
        // and skips the remind flag.
        isReadAction = TextUtils.equals(params.get("read_action"), "4");
        // Without a pending observer, action and listener stay null, so onPayError falls back to
        // PAY_CHECK and listener callbacks are skipped.
        if (pendingObserver != null) {
            action = pendingObserver.action;
            listener = pendingObserver.listener;
        }
    }


    @Override
    public boolean isPaying() {
        return enabled;
    }

    @Override
    public void onPayRetry() {
        if (TextUtils.isEmpty(orderPath)) {
            // For example, a prefix P inside an activity class named OrderActivity gives
            // "P_OrderActivity".
            orderPath = StatisticsManager.getInstance().getOrderPathPrefix() + "_" + view.getHostActivity().getClass().getSimpleName();
        }
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public void onPayDone() {
        // Any failure here, including a missing or malformed recharge_list_json, lands in the
        // catch and shows the data error state.
        try {
            String comicPayInfo = params.get("recharge_list_json");
            String isReader = params.get("is_reader");
            bookId = params.get("bookId");

            ChapterCache.setChapterIds(params.get("chapter_ids_json"));

            orderInfo = new ComicPayOrderBeanInfo().parseJSON(new JSONObject(comicPayInfo));
            // Only an order with an order page is shown and cached; otherwise the error state is
            // shown, yet the preload count below is still stored if parsing produced an orderInfo.
            if (orderInfo != null && orderInfo.orderPage != null) {
                if (TextUtils.equals("1", isReader)) {
                }

                AppConfigManager.getInstance().logPayDexInfo(orderInfo.payDexUrl, orderInfo.payDexTime);

                view.setViewOrderInfo(orderInfo, isReadAction);
                saveOrderPage(orderInfo.orderPage);
            } else {
                view.showDataError();
            }
            preloadNum(orderInfo);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            view.showDataError();
        }
    }

    @Override
    public void onPayError(int statusCode, String msg) {
        RechargeMsgResult rmr = new RechargeMsgResult(getParams());
        // Result code 400 marks the failure; the error code pairs the stored action's code, or
        // PAY_CHECK's when there is none, with statusCode.
        rmr.resultCode = 400;
        int actionCode = RechargeAction.PAY_CHECK.actionCode();
        if (getAction() != null) {
            actionCode = getAction().actionCode();
        }
        rmr.errorInfo.setErrCode(actionCode, statusCode);
        if (!TextUtils.isEmpty(msg)) {
            rmr.extraMap.put("more_desc", msg);
        }
        // The pending observer takes precedence; the listener is called directly only when no
        // observer exists.
        if (pendingObserver != null) {
            pendingObserver.onErr(rmr, getListener());
        } else if (getListener() != null) {
            getListener().onFail(rmr.extraMap);
        }
        // The page closes on every error, after which the cancel event and the release hook run.
        view.finish();
        reportCancel();
        release();
    }

    @Override
    public void onOrderCreated(ComicPayOrderBeanInfo orderInfo, String payType, boolean autoPay) {
        params.put("order_path", orderPath);
        // paySrc tells the recharge list which flow started payment: the pending observer's action
        // ordinal, or NONE's.
        int paySrc = RechargeAction.NONE.ordinal();
        if (pendingObserver != null && pendingObserver.action != null) {
            paySrc = pendingObserver.action.ordinal();
        }
        // After a successful recharge, the order proceeds through onOrderChecked with the same
        // order info and auto-pay choice; a failed recharge does nothing here.
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int type, Map<String, String> mapInfo) {
                onOrderChecked(orderInfo, autoPay);
            }

            @Override
            public void onFail(Map<String, String> mapInfo) {
            }
        };

        RechargeListPresenterImpl.openRechargeList(view.getHostActivity(),
                listener,
                view.getContext().getClass().getSimpleName(),
                payType,
                paySrc,
                params,
                deviceId,
                null, null, "");

        reportRechargeGo();
        reportPayStart("1");
    }

    /**
     * Empty hook; subclasses may override it to report the pay start.
     */
    protected void reportPayStart(String s) {
    }

    @Override
    public void onOrderChecked(ComicPayOrderBeanInfo orderInfo, boolean autoPay) {
        // Defaults to PAY unless the pending observer carries its own action.
        RechargeAction rechargeAction = RechargeAction.PAY;
        if (pendingObserver != null && pendingObserver.action != null) {
            rechargeAction = pendingObserver.action;
        }

        //非阅读 记录提醒
        if (!isReadAction) {
            saveRemindFlag(autoPay);
        }

        reportConfirmPay();
        reportPayClick("1");

        // The user cannot dismiss the dialog; only the observer's success or fail callback cancels
        // it.
        final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();


        params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(view.getContext()).getUserId());
        params.put("confirm_pay", "2");

        // auto_pay encodes "2" for automatic and "1" for manual, and is removed for
        // reader-initiated orders.
        if (isReadAction) {
            params.remove("auto_pay");
        } else {
            params.put("auto_pay", autoPay ? "2" : "1");
        }

        params.put("order_path", orderPath);

        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> map) {
                // The caller sees status change 1 before the success callback.
                if (getListener() != null) {
                    getListener().onStatusChange(1, map);
                    getListener().onSuccess(statusCode, map);
                }

                loadingDialog.cancel();

                // A fresh map rebuilds only the tracked fields for the order_success event rather
                // than sending the full params.
                HashMap<String, String> pm = new HashMap<>();
                pm.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(view.getContext()).getUserId());
                pm.put("confirm_pay", "2");
                if (isReadAction) {
                    pm.remove("auto_pay");
                } else {
                    pm.put("auto_pay", autoPay ? "2" : "1");
                }

                pm.put("order_path", orderPath);
                StatisticsManager.getInstance().trackEvent("order_success", pm, null);

                view.finish();
                EventTracker.onEvent(view.getContext(), "b004");
            }

            @Override
            public void onFail(Map map) {
                if (getListener() != null) {
                    getListener().onFail(map);
                }
                loadingDialog.cancel();
                view.finish();
            }

        }, rechargeAction);

        // The observer built above receives the result; COMIC_PAY's ordinal identifies this
        // payment type to the manager.
        RechargeManager.getInstance().startRecharge(view.getContext(), params, RechargeAction.COMIC_PAY.ordinal(), observer);
        ToastUtil.handleBookOrder(view.getContext(), bookId);
    }

    protected void reportPayClick(String s) {
    }

    //预加载章节请求数量
    private void preloadNum(ComicPayOrderBeanInfo orderInfo) {
        if (orderInfo != null) {
            // Persists the count in app preferences; a null orderInfo leaves the stored value
            // unchanged.
            AppPrefs.initWithContext(view.getContext()).setDzpayComicPreloadNum(orderInfo.preloadNum);
        }
    }

    //缓存批量订阅文案信息
    private void saveOrderPage(ComicPayOrderBeanInfo.ComicOrderPageBean info) {
        DeviceUtils3.applyComicOrderPage(info);
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference keeps a later presenter from inheriting this order's
        // action and listener.
        pendingObserver = null;
    }

    protected void release() {
    }

    protected void reportRechargeGo() {
        EventTracker.onEventCount(view.getContext(), "own_single_order_go_recharge",
                "\u5355\u7ae0-\u4f59\u989d\u4e0d\u8db3\uff0c\u53bb\u5145\u503c", 1L);
    }

    protected void reportConfirmPay() {
        EventTracker.onEventCount(view.getContext(), "own_sigle_order_page_order", "\u5355\u7ae0-\u786e\u5b9a", 1L);
    }

    protected void reportCancel() {
        EventTracker.onEvent(view.getContext(), "own_single_order_page_cancle");
    }


    /**
     * Both getters return null until onPayEnd copies the values from a pending observer.
     */
    public RechargeAction getAction() {
        return action;
    }

    public Listener getListener() {
        return listener;
    }

    protected void saveRemindFlag(final boolean autoPay) {
        // The book record update is handed to TaskExecutor rather than run inline; payRemind uses
        // 2 for auto pay and 1 otherwise, matching the auto_pay encoding.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo bookInfo = new BookInfo();
                bookInfo.bookid = bookId;
                bookInfo.payRemind = autoPay ? 2 : 1;
                BookDataStore.updateBook(view.getContext(), bookInfo);
            }
        });

    }
}
