package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormedex.bean.ConsumeSecondBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.ConsumeSecondPresenter;
import app.view.SecondConsumeView;
import navigation.ActivityNavigator;

/**
 * Consumption records, second level: the records of one kind of spending (type, from the first
 * level's nextId on), page by page; a record opens its chapters (ConsumeThirdActivity).
 */
public class ConsumeSecondActivity extends ConsumeRecordsActivity implements SecondConsumeView {

    private ConsumeSecondPresenter presenter;
    private final List<ConsumeSecondBean> records = new ArrayList<>();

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
        initList(new Runnable() {
            @Override
            public void run() {
                presenter.loadNextPage();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < records.size()) {
                    ConsumeSecondBean bean = records.get(position);
                    presenter.openConsumeThird(bean.consumeId, bean.bookId);
                }
            }
        });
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
        if (refresh) {
            records.clear();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (ConsumeSecondBean bean : beans) {
            records.add(bean);
            rows.add(RecordList.row(bean.title, bean.amount, bean.time));
        }
        recordList.setRows(rows, refresh);
        recordList.setHasMore(!beans.isEmpty());
    }

    @Override
    public String getTagName() {
        return "ConsumeSecondActivity";
    }
}
