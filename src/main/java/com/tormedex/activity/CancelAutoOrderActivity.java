/*
 * Lists the shelf books, each with its own auto-buy switch. initData loads the shelf from
 * BookDataStore into a PayRemindAdapter and then shows either the list or the empty view. Toggling
 * a switch is handled and stored by the adapter, so this page only loads the list and handles
 * back.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.adapter.PayRemindAdapter;
import app.common.BookDataStore;
import navigation.ActivityNavigator;

/**
 * Auto-buy of the next chapter, book by book: one switch per book on the shelf; turning a switch
 * off or on is stored on the book at once (PayRemindAdapter).
 */
public class CancelAutoOrderActivity extends ActivityNavigator {

    private DianZhongCommonTitle mCommonTitle;
    private ListView listView;
    private DianzhongDefaultView emptyView;
    private PayRemindAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cancel_auto_order);
    }

    @Override
    public void initView() {
        mCommonTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        listView = (ListView) findViewById(R.id.listview_books);
        emptyView = (DianzhongDefaultView) findViewById(R.id.view_empty);
    }

    @Override
    public void initData() {
        mCommonTitle.setTitle(getString(R.string.str_auto_order_title));
        adapter = new PayRemindAdapter(this);
        listView.setAdapter(adapter);
        // The shelf is read once when the page is set up, so changes made elsewhere while it is
        // open aren't shown.
        ArrayList<BookInfo> books = BookDataStore.loadShelfBooks(this);
        adapter.replaceBooks(books, true);
        adapter.notifyDataSetChanged();
        // The choice uses the adapter's count, so it depends on what the adapter keeps after
        // replaceBooks, not on the raw list.
        boolean empty = adapter.getCount() == 0;
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            // In the empty state a message is shown and the view's action part is hidden, so the
            // user can't act on it.
            emptyView.settextViewTitle(getString(R.string.str_auto_order_empty));
            emptyView.setOprateTypeState(View.GONE);
        }
    }

    @Override
    public void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                // Passes the click to the analytics helper after the page is finished.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public String getTagName() {
        return "CancelAutoOrderActivity";
    }
}
