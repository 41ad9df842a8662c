package com.tormedex.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * A page of consumption records, any of the three levels: the title bar, the record list, and what
 * the levels' views all ask of it (progress, no network, all loaded, more pages).
 */
abstract class ConsumeRecordsActivity extends ActivityNavigator {

    protected DianZhongCommonTitle commonTitle;
    protected RecordList recordList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    /** Finds the title and builds the list: loadNext asks for the next page, onRecord hears a tap (or null). */
    protected void initList(Runnable loadNext, AdapterView.OnItemClickListener onRecord) {
        commonTitle = findViewById(R.id.commontitle);
        recordList = new RecordList(this, (ViewGroup) findViewById(R.id.layout_content), loadNext, onRecord);
    }

    /** Finds the title and builds the list from the level's adapter, whose rows take their own taps. */
    protected void initList(Runnable loadNext, RecyclerView.Adapter<?> records) {
        commonTitle = findViewById(R.id.commontitle);
        recordList = RecordList.of(this, (ViewGroup) findViewById(R.id.layout_content), loadNext, records);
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

    public void showLoadProgress() {
        showDialogByType(2);
    }

    public void dismissLoadProgress() {
        dissMissDialog();
    }

    public void showNoNetView() {
        recordList.showState(getString(R.string.net_work_notcool));
    }

    public void showAllTips() {
        recordList.showAllLoaded();
    }

    public void setHasMore(boolean hasMore) {
        recordList.setHasMore(hasMore);
    }

    public void stopLoadMore() {
        recordList.stopLoadMore();
    }

    public Activity getActivity() {
        return this;
    }
}
