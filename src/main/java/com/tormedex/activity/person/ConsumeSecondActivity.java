package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ConsumeSecondBean;
import com.tormedex.view.DianZhongCommonTitle;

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
public class ConsumeSecondActivity extends ActivityNavigator implements SecondConsumeView {

    private DianZhongCommonTitle commonTitle;
    private RecordList recordList;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        presenter = new ConsumeSecondPresenter(this);
        recordList = new RecordList(this, (ViewGroup) findViewById(R.id.layout_content), new Runnable() {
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
            presenter.requestManager.clear();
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
        return "ConsumeSecondActivity";
    }
}
