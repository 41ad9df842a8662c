/*
 * Shows the user's recharge records page by page in a RecordList driven by a
 * RechargeRecordPresenter. initView builds the list with a footer that asks for the next page, and
 * initData asks for the first one. The presenter answers through the view callbacks: rows through
 * setRecordList, the footer through setHasMore and stopLoadMore, and a text in place of the list
 * through showEmptyView and showNoNetView.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.NewRechargeRecordBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.RechargeRecordPresenter;
import app.view.RechargeRecordView;
import navigation.ActivityNavigator;

/**
 * Recharge records (278), page by page.
 */
public class RechargeRecordActivity extends ActivityNavigator implements RechargeRecordView {

    private DianZhongCommonTitle commonTitle;
    private RecordList recordList;
    private RechargeRecordPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        presenter = new RechargeRecordPresenter(this);
        // The runnable runs only from a footer tap, and only while the footer is enabled and no
        // earlier tap is still pending. The null listener leaves the rows without a tap handler.
        recordList = new RecordList(this, (ViewGroup) findViewById(R.id.layout_content), new Runnable() {
            @Override
            public void run() {
                // A footer tap calls updatePage(true) and then refresh(false), while the first
                // load in initData calls updatePage(false) and then refresh(true).
                presenter.updatePage(true);
                presenter.refresh(false);
            }
        }, null);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("充值记录");
        presenter.updatePage(false);
        presenter.refresh(true);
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
    protected void onDestroy() {
        // presenter is created in initView, so it may still be null if the activity is destroyed
        // before that runs.
        if (presenter != null) {
            presenter.clearRequests();
        }
        super.onDestroy();
    }

    @Override
    public void setRecordList(List<NewRechargeRecordBean> recordList, boolean isRefresh) {
        // Each record becomes one two-line row. A null amount or time becomes empty, so an amount
        // of "30" with a null time gives the detail line "30" followed by four spaces.
        List<Map<String, String>> rows = new ArrayList<>();
        for (NewRechargeRecordBean bean : recordList) {
            rows.add(RecordList.row(bean.title, bean.amount, bean.time));
        }
        // true clears the rows before adding, false appends them; either way the list is shown
        // again over any state text.
        this.recordList.setRows(rows, isRefresh);
    }

    @Override
    public void showEmptyView() {
        recordList.showState("暂无充值记录");
    }

    @Override
    public void showNoNetView() {
        recordList.showState(getString(R.string.net_work_notcool));
    }

    @Override
    public void setHasMore(boolean hasMore) {
        recordList.setHasMore(hasMore);
    }

    @Override
    public void stopLoadMore() {
        // This only changes the footer while a footer load is pending, restoring "加载更多" if the
        // footer is still enabled.
        recordList.stopLoadMore();
    }

    @Override
    public String getTagName() {
        return "RechargeRecordActivity";
    }
}
