package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.recharge.ui.RechargeListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.recharge.RechargeManager;
import app.ui.ToastHelper;
import app.view.LotOrderView;
import app.vip.VipInfo2;
import navigation.ActivityNavigator;
import pay.error.PayErrorMessages;
import recharge.RechargeData;

/**
 * Presenter of the batch order sheet. The sheet is opened from the single-chapter sheet with its
 * parameters ("params", a map holding the unpaid order's reply as "recharge_list_json");
 * ordering answers unpaid, so the sheet offers recharge, quick pay and VIP and closes when the
 * user cancels; a paid order is told to the listener the sheet was opened with.
 */
public class BatchRechargePresenter implements LotOrderPayView {

    /** Set by the code that opens the sheet, told when its order is paid. */
    public static Listener listener;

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
            // a copy: the quick-pay presenter takes the same extra and drops the order reply from it
            params = extra instanceof HashMap ? new HashMap<String, String>((HashMap<String, String>) extra) : new HashMap<String, String>();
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

    /** Orders the chosen lot (its chapter count) through the pay SDK; its answer is told. */
    @Override
    public void onLotOrderSelected(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean z) {
        payFailed = false;
        if (lotOrderBean != null) {
            getParams().put("afterNum", String.valueOf(lotOrderBean.afterNum));
        }
        getParams().put("confirm_pay", "2");
        view.showDialogByType(0);
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> map) {
                paid = true;
                view.dissMissDialog();
                if (listener != null) {
                    listener.onSuccess(code, map);
                }
                finishPage();
            }

            @Override
            public void onFail(Map<String, String> map) {
                view.dissMissDialog();
                ToastHelper.showShortToast(PayErrorMessages.getErrorMessage(map));
            }
        }, RechargeAction.PAY);
        RechargeManager.getInstance().startRecharge(view.getContext(), getParams(), RechargeAction.PAY.ordinal(), observer);
    }

    @Override
    public VipInfo2 getRechargeHelper() {
        return vipInfo;
    }

    @Override
    public void onDestroy() {
        view.dissMissDialog();
    }

    /**
     * Shows the lot order page of the unpaid order the sheet was opened with (params
     * "recharge_list_json": pri.lotOrderBeans and its quick-pay ways): the lots to choose from,
     * or the whole book (unit "1"); the error state when there is none.
     */
    @Override
    public void loadLotOrder() {
        view.dissMissDialog();
        try {
            JSONObject reply = new JSONObject(getParams().get("recharge_list_json"));
            lotOrderInfo = new PayLotOrderPageBeanInfo().parseJSON(reply);
            rechargeData = RechargeData.fromJson(reply.optJSONObject("pri"));
            vipInfo = new VipInfo2().parseJson(reply);
        } catch (Exception e) {
            lotOrderInfo = null;
        }
        if (lotOrderInfo == null || lotOrderInfo.lotOrderBeans == null || lotOrderInfo.lotOrderBeans.isEmpty()) {
            view.showDataError();
        } else if ("1".equals(lotOrderInfo.unit)) {
            view.setSingleLotOrderInfo(lotOrderInfo, false, "");
        } else {
            view.setSerialLotOrderInfo(lotOrderInfo, false, 0);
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
