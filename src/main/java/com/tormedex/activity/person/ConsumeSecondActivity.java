package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.bean.ConsumeSecondBean;

import java.util.List;

import app.adapter.ConsumeSecondAdapter;
import app.presenter.ConsumeSecondPresenter;
import app.view.SecondConsumeView;
import navigation.ActivityNavigator;

/**
 * Consumption records, second level: the records of one kind of spending (type, from the first
 * level's nextId on), page by page, in ConsumeSecondAdapter's rows; a row opens its chapters
 * (ConsumeThirdActivity).
 */
public class ConsumeSecondActivity extends ConsumeRecordsActivity implements SecondConsumeView {

    private ConsumeSecondPresenter presenter;
    private ConsumeSecondAdapter adapter;

    /**
     * Opens the records of one kind of spending: its type and the id its list goes on from.
     */
    public static void launch(Activity activity, String nextId, String type) {
        Intent intent = new Intent(activity, ConsumeSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("nextId", nextId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void initView() {
        presenter = new ConsumeSecondPresenter(this);
        adapter = new ConsumeSecondAdapter(this, presenter);
        initList(new Runnable() {
            @Override
            public void run() {
                presenter.loadNextPage();
            }
        }, adapter);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("消费详情");
        presenter.readIntent();
        if (!isFinishing()) {
            presenter.loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.requestManager.clear();
        }
        super.onDestroy();
    }

    @Override
    public void showNoDataView() {
        recordList.showState("暂无消费记录");
    }

    @Override
    public void setBookConsumeSum(List<ConsumeSecondBean> beans, boolean refresh) {
        adapter.addItems(beans, refresh);
        recordList.showList();
        recordList.setHasMore(!beans.isEmpty());
    }

    @Override
    public String getTagName() {
        return "ConsumeSecondActivity";
    }
}
