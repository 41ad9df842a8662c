/*
 * Builds the history block from a layout, then fills its flow layout with one tapped tag per
 * history key on each bindData. Taps on a key, and on the clear button, go to the presenter set
 * through setSearchPresenter; with no presenter set, a tap only reaches the click tracking. The
 * block hides itself when there is no history.
 */
package com.tormedex.view.search;

import app.presenter.SearchView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * The search history block of the hot-search page: a title and a clear button over the history
 * keys in a flow layout. Tapping a key searches it again; clear empties the history.
 */
public class SearchHistoryView extends LinearLayout {
    /**
     * The context given at construction, used to inflate each history tag.
     */
    public Context context;
    /**
     * May be null until setSearchPresenter is called; both click handlers check it.
     */
    public SearchView searchPresenter;

    public BlockFlowLayout flowLayout;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root attaches the layout's views to this block, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_search_history, this);
        flowLayout = findViewById(R.id.history_flow);
        findViewById(R.id.history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The presenter clears the stored history under this name and tells its view.
                if (searchPresenter != null) {
                    searchPresenter.showNoNetwork();
                }
                // Tracking runs on every tap, with or without a presenter.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * One tag per history key, newest first. Without a history the block is hidden.
     */
    public void bindData(SearchHotAndHistoryBeanInfo beanInfo) {
        // Old tags are cleared before the check, so a block hidden for lack of history keeps no
        // stale keys.
        flowLayout.clearAll();
        if (beanInfo == null || !beanInfo.isExistHistory()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // This relies on historyList being set whenever isExistHistory() returns true.
        List<String> keys = beanInfo.historyList;
        for (int i = 0; i < keys.size(); i++) {
            // Final so each tag's listener keeps its own key.
            final String key = keys.get(i);
            // Inflated with a null root, so the item layout's own root layout params are not
            // applied; the flow layout gives its defaults when the view is added.
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.view_search_item, null);
            TextView content = itemLayout.findViewById(R.id.textview_content);
            content.setText(key);
            flowLayout.addView(itemLayout);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (searchPresenter != null) {
                        // The tapped key goes to the presenter along with fixed arguments.
                        searchPresenter.loadMoreBooks(key, "lsss", "", false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
