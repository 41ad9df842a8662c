/*
 * A vertical block that shows up to eight VipQyInfo entries in a four-column grid, plus an
 * agreement checkbox and an agreement link. initView inflates the layout, sets up the grid and
 * VipQyAdapter, and registers this view as the link's click handler. showVipItems hands the
 * entries to the adapter. setVipPresenter forwards the presenter to the adapter, so the adapter
 * keeps it rather than this view. Clicking the link opens CenterDetailActivity with the agreement
 * URL, extended with the app name, company fields and a timestamp. isAgreementChecked reports the
 * checkbox state to callers.
 */
package com.tormedex.view.vip;

import app.presenter.VipPresenter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.VipQyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.adapter.VipQyAdapter;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChannelUtils;

import navigation.ActivityNavigator;

import app.util.ArrayUtils;

/**
 * VipQyView 新样式
 *
 */
public class VipQyViewNewStyle extends LinearLayout implements View.OnClickListener {
    public Context context;

    public RecyclerView recyclerView;

    public VipQyAdapter adapter;

    public CheckBox agreementCheckBox;

    public TextView agreementView;

    /**
     * VipQyViewNewStyle
     *
     * @param context context
     * @param attrs   attrs
     */
    public VipQyViewNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListeners();
    }

    /**
     * A null list is ignored and leaves the adapter untouched.
     */
    public void showVipItems(ArrayList<VipQyInfo> vipQyInfoList) {
        if (vipQyInfoList != null && vipQyInfoList.size() >= 0) {

            int size = vipQyInfoList.size();
            List<VipQyInfo> data;
            // Caps the list at eight entries. Example: 10 entries become subList(0, 8), which is
            // two full rows of four; 5 entries pass through unchanged.
            if (size >= 8) {
                data = vipQyInfoList.subList(0, 8);
            } else {
                data = vipQyInfoList;
            }

            adapter.addItems(data);
        }
    }

    public final void initData() {
    }

    public final void initListeners() {
    }

    public final void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams vipUlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(vipUlayoutParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, which is why the later
        // findViewById calls on this find the checkbox and the link.
        View qyView = inflater.inflate(R.layout.view_vip_qy_newstyle, this);

        recyclerView = qyView.findViewById(R.id.recyclerView);


        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new VipQyAdapter(context);
        recyclerView.setAdapter(adapter);

        agreementCheckBox = findViewById(R.id.cb_agreement);
        agreementView = findViewById(R.id.tv_vip_agreement);
        // This view is the listener, and onClick picks the link out by identity.
        agreementView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the agreement link is acted on; every click is still tracked below.
        if (v == agreementView) {
            openAgreement();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void openAgreement() {
        Intent gotoInfo = new Intent(context, CenterDetailActivity.class);
        // The base URL comes from stored preferences; each putUrlParam call below adds one query
        // parameter to it.
        String url = AppPrefs.initWithContext(context).getVipAgreementUrl();

        // If any encoding call throws, the parameters after it are skipped. The URL keeps those
        // already added, the error is logged, and the activity is still started.
        try {
            url = ArrayUtils.putUrlParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
            url = ArrayUtils.putUrlParam(url, "company", URLEncoder.encode(ChannelUtils.getCompany(context), "utf-8"));
            url = ArrayUtils.putUrlParam(url, "companyl", URLEncoder.encode(ChannelUtils.getCompanyL(context), "utf-8"));
            // The current time in ms as a plain decimal string.
            url = ArrayUtils.putUrlParam(url, "time", "" + System.currentTimeMillis());
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // CenterDetailActivity reads the target URL and the title from these extras.
        gotoInfo.putExtra("url", url);
        gotoInfo.putExtra("notiTitle", "vip会员协议");
        context.startActivity(gotoInfo);
        ActivityNavigator.showActivity(context);
    }

    public void setVipPresenter(VipPresenter2 vipPresenter2) {
        // The adapter is created in initView during construction, so it is normally present here.
        if (adapter != null) {
            adapter.setPresenter(vipPresenter2);
        }
    }

    public boolean isAgreementChecked() {
        // Reads the checkbox inflated from the layout; it throws if that view is absent.
        return agreementCheckBox.isChecked();
    }
}
