package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.recharge.ui.RechargeListActivity;

import java.io.Serializable;
import java.util.HashMap;

import app.ui.ToastHelper;
import app.view.LotOrderView;
import app.vip.VipInfo2;
import navigation.ActivityNavigator;
import recharge.RechargeData;

/**
 * Presenter of the batch order sheet. The sheet is opened with its parameters ("params", a map)
 * and the lot order page ("lotOrderInfo"); ordering answers unpaid, so the sheet offers recharge
 * and VIP and closes when the user cancels.
 */
public class BatchRechargePresenter implements LotOrderPayView {

    public final LotOrderView view;
    private HashMap<String, String> params;
    private PayLotOrderPageBeanInfo lotOrderInfo;
    private RechargeData rechargeData;
    private VipInfo2 vipInfo;
    /** A recharge or VIP page was opened from the sheet and has not come back yet. */
    private boolean paying;
    private boolean paid;
    private boolean payFailed;

    public BatchRechargePresenter(LotOrderView view) {
        this.view = view;
    }

    @Override
    public void showLoadingDialog() {
        view.showDialogByType(0);
    }

    @Override
    public void hideLoadingDialog() {
        view.dissMissDialog();
    }

    /** Back on the sheet after a failed pay: the user is told once. */
    @Override
    public void showErrorTip() {
        if (payFailed) {
            payFailed = false;
            ToastHelper.showShortToast("订购失败，请稍后重试");
        }
    }

    /** Closes the sheet once the order has been paid. */
    @Override
    public void finishPage() {
        if (paid) {
            view.finish();
        }
    }

    @Override
    public boolean isPaying() {
        return paying;
    }

    /** Back on the sheet after paying: the lot page is loaded again. */
    @Override
    public void refreshOrder() {
        if (paid) {
            loadLotOrder();
        }
    }

    /** Back on the sheet from the recharge page: the pay is over. */
    @Override
    public void showRechargeList() {
        if (paying) {
            paying = false;
            view.dissMissDialog();
        }
    }

    @Override
    public String getBookId() {
        if (lotOrderInfo != null && !TextUtils.isEmpty(lotOrderInfo.bookId)) {
            return lotOrderInfo.bookId;
        }
        return getParams().get("bookId");
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return view.getHostActivity();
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

    /** Reads the sheet's parameters before the page is loaded. */
    @Override
    public void initView() {
        getParams();
    }

    @Override
    public RechargeData getPayPresenter() {
        return rechargeData;
    }

    /** The user left the sheet (type 2 system back): it closes. */
    @Override
    public void onPayStart(int from, String payChannelName) {
        paying = false;
        view.finish();
    }

    /** Opens the VIP page. */
    @Override
    public void onPayFailed(int from, String payChannelName) {
        paying = true;
        Intent intent = new Intent(view.getHostActivity(), PersonOpenVIpActivity.class);
        view.getHostActivity().startActivity(intent);
        ActivityNavigator.showActivity(view.getHostActivity());
    }

    @Override
    public void onOrderCreated(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, RechargeListBean rechargeListBean, String str) {
        paying = true;
    }

    /** Orders the chosen lot; the pay flow answers unpaid, so the user is told it failed. */
    @Override
    public void onLotOrderSelected(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean z) {
        payFailed = false;
        ToastHelper.showShortToast("订购失败，请稍后重试");
    }

    @Override
    public VipInfo2 getRechargeHelper() {
        return vipInfo;
    }

    @Override
    public void onDestroy() {
        view.dissMissDialog();
    }

    /** Shows the lot order page the sheet was opened with, or the error state when there is none. */
    @Override
    public void loadLotOrder() {
        Intent intent = view.getHostActivity().getIntent();
        Object info = intent != null ? intent.getSerializableExtra("lotOrderInfo") : null;
        view.dissMissDialog();
        if (info instanceof PayLotOrderPageBeanInfo) {
            lotOrderInfo = (PayLotOrderPageBeanInfo) info;
            view.setSingleLotOrderInfo(lotOrderInfo, false, "");
        } else {
            view.showDataError();
        }
    }

    /** The balance does not cover the lot: recharge. */
    @Override
    public void onOrderSubmit(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String str) {
        paying = true;
        RechargeListActivity.launch(view.getHostActivity());
    }

    @Override
    public String getSource() {
        return getParams().get("source");
    }
}
