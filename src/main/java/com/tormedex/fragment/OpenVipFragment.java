/*
 * Shows VIP plans in a three-column grid, the payment ways for the chosen plan and its price and
 * discount, and starts payment through VipPresenter2. Plan data comes either from the "vipinfo"
 * argument or from vipPresenter.loadVipList, and in both cases lands in setVipOpenData. Picking a
 * plan (showVipOpenItem) or a payment way (showSuperMoney) refreshes the payment list and
 * recomputes the price text. The pay button checks the agreement and a click window, then
 * applyVipItem picks startRecharge, createOrder or payVipPackage. After createOrder, onPause and
 * onResume together trigger a delayed VIP status check once the user comes back. initData uses
 * views looked up in initView, so initView must run first.
 */
package com.tormedex.fragment;

import app.adapter.VipOpenAdapter;
import app.analytics2.ParamBuilder;
import app.analytics2.StatisticsManager;
import app.api.ApiUrls;
import app.common.ChineseInitialUtils;
import common.WebViewHelper;
import app.view.SuperMoneyView;
import app.dialog.LoadingDialog;
import app.dialog.WebViewDialog;
import app.presenter.VipPresenter2;
import app.ui.ToastHelper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.ObservableWebView;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.tormedex.view.vip.VipGiftTipTopView;
import com.tormedex.view.vip.VipQyViewNewStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import recharge.LoadTracker;

import router.ActionRouter;

/**
 * Implements SuperMoneyView, whose callbacks VipPresenter2, LoadTracker and VipOpenAdapter receive
 * as this fragment.
 */
@SensorsDataFragmentTitle(
        title = "OpenVipFragment"
)
public class OpenVipFragment extends AbsFragment implements SuperMoneyView, View.OnClickListener {
    private DianzhongDefaultView defaultView;
    private RecyclerView vipItemList;
    private RecyclerView payWayList;
    private TextView priceText;
    private TextView discountText;
    private TextView payText;
    private RelativeLayout progressLayout;
    private ObservableWebView webView;

    private VipQyViewNewStyle qyView;
    private TextView markText;
    private LinearLayout markLayout;
    private TextView agreeText;
    private VipPresenter2 vipPresenter;
    private VipOpenAdapter itemAdapter;
    private VipOpenListBeanInfo vipInfo;
    private String bookId;
    /**
     * Besides its presenter role, this object is the adapter of payWayList, so it holds the
     * payment way list and the current selection.
     */
    private LoadTracker rechargePresenter;
    /**
     * Set only by the pay button and never cleared here; once it is true, openWebPay stops opening
     * the web page.
     */
    private boolean paying;
    private LoadingDialog loadingDialog;
    private VipGiftTipTopView giftTipView;
    /**
     * True only after applyVipItem takes the createOrder path; resumePayCheck clears it, so the
     * status check runs at most once per order.
     */
    private boolean waitingPayResult = false;
    /**
     * Written in onPause only while a payment result is awaited, and read in onResume to measure
     * how long the page was away.
     */
    private long pauseTime = 0;
    boolean resumePending;
    /**
     * Shared by the pay button (500 ms window) and onClick (200 ms window), so a click on one can
     * block a quick click on the other.
     */
    private long lastClickTime = 0;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    @Override
    public void initData(View parent) {
        // Both adapters get this fragment as their view, so item and payment way selections come
        // back through showVipOpenItem and showSuperMoney.
        itemAdapter = new VipOpenAdapter(this);
        vipItemList.setAdapter(itemAdapter);
        vipPresenter = new VipPresenter2(this);
        qyView.setVipPresenter(vipPresenter);
        rechargePresenter = new LoadTracker(this);
        payWayList.setAdapter(rechargePresenter);
        Bundle bundle = getArguments();
        if (null != bundle) {
            vipInfo = (VipOpenListBeanInfo) bundle.getSerializable("vipinfo");
            bookId = bundle.getString("bookId");
        }
        // Without a "vipinfo" argument the presenter loads the list and delivers it through
        // setVipOpenData.
        if (null != vipInfo) {
            setVipOpenData(vipInfo);
        } else {
            vipPresenter.loadVipList();
        }
    }

    @Override
    public void initView(View parent) {
        webView = parent.findViewById(R.id.webview_wxzdkf);
        WebViewHelper.getInstance().init(getContext(), webView);
        vipItemList = parent.findViewById(R.id.recyclerView_vipitem);
        vipItemList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        defaultView = parent.findViewById(R.id.defaultview_nonet);
        progressLayout = parent.findViewById(R.id.relative_progressBar);
        payWayList = parent.findViewById(R.id.recyclerView_payway);
        payWayList.setNestedScrollingEnabled(false);
        payWayList.setLayoutManager(new SelfAdapterLinearLayoutManager(mActivity, false));
        priceText = parent.findViewById(R.id.textview_num);
        discountText = parent.findViewById(R.id.textview_yh);
        payText = parent.findViewById(R.id.textview_pay);

        loadingDialog = new LoadingDialog(mActivity);
        // With both cancel options off, only hideLoaddingDialog or code given the dialog can close
        // it, e.g. the status check in resumePayCheck.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(mActivity.getString(R.string.dialog_isLoading));

        ChineseInitialUtils.applyChineseFont((TextView) parent.findViewById(R.id.textview_payway));
        ChineseInitialUtils.applyChineseFont((TextView) parent.findViewById(R.id.textview_vipqy));
        ChineseInitialUtils.applyChineseFont((TextView) parent.findViewById(R.id.textview_agree));
        parent.findViewById(R.id.relative_vipdesc).setOnClickListener(this);

        qyView = parent.findViewById(R.id.vipqynewstyle);
        agreeText = parent.findViewById(R.id.textview_agreecontent);
        markText = parent.findViewById(R.id.textview_mark);
        markLayout = parent.findViewById(R.id.linearlayout_mark);
        giftTipView = parent.findViewById(R.id.vip_gift_tip);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
        // Example: paused at 1,000 ms and resumed at 1,250 ms gives 250, which is not over 300, so
        // no check runs and resumePending stays set for the next resume.
        long timeDiff = System.currentTimeMillis() - pauseTime;
        boolean fromBackground = (timeDiff > 300);
        // pauseTime is 0 until a pause happens, but resumePending is also false then, so a first
        // resume never triggers the check.
        if (resumePending && fromBackground) {
            resumePayCheck();
            resumePending = false;
        }
    }

    @Override
    public void setListener(View parent) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry after showDataError: hide the error view and load the plan list again,
                // which ends in setVipOpenData on success.
                defaultView.setVisibility(View.GONE);
                vipPresenter.loadVipList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (qyView.isAgreementChecked()) {
                    // The 500 ms window is measured from lastClickTime, which both click
                    // handlers update.
                    if (System.currentTimeMillis() - lastClickTime >= 500) {
                        lastClickTime = System.currentTimeMillis();
                        paying = true;
                        VipOpenListBeanInfo.VipOpenListBean bean = itemAdapter.getSelectedItem();
                        applyVipItem(bean, true);
                    }
                } else {
                    ToastHelper.showShortToast(OpenVipFragment.this.getResources().getString(R.string.agree_vip_protocol));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Needs vipInfo to be set, because it reads vipWlUrl directly; returns true only when it
     * opened the dialog.
     */
    public boolean openWebPay() {
        if (!paying && !TextUtils.isEmpty(vipInfo.vipWlUrl)) {
            WebViewDialog dialog = new WebViewDialog(getHostActivity(), true);
            dialog.showUrl(ApiUrls.resolveUrl(vipInfo.vipWlUrl), "-1", "-1", "-1", "开通VIP");
            return true;
        }
        return false;
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo vipInfo) {
        this.vipInfo = vipInfo;
        if (TextUtils.isEmpty(vipInfo.vipTip)) {
            markLayout.setVisibility(View.GONE);
        } else {
            markText.setText(vipInfo.vipTip);
            markLayout.setVisibility(View.VISIBLE);
        }
        // With no plan items, the adapters and price text keep their current state, and only the
        // tip, agreement, benefit list and gift tips update.
        if (vipInfo.contailVipItems()) {
            itemAdapter.addItem(vipInfo.vipList);
            VipOpenListBeanInfo.VipOpenListBean itemBean = vipInfo.getFirstVipBean();
            // Plans for which isVipZdxf is true use signRechargeList, filtered and sorted by the
            // plan itself; others get the plain vipRechargelist.
            if (vipInfo.isVipZdxf(itemBean)) {
                rechargePresenter.setPayWays(itemBean.filterAndSortSignRechargeList(vipInfo.signRechargeList), itemBean);
            } else {
                rechargePresenter.setPayWays(vipInfo.vipRechargelist, itemBean);
            }
            updatePriceText(itemBean);
        }
        agreeText.setText(vipInfo.vipAutoDesc);
        qyView.showVipItems(vipInfo.vipQyList);
        giftTipView.setTips(vipInfo.mVipTopTipBeans);
    }

    /**
     * 直接应用用户选择的事项
     */
    private void applyVipItem(VipOpenListBeanInfo.VipOpenListBean vipItem, boolean isButtonPayClick) {
        if (rechargePresenter != null) {
            SuperMoneyBean superMoneyBean = rechargePresenter.getSelectedPayWay();
            if (vipItem.isAutoKf()) {
                if (superMoneyBean != null && TextUtils.equals(superMoneyBean.pay_type, "2")) {
                    if (vipItem.wechat_sign_type == 1) {
                        if (superMoneyBean != null && !TextUtils.isEmpty(superMoneyBean.getType())) {
                            superMoneyBean.vip_price_id = vipItem.extend;
                            superMoneyBean.vipPayNum = vipItem.price;
                            superMoneyBean.deadline = vipItem.deadline;
                            superMoneyBean.price = vipItem.price;
                            superMoneyBean.plan_id = vipItem.planId;
                            superMoneyBean.id = vipItem.wechat_sdk_id;
                            superMoneyBean.setVipZdkf(true);
                            vipPresenter.startRecharge(superMoneyBean);

                        }
                    } else {
                        // Set before the order is created, so that onPause after leaving for the
                        // payment marks resumePending and onResume runs resumePayCheck.
                        waitingPayResult = true;

                        // The order id kept by the presenter here is what resumePayCheck later
                        // passes to checkVipStatusDelayed.
                        vipPresenter.createOrder(vipItem, bookId, "", "");
                    }
                } else if (superMoneyBean != null && TextUtils.equals(superMoneyBean.pay_type, "1")) {
                    if (superMoneyBean != null && !TextUtils.isEmpty(superMoneyBean.getType())) {
                        superMoneyBean.vip_price_id = vipItem.extend;
                        superMoneyBean.vipPayNum = vipItem.price;
                        superMoneyBean.deadline = vipItem.deadline;
                        superMoneyBean.price = vipItem.price;
                        superMoneyBean.plan_id = vipItem.planId;
                        superMoneyBean.setVipZdkf(true);
                        vipPresenter.startRecharge(superMoneyBean);

                    }
                }
            } else {
                SuperMoneyBean bean = rechargePresenter.getSelectedPayWay();
                if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                    if (bean.isKDPay()) {
                        vipPresenter.payVipPackage(vipItem, false, false);

                    } else {
                        bean.vip_price_id = vipItem.extend;
                        bean.vipPayNum = vipItem.price;
                        bean.deadline = vipItem.deadline;
                        bean.price = vipItem.price;
                        bean.plan_id = vipItem.planId;
                        // Marks this recharge as not auto-renewing, unlike the two auto-renew
                        // branches above, which set true.
                        bean.setVipZdkf(false);
                        vipPresenter.startRecharge(bean);

                    }
                }
            }

        }
    }

    /**
     * Sets priceText and discountText for the given plan, depending on its type and, for isZjxf
     * plans, on the selected payment way.
     */
    private void updatePriceText(VipOpenListBeanInfo.VipOpenListBean vipItem) {
        float priceSource = 0;
        float priceCur = 0;
        float priceKd = 0;
        float priceDiKdTmp = 0;
        float giftCardPrice = 0;
        try {
            if (!TextUtils.isEmpty(vipItem.price_source)) {
                priceSource = Float.parseFloat(vipItem.price_source);
            }
            // If price_cur fails to parse, the rest of the block is skipped, so priceCur and
            // priceDiKdTmp both stay 0.
            priceCur = Float.parseFloat(vipItem.price_cur);
            // Both strings are always "0", so giftCardPrice and priceKd end up 0 and add nothing
            // to the sums below.
            String discountValue = 0 + "";
            String discountKd = 0 + "";
            giftCardPrice = Float.parseFloat(discountValue);
            priceKd = Float.parseFloat(discountKd);
            priceDiKdTmp = Float.parseFloat(vipItem.price_dikd);
        } catch (Exception e) {
            // prices that cannot be parsed are treated as zero
        }
        // Used only by the last branch. Example: price_cur "20" and price_dikd "15" give 5.0,
        // shown through str_vip_dk.
        float valueDk = priceCur - priceDiKdTmp;
        if (priceKd <= 0) {
            priceKd = 0;
        }
        if (vipItem.isAutoKf()) {
            if (giftCardPrice <= 0) {
                giftCardPrice = 0;
            }

            // The float sum happens before the string concatenation, since evaluation runs left to
            // right, so 18.0 + 0 becomes "18.0" and is parsed back to 18.0.
            String vipPrice = priceCur + giftCardPrice + "";
            priceText.setText(String.format(getString(R.string.str_vip_vipprice), Float.parseFloat(vipPrice) + priceKd));
            // Example: price_source "30" and price_cur "18" give 12.0, so the discount line is
            // shown; a missing price_source gives a negative value and hides it.
            float discountYh = priceSource - priceCur + giftCardPrice;
            if (discountYh <= 0) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setText(String.format(getString(R.string.str_vip_yh), Float.parseFloat(discountYh + "") + priceKd));
                discountText.setVisibility(View.VISIBLE);
            }
        } else if (vipItem.isZjxf()) {
            // When no payment way with a type is selected, neither text is changed for this plan
            // type.
            SuperMoneyBean bean = rechargePresenter.getSelectedPayWay();
            if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                if (bean.isKDPay()) {
                    priceText.setText(String.format(getString(R.string.str_vip_dkkd), "0"));
                    discountText.setText(String.format(getString(R.string.str_vip_kd), vipItem.payTotal));
                    discountText.setVisibility(View.VISIBLE);
                } else {
                    // Shows the raw price string rather than the parsed value, so its format is
                    // whatever the server sent.
                    priceText.setText(vipItem.price);
                    float yhPrice = priceSource - priceCur;
                    if (yhPrice <= 0) {
                        discountText.setVisibility(View.GONE);
                    } else {
                        discountText.setText(String.format(getString(R.string.str_vip_yh), yhPrice + priceKd));
                        discountText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Default case: the price line shows price_dikd as a string, and the discount line
            // shows the difference computed as valueDk.
            priceText.setText(String.format(getString(R.string.str_vip_dkkd), vipItem.price_dikd));
            discountText.setText(String.format(getString(R.string.str_vip_dk), valueDk));
            discountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipItem) {
        // Mirrors the payment way choice in setVipOpenData for the newly picked plan, then
        // recomputes the price, since the payment list may have changed.
        itemAdapter.selectItem(vipItem);
        if (vipInfo.isVipZdxf(vipItem)) {
            rechargePresenter.setPayWays(vipItem.filterAndSortSignRechargeList(vipInfo.signRechargeList), vipItem);
        } else {
            rechargePresenter.setPayWays(vipInfo.vipRechargelist, vipItem);
        }
        updatePriceText(vipItem);
    }

    @Override
    public void showPayWay(SuperPayWayBean bean) {
    }

    /**
     * Always returns null; the selected payment way is read from rechargePresenter instead.
     */
    @Override
    public SuperMoneyBean getSuperMoney() {
        return null;
    }

    @Override
    public void showSuperMoney(SuperMoneyBean bean) {
        // Reapplies the selection against the current plan, then recomputes the price, because
        // isZjxf plans show different text for KD payment.
        if (rechargePresenter != null) {
            rechargePresenter.selectPayWay(bean, itemAdapter.getSelectedItem());
            updatePriceText(itemAdapter.getSelectedItem());
        }
    }

    @Override
    public void showLoadProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dissLoadProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoaddingDialog() {
        // Skips showing when already visible or when the activity is finishing, so repeated calls
        // do not stack dialogs.
        if (loadingDialog != null && !loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoaddingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while detached or while the activity is finishing; openWebPay passes this
        // value straight to WebViewDialog.
        Activity resultAct = null;
        if (getActivity() != null && !getActivity().isFinishing()) {
            resultAct = getActivity();
        }
        return resultAct;
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void showDataError(String message) {
        dissLoadProgress();
        // Hiding the progress runs on the calling thread, while updating the default view is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                defaultView.setImageviewMark(R.drawable.ic_default_nonet);
                defaultView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                defaultView.setTextviewOper(getActivity().getString(R.string.string_reference));
                defaultView.setOprateTypeState(View.VISIBLE);
                defaultView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showPayError(String url) {
        if (webView != null) {
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // Example: a pay click at 5,000 ms followed by a description click at 5,150 ms is within
        // 200 ms, so it is dropped but still reported to analytics.
        if (currentClickTime - lastClickTime > 200) {
            //保存这次的时间
            lastClickTime = currentClickTime;
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.relative_vipdesc) {
            ActionRouter.getInstance().showVipDescription(mActivity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a pending payment result records the pause, so ordinary pauses leave resumePending
        // and pauseTime as they were.
        if (waitingPayResult) {
            resumePending = true;
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public String getTagName() {
        return "OpenVipFragment";
    }

    @Override
    public void setSelection(int position) {

    }

    private void trackPageView() {
        // Common parameters are added to an empty map, and the page is logged under getName() with
        // no extra data.
        HashMap<String, String> params = new HashMap<String, String>();
        params = ParamBuilder.addCommonParams(params);
        StatisticsManager.getInstance().logPageView(getName(), params, null);
    }

    /**
     * Public, so other code can run the check too; the waitingPayResult guard keeps the delayed
     * check to one per created order.
     */
    public void resumePayCheck() {
        if (waitingPayResult) {
            vipPresenter.checkVipStatusDelayed(false, vipPresenter.getOrderId(), loadingDialog);
            waitingPayResult = false;
        }
    }
}
