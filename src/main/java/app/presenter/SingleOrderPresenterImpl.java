package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.AppPrefs;
import app.common.NetworkUtils;
import app.recharge.RechargeManager;
import app.ui.ToastHelper;
import app.view.SingleOrderView;
import navigation.ActivityNavigator;
import pay.error.PayErrorMessages;
import recharge.RechargeData;

/**
 * Presenter of the single-chapter order sheet. The chapter loader opens the sheet with its
 * parameters ("params", a map holding the unpaid order's reply as "recharge_list_json"); ordering
 * answers unpaid, so the sheet offers recharge, quick pay, VIP and the batch order and closes when
 * the user cancels.
 */
public class SingleOrderPresenterImpl implements PayView {

    /** Set by the code that opens the sheet, told when its order is paid. */
    public static Listener listener;

    public final SingleOrderView view;
    private HashMap<String, String> params;
    private PaySingleOrderBeanInfo currentOrder;
    private RechargeData rechargeData;
    /** A recharge, VIP or batch page was opened from the sheet and has not come back yet. */
    private boolean paying;
    /** The order has been paid, so the sheet may close. */
    private boolean paid;

    public SingleOrderPresenterImpl(SingleOrderView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, String> getParams() {
        if (params == null) {
            Intent intent = view.getHostActivity().getIntent();
            Serializable extra = intent != null ? intent.getSerializableExtra("params") : null;
            // a copy: the quick-pay presenter takes the same extra and drops the order reply from it
            params = extra instanceof HashMap ? new HashMap<String, String>((HashMap<String, String>) extra) : new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public void showLoading() {
        view.showDialogByType(0);
    }

    @Override
    public void hideLoading() {
        view.dissMissDialog();
    }

    @Override
    public void dismissDialog() {
        view.dissMissDialog();
    }

    /** Back on the sheet while a pay page was open: the loading dialog waits for its result. */
    @Override
    public void showPayStart() {
        if (paying) {
            view.showDialogByType(0);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPrefs.getInstance().getUserId());
    }

    /** Back on the sheet: a pay page left without a result counts as cancelled. */
    @Override
    public void onPayCancel() {
        if (paying && !paid) {
            paying = false;
            view.dissMissDialog();
        }
    }

    /** Closes the sheet once the order has been paid. */
    @Override
    public void finishActivity() {
        if (paid) {
            view.finishWithParam(false);
        }
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return view.getHostActivity();
    }

    /**
     * Shows the order page of the unpaid order the sheet was opened with (params
     * "recharge_list_json", the order's reply: pri.orderPage, and its quick-pay ways), or the
     * error state when there is none.
     */
    @Override
    public void showEmptyPage() {
        try {
            JSONObject reply = new JSONObject(getParams().get("recharge_list_json"));
            currentOrder = new PaySingleOrderBeanInfo().parseJSON(reply);
            rechargeData = RechargeData.fromJson(reply.optJSONObject("pri"));
        } catch (Exception e) {
            currentOrder = null;
        }
        if (currentOrder != null && currentOrder.orderPage != null) {
            view.setViewOrderInfo(currentOrder, false);
        } else {
            view.showDataError();
        }
        view.dissMissDialog();
    }

    @Override
    public void showNoNetPage() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.dissMissDialog();
            view.showDataError();
        }
    }

    @Override
    public RechargeData getPayPresenter() {
        return rechargeData;
    }

    /** The balance does not cover the chapter: recharge. */
    @Override
    public void showOrderDetail(PaySingleOrderBeanInfo bookOrderInfo, String chapterIds, boolean isAlipayOpen) {
        currentOrder = bookOrderInfo;
        paying = true;
        RechargeListActivity.launch(view.getHostActivity());
    }

    /** Opens the VIP page: type 1 the super VIP tab, 0 the VIP tab. */
    @Override
    public void showErrorMessage(int type, String message) {
        paying = true;
        Intent intent = new Intent(view.getHostActivity(), PersonOpenVIpActivity.class);
        intent.putExtra("tab", type == 1 ? 1 : 0);
        view.getHostActivity().startActivity(intent);
        ActivityNavigator.showActivity(view.getHostActivity());
    }

    /** The user left the sheet (type 2 system back): the order is not made. */
    @Override
    public void showMessage(int type, String message) {
        paying = false;
    }

    /**
     * Orders the chapter through the pay SDK (auto_pay "2" when auto-order is checked); its answer
     * is told, a paid one also to the listener the sheet was opened with.
     */
    @Override
    public void updateOrderInfo(PaySingleOrderBeanInfo beanInfo, boolean isAliSign) {
        if (beanInfo != null) {
            currentOrder = beanInfo;
        }
        getParams().put("confirm_pay", "2");
        getParams().put("auto_pay", isAliSign ? "2" : "1");
        view.showDialogByType(0);
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> map) {
                paid = true;
                view.dissMissDialog();
                if (listener != null) {
                    listener.onSuccess(code, map);
                }
                finishActivity();
            }

            @Override
            public void onFail(Map<String, String> map) {
                view.dissMissDialog();
                ToastHelper.showShortToast(PayErrorMessages.getErrorMessage(map));
            }
        }, RechargeAction.PAY);
        RechargeManager.getInstance().startRecharge(view.getContext(), getParams(), RechargeAction.PAY.ordinal(), observer);
    }

    /** Opens the batch order of the same book; its paid order is told as this sheet's, which closes. */
    @Override
    public void refreshOrder() {
        paying = true;
        BatchRechargePresenter.listener = new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> map) {
                paid = true;
                if (listener != null) {
                    listener.onSuccess(code, map);
                }
                finishActivity();
            }

            @Override
            public void onFail(Map<String, String> map) {
            }
        };
        Intent intent = new Intent(view.getHostActivity(), SingLotOrderPageActivity.class);
        intent.putExtra("params", getParams());
        view.getHostActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        view.dissMissDialog();
    }

    /** The user ends the sheet (status 1 cancel, 2 system back): it closes with its animation. */
    @Override
    public void showPayResult(int status, String message, boolean isCoupon, boolean needRefresh, boolean isShowDialog) {
        paying = false;
        view.finishWithParam(true);
    }

    @Override
    public PaySingleOrderBeanInfo getCurrentOrder() {
        return currentOrder;
    }
}
