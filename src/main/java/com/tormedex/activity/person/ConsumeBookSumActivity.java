package com.tormedex.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ConsumeBookSumBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.ConsumeBookPresenter;
import app.view.BookConsumeView;
import navigation.ActivityNavigator;

/**
 * Consumption records, first level: what the reading points went on, page by page; a record
 * opens its details (ConsumeSecondActivity).
 */
public class ConsumeBookSumActivity extends ActivityNavigator implements BookConsumeView {

    private DianZhongCommonTitle commonTitle;
    private RecordList recordList;
    private ConsumeBookPresenter presenter;
    private final List<ConsumeBookSumBean> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        presenter = new ConsumeBookPresenter(this);
        recordList = new RecordList(this, (ViewGroup) findViewById(R.id.layout_content), new Runnable() {
            @Override
            public void run() {
                presenter.loadNextPage();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < records.size()) {
                    ConsumeBookSumBean bean = records.get(position);
                    presenter.openConsumeSecond(bean.type, bean.nextId);
                }
            }
        });
    }

    @Override
    public void initData() {
        commonTitle.setTitle("消费记录");
        presenter.loadData(true);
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
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadProgress() {
        showDialogByType(2);
    }

    @Override
    public void dismissLoadProgress() {
        dissMissDialog();
    }

    @Override
    public void showNoNetView() {
        recordList.showState(getString(R.string.net_work_notcool));
    }

    @Override
    public void showAllTips() {
        recordList.showAllLoaded();
    }

    @Override
    public void showNoDataView() {
        recordList.showState("暂无消费记录");
    }

    @Override
    public void setBookConsumeSum(List<ConsumeBookSumBean> beans, boolean refresh) {
        if (refresh) {
            records.clear();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (ConsumeBookSumBean bean : beans) {
            records.add(bean);
            rows.add(RecordList.row(bean.title, bean.amount, bean.time));
        }
        recordList.setRows(rows, refresh);
        recordList.setHasMore(!beans.isEmpty());
    }

    @Override
    public void setHasMore(boolean hasMore) {
        recordList.setHasMore(hasMore);
    }

    @Override
    public void stopLoadMore() {
        recordList.stopLoadMore();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return "ConsumeBookSumActivity";
    }
}
