/*
 * Lists the user's rights from a UserRightsPresenter in a RecordList, with no paging. The list
 * gets no load-more runnable and no row listener, so the footer stays blank and taps on it do
 * nothing. Each setData call replaces every row, and the empty and no-network callbacks put a text
 * in place of the list.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.UserRightsPresenter;
import app.view.EquityListView;
import navigation.ActivityNavigator;

/**
 * My rights page.
 */
public class UserRightsActivity extends ActivityNavigator implements EquityListView {

    private DianZhongCommonTitle commonTitle;
    private RecordList recordList;
    private UserRightsPresenter presenter;


    /**
     * Starts the page from any Context, then calls ActivityNavigator.showActivity on that same
     * context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserRightsActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        // Both nulls matter: without a runnable the footer never starts a load, and without a
        // listener the rows ignore taps.
        recordList = new RecordList(this, (ViewGroup) findViewById(R.id.layout_content), null, null);
        // The presenter is created here and used unguarded in initData and onDestroy.
        presenter = new UserRightsPresenter(this);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("我的权益");
        presenter.checkNetAndLoad();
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
        return "UserRightsActivity";
    }

    @Override
    protected void onDestroy() {
        presenter.clearRequests();
        super.onDestroy();
    }

    /** The rights the server lists, one row each: its name, then its description. */
    @Override
    public void setData(List<EquityAwardItemInfo> list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (EquityAwardItemInfo info : list) {
            // The description fills the amount slot and the time is empty, so a right with desc
            // "X" shows "X" followed by four spaces on its second line.
            rows.add(RecordList.row(info.name, info.desc, ""));
        }
        // true replaces the rows, so each delivery shows exactly the list it carries.
        recordList.setRows(rows, true);
    }

    @Override
    public void showEmptyView() {
        recordList.showState("暂无权益");
    }

    @Override
    public void showNoNetView() {
        recordList.showState(getString(R.string.net_work_notcool));
    }

    @Override
    public void stopReference() {
        // stopReference is mapped to the list's stopLoadMore, which only acts while a footer load
        // is pending.
        recordList.stopLoadMore();
    }
}
