/*
 * Shows a super-VIP purchase screen built from a SuperVipBean passed in the fragment arguments
 * under "svipinfo". The bean fills a pay-way list and a price list, and supplies the top image and
 * the rule text. initView looks up the views; initData then attaches adapters to them and loads
 * the data, so initView has to run first. The order button hands the selected price to
 * VipPresenter2, but only once the agreement box is ticked. showPayWay and setSelection keep the
 * two lists in step, and missing data switches to an empty-state view that offers a jump to the
 * store.
 */
package com.tormedex.fragment;

import app.presenter.VipPresenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.TipsDialog3;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChannelUtils;
import app.common.ImageLoader;

import app.adapter.SuperMoneyAdapter;
import app.adapter.SuperPayWayAdapter;

import app.util.ArrayUtils;

import app.analytics2.StatisticsManager;
import app.analytics2.ParamBuilder;

import app.view.SuperMoneyView;

import navigation.ActivityNavigator;

import app.ui.ToastHelper;

@SensorsDataFragmentTitle(title = "OpenSuperVipFragment")
public class OpenSuperVipFragment extends AbsFragment implements SuperMoneyView {
    public RecyclerView payWayList;
    public CustomerListView priceList;
    public Button orderButton;
    public ImageView topImage;
    public TextView vipStoreText;

    /**
     * Created in initData with this fragment as its view; the order button passes it the selected
     * SuperMoneyBean.
     */
    public VipPresenter2 payPresenter;

    public SuperPayWayAdapter payWayAdapter;
    public SuperMoneyAdapter priceAdapter;
    public DianzhongDefaultView defaultview;
    /**
     * Set only by loadVipData from the arguments; if the arguments lack it, it stays null and the
     * empty state is shown.
     */
    public SuperVipBean vipBean;
    public CheckBox cb_agreement;
    public TextView vipAgreementText;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_vip, container, false);
    }

    @Override
    public void initData(View rootView) {
        // Adapters are built here because priceList and payWayList are only assigned in initView.
        payPresenter = new VipPresenter2(this);
        priceAdapter = new SuperMoneyAdapter(this);
        priceList.setAdapter(priceAdapter);

        payWayAdapter = new SuperPayWayAdapter(this);
        payWayList.setAdapter(payWayAdapter);

        // Runs after both adapters exist, since loadVipData writes straight into them.
        loadVipData();
    }

    @Override
    public void initView(View rootView) {
        priceList = rootView.findViewById(R.id.listview_vip_price_list);
        orderButton = rootView.findViewById(R.id.bt_order);
        topImage = rootView.findViewById(R.id.img_super_top);
        vipStoreText = rootView.findViewById(R.id.tv_go_vip_store);
        payWayList = rootView.findViewById(R.id.rcy_pay_way);
        defaultview = rootView.findViewById(R.id.defaultview_nonet);
        // Only the RecyclerView gets a layout manager; priceList is a CustomerListView and is
        // given none.
        payWayList.setLayoutManager(new LinearLayoutManager(getContext()));
        cb_agreement = rootView.findViewById(R.id.cb_agreement);
        vipAgreementText = rootView.findViewById(R.id.tv_vip_agreement);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is logged on every resume, including a return from the agreement page;
        // isCustomPv returning true goes with this manual logging.
        trackPageView();
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {
        return "OpenSuperVipFragment";
    }

    public final void loadVipData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or differently typed extra leaves vipBean null, which the next check turns
            // into the empty state.
            vipBean = (SuperVipBean) bundle.getSerializable("svipinfo");
        }
        if (vipBean == null) {
            showDataError("");
            return;
        }

        List<SuperPayWayBean> vipList = vipBean.getVipList();
        if (vipList != null && vipList.size() > 0) {
            // The first pay way's prices are shown at start. For example, with two pay ways, both
            // appear in payWayList and the prices of the first fill priceList.
            priceAdapter.setData(vipList.get(0).getMoneyList(), false, true);
            payWayAdapter.addItems(vipList);
        } else {
            // An empty or null pay-way list shows the empty state but does not return, so the top
            // image below still loads.
            showDataError("");
        }
        ImageLoader.getInstance().loadImage(getActivity(), topImage, vipBean.getSuperVipImg(), R.drawable.ic_discover_net_bk);
    }

    public final void trackPageView() {
        // Each page view sends a fresh map holding only the common parameters.
        HashMap<String, String> params = ParamBuilder.addCommonParams(new HashMap<>());
        StatisticsManager.getInstance().logPageView(getName(), params, null);
    }

    @Override
    public void setListener(View rootView) {
        vipStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                TipsDialog3 tipsDialog3 = new TipsDialog3(getHostActivity());
                // The rule text from vipBean is shown in a tips dialog whose title is a fixed
                // question.
                tipsDialog3.showTips(vipBean.getSuperVipRule(),"什么是超级VIP？");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without agreement only a toast appears. Every exit from this handler still calls
                // trackViewOnClick, so the click is counted either way.
                if (!cb_agreement.isChecked()) {
                    ToastHelper.showShortToast(getResources().getString(R.string.agree_vip_protocol));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SuperMoneyBean superMoneyBean = priceAdapter.getSelectedItem();
                // With no selected price the click does nothing beyond tracking.
                if (superMoneyBean != null) {
                    ALog.d(superMoneyBean.getId() + " ::: " + superMoneyBean.getName() + " ::: " + superMoneyBean.getDeadline() + " ::: " + superMoneyBean.getType());
                    payPresenter.startRecharge(superMoneyBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vipAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                jumpToVipAgreement();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /***
     * 打开VIP会员协议页面
     */

    public final void jumpToVipAgreement() {
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        // The base URL comes from stored preferences; app name, company and long company name are
        // added as UTF-8 URL-encoded parameters.
        String url = AppPrefs.initWithContext(getContext()).getVipAgreementUrl();
        try {
            url = ArrayUtils.setUrlParam(url, "appname", URLEncoder.encode(AppState.getAppName(getContext()), "utf-8"));
            url = ArrayUtils.setUrlParam(url, "company", URLEncoder.encode(ChannelUtils.getCompanyName(getContext()), "utf-8"));
            url = ArrayUtils.setUrlParam(url, "companyl", URLEncoder.encode(ChannelUtils.getCompanyLongName(getContext()), "utf-8"));
            // The current time in milliseconds is added as well, so each open builds a different
            // URL.
            url = ArrayUtils.setUrlParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            // On any failure the URL keeps whatever parameters were set before it, and the page
            // still opens.
            ALog.printStackTrace(e);
        }

        // CenterDetailActivity receives the URL and a fixed page title through these extras.
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "vip会员协议");
        getContext().startActivity(intent);
        ActivityNavigator.showActivity(getContext());
    }

    @Override
    public void finishActivity() {
        // Finishing is skipped when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns null under the same conditions, so callers such as the TipsDialog3 constructor
        // may receive null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
    }

    @Override
    public void showSuperMoney(SuperMoneyBean superMoneyBean) {

    }

    @Override
    public SuperMoneyBean getSuperMoney() {
        // Null before initData has created the adapter.
        return priceAdapter != null ? priceAdapter.getSelectedItem() : null;
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo vipOpenListInfo) {
    }

    @Override
    public void showPayWay(SuperPayWayBean superPayWayBean) {
        // The pay way is marked first, then the price list is swapped to that way's prices.
        payWayAdapter.selectItem(superPayWayBean);
        refreshPriceList(superPayWayBean);
    }


    public final void refreshPriceList(SuperPayWayBean bean) {
        List<SuperMoneyBean> list = bean.getMoneyList();
        // Replaces the shown prices with those of the given pay way; the flags differ from the
        // initial fill in loadVipData.
        priceAdapter.setData(list, true, false);
    }

    @Override
    public void setSelection(int position) {
        // Moves the price selection to position, then redraws the pay-way list.
        priceAdapter.updateSelection(false, position);
        payWayAdapter.notifyDataSetChanged();
    }

    /**
     * The progress and dialog callbacks are left empty, so these requests have no visible effect
     * on this screen.
     */
    @Override
    public void showLoadProgress() {

    }

    @Override
    public void dissLoadProgress() {

    }

    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void hideLoaddingDialog() {

    }

    @Override
    public void showDataError(String error) {
        defaultview.setImageviewMark(R.drawable.ic_default_empty);
        // The strings are read through getActivity(), so this method needs the fragment to be
        // attached.
        defaultview.settextViewTitle(getActivity().getString(R.string.string_vip_empty));
        defaultview.setTextviewOper(getActivity().getString(R.string.str_go_store));
        defaultview.setOprateTypeState(View.VISIBLE);
        defaultview.setVisibility(View.VISIBLE);

        defaultview.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                // Sends message 30025 addressed to "MainShelfPresenterImpl", with the bookstore
                // type "store" in the bundle, and then closes this screen.
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                finishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Payment errors show nothing on this screen.
     */
    @Override
    public void showPayError(String errorMess) {

    }
}
