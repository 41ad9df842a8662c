/*
 * Lists reading-point consumption summaries one page at a time, in the shared record list.
 * initList wires the list's load-more to presenter.loadNextPage and row taps to the presenter.
 * initData sets the title and loads the first page with refresh set. setBookConsumeSum keeps
 * records in the same order as the rows, so a tapped position picks the matching bean.
 */
package com.tormedex.activity.person;

import android.view.View;
import android.widget.AdapterView;

import com.tormedex.bean.ConsumeBookSumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.ConsumeBookPresenter;
import app.view.BookConsumeView;

/**
 * Consumption records, first level: what the reading points went on, page by page; a record
 * opens its details (ConsumeSecondActivity).
 */
public class ConsumeBookSumActivity extends ConsumeRecordsActivity implements BookConsumeView {

    private ConsumeBookPresenter presenter;
    private final List<ConsumeBookSumBean> records = new ArrayList<>();

    @Override
    public void initView() {
        // Created here rather than in initData, because the callbacks passed to initList use it.
        presenter = new ConsumeBookPresenter(this);
        initList(new Runnable() {
            @Override
            public void run() {
                presenter.loadNextPage();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside the record range do nothing.
                if (position >= 0 && position < records.size()) {
                    ConsumeBookSumBean bean = records.get(position);
                    // The record's type and nextId are what the presenter gets to open its
                    // details.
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
    protected void onDestroy() {
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void showNoDataView() {
        recordList.showState("暂无消费记录");
    }

    @Override
    public void setBookConsumeSum(List<ConsumeBookSumBean> beans, boolean refresh) {
        if (refresh) {
            // A refresh starts over; otherwise the new page is appended, matching the refresh flag
            // passed to setRows.
            records.clear();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (ConsumeBookSumBean bean : beans) {
            records.add(bean);
            rows.add(RecordList.row(bean.title, bean.amount, bean.time));
        }
        recordList.setRows(rows, refresh);
        // An empty page ends paging: with 0 beans hasMore is false, while any non-empty page keeps
        // load-more on.
        recordList.setHasMore(!beans.isEmpty());
    }

    @Override
    public String getTagName() {
        return "ConsumeBookSumActivity";
    }
}
