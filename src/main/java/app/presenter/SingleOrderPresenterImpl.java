package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import java.io.Serializable;
import java.util.HashMap;

import app.common.AppPrefs;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import app.view.SingleOrderView;
import navigation.ActivityNavigator;
import recharge.RechargeData;

/**
 * Presenter of the single-chapter order sheet. The sheet is opened by the pay flow with its
 * parameters ("params", a map) and the order page ("orderInfo"); ordering answers unpaid, so the
 * sheet offers recharge, VIP and the batch order and closes when the user cancels.
 */
public class SingleOrderPresenterImpl implements PayView {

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
            params = extra instanceof HashMap ? (HashMap<String, String>) extra : new HashMap<String, String>();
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

    /** Shows the order page the sheet was opened with, or the error state when there is none. */
    @Override
    public void showEmptyPage() {
        Intent intent = view.getHostActivity().getIntent();
        Object order = intent != null ? intent.getSerializableExtra("orderInfo") : null;
        if (order instanceof PaySingleOrderBeanInfo) {
            currentOrder = (PaySingleOrderBeanInfo) order;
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

    /** Orders the chapter; the pay flow answers unpaid, so the user is told it failed. */
    @Override
    public void updateOrderInfo(PaySingleOrderBeanInfo beanInfo, boolean isAliSign) {
        if (beanInfo != null) {
            currentOrder = beanInfo;
        }
        ToastHelper.showShortToast("订购失败，请稍后重试");
    }

    /** Opens the batch order of the same book. */
    @Override
    public void refreshOrder() {
        paying = true;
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
