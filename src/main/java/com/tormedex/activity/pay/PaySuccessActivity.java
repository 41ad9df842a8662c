/*
 * Shows the rights an order earned once payment has succeeded. launch starts the page with the
 * order id. initData hands the intent to EquityAwardPresenter, which calls back upDataInfo to set
 * the heading and fill the RecyclerView adapter. The presenter's disposables are cleared when the
 * page is destroyed.
 */
package com.tormedex.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.view.DianZhongCommonTitle;

import app.adapter.EquityAwardAdapter;
import app.presenter.EquityAwardPresenter;
import app.view.EquityAwardView;
import navigation.ActivityNavigator;

/**
 * Pay result page for an order ("orderId"): the rights the order brought, from the server.
 */
public class PaySuccessActivity extends ActivityNavigator implements EquityAwardView {

    private DianZhongCommonTitle commonTitle;
    private TextView titleView;
    private EquityAwardAdapter adapter;
    private EquityAwardPresenter presenter;


    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        // Stored under "orderId", in the intent that initData later passes on to the presenter.
        intent.putExtra("orderId", orderId);
        // NEW_TASK lets a context that is not an Activity start this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pay_success);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        titleView = findViewById(R.id.tv_title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A vertical linear list; the adapter is attached empty and filled in upDataInfo.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EquityAwardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("支付成功");
        presenter = new EquityAwardPresenter(this);
        // The whole intent is passed on, so the presenter gets the orderId extra that launch put
        // there.
        presenter.loadFromIntent(getIntent());
    }

    @Override
    public void upDataInfo(PaySuccessEquityAwardInfo payEquityAward) {
        titleView.setText(payEquityAward.mainTitle);
        adapter.setData(payEquityAward.list, new EquityAwardItemInfo(1));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // presenter is null only if the page is destroyed before initData; otherwise its
            // disposables are cleared here.
            presenter.disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "PaySuccessActivity";
    }
}
